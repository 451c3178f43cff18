/*
 * Binds a row layout: three views are looked up below the ConstraintLayout root and kept as final
 * fields, and bind throws rather than return a partial binding. Either inflate overload only
 * creates the row and passes it to bind.
 */
package com.ixlaren.page.smart.switches.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlaren.page.smart.switches.R;

/**
 * Holds typed references to the views of item_ccsmart_in: an icon, a name and the remove icon under a ConstraintLayout root.
 */
public final class ItemCcsmartInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView ivRemove;

  private ItemCcsmartInBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView name, @NonNull ImageView ivRemove) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.ivRemove = ivRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCcsmartInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCcsmartInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the row's ConstraintLayout. The parent only lends
    // layout params, and attachToParent true adds the row here and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ccsmart_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCcsmartInBinding bind(@NonNull View rootView) {
    int id;
    // icon, name and iv_remove are checked in that order, and the first missing one breaks out
    // with id set to it. For example, a row without iv_remove fails after icon and name were
    // found.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's root isn't a
      // ConstraintLayout.
      return new ItemCcsmartInBinding((ConstraintLayout) rootView, icon, name, ivRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
