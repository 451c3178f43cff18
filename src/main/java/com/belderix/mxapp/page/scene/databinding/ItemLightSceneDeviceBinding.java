/*
 * Gives typed access to the item_light_scene_device layout under a LinearLayout root. It holds an
 * icon, two selection ImageViews, two nested LinearLayouts llDevice and llRoom, and three
 * TextViews for device name, device status and room name. inflate builds the tree and calls bind,
 * which looks up all eight children in a fixed order and builds the holder only when each one is
 * found. Every public field is therefore non-null, and only bind reaches the constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class ItemLightSceneDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivDeviceSelect;

  @NonNull
  public final ImageView ivRoomAllSelect;

  /**
   * llDevice and llRoom are typed as LinearLayout, so a view with either id that has another type
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final LinearLayout llRoom;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvRoomName;

  private ItemLightSceneDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView ivDeviceSelect, @NonNull ImageView ivRoomAllSelect,
      @NonNull LinearLayout llDevice, @NonNull LinearLayout llRoom,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceStatus,
      @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivDeviceSelect = ivDeviceSelect;
    this.ivRoomAllSelect = ivRoomAllSelect;
    this.llDevice = llDevice;
    this.llRoom = llRoom;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLightSceneDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLightSceneDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. With attachToParent true, it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_light_scene_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLightSceneDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order icon, iv_device_select, iv_room_all_select, ll_device, ll_room,
    // tv_device_name, tv_device_status, tv_room_name, and the first absent view ends the block.
    // For example, with only tv_device_status missing, seven lookups run, id is
    // R.id.tv_device_status, and tv_room_name is never checked.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_device_select;
      ImageView ivDeviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSelect == null) {
        break missingId;
      }

      id = R.id.iv_room_all_select;
      ImageView ivRoomAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomAllSelect == null) {
        break missingId;
      }

      id = R.id.ll_device;
      LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.ll_room;
      LinearLayout llRoom = ViewBindings.findChildViewById(rootView, id);
      if (llRoom == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      return new ItemLightSceneDeviceBinding((LinearLayout) rootView, icon, ivDeviceSelect,
          ivRoomAllSelect, llDevice, llRoom, tvDeviceName, tvDeviceStatus, tvRoomName);
    }
    // Only a break reaches this line, so id is always a failed lookup, and getResourceName names
    // it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
