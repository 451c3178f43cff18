/*
 * Binds the item_share_device layout: two ConstraintLayout groups, a selection-state ImageView, a
 * right arrow ImageView, and texts and icons labelled mine and share. Both inflate overloads end
 * in bind, which resolves nine children by id in a fixed order, from cl_mine through share_icon.
 * It constructs the binding only if every one of them is present. Lookups search all descendants
 * of the root, so a view need not be a direct child to be found, and the first missing id in that
 * order is the one reported.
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

public final class ItemShareDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMine;

  @NonNull
  public final ConstraintLayout clShare;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final TextView mineDeviceName;

  @NonNull
  public final ImageView mineIcon;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView shareDeviceDesc;

  @NonNull
  public final TextView shareDeviceName;

  @NonNull
  public final ImageView shareIcon;

  private ItemShareDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMine, @NonNull ConstraintLayout clShare,
      @NonNull ImageView ivSelectState, @NonNull TextView mineDeviceName,
      @NonNull ImageView mineIcon, @NonNull ImageView rightArrow,
      @NonNull TextView shareDeviceDesc, @NonNull TextView shareDeviceName,
      @NonNull ImageView shareIcon) {
    // All ten references are fixed here. The constructor is private, so instances come only from
    // bind, after every lookup has succeeded.
    this.rootView = rootView;
    this.clMine = clMine;
    this.clShare = clShare;
    this.ivSelectState = ivSelectState;
    this.mineDeviceName = mineDeviceName;
    this.mineIcon = mineIcon;
    this.rightArrow = rightArrow;
    this.shareDeviceDesc = shareDeviceDesc;
    this.shareDeviceName = shareDeviceName;
    this.shareIcon = shareIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachment happens in the explicit addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_share_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareDeviceBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    missingId: {
      // Lookup order decides which id the error names: if both cl_mine and share_icon are missing,
      // only cl_mine is reported.
      id = R.id.cl_mine;
      ConstraintLayout clMine = ViewBindings.findChildViewById(rootView, id);
      if (clMine == null) {
        break missingId;
      }

      id = R.id.cl_share;
      ConstraintLayout clShare = ViewBindings.findChildViewById(rootView, id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.iv_select_state;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.mine_device_name;
      TextView mineDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (mineDeviceName == null) {
        break missingId;
      }

      id = R.id.mine_icon;
      ImageView mineIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineIcon == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.share_device_desc;
      TextView shareDeviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (shareDeviceDesc == null) {
        break missingId;
      }

      id = R.id.share_device_name;
      TextView shareDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (shareDeviceName == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ItemShareDeviceBinding((ConstraintLayout) rootView, clMine, clShare,
          ivSelectState, mineDeviceName, mineIcon, rightArrow, shareDeviceDesc, shareDeviceName,
          shareIcon);
    }
    // id still holds the last id tried, which is the missing one, because each step assigns id
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
