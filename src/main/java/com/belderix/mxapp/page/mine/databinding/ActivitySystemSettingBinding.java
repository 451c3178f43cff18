/*
 * Binds the activity_system_setting layout to typed fields: five SettingItemView rows, a TextView
 * and a TopBarView under a ConstraintLayout root. Both inflate overloads end in bind, so a layout
 * lacking any of these ids fails as soon as it is inflated rather than later at first use. bind
 * resolves the seven ids one after another inside a labeled block. The first null result jumps out
 * of the block with that id still held in id, and the code after the block turns it into an
 * exception.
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

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivitySystemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItemView deleteAccount;

  @NonNull
  public final SettingItemView envManager;

  @NonNull
  public final SettingItemView language;

  @NonNull
  public final TextView logout;

  @NonNull
  public final SettingItemView modifyPwd;

  @NonNull
  public final SettingItemView nightMode;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private, so instances come only from bind, after all seven lookups have succeeded.
   */
  private ActivitySystemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingItemView deleteAccount, @NonNull SettingItemView envManager,
      @NonNull SettingItemView language, @NonNull TextView logout,
      @NonNull SettingItemView modifyPwd, @NonNull SettingItemView nightMode,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.envManager = envManager;
    this.language = language;
    this.logout = logout;
    this.modifyPwd = modifyPwd;
    this.nightMode = nightMode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent, and the view is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied below through addView rather than by the inflater, so the root is
    // added at most once and only when asked.
    View root = inflater.inflate(R.layout.activity_system_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Example: if delete_account and env_manager resolve but language does not, the break leaves
    // id equal to R.id.language, so the exception names language and the four later ids are never
    // looked up.
    missingId: {
      id = R.id.delete_account;
      SettingItemView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.env_manager;
      SettingItemView envManager = ViewBindings.findChildViewById(rootView, id);
      if (envManager == null) {
        break missingId;
      }

      id = R.id.language;
      SettingItemView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.modify_pwd;
      SettingItemView modifyPwd = ViewBindings.findChildViewById(rootView, id);
      if (modifyPwd == null) {
        break missingId;
      }

      id = R.id.night_mode;
      SettingItemView nightMode = ViewBindings.findChildViewById(rootView, id);
      if (nightMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, matching the return type of getRoot.
      return new ActivitySystemSettingBinding((ConstraintLayout) rootView, deleteAccount, envManager,
          language, logout, modifyPwd, nightMode, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
