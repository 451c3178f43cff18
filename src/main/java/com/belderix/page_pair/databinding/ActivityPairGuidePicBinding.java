/*
 * Binds activity_pair_guide_pic to typed fields for its guide image and toolbar. Inflation hands
 * the root to bind, which looks up both ids in order and throws on the first one missing.
 * Otherwise it builds an unchanging holder through the private constructor.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_pair.R;

/**
 * Holds the views of the activity_pair_guide_pic layout: the help picture under the toolbar.
 */
public final class ActivityPairGuidePicBinding implements ViewBinding {
  /**
   * The root that getRoot returns, cast to LinearLayout inside bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Only bind calls this, so both views are always present.
   */
  private ActivityPairGuidePicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGuide,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.ivGuide = ivGuide;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairGuidePicBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairGuidePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. If attachToParent is true, parent must be non-null,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_pair_guide_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairGuidePicBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // iv_guide is checked before toolbar. If both were missing, the message names iv_guide.
    missingId: {
      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPairGuidePicBinding((LinearLayout) rootView, ivGuide, toolbar);
    }
    // id holds the last id tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
