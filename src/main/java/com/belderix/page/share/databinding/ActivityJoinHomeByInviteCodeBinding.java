/*
 * Binds the five required children of layout activity_join_home_by_invite_code to typed final
 * fields. inflate builds the tree and calls bind, which looks each child up by id in declaration
 * order. bind throws a NullPointerException naming the first id it cannot find, and it constructs
 * the binding through the private constructor only when all five are present.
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

import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.module_base.widget.VerificationEditText;
import com.belderix.page.share.R;

public final class ActivityJoinHomeByInviteCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  /**
   * Typed as VerificationEditText, so the view under et_verification_code must be of that type or
   * its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VerificationEditText etVerificationCode;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ShapeableButton join;

  @NonNull
  public final TopBarView toolbar;

  private ActivityJoinHomeByInviteCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView desc, @NonNull VerificationEditText etVerificationCode,
      @NonNull ImageView iv, @NonNull ShapeableButton join, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.etVerificationCode = etVerificationCode;
    this.iv = iv;
    this.join = join;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinHomeByInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the root its layout params. The root is attached by addView afterwards only
   * when asked, which needs a non-null parent.
   */
  @NonNull
  public static ActivityJoinHomeByInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_join_home_by_invite_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ConstraintLayout fails at the cast in the return, after all lookups have
   * succeeded.
   */
  @NonNull
  public static ActivityJoinHomeByInviteCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // id is updated ahead of each lookup, so if desc is missing the message names desc and the
      // other four are never searched.
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      VerificationEditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.join;
      ShapeableButton join = ViewBindings.findChildViewById(rootView, id);
      if (join == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityJoinHomeByInviteCodeBinding((ConstraintLayout) rootView, desc,
          etVerificationCode, iv, join, toolbar);
    }
    // The numeric id of the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
