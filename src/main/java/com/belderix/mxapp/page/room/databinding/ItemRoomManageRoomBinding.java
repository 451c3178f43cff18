/*
 * Holds the item_room_manage_room layout's root and its two text views for device count and room
 * name. Views come from inflate, which delegates to bind, or from a direct bind call on an
 * existing tree. bind fails fast with a NullPointerException naming the first absent id.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.room.R;

public final class ItemRoomManageRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceCount;

  @NonNull
  public final TextView roomName;

  private ItemRoomManageRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceCount, @NonNull TextView roomName) {
    this.rootView = rootView;
    this.deviceCount = deviceCount;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomManageRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomManageRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is the inflated row itself, which bind needs;
    // attachment to the parent happens afterwards only when asked.
    View root = inflater.inflate(R.layout.item_room_manage_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomManageRoomBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.device_count;
      TextView deviceCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceCount == null) {
        break missingId;
      }

      // room_name is checked only after device_count was found, so a tree lacking both reports
      // device_count.
      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      // Both children were found at this point; the root cast requires a ConstraintLayout at the
      // top of the layout.
      return new ItemRoomManageRoomBinding((ConstraintLayout) rootView, deviceCount, roomName);
    }
    // The message uses the resource name rather than the integer id so the absent view can be
    // identified from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
