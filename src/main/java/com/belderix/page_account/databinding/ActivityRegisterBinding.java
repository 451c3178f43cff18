/*
 * Wraps the register screen's layout, which exposes no child views by id, so the binding holds
 * only its ConstraintLayout root. inflate builds activity_register and hands the root to bind,
 * which checks and casts it. getRoot is the only accessor.
 */
package com.belderix.page_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belderix.page_account.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated root, not the parent. Attachment
    // happens below on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, and casting null succeeds without error. Without this
    // check, a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityRegisterBinding((ConstraintLayout) rootView);
  }
}
