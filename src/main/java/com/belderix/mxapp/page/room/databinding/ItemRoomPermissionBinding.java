/*
 * Binds the item_room_permission layout, exposing its one SettingItemView from the base widget
 * module as the room field. inflate creates the tree and passes it to bind, which checks for that
 * view and builds the holder around the ConstraintLayout root.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.mxapp.page.room.R;

public final class ItemRoomPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItemView room;

  private ItemRoomPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingItemView room) {
    this.rootView = rootView;
    this.room = room;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_room_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.room;
      // findChildViewById's generic result is cast at this assignment, so a view of another class
      // at this id raises ClassCastException rather than the missing-view error.
      SettingItemView room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      return new ItemRoomPermissionBinding((ConstraintLayout) rootView, room);
    }
    // Only the room lookup can reach here, so id is always R.id.room at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
