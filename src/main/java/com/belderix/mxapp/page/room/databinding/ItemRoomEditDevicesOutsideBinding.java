/*
 * Binds item_room_edit_devices_outside, a ConstraintLayout row with two images and two text views.
 * inflate creates the row and always returns through bind, which resolves device_icon,
 * device_location, device_name and iv_add in that order. The first absent view stops the search
 * and its resource name goes into a NullPointerException. With all four found, the private
 * constructor builds the binding.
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

/**
 * Binding for item_room_edit_devices_outside: a device outside the room, its current room and the
 * add button.
 */
public final class ItemRoomEditDevicesOutsideBinding implements ViewBinding {
  /**
   * Comes from a cast in bind, so a layout whose root is not a ConstraintLayout fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceLocation;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivAdd;

  private ItemRoomEditDevicesOutsideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceLocation, @NonNull TextView deviceName,
      @NonNull ImageView ivAdd) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceLocation = deviceLocation;
    this.deviceName = deviceName;
    this.ivAdd = ivAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomEditDevicesOutsideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomEditDevicesOutsideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means only addView below can attach the row, and only when attachToParent is
    // true; parent must then be non-null.
    View root = inflater.inflate(R.layout.item_room_edit_devices_outside, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomEditDevicesOutsideBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it holds the id of the view not
    // found; for example, if device_icon and device_location exist but device_name does not, the
    // message names device_name.
    missingId: {
      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_location;
      TextView deviceLocation = ViewBindings.findChildViewById(rootView, id);
      if (deviceLocation == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      return new ItemRoomEditDevicesOutsideBinding((ConstraintLayout) rootView, deviceIcon,
          deviceLocation, deviceName, ivAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
