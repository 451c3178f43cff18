/*
 * Wraps an inflated dialog_delay_execute layout, giving typed access to its cancel and confirm
 * texts and the minute and second WheelView pickers. inflate creates the views and hands the root
 * to bind. bind finds all four in order and throws if any is missing, so every binding that exists
 * holds all of them.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.WheelView;
import com.belderix.mxapp.page.scene.R;

/**
 * Binding for dialog_delay_execute: minute and second wheels with cancel and confirm.
 */
public final class DialogDelayExecuteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final WheelView minute;

  @NonNull
  public final WheelView second;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private DialogDelayExecuteBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull TextView confirm, @NonNull WheelView minute, @NonNull WheelView second) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.minute = minute;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDelayExecuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDelayExecuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. When it is true, the root is added to parent
    // afterwards, so a null parent with true throws from addView.
    View root = inflater.inflate(R.layout.dialog_delay_execute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDelayExecuteBinding bind(@NonNull View rootView) {
    int id;
    // Views are searched under rootView in the order cancel, confirm, minute, second. The first
    // null breaks out with id still set to that view's ID, and later views are not looked up.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.minute;
      WheelView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      return new DialogDelayExecuteBinding((LinearLayout) rootView, cancel, confirm, minute, second);
    }
    // Reached only through a break; the resource name turns the numeric ID into readable text for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
