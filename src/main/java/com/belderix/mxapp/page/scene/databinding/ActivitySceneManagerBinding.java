/*
 * Binds the activity_scene_manager layout: nine child views, among them a SmartRefreshLayout, a
 * RecyclerView and an EmptyView, become public final fields next to a ConstraintLayout root. Each
 * inflate overload inflates the layout and delegates to bind. bind looks up each id in turn, stops
 * at the first one not found, and otherwise passes all views to the private constructor. The
 * object keeps only these references and never replaces them, so a binding matches the tree it was
 * built from for as long as it lives.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.belderix.module_base.widget.EmptyView;
import com.belderix.mxapp.page.scene.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySceneManagerBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot as a ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final LinearLayout deleteScene;

  @NonNull
  public final TextView editComplete;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ShapeableImageView ivDelete;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView sceneList;

  @NonNull
  public final TextView tvDeleteType;

  /**
   * Reached only from bind after all nine lookups succeed, which keeps every field non-null.
   */
  private ActivitySceneManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull LinearLayout deleteScene,
      @NonNull TextView editComplete, @NonNull TextView editTitle, @NonNull EmptyView emptyView,
      @NonNull ShapeableImageView ivDelete, @NonNull SmartRefreshLayout refresh,
      @NonNull RecyclerView sceneList, @NonNull TextView tvDeleteType) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.deleteScene = deleteScene;
    this.editComplete = editComplete;
    this.editTitle = editTitle;
    this.emptyView = emptyView;
    this.ivDelete = ivDelete;
    this.refresh = refresh;
    this.sceneList = sceneList;
    this.tvDeleteType = tvDeleteType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceneManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root is inflated without parent layout params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that bind receives the layout root rather than the
    // parent the inflater would return when attaching.
    View root = inflater.inflate(R.layout.activity_scene_manager, parent, false);
    // A true flag with a null parent fails here on addView, so it must come with a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout; a root of another type passes every lookup and
   * then fails the cast in the return.
   */
  @NonNull
  public static ActivitySceneManagerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Breaking out of this labelled block is the single failure path; id then still holds the
    // value that was last assigned.
    missingId: {
      id = R.id.cl_title;
      // Only the children of rootView are searched, so an id set on the root itself is never
      // matched here.
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.delete_scene;
      LinearLayout deleteScene = ViewBindings.findChildViewById(rootView, id);
      if (deleteScene == null) {
        break missingId;
      }

      id = R.id.edit_complete;
      TextView editComplete = ViewBindings.findChildViewById(rootView, id);
      if (editComplete == null) {
        break missingId;
      }

      id = R.id.edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ShapeableImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // SmartRefreshLayout comes from a third-party library, so the layout must use that exact
      // class for this typed field.
      id = R.id.refresh;
      SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.scene_list;
      RecyclerView sceneList = ViewBindings.findChildViewById(rootView, id);
      if (sceneList == null) {
        break missingId;
      }

      id = R.id.tv_delete_type;
      TextView tvDeleteType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteType == null) {
        break missingId;
      }

      return new ActivitySceneManagerBinding((ConstraintLayout) rootView, clTitle, deleteScene,
          editComplete, editTitle, emptyView, ivDelete, refresh, sceneList, tvDeleteType);
    }
    // Reports one id per call; fixing it and binding again may uncover the next missing id further
    // down the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
