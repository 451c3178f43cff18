package com.belderix.page_group.databinding;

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
import com.belderix.page_group.R;

/**
 * Binds a group list row in its dialog style, whose LinearLayout root holds a room part (llRoom,
 * tvRoomName, ivRoomAllSelect) and a device part (llDevice, icon, tvDeviceName, tvDeviceStatus,
 * ivDeviceSelect). inflate builds item_group_list_dialog_style and passes the root to bind. bind
 * checks all eight children in that order, so both parts must exist in the layout even if a row
 * uses only one. The resulting fields are final and shared by whatever code fills the row.
 */
public final class ItemGroupListDialogStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoom;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final ImageView ivRoomAllSelect;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final ImageView ivDeviceSelect;

  /**
   * Private; bind passes the views in the same order it looked them up.
   */
  private ItemGroupListDialogStyleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoom, @NonNull TextView tvRoomName, @NonNull ImageView ivRoomAllSelect, @NonNull LinearLayout llDevice, @NonNull ImageView icon, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceStatus, @NonNull ImageView ivDeviceSelect) {
    this.rootView = rootView;
    this.llRoom = llRoom;
    this.tvRoomName = tvRoomName;
    this.ivRoomAllSelect = ivRoomAllSelect;
    this.llDevice = llDevice;
    this.icon = icon;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.ivDeviceSelect = ivDeviceSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupListDialogStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupListDialogStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the row's root get matching layout params, while attachToRoot false
    // keeps the returned view as the row root.
    View root = inflater.inflate(R.layout.item_group_list_dialog_style, parent, false);
    // A true flag needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupListDialogStyleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Room views are searched first, so a layout missing both a room view and a device view
      // reports the room one.
      id = R.id.ll_room;
      LinearLayout llRoom = ViewBindings.findChildViewById(rootView, id);
      if (llRoom == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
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

      // Ids are searched only inside this row's tree, so sharing R.id.icon with other row layouts
      // causes no clash.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.iv_device_select;
      ImageView ivDeviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceSelect == null) {
        break missingId;
      }

      // All eight found; the root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemGroupListDialogStyleBinding((LinearLayout) rootView, llRoom, tvRoomName, ivRoomAllSelect, llDevice, icon, tvDeviceName, tvDeviceStatus, ivDeviceSelect);
    }
    // id names the first missing view. For example, without iv_device_select, the seven earlier
    // lookups passed and id equals R.id.iv_device_select.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
