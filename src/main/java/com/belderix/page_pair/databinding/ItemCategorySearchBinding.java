/*
 * Binds item_category_search to typed fields for a product image and name. Inflation hands the
 * root to bind, which finds device_image, then device_name, and throws at the first one missing.
 * Otherwise it returns an unchanging holder.
 */
package com.belderix.page_pair.databinding;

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

import com.belderix.page_pair.R;

/**
 * Holds the views of the item_category_search layout: a product image and name.
 */
public final class ItemCategorySearchBinding implements ViewBinding {
  /**
   * The root that getRoot returns; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView deviceName;

  /**
   * Private, so both views are non-null in every instance.
   */
  private ItemCategorySearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceImage,
      @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params here, and attaching happens only when the flag is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_category_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategorySearchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // device_image is checked first, so if both views were missing, the message names
    // device_image.
    missingId: {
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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemCategorySearchBinding((LinearLayout) rootView, deviceImage, deviceName);
    }
    // id holds whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
