/*
 * Binds activity_pair_guide to typed fields for the guide image, the toolbar and three text views.
 * Both inflate overloads end in bind, which resolves the five ids in a fixed order. bind throws on
 * the first one missing, or passes every view to the private constructor. Callers then read the
 * public final fields directly.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_pair.R;

/**
 * Holds the views of the activity_pair_guide layout: the guide picture and text, the help link and
 * the confirm button.
 */
public final class ActivityPairGuideBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is a LinearLayout because bind casts the incoming root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvStateTip;

  @NonNull
  public final TextView tvStatusDec;

  /**
   * Private, so every instance comes from bind with all five views found.
   */
  private ActivityPairGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon,
      @NonNull TopBarView toolbar,
      @NonNull TextView tvConfirm,
      @NonNull TextView tvStateTip,
      @NonNull TextView tvStatusDec) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.toolbar = toolbar;
    this.tvConfirm = tvConfirm;
    this.tvStateTip = tvStateTip;
    this.tvStatusDec = tvStatusDec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no container is involved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. Attachment happens only in
    // the next step, which requires parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.activity_pair_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairGuideBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A missing view breaks out of this block straight to the throw below. Because the order is
    // iv_icon, toolbar, tv_confirm, tv_state_tip, tv_status_dec, a missing toolbar hides any
    // missing text view after it.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_state_tip;
      TextView tvStateTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStateTip == null) {
        break missingId;
      }

      id = R.id.tv_status_dec;
      TextView tvStatusDec = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDec == null) {
        break missingId;
      }

      // Fails with ClassCastException when rootView is not a LinearLayout.
      return new ActivityPairGuideBinding((LinearLayout) rootView,
          ivIcon,
          toolbar,
          tvConfirm,
          tvStateTip,
          tvStatusDec);
    }
    // id keeps the value of the lookup that failed, and getResourceName turns it into the name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
