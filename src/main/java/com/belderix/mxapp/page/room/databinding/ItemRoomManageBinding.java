/*
 * Gives a row of the item_room_manage layout typed access to its device count and room name text
 * and to its edit and remove icons. inflate builds the tree without attaching it, optionally adds
 * it to the parent, then calls bind. bind looks up each required child and builds the holder,
 * which keeps the root and four children as final fields.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.room.R;

public final class ItemRoomManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final TextView roomName;

  private ItemRoomManageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView deviceCount,
      @NonNull ImageView ivEdit, @NonNull ImageView ivRemove, @NonNull TextView roomName) {
    this.rootView = rootView;
    this.deviceCount = deviceCount;
    this.ivEdit = ivEdit;
    this.ivRemove = ivRemove;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attachToRoot false keeps the parent's layout params.
    // The explicit addView is what attaches the row, so attachToParent set to true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.item_room_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomManageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a failure can report which view is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure, so a layout missing both iv_edit
      // and room_name reports only iv_edit.
      id = R.id.device_count;
      TextView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      // The root itself is not looked up by id; it is cast directly and must be a ConstraintLayout
      // or a ClassCastException is thrown.
      return new ItemRoomManageBinding((ConstraintLayout) rootView, deviceCount, ivEdit, ivRemove,
          roomName);
    }
    // id holds whichever lookup broke out of the block, and getResourceName turns it into a
    // readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
