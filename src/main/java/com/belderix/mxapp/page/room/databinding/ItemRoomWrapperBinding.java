/*
 * Binds the item_room_wrapper layout, whose root is exposed both as getRoot and as the wrapper
 * field, so the two always refer to the same view.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.mxapp.page.room.R;

public final class ItemRoomWrapperBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View wrapper;

  private ItemRoomWrapperBinding(@NonNull View rootView, @NonNull View wrapper) {
    this.rootView = rootView;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_room_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomWrapperBinding bind(@NonNull View rootView) {
    // Because the root is typed View, any layout root binds here and the casts cannot fail; the
    // only check is for null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View wrapper = (View) rootView;

    return new ItemRoomWrapperBinding((View) rootView, wrapper);
  }
}
