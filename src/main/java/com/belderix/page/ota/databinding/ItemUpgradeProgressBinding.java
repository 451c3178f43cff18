/*
 * Gives typed access to the item_upgrade_progress row: an ImageView held as ivState and a TextView
 * held as step. Inflating reads the layout and passes its root to bind, which finds iv_state and
 * then step by ID. When both exist it casts the root to ConstraintLayout and returns the binding;
 * otherwise it throws a NullPointerException naming the missing ID.
 */
package com.belderix.page.ota.databinding;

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

import com.belderix.page.ota.R;

public final class ItemUpgradeProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView step;

  private ItemUpgradeProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivState,
      @NonNull TextView step) {
    this.rootView = rootView;
    this.ivState = ivState;
    this.step = step;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpgradeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, is what bind receives; the
    // later addView requires a non-null parent.
    View root = inflater.inflate(R.layout.item_upgrade_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpgradeProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      // Reached only after iv_state was found, so a failure from here on always names step.
      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      return new ItemUpgradeProgressBinding((ConstraintLayout) rootView, ivState, step);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
