/*
 * Gives typed access to the common_third_login layout: a ConstraintLayout root holding a
 * LinearLayout row, two image views and a title text view. inflate turns the layout resource into
 * a view tree and delegates to bind. bind resolves the four children one after another and builds
 * the instance only when all are present. Callers that already hold an inflated or included view
 * can call bind directly instead of inflating.
 */
package com.belderix.module_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.R;

public final class CommonThirdLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llThirdLogin;

  @NonNull
  public final ImageView loginByQq;

  @NonNull
  public final ImageView loginByWechat;

  @NonNull
  public final TextView tvThirdLoginTitle;

  private CommonThirdLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llThirdLogin, @NonNull ImageView loginByQq,
      @NonNull ImageView loginByWechat, @NonNull TextView tvThirdLoginTitle) {
    this.rootView = rootView;
    this.llThirdLogin = llThirdLogin;
    this.loginByQq = loginByQq;
    this.loginByWechat = loginByWechat;
    this.tvThirdLoginTitle = tvThirdLoginTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonThirdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonThirdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params that fit parent while
    // inflate still returns the root itself.
    View root = inflater.inflate(R.layout.common_third_login, parent, false);
    if (attachToParent) {
      // Adding happens before bind, so a bind that throws still leaves the view attached to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonThirdLoginBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported after the block.
    int id;
    missingId: {
      id = R.id.ll_third_login;
      LinearLayout llThirdLogin = ViewBindings.findChildViewById(rootView, id);
      if (llThirdLogin == null) {
        break missingId;
      }

      // Each lookup overwrites id before searching, so the break below carries the ID that failed;
      // with ll_third_login found and login_by_qq absent, the error names login_by_qq and the
      // remaining two are never checked.
      id = R.id.login_by_qq;
      ImageView loginByQq = ViewBindings.findChildViewById(rootView, id);
      if (loginByQq == null) {
        break missingId;
      }

      id = R.id.login_by_wechat;
      ImageView loginByWechat = ViewBindings.findChildViewById(rootView, id);
      if (loginByWechat == null) {
        break missingId;
      }

      id = R.id.tv_third_login_title;
      TextView tvThirdLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdLoginTitle == null) {
        break missingId;
      }

      return new CommonThirdLoginBinding((ConstraintLayout) rootView, llThirdLogin, loginByQq,
          loginByWechat, tvThirdLoginTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
