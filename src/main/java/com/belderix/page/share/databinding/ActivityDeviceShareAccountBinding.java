/*
 * Binds the views of layout activity_device_share_account to typed final fields. inflate builds
 * the view tree and passes its root to bind. bind looks up each required child by id in a fixed
 * order and either builds the binding or throws a NullPointerException naming the first id not
 * found. The constructor is private, so bind is the only way to get an instance.
 */
package com.belderix.page.share.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page.share.R;

/**
 * Each public field holds the child found under the id of the same name in snake case, for example
 * clLoginInput under R.id.cl_login_input.
 */
public final class ActivityDeviceShareAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoginInput;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final EditText loginUsername;

  @NonNull
  public final LinearLayout selectRegionCode;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSelectedRegion;

  @NonNull
  public final TextView tvTitle;

  private ActivityDeviceShareAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoginInput, @NonNull ImageView clearText,
      @NonNull ImageView ivBack, @NonNull EditText loginUsername,
      @NonNull LinearLayout selectRegionCode, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvRight, @NonNull TextView tvSelectedRegion, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clLoginInput = clLoginInput;
    this.clearText = clearText;
    this.ivBack = ivBack;
    this.loginUsername = loginUsername;
    this.selectRegionCode = selectRegionCode;
    this.toolbar = toolbar;
    this.tvRight = tvRight;
    this.tvSelectedRegion = tvSelectedRegion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no layout params from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static ActivityDeviceShareAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the root's layout params are generated from it,
   * and attaching happens through addView instead. Passing attachToParent true with a null parent
   * therefore throws NullPointerException.
   */
  @NonNull
  public static ActivityDeviceShareAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_share_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order and stop at the first miss: if both clear_text and tv_title
   * were absent, only clear_text would be reported.
   */
  @NonNull
  public static ActivityDeviceShareAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it still names the view that
      // failed.
      id = R.id.cl_login_input;
      ConstraintLayout clLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (clLoginInput == null) {
        break missingId;
      }

      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.login_username;
      EditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.select_region_code;
      LinearLayout selectRegionCode = ViewBindings.findChildViewById(rootView, id);
      if (selectRegionCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_selected_region;
      TextView tvSelectedRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedRegion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new ActivityDeviceShareAccountBinding((ConstraintLayout) rootView, clLoginInput,
          clearText, ivBack, loginUsername, selectRegionCode, toolbar, tvRight, tvSelectedRegion,
          tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in id/cl_login_input rather than a bare integer when that view is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
