/*
 * Binds the item_home_data_edit_title layout to its ConstraintLayout root and two TextViews.
 * inflate inflates the layout and then calls bind. bind returns an instance only when both
 * children are found; otherwise it throws, naming the missing id.
 */
package com.belderix.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page.smarthome.R;

public final class ItemHomeDataEditTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTitle;

  private ItemHomeDataEditTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSelectAll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSelectAll = tvSelectAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeDataEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeDataEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout params; addView attaches when
    // asked and throws if parent is null.
    View root = inflater.inflate(R.layout.item_home_data_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeDataEditTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and id tracks the current one: if tv_select_all is missing, the break
    // leaves id at R.id.tv_select_all and tv_title is not checked.
    missingId: {
      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemHomeDataEditTitleBinding((ConstraintLayout) rootView, tvSelectAll, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
