/*
 * Binds the activity_login layout to typed fields: the username EditText and its clear icon, the
 * region selector and its label, the policy row, the next text, the third-party login area and the
 * top bar. inflate builds the tree detached, adds it to the parent only on request, and passes it
 * to bind. bind either finds all eleven views or throws. thirdLogin and toolbar are widgets from
 * the base module, so the classes declared at those ids in the layout must match the field types.
 */
package com.belderix.page_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.ThirdAccountLoginLayout;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_account.R;

/**
 * Every field is final and non-null once bind returns, so views can be read directly for as long
 * as the binding lives.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView ivPolicy;

  @NonNull
  public final LinearLayout llPolicy;

  @NonNull
  public final EditText loginUsername;

  @NonNull
  public final TextView next;

  @NonNull
  public final LinearLayout selectRegionCode;

  /**
   * If the layout declared a different class at this id, the cast in bind would throw
   * ClassCastException.
   */
  @NonNull
  public final ThirdAccountLoginLayout thirdLogin;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvHasReadPolicy;

  @NonNull
  public final TextView tvSelectedRegion;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clearText, @NonNull TextView desc, @NonNull ImageView ivPolicy, @NonNull LinearLayout llPolicy, @NonNull EditText loginUsername, @NonNull TextView next, @NonNull LinearLayout selectRegionCode, @NonNull ThirdAccountLoginLayout thirdLogin, @NonNull TopBarView toolbar, @NonNull TextView tvHasReadPolicy, @NonNull TextView tvSelectedRegion) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.desc = desc;
    this.ivPolicy = ivPolicy;
    this.llPolicy = llPolicy;
    this.loginUsername = loginUsername;
    this.next = next;
    this.selectRegionCode = selectRegionCode;
    this.thirdLogin = thirdLogin;
    this.toolbar = toolbar;
    this.tvHasReadPolicy = tvHasReadPolicy;
    this.tvSelectedRegion = tvSelectedRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned View is the layout root itself. Attaching is
    // done by addView, so bind still receives that root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Passing true requires a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Eleven lookups run below rootView in field order. Each one reassigns id before it searches.
    missingId: {
      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.iv_policy;
      ImageView ivPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivPolicy == null) {
        break missingId;
      }

      id = R.id.ll_policy;
      LinearLayout llPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPolicy == null) {
        break missingId;
      }

      id = R.id.login_username;
      EditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.select_region_code;
      LinearLayout selectRegionCode = ViewBindings.findChildViewById(rootView, id);
      if (selectRegionCode == null) {
        break missingId;
      }

      id = R.id.third_login;
      ThirdAccountLoginLayout thirdLogin = ViewBindings.findChildViewById(rootView, id);
      if (thirdLogin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_has_read_policy;
      TextView tvHasReadPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvHasReadPolicy == null) {
        break missingId;
      }

      id = R.id.tv_selected_region;
      TextView tvSelectedRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedRegion == null) {
        break missingId;
      }

      // Reached only when all eleven views exist. The root is cast to ConstraintLayout without a
      // check.
      return new ActivityLoginBinding((ConstraintLayout) rootView, clearText, desc, ivPolicy, llPolicy, loginUsername, next, selectRegionCode, thirdLogin, toolbar, tvHasReadPolicy, tvSelectedRegion);
    }
    // getResourceName gives the package:type/entry form of the last id tried, which the exception
    // message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
