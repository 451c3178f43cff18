/*
 * Holds typed references to the six views of the activity_hand_over_verification layout: two
 * buttons, a description, a code entry field, a resend text and a top bar. Inflation always goes
 * through bind, which resolves the ids in the listed order and stops at the first missing one with
 * a NullPointerException naming it. When all are found, the private constructor stores them
 * together with the ConstraintLayout root that getRoot later returns.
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

import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.module_base.widget.VerificationEditText;
import com.belderix.mxapp.page.home.R;

/**
 * No listeners or state are kept here; the screen that owns the instance wires behaviour onto the
 * public fields.
 */
public final class ActivityHandOverVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton btnLeft;

  @NonNull
  public final ShapeableButton btnRight;

  @NonNull
  public final TextView desc;

  @NonNull
  public final VerificationEditText etVerificationCode;

  @NonNull
  public final TextView sendVerCodeAgain;

  @NonNull
  public final TopBarView toolbar;

  private ActivityHandOverVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton btnLeft, @NonNull ShapeableButton btnRight, @NonNull TextView desc,
      @NonNull VerificationEditText etVerificationCode, @NonNull TextView sendVerCodeAgain,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.desc = desc;
    this.etVerificationCode = etVerificationCode;
    this.sendVerCodeAgain = sendVerCodeAgain;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHandOverVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for an activity's content view: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHandOverVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root the parent's layout parameters without
    // adding it yet.
    View root = inflater.inflate(R.layout.activity_hand_over_verification, parent, false);
    if (attachToParent) {
      // Adding by hand keeps the return value the layout root, which bind needs; a null parent
      // with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHandOverVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order only decides which id a failure reports: with several ids absent,
      // btn_left is reported before btn_right, and so on.
      id = R.id.btn_left;
      ShapeableButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ShapeableButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      // The result is cast on assignment, so an et_verification_code id on a view of another class
      // fails with ClassCastException rather than reaching the null check.
      VerificationEditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.send_ver_code_again;
      TextView sendVerCodeAgain = ViewBindings.findChildViewById(rootView, id);
      if (sendVerCodeAgain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all six lookups returned views; the root must be a ConstraintLayout or
      // the cast throws.
      return new ActivityHandOverVerificationBinding((ConstraintLayout) rootView, btnLeft, btnRight,
          desc, etVerificationCode, sendVerCodeAgain, toolbar);
    }
    // getResourceName turns the int id into a readable name for the message; it throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
