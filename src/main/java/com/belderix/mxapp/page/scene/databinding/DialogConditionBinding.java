/*
 * Wraps an inflated dialog_condition layout so callers reach its cancel text, action list and
 * title through fields instead of lookups. Both inflate overloads end in bind, and bind can also
 * take an existing root directly. bind resolves every view once and throws if one is absent, so a
 * constructed binding holds all three views.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

/**
 * Binding for dialog_condition: a title, the action list and cancel.
 */
public final class DialogConditionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RecyclerView rvActions;

  @NonNull
  public final TextView title;

  private DialogConditionBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull RecyclerView rvActions, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.rvActions = rvActions;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params, and attaching is done by
    // hand below. So parent must be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.dialog_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConditionBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id on the missing view. For
    // example, if rv_actions is absent, cancel is found, id becomes R.id.rv_actions, and the break
    // happens before title is searched.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.rv_actions;
      RecyclerView rvActions = ViewBindings.findChildViewById(rootView, id);
      if (rvActions == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails with
      // ClassCastException.
      return new DialogConditionBinding((LinearLayout) rootView, cancel, rvActions, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
