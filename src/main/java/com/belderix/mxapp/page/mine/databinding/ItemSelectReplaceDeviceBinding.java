/*
 * Builds one row of the replacement-device list and returns its views. inflate() creates
 * item_select_replace_device and hands the root to bind(). bind() looks up five children: name,
 * icon, device row, room header and selection frame. It wraps them with the LinearLayout root, and
 * a missing child ends the lookups with a NullPointerException carrying that child's resource
 * name.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.mine.R;

/**
 * Binds item_select_replace_device: room header and the device row, whose selectFlag frame carries
 * the selection stroke.
 */
public final class ItemSelectReplaceDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot() and filled by casting the view given to bind(), which must therefore be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final TextView room;

  @NonNull
  public final ConstraintLayout selectFlag;

  private ItemSelectReplaceDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView
      deviceName, @NonNull ImageView ivIcon, @NonNull LinearLayout llDevice, @NonNull TextView room,
      @NonNull ConstraintLayout selectFlag) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.ivIcon = ivIcon;
    this.llDevice = llDevice;
    this.room = room;
    this.selectFlag = selectFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectReplaceDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectReplaceDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; adding is separate and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_select_replace_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectReplaceDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup skip straight to the throw after it, with id
    // already set to the ID that was not found.
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_device;
      LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.room;
      TextView room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      // Checked last, so a missing selection frame is reported only once the other four are
      // present.
      id = R.id.select_flag;
      ConstraintLayout selectFlag = ViewBindings.findChildViewById(rootView, id);
      if (selectFlag == null) {
        break missingId;
      }

      return new ItemSelectReplaceDeviceBinding((LinearLayout) rootView, deviceName, ivIcon, llDevice, room, selectFlag);
    }
    // Only the first missing ID is named, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
