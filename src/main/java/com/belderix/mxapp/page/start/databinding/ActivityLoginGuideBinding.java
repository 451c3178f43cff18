/*
 * Gives typed access to the login guide layout under a ConstraintLayout root: an image, a text
 * view, a ThirdAccountLoginLayout and two buttons of different classes. inflate builds
 * R.layout.activity_login_guide and forwards the tree to bind. bind resolves the five child ids in
 * order and either builds the binding or throws, naming the first id it could not find.
 */
package com.belderix.mxapp.page.start.databinding;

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

import com.google.android.material.button.MaterialButton;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.ThirdAccountLoginLayout;
import com.belderix.mxapp.page.start.R;

public final class ActivityLoginGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ThirdAccountLoginLayout thirdLogin;

  /**
   * Typed as MaterialButton while tvLogin below is a ShapeableButton. The declared type fixes
   * which methods callers reach without a cast.
   */
  @NonNull
  public final MaterialButton tvGuest;

  @NonNull
  public final ShapeableButton tvLogin;

  private ActivityLoginGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name, @NonNull ThirdAccountLoginLayout thirdLogin,
      @NonNull MaterialButton tvGuest, @NonNull ShapeableButton tvLogin) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.thirdLogin = thirdLogin;
    this.tvGuest = tvGuest;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root the parent's layout params. It is
    // added only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its resource name.
    int id;
    // Each null result jumps to the throw after the block with id set to the failing lookup. If
    // both third_login and tv_login are missing, only third_login is reported, because it is
    // checked first.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.third_login;
      // findChildViewById is generic, so the cast to ThirdAccountLoginLayout happens at this
      // assignment. A view of another class under that id throws ClassCastException instead of
      // returning null.
      ThirdAccountLoginLayout thirdLogin = ViewBindings.findChildViewById(rootView, id);
      if (thirdLogin == null) {
        break missingId;
      }

      id = R.id.tv_guest;
      MaterialButton tvGuest = ViewBindings.findChildViewById(rootView, id);
      if (tvGuest == null) {
        break missingId;
      }

      id = R.id.tv_login;
      ShapeableButton tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the five children have already been
      // found non-null.
      return new ActivityLoginGuideBinding((ConstraintLayout) rootView, icon, name, thirdLogin,
          tvGuest, tvLogin);
    }
    // The exception message ends with the resource name, for example one ending in id/tv_guest
    // when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
