/*
 * Gives typed access to the six views of the activity_create_home_guide layout, so screen code
 * does not have to look each one up. Both inflate overloads load the layout and pass its root to
 * bind. bind looks up each required child by id in a fixed order and builds the object through the
 * private constructor only if every lookup succeeds. bind also accepts a root inflated elsewhere,
 * and the final fields keep an instance tied to that one view tree.
 */
package com.belderix.mxapp.page.home.databinding;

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

import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.mxapp.page.home.R;

public final class ActivityCreateHomeGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton btnNext;

  @NonNull
  public final TextView homeManage;

  @NonNull
  public final TextView homeName;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView tvDesc;

  private ActivityCreateHomeGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton btnNext, @NonNull TextView homeManage, @NonNull TextView homeName,
      @NonNull ImageView ivEdit, @NonNull TextView skip, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.homeManage = homeManage;
    this.homeName = homeName;
    this.ivEdit = ivEdit;
    this.skip = skip;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateHomeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from any container until something
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateHomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflated root comes back for binding rather than the
    // parent; a given parent still supplies layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_create_home_guide, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateHomeGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_next;
      ShapeableButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.home_manage;
      TextView homeManage = ViewBindings.findChildViewById(rootView, id);
      if (homeManage == null) {
        break missingId;
      }

      id = R.id.home_name;
      TextView homeName = ViewBindings.findChildViewById(rootView, id);
      if (homeName == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCreateHomeGuideBinding((ConstraintLayout) rootView, btnNext, homeManage,
          homeName, ivEdit, skip, tvDesc);
    }
    // id still holds the failing lookup. For example, if btn_next is found but home_manage is
    // absent, the message ends with a resource name of the form package:id/home_manage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
