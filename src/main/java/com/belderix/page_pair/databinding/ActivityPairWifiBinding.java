/*
 * Binds the activity_pair_wifi layout, whose root is a LinearLayout, to typed references for its
 * nine required child views. Both inflate overloads end in bind, which looks up each view by id
 * and hands them all to the private constructor. An instance exists only once every lookup
 * succeeded, so none of the public fields is null.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_pair.R;

public final class ActivityPairWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etWifiPwd;

  @NonNull
  public final EditText etWifiSsid;

  @NonNull
  public final ImageView ivPwdHide;

  @NonNull
  public final ImageView ivWifiExchange;

  @NonNull
  public final FrameLayout layoutWifi;

  @NonNull
  public final FrameLayout layoutWifiPassword;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSkip;

  /**
   * Private, so bind is the only way to get an instance and every argument has passed its null
   * check first.
   */
  private ActivityPairWifiBinding(@NonNull LinearLayout rootView, @NonNull EditText etWifiPwd,
      @NonNull EditText etWifiSsid, @NonNull ImageView ivPwdHide,
      @NonNull ImageView ivWifiExchange, @NonNull FrameLayout layoutWifi,
      @NonNull FrameLayout layoutWifiPassword, @NonNull TopBarView toolbar,
      @NonNull TextView tvNext, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.etWifiPwd = etWifiPwd;
    this.etWifiSsid = etWifiSsid;
    this.ivPwdHide = ivPwdHide;
    this.ivWifiExchange = ivWifiExchange;
    this.layoutWifi = layoutWifi;
    this.layoutWifiPassword = layoutWifiPassword;
    this.toolbar = toolbar;
    this.tvNext = tvNext;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true the inflater returns the parent
    // instead of the layout root, and bind would then search the wrong view. The parent is still
    // passed so the root's layout attributes become matching layout params.
    View root = inflater.inflate(R.layout.activity_pair_wifi, parent, false);
    // Attaching is done here by hand. Passing true with a null parent fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairWifiBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A failed lookup breaks out with id still set to the id just tried. If both et_wifi_pwd and
    // tv_skip are absent, only et_wifi_pwd is reported, because it is checked first.
    missingId: {
      id = R.id.et_wifi_pwd;
      EditText etWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPwd == null) {
        break missingId;
      }

      id = R.id.et_wifi_ssid;
      EditText etWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (etWifiSsid == null) {
        break missingId;
      }

      id = R.id.iv_pwd_hide;
      ImageView ivPwdHide = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdHide == null) {
        break missingId;
      }

      id = R.id.iv_wifi_exchange;
      ImageView ivWifiExchange = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiExchange == null) {
        break missingId;
      }

      id = R.id.layout_wifi;
      FrameLayout layoutWifi = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifi == null) {
        break missingId;
      }

      id = R.id.layout_wifi_password;
      FrameLayout layoutWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifiPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ActivityPairWifiBinding((LinearLayout) rootView, etWifiPwd, etWifiSsid, ivPwdHide,
          ivWifiExchange, layoutWifi, layoutWifiPassword, toolbar, tvNext, tvSkip);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
