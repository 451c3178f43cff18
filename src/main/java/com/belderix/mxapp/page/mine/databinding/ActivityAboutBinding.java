/*
 * Binds the activity_about layout, whose ConstraintLayout root holds a toolbar, a logo, version
 * texts, a red-point hint image and three clickable ConstraintLayout rows. The inflate overloads
 * create the tree from that layout and hand it to bind. bind resolves nine children by id in a
 * fixed order and returns a binding only when every lookup succeeded. Otherwise it throws with the
 * name of the first id it could not find. Each field is final, so one binding maps one view tree
 * for its whole life.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersion;

  /**
   * Typed as ShapeableImageView from the Material library, so shape and stroke setters are
   * reachable without a cast.
   */
  @NonNull
  public final ShapeableImageView appVersionRedPointHint;

  /**
   * This row is a container rather than a text view, so its children such as ivRight and
   * newAppVersion are separate fields, not reached through it.
   */
  @NonNull
  public final ConstraintLayout checkAppVersion;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView newAppVersion;

  @NonNull
  public final ConstraintLayout privacy;

  @NonNull
  public final ConstraintLayout serviceProtocol;

  @NonNull
  public final TopBarView toolbar;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
      @NonNull ShapeableImageView appVersionRedPointHint,
      @NonNull ConstraintLayout checkAppVersion, @NonNull ImageView ivRight,
      @NonNull ImageView logo, @NonNull TextView newAppVersion, @NonNull ConstraintLayout privacy,
      @NonNull ConstraintLayout serviceProtocol, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.appVersionRedPointHint = appVersionRedPointHint;
    this.checkAppVersion = checkAppVersion;
    this.ivRight = ivRight;
    this.logo = logo;
    this.newAppVersion = newAppVersion;
    this.privacy = privacy;
    this.serviceProtocol = serviceProtocol;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here, so adding it to parent depends only on
    // attachToParent. A true value with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run in field order, and the first null breaks out with id still holding
    // that view's id. For instance, if privacy is present but service_protocol is absent, id ends
    // as R.id.service_protocol and the lookup for toolbar never runs.
    missingId: {
      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.app_version_red_point_hint;
      ShapeableImageView appVersionRedPointHint = ViewBindings.findChildViewById(rootView, id);
      if (appVersionRedPointHint == null) {
        break missingId;
      }

      id = R.id.check_app_version;
      ConstraintLayout checkAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (checkAppVersion == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.new_app_version;
      TextView newAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (newAppVersion == null) {
        break missingId;
      }

      id = R.id.privacy;
      ConstraintLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.service_protocol;
      ConstraintLayout serviceProtocol = ViewBindings.findChildViewById(rootView, id);
      if (serviceProtocol == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all children were found.
      return new ActivityAboutBinding((ConstraintLayout) rootView, appVersion, appVersionRedPointHint, checkAppVersion, ivRight, logo, newAppVersion, privacy, serviceProtocol, toolbar);
    }
    // getResourceName maps the failing int id to its package:type/entry form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
