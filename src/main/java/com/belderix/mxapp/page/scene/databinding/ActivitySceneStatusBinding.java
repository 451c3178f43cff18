/*
 * Maps the activity_scene_status layout onto a binding whose root is a LinearLayout holding seven
 * looked-up child views: two RecyclerViews, their two TextViews, a NestedScrollView, an EmptyView
 * and a TopBarView. inflate inflates the layout and calls bind, and bind resolves the ids one
 * after another, building the binding only when all are found. A missing id ends bind with a
 * NullPointerException that names it.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivitySceneStatusBinding implements ViewBinding {
  /**
   * The root is the LinearLayout itself and is held apart from the looked-up children; getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final NestedScrollView list;

  @NonNull
  public final RecyclerView rvExpiredScene;

  @NonNull
  public final RecyclerView rvNotSyncedScene;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvExpiredScene;

  @NonNull
  public final TextView tvNotSyncedScene;

  /**
   * Only bind calls this, with views it has already checked for null.
   */
  private ActivitySceneStatusBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyView emptyView, @NonNull NestedScrollView list,
      @NonNull RecyclerView rvExpiredScene, @NonNull RecyclerView rvNotSyncedScene,
      @NonNull TopBarView toolbar, @NonNull TextView tvExpiredScene,
      @NonNull TextView tvNotSyncedScene) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.list = list;
    this.rvExpiredScene = rvExpiredScene;
    this.rvNotSyncedScene = rvNotSyncedScene;
    this.toolbar = toolbar;
    this.tvExpiredScene = tvExpiredScene;
    this.tvNotSyncedScene = tvNotSyncedScene;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceneStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's root, which bind needs;
    // the parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_scene_status, parent, false);
    // attachToParent true with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root; any other root type throws ClassCastException at the return,
   * after all seven lookups.
   */
  @NonNull
  public static ActivitySceneStatusBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The first null lookup jumps past the return to the exception below.
    missingId: {
      id = R.id.empty_view;
      // When an id occurs more than once in the tree, the match inside the earliest child of
      // rootView wins.
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      NestedScrollView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.rv_expired_scene;
      RecyclerView rvExpiredScene = ViewBindings.findChildViewById(rootView, id);
      if (rvExpiredScene == null) {
        break missingId;
      }

      id = R.id.rv_not_synced_scene;
      RecyclerView rvNotSyncedScene = ViewBindings.findChildViewById(rootView, id);
      if (rvNotSyncedScene == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_expired_scene;
      TextView tvExpiredScene = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredScene == null) {
        break missingId;
      }

      id = R.id.tv_not_synced_scene;
      TextView tvNotSyncedScene = ViewBindings.findChildViewById(rootView, id);
      if (tvNotSyncedScene == null) {
        break missingId;
      }

      return new ActivitySceneStatusBinding((LinearLayout) rootView, emptyView, list,
          rvExpiredScene, rvNotSyncedScene, toolbar, tvExpiredScene, tvNotSyncedScene);
    }
    // With ids checked alphabetically, a layout lacking both list and toolbar reports only list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
