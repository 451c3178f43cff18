/*
 * Binds the item_write_rule_process_dialog layout: a RelativeLayout root holding a description, a
 * device image and name, a state image and a save-failed label. inflate creates the row and
 * forwards it to bind. bind looks up the five children in a fixed sequence and constructs the
 * binding only if every one is present; otherwise it throws with the first missing name.
 */
package com.belderix.base_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.base_device.R;

public final class ItemWriteRuleProcessDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; the only view not found by id, since it is the view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView saveFailed;

  private ItemWriteRuleProcessDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desc, @NonNull ImageView deviceImage, @NonNull TextView deviceName,
      @NonNull ImageView ivState, @NonNull TextView saveFailed) {
    this.rootView = rootView;
    this.desc = desc;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.ivState = ivState;
    this.saveFailed = saveFailed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWriteRuleProcessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unparented; adding it to a container is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWriteRuleProcessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflated root, not parent, comes back. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_write_rule_process_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWriteRuleProcessDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Sequence is desc, device_image, device_name, iv_state, save_failed. For example, with only
    // iv_state and save_failed absent, id stops at iv_state.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.save_failed;
      TextView saveFailed = ViewBindings.findChildViewById(rootView, id);
      if (saveFailed == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
      return new ItemWriteRuleProcessDialogBinding((RelativeLayout) rootView, desc, deviceImage,
          deviceName, ivState, saveFailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
