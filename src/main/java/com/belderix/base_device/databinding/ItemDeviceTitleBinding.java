/*
 * Wraps the item_device_title layout, a FrameLayout root with an edit image and a title label.
 * inflate builds it and bind finds both children, throwing a NullPointerException that names
 * whichever is missing first.
 */
package com.belderix.base_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.base_device.R;

public final class ItemDeviceTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvTitle;

  private ItemDeviceTitleBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivEdit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the returned binding's root stays detached until a caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // iv_edit is checked before tv_title, so if both are absent the message names iv_edit. A root
    // that is not a ViewGroup also yields iv_edit, as no child can be found.
    missingId: {
      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the root view is not a FrameLayout.
      return new ItemDeviceTitleBinding((FrameLayout) rootView, ivEdit, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
