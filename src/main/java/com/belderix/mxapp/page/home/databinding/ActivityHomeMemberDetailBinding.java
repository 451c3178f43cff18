/*
 * Binds the six views of the activity_home_member_detail layout: four SettingItemView rows, a
 * remove text view and a top bar. bind looks each id up under the given root, leaves the labelled
 * block at the first one missing, and otherwise builds the holder with every field non-null. The
 * inflate overloads differ only in whether a parent supplies layout parameters and receives the
 * root. getRoot returns the ConstraintLayout that bind cast the root to.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.home.R;

/**
 * Stateless apart from the final view references, so one instance serves one inflated tree only.
 */
public final class ActivityHomeMemberDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItemView account;

  @NonNull
  public final SettingItemView headPic;

  @NonNull
  public final SettingItemView name;

  @NonNull
  public final TextView removeMember;

  @NonNull
  public final SettingItemView role;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Reachable only through bind, which passes nothing until all six lookups have succeeded.
   */
  private ActivityHomeMemberDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingItemView account, @NonNull SettingItemView headPic,
      @NonNull SettingItemView name, @NonNull TextView removeMember, @NonNull SettingItemView role,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.account = account;
    this.headPic = headPic;
    this.name = name;
    this.removeMember = removeMember;
    this.role = role;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeMemberDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, the usual form for setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so bind receives its root; attaching is decided
    // separately below.
    View root = inflater.inflate(R.layout.activity_home_member_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeMemberDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.account;
      SettingItemView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // The id here is headPic in mixed case, unlike the underscored ids around it, and must match
      // the layout exactly or this lookup reports it missing.
      id = R.id.headPic;
      SettingItemView headPic = ViewBindings.findChildViewById(rootView, id);
      if (headPic == null) {
        break missingId;
      }

      id = R.id.name;
      SettingItemView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove_member;
      TextView removeMember = ViewBindings.findChildViewById(rootView, id);
      if (removeMember == null) {
        break missingId;
      }

      id = R.id.role;
      SettingItemView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout; a layout with another top view throws
      // ClassCastException here.
      return new ActivityHomeMemberDetailBinding((ConstraintLayout) rootView, account, headPic,
          name, removeMember, role, toolbar);
    }
    // For example, with account and headPic found but name absent, id equals R.id.name here and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
