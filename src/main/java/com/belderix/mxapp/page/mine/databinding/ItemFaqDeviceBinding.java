/*
 * Binds the item_faq_device layout to typed references for its name text and icon image. Both
 * inflate overloads end in bind, which looks up each view by id in order. bind stops at the first
 * lookup that fails and throws NullPointerException with that id's resource name. A binding is
 * therefore created only when both views exist and the root is a ConstraintLayout.
 */
package com.belderix.mxapp.page.mine.databinding;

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

import com.belderix.mxapp.page.mine.R;

/**
 * Binds item_faq_device: a product row (icon and name) of the device FAQ list.
 */
public final class ItemFaqDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView icon;

  private ItemFaqDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView deviceName,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only after inflating, so bind receives the item's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_faq_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are looked up in order, and each step updates id, so a missing name is reported
      // before a missing icon.
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemFaqDeviceBinding((ConstraintLayout) rootView, deviceName, icon);
    }
    // Reached only by a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
