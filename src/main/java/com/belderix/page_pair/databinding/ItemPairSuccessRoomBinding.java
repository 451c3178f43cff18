/*
 * Wraps a layout that is a single TextView, so binding needs no child lookups: bind only checks
 * for null and casts the root. Both inflate overloads end in bind, and getRoot returns that same
 * TextView.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.page_pair.R;

/**
 * Holds the item_pair_success_room layout, a room name whose root is the TextView itself.
 */
public final class ItemPairSuccessRoomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemPairSuccessRoomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPairSuccessRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPairSuccessRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the view is added by hand, because inflating with attach
    // true would return the parent rather than the TextView. A true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_pair_success_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPairSuccessRoomBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemPairSuccessRoomBinding((TextView) rootView);
  }
}
