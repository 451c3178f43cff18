/*
 * Holds typed references to the RelativeLayout root of the item_write_rule_to_device layout and
 * its five required children: three TextViews and two ImageViews. Both inflate overloads inflate
 * the layout and then call bind. bind checks the five IDs one after another and builds the
 * instance through the private constructor, so a returned binding never holds a null view. The
 * first absent ID is reported through a NullPointerException carrying its resource name.
 */
package com.belderix.mxapp.page.scene.databinding;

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

import com.belderix.mxapp.page.scene.R;

public final class ItemWriteRuleToDeviceBinding implements ViewBinding {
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

  private ItemWriteRuleToDeviceBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull ImageView deviceImage, @NonNull TextView deviceName, @NonNull ImageView ivState,
      @NonNull TextView saveFailed) {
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
  public static ItemWriteRuleToDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attaching. The root therefore receives no layout
    // parameters from its XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWriteRuleToDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false resolves layout parameters without adding the
    // view. Adding is done just below, so the value handed to bind is always the layout's own
    // root.
    View root = inflater.inflate(R.layout.item_write_rule_to_device, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true. A null parent throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWriteRuleToDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.desc;
      // desc is checked first, so when several views are missing, desc is the one named. A view
      // under this ID that is not a TextView throws ClassCastException on assignment.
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

      // The RelativeLayout cast comes after all five lookups. A tree with a missing child is
      // therefore reported by ID, even if its root is also of another type.
      return new ItemWriteRuleToDeviceBinding((RelativeLayout) rootView, desc, deviceImage,
          deviceName, ivState, saveFailed);
    }
    // id keeps the last ID tried before the break. If save_failed is absent, the first four
    // lookups have passed, and the message ends with save_failed's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
