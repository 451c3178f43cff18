/*
 * Gives typed access to the views of the activity_self_test layout: a ConstraintLayout root
 * holding one Button and two TextViews. Both inflate overloads inflate the layout and pass the
 * root to bind, and callers that already hold the view tree can call bind directly. bind looks up
 * the three ids in a fixed order. It either returns a binding with every field filled or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.mine.R;

public final class ActivitySelfTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteAccount;

  @NonNull
  public final TextView httpEnv;

  @NonNull
  public final TextView version;

  /**
   * Private, so bind is the only way to build an instance, and every field is non-null once one
   * exists.
   */
  private ActivitySelfTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteAccount, @NonNull TextView httpEnv, @NonNull TextView version) {
    this.rootView = rootView;
    this.deleteAccount = deleteAccount;
    this.httpEnv = httpEnv;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelfTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can give the root layout params of the parent's type,
    // but attaching is done by hand below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_self_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelfTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.delete_account;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.http_env;
      TextView httpEnv = ViewBindings.findChildViewById(rootView, id);
      if (httpEnv == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root class fails
      // here with a ClassCastException rather than the missing-view error.
      return new ActivitySelfTestBinding((ConstraintLayout) rootView, deleteAccount, httpEnv,
          version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
