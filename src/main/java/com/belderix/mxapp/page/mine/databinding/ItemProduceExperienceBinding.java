/*
 * Builds one experience product row, exposing its image and name. inflate() creates
 * item_produce_experience and passes the root to bind(). bind() requires both children and wraps
 * them with the ConstraintLayout root, throwing NullPointerException with the resource name when
 * one is missing.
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
 * Binds item_produce_experience: image and name of one experience product.
 */
public final class ItemProduceExperienceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  private ItemProduceExperienceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView
      productImage, @NonNull TextView productName) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productName = productName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProduceExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProduceExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the root is added only when attachToParent is set, and a
    // non-null parent is then needed.
    View root = inflater.inflate(R.layout.item_produce_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProduceExperienceBinding bind(@NonNull View rootView) {
    int id;
    // product_image is checked first, so when both children are missing the message names
    // product_image.
    missingId: {
      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, and the cast requires the inflated root to be a
      // ConstraintLayout.
      return new ItemProduceExperienceBinding((ConstraintLayout) rootView, productImage, productName);
    }
    // id still holds the ID of the failed lookup, turned here into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
