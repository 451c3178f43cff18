/*
 * Binds the activity_delete_account_verification layout: a ConstraintLayout root with two
 * ShapeableButton views, a description, a VerificationEditText, a resend text and a TopBarView
 * toolbar. inflate creates the tree from the layout and hands it to bind, which resolves all six
 * children by id in a fixed order. A binding is returned only when every lookup succeeds.
 * Otherwise bind throws NullPointerException naming the first absent id. The fields are final and
 * public, so holders read the views directly for the binding's whole lifetime.
 */
package com.belderix.mxapp.page.mine.databinding;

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
import com.belderix.mxapp.page.mine.R;

public final class ActivityDeleteAccountVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton btnLeft;

  @NonNull
  public final ShapeableButton btnRight;

  @NonNull
  public final TextView desc;

  /**
   * Typed as the module's VerificationEditText rather than a plain EditText, so its own API is
   * reachable without a cast.
   */
  @NonNull
  public final VerificationEditText etVerificationCode;

  @NonNull
  public final TextView sendVerCodeAgain;

  @NonNull
  public final TopBarView toolbar;

  private ActivityDeleteAccountVerificationBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityDeleteAccountVerificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller is responsible for placing
    // getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountVerificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the flag check below, which needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_delete_account_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountVerificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The six lookups run btn_left, btn_right, desc, et_verification_code, send_ver_code_again,
    // then toolbar. The first null exits with id still set to it. For example, if only
    // send_ver_code_again is absent, the first four succeed, toolbar is never looked up, and the
    // message names send_ver_code_again.
    missingId: {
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

      // The cast happens only after all six views were found, and throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityDeleteAccountVerificationBinding((ConstraintLayout) rootView, btnLeft,
          btnRight, desc, etVerificationCode, sendVerCodeAgain, toolbar);
    }
    // getResourceName maps the remembered id to its package:type/entry name, which is appended to
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
