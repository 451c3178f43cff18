/*
 * Binds the item_mine_device layout, a ConstraintLayout root holding a TextView and an ImageView,
 * to a binding whose fields are set once at construction. Both inflate overloads end in bind. bind
 * checks device_name first and iv_icon second, so when both are absent the error names
 * device_name.
 */
package com.belderix.page.share.databinding;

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

import com.belderix.page.share.R;

public final class ItemMineDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivIcon;

  private ItemMineDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceName, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for callers without a container: the row is inflated with no parent and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added afterwards,
    // and a null parent then fails with NullPointerException.
    View root = inflater.inflate(R.layout.item_mine_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineDeviceBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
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

      // Fails with ClassCastException when rootView is not a ConstraintLayout, even though both
      // children were found.
      return new ItemMineDeviceBinding((ConstraintLayout) rootView, deviceName, ivIcon);
    }
    // id still holds the id that was looked up last, which is the missing one; its resource name
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
