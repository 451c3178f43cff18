/*
 * Gives typed access to the activity_group_product layout: a RelativeLayout root with an
 * EmptyView, a RecyclerView and a TopBarView. The inflate overloads produce the view tree and pass
 * its root to bind. bind resolves the three children by ID and constructs the holder only when
 * none of them is missing.
 */
package com.belderix.page_group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_group.R;

public final class ActivityGroupProductBinding implements ViewBinding {
  /**
   * Comes from the view given to bind after a cast to RelativeLayout, so a tree with a different
   * root class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final TopBarView toolbar;

  private ActivityGroupProductBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView rvCategory,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvCategory = rvCategory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses the parent for layout params only and never attaches. The root is attached
   * through addView only when attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static ActivityGroupProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go empty_view, rv_category, toolbar. If empty_view resolves but rv_category does not,
   * id still holds rv_category at the break, so the message names it and toolbar is skipped.
   */
  @NonNull
  public static ActivityGroupProductBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_category;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityGroupProductBinding((RelativeLayout) rootView, emptyView, rvCategory,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
