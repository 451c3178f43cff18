/*
 * Gives typed access to the activity_create_group layout: a LinearLayout root holding an
 * AppBarLayout, an EmptyView, two RecyclerViews and a TopBarView. Callers get an instance from one
 * of the inflate overloads or by calling bind on an existing tree. bind finds each child by ID in
 * a fixed order and constructs the holder only when all five are present; otherwise it throws.
 */
package com.belderix.page_group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_group.R;

public final class ActivityCreateGroupBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so binding a tree with a different root class
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final EmptyView emptyView;

  /**
   * Bound from recycler_view. The other RecyclerView field comes from rv_selected, so the two are
   * distinguished only by ID, not by type.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvSelected;

  @NonNull
  public final TopBarView toolbar;

  private ActivityCreateGroupBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull EmptyView emptyView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvSelected, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.rvSelected = rvSelected;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so that it supplies layout params, with attachment
   * turned off. Attaching is a separate addView step that runs only when attachToParent is true,
   * and it needs a non-null parent.
   */
  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run appbar, empty_view, recycler_view, rv_selected, toolbar. Because id is updated
   * before each lookup, an absent rv_selected, for instance, ends the block with id equal to
   * rv_selected, and the thrown message carries that resource name while toolbar is never
   * searched.
   */
  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_selected;
      RecyclerView rvSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvSelected == null) {
        break missingId;
      }

      // Each binding resolves this ID only inside its own rootView's subtree, so the same toolbar
      // ID in other layouts cannot be picked up here.
      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCreateGroupBinding((LinearLayout) rootView, appbar, emptyView,
          recyclerView, rvSelected, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
