/*
 * Gives typed access to the item_multi_control_device_room row: a room_name text, an all-select
 * image and a RecyclerView under device_list. The inflate overloads create the LinearLayout root
 * and delegate to bind. bind searches below that root for device_list, iv_room_device_all_select
 * and room_name, in that order. The first missing one aborts with a NullPointerException carrying
 * its resource name, so a partial binding is never returned.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class ItemMultiControlDeviceRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the reference is held; this class sets neither an adapter nor a layout manager on this
   * list.
   */
  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final ImageView ivRoomDeviceAllSelect;

  @NonNull
  public final TextView roomName;

  private ItemMultiControlDeviceRoomBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deviceList, @NonNull ImageView ivRoomDeviceAllSelect,
      @NonNull TextView roomName) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.ivRoomDeviceAllSelect = ivRoomDeviceAllSelect;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiControlDeviceRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_width and layout_height have no container to be resolved
    // against and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiControlDeviceRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated row rather than the parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.item_multi_control_device_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiControlDeviceRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several are missing. With
      // device_list and room_name both absent, only device_list appears in the message.
      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.iv_room_device_all_select;
      ImageView ivRoomDeviceAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomDeviceAllSelect == null) {
        break missingId;
      }

      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout raises a ClassCastException here rather than the
      // NullPointerException below.
      return new ItemMultiControlDeviceRoomBinding((LinearLayout) rootView, deviceList,
          ivRoomDeviceAllSelect, roomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
