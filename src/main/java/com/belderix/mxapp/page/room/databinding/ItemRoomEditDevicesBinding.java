/*
 * Binds item_room_edit_devices, a ConstraintLayout row with two ImageViews and one TextView.
 * inflate builds the row and hands it to bind, which finds device_icon, device_name and iv_remove
 * in that order. It throws a NullPointerException naming the first absent one; with all three
 * found it builds the binding through the private constructor.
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
 * Binding for item_room_edit_devices: a device of the room with its remove button.
 */
public final class ItemRoomEditDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivRemove;

  /**
   * Reached only from bind, so each field holds a view found under the root.
   */
  private ItemRoomEditDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceName, @NonNull ImageView ivRemove) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.ivRemove = ivRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root has no parent-generated layout params.
   */
  @NonNull
  public static ItemRoomEditDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomEditDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the row via addView and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_room_edit_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomEditDevicesBinding bind(@NonNull View rootView) {
    int id;
    // A break exits with id set to the failed lookup; for example, a row lacking iv_remove throws
    // with that id's resource name.
    missingId: {
      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      return new ItemRoomEditDevicesBinding((ConstraintLayout) rootView, deviceIcon, deviceName,
          ivRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
