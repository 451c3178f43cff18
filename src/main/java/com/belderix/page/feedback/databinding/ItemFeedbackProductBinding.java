/*
 * Holds the views of one product row: an icon and a name text. inflate builds the row and passes
 * the root to bind, which finds both views once by id and keeps them in fields;
 * FeedbackProductAdapter fills these for each product. A missing id makes bind throw a
 * NullPointerException naming it.
 */
package com.belderix.page.feedback.databinding;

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

import com.belderix.page.feedback.R;

/**
 * Binding for item_feedback_product: one of the user's products on the feedback entry.
 */
public final class ItemFeedbackProductBinding implements ViewBinding {
  /**
   * Unlike the other rows here, the root is a ConstraintLayout, and bind casts it to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView deviceName;

  private ItemFeedbackProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the root rather than the parent. The parent lends layout params, and
    // the row is added to it only on request.
    View root = inflater.inflate(R.layout.item_feedback_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackProductBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id on the missing view.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      return new ItemFeedbackProductBinding((ConstraintLayout) rootView, ivIcon, deviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
