/*
 * Gives typed access to the single-view item_room_data_title layout. inflate builds it without
 * attaching and passes it to bind, which casts the root to TextView and fails with
 * ClassCastException if the layout root is some other class.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.mxapp.page.room.R;

/**
 * The root TextView doubles as tvTitle, so both fields refer to one view and no lookup by id
 * happens.
 */
public final class ItemRoomDataTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private ItemRoomDataTitleBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomDataTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomDataTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView does when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_room_data_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomDataTitleBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView for a null argument, before the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvTitle = (TextView) rootView;

    return new ItemRoomDataTitleBinding((TextView) rootView, tvTitle);
  }
}
