/*
 * Wraps the dialog_join_home layout so callers reach its three text views and an inner
 * ConstraintLayout as fields rather than by repeated lookups. Both inflate overloads end in bind,
 * which checks each required child in turn and either builds the object or throws, naming the
 * first id it could not find. The outer layout stays private behind getRoot.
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

import com.belderix.mxapp.page.home.R;

public final class DialogJoinHomeBinding implements ViewBinding {
  /**
   * Outer view of the layout and the value getRoot returns; it is the view handed to bind, not the
   * child kept in the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView inviteCode;

  @NonNull
  public final TextView qrcode;

  /**
   * Child found by the id rootView, so it is a different object from the one getRoot returns
   * despite the similar name.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private DialogJoinHomeBinding(@NonNull ConstraintLayout rootView_, @NonNull TextView cancel,
      @NonNull TextView inviteCode, @NonNull TextView qrcode,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.cancel = cancel;
    this.inviteCode = inviteCode;
    this.qrcode = qrcode;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogJoinHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJoinHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters; adding the
    // view is done separately below.
    View root = inflater.inflate(R.layout.dialog_join_home, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJoinHomeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.invite_code;
      TextView inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.qrcode;
      TextView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.rootView;
      ConstraintLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException.
      return new DialogJoinHomeBinding((ConstraintLayout) rootView, cancel, inviteCode, qrcode,
          rootViewLayout);
    }
    // id still holds the last id tried, so if invite_code is absent the message ends in that id's
    // full resource name, of the form package:id/invite_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
