/*
 * Binds the views of layout activity_device_share_list, whose root is a SmartRefreshLayout, to
 * typed final fields. inflate builds the tree and calls bind, which resolves each required child
 * by id in a fixed order. bind throws a NullPointerException naming the first child it cannot
 * find. refresh is not looked up: it is the root view itself, so refresh and getRoot return the
 * same object.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belderix.page.share.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityDeviceShareListBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final TabLayout deviceShareTab;

  @NonNull
  public final ImageView ivBack;

  /**
   * Shares its object with rootView; both are taken from the view passed to bind.
   */
  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityDeviceShareListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull TabLayout deviceShareTab, @NonNull ImageView ivBack,
      @NonNull SmartRefreshLayout refresh, @NonNull ConstraintLayout toolbar,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.deviceShareTab = deviceShareTab;
    this.ivBack = ivBack;
    this.refresh = refresh;
    this.toolbar = toolbar;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceShareListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Layout params come from parent, but attaching is done by addView below, so attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static ActivityDeviceShareListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_share_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top of this layout. The lookups run in declaration order and the first
   * miss ends them, so a missing device_share_tab hides any later missing ids.
   */
  @NonNull
  public static ActivityDeviceShareListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.device_share_tab;
      TabLayout deviceShareTab = ViewBindings.findChildViewById(rootView, id);
      if (deviceShareTab == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView and never matches rootView itself, so the
      // root is cast directly. A root that is not a SmartRefreshLayout throws ClassCastException
      // here.
      SmartRefreshLayout refresh = (SmartRefreshLayout) rootView;

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityDeviceShareListBinding((SmartRefreshLayout) rootView, deviceShareTab,
          ivBack, refresh, toolbar, tvLeft, tvRight, tvTitle, viewpager);
    }
    // The id left from the last assignment is the one whose lookup returned null, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
