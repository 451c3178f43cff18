/*
 * Gives typed access to the item_choose_one_key layout: two ImageViews, icon and ivSelect, and a
 * TextView title inside a LinearLayout root. inflate builds the tree and defers to bind. bind
 * looks up the three children in the order icon, ivSelect, title and builds the holder only when
 * all three exist. A root that is not a LinearLayout fails at the cast with ClassCastException.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class ItemChooseOneKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView title;

  private ItemChooseOneKeyBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView ivSelect, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivSelect = ivSelect;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseOneKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseOneKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets suitable LayoutParams, and attaching is done
    // separately. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_choose_one_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseOneKeyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view, so if both icon and title are missing, the exception
    // names icon, the earlier one.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemChooseOneKeyBinding((LinearLayout) rootView, icon, ivSelect, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
