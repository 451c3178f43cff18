/*
 * Binds the activity_personal_setting layout to four SettingItemView rows, a LinearLayout, a
 * Button and a TopBarView under a ConstraintLayout root. inflate passes its root to bind, which
 * looks up the seven ids in a fixed order. The first absent one stops the search and is named in a
 * NullPointerException; otherwise the private constructor stores all seven. Fields are final, so
 * each instance keeps the same views for its lifetime.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityPersonalSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItemView account;

  @NonNull
  public final SettingItemView accountLocation;

  @NonNull
  public final SettingItemView headPic;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final SettingItemView nickname;

  @NonNull
  public final Button selfTest;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Called only by bind, after every argument passed its null check.
   */
  private ActivityPersonalSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingItemView account, @NonNull SettingItemView accountLocation,
      @NonNull SettingItemView headPic, @NonNull LinearLayout llUserInfo,
      @NonNull SettingItemView nickname, @NonNull Button selfTest, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.account = account;
    this.accountLocation = accountLocation;
    this.headPic = headPic;
    this.llUserInfo = llUserInfo;
    this.nickname = nickname;
    this.selfTest = selfTest;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as this layout's root, which bind needs.
    // Attaching with true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_personal_setting, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id always holds the lookup in progress. If headPic and nickname are both missing, the break
    // at headPic reaches the throw first and only headPic is reported.
    missingId: {
      id = R.id.account;
      SettingItemView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_location;
      SettingItemView accountLocation = ViewBindings.findChildViewById(rootView, id);
      if (accountLocation == null) {
        break missingId;
      }

      id = R.id.headPic;
      SettingItemView headPic = ViewBindings.findChildViewById(rootView, id);
      if (headPic == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.nickname;
      SettingItemView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.self_test;
      // self_test must be a Button or a subclass. Another view class with that id throws
      // ClassCastException on this assignment.
      Button selfTest = ViewBindings.findChildViewById(rootView, id);
      if (selfTest == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityPersonalSettingBinding((ConstraintLayout) rootView, account,
          accountLocation, headPic, llUserInfo, nickname, selfTest, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
