/*
 * Binds item_room_device, a ConstraintLayout row of two images and three text views. inflate
 * creates the row, optionally adds it to a parent, and always returns through bind. bind resolves
 * iv_device_icon, iv_edit, tv_device_name, tv_room and tv_status in that order, stopping at the
 * first one that is absent and throwing with its resource name. Otherwise it passes all five views
 * with the cast root to the private constructor.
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
 * Binding for item_room_device: icon, name, room and online state of one device, with its edit
 * button.
 */
public final class ItemRoomDeviceBinding implements ViewBinding {
  /**
   * getRoot returns this with the narrower ConstraintLayout type, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvRoom;

  @NonNull
  public final TextView tvStatus;

  private ItemRoomDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDeviceIcon,
      @NonNull ImageView ivEdit, @NonNull TextView tvDeviceName, @NonNull TextView tvRoom,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivEdit = ivEdit;
    this.tvDeviceName = tvDeviceName;
    this.tvRoom = tvRoom;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; addView attaches afterwards only when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_room_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress; if tv_room is the first absent view, the break leaves id
    // at R.id.tv_room and that name goes into the message.
    missingId: {
      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_room;
      TextView tvRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRoom == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemRoomDeviceBinding((ConstraintLayout) rootView, ivDeviceIcon, ivEdit,
          tvDeviceName, tvRoom, tvStatus);
    }
    // getResourceName gives the package:type/entry form of the id rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
