/*
 * Gives the password screen typed references to its views: the ConstraintLayout root, the input
 * container, the description and next TextViews, the password EditText, the visibility toggle
 * image and the top bar. inflate builds the activity_password tree and passes its root to bind.
 * bind looks each child up by id in a fixed order and builds the holder only once all six are
 * found. Callers then read the public final fields, which never change after construction.
 */
package com.belderix.page_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_account.R;

public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clInputPwd;

  @NonNull
  public final TextView desc;

  @NonNull
  public final EditText loginPwd;

  @NonNull
  public final TextView next;

  @NonNull
  public final ImageView pwdHide;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private, so every instance comes from bind, after each view has been found.
   */
  private ActivityPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clInputPwd, @NonNull TextView desc, @NonNull EditText loginPwd, @NonNull TextView next, @NonNull ImageView pwdHide, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.clInputPwd = clInputPwd;
    this.desc = desc;
    this.loginPwd = loginPwd;
    this.next = next;
    this.pwdHide = pwdHide;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // that parent. The call also returns the layout root itself rather than the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cl_input_pwd;
      ConstraintLayout clInputPwd = ViewBindings.findChildViewById(rootView, id);
      if (clInputPwd == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.login_pwd;
      EditText loginPwd = ViewBindings.findChildViewById(rootView, id);
      if (loginPwd == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pwd_hide;
      ImageView pwdHide = ViewBindings.findChildViewById(rootView, id);
      if (pwdHide == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root has another type fails here
      // with ClassCastException.
      return new ActivityPasswordBinding((ConstraintLayout) rootView, clInputPwd, desc, loginPwd, next, pwdHide, toolbar);
    }
    // id still holds the id of the lookup that failed, because each step sets it before searching.
    // For example, a tree lacking pwd_hide arrives here with id = R.id.pwd_hide after the first
    // four views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
