/*
 * Holds typed references to the root and four child views of the activity_verification_code
 * layout, plus the factory methods that build this holder. Either inflate overload turns the
 * layout into a view tree and passes its root to bind, and bind can also be called on a tree that
 * is already inflated. bind looks up each child by ID and only calls the private constructor once
 * all four are found, so every public field is non-null after construction.
 */
package com.belderix.page_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.module_base.widget.VerificationEditText;
import com.belderix.page_account.R;

public final class ActivityVerificationCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts whatever view it is given to ConstraintLayout, so a tree with
   * any other root type fails with ClassCastException before the holder exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final VerificationEditText etVerificationCode;

  @NonNull
  public final TextView sendVerCodeAgain;

  @NonNull
  public final TopBarView toolbar;

  private ActivityVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView desc, @NonNull VerificationEditText etVerificationCode,
      @NonNull TextView sendVerCodeAgain, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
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
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater so the root's layout params are built from it, but the
   * inflater is never told to attach. Attaching happens only through addView when attachToParent
   * is true, and in that case parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs are tried in a fixed order: desc, et_verification_code, send_ver_code_again, toolbar. id
   * always holds the ID being tried, so a break leaves it on the first missing one. For example,
   * if desc is found but et_verification_code is not, the message names et_verification_code, and
   * the last two IDs are never looked up.
   */
  @NonNull
  public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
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

      return new ActivityVerificationCodeBinding((ConstraintLayout) rootView, desc,
          etVerificationCode, sendVerCodeAgain, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
