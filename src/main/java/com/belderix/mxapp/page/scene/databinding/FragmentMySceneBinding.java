/*
 * Binds the fragment_my_scene layout, which carries two RecyclerViews with their FrameLayout
 * titles and state TextViews, a NestedScrollView, a ShapeableLinearLayout, a description TextView
 * and an empty-state include. bind looks up ten IDs in a fixed order and wraps the empty-state
 * include in its own binding. It builds the holder only when all ten are found. Both inflate
 * overloads end in bind, so the same checks apply whether the tree is new or was built elsewhere.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.page.scene.R;

public final class FragmentMySceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding made from the view under empty_view; the raw view is not kept as a field.
   */
  @NonNull
  public final LayoutEmptyViewBinding emptyView;

  @NonNull
  public final TextView invalidSceneDesc;

  @NonNull
  public final FrameLayout layoutTitleAuto;

  @NonNull
  public final FrameLayout layoutTitleManual;

  @NonNull
  public final ShapeableLinearLayout llHasBadScenes;

  /**
   * The view under ll_scene is typed as a NestedScrollView, so a layout that puts another view
   * type under that ID fails when the lookup result is assigned.
   */
  @NonNull
  public final NestedScrollView llScene;

  @NonNull
  public final RecyclerView rvAutoScene;

  @NonNull
  public final RecyclerView rvManualScene;

  @NonNull
  public final TextView tvAutoState;

  @NonNull
  public final TextView tvManualState;

  /**
   * Takes the root plus the ten bound parts in the order bind finds them, and stores each argument
   * as is.
   */
  private FragmentMySceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyViewBinding emptyView, @NonNull TextView invalidSceneDesc,
      @NonNull FrameLayout layoutTitleAuto, @NonNull FrameLayout layoutTitleManual,
      @NonNull ShapeableLinearLayout llHasBadScenes, @NonNull NestedScrollView llScene,
      @NonNull RecyclerView rvAutoScene, @NonNull RecyclerView rvManualScene,
      @NonNull TextView tvAutoState, @NonNull TextView tvManualState) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.invalidSceneDesc = invalidSceneDesc;
    this.layoutTitleAuto = layoutTitleAuto;
    this.layoutTitleManual = layoutTitleManual;
    this.llHasBadScenes = llHasBadScenes;
    this.llScene = llScene;
    this.rvAutoScene = rvAutoScene;
    this.rvManualScene = rvManualScene;
    this.tvAutoState = tvAutoState;
    this.tvManualState = tvManualState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMySceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params at this point. Attaching happens in
    // the next step so that it is done once.
    View root = inflater.inflate(R.layout.fragment_my_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMySceneBinding bind(@NonNull View rootView) {
    // Holds whichever ID was being looked up when the labeled block was left. For example, with
    // rv_auto_scene and tv_manual_state both absent, bind stops at rv_auto_scene and reports only
    // that one.
    int id;
    missingId: {
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The include is wrapped at once, before the remaining nine lookups run.
      LayoutEmptyViewBinding binding_emptyView = LayoutEmptyViewBinding.bind(emptyView);

      id = R.id.invalid_scene_desc;
      TextView invalidSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (invalidSceneDesc == null) {
        break missingId;
      }

      id = R.id.layout_title_auto;
      FrameLayout layoutTitleAuto = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleAuto == null) {
        break missingId;
      }

      id = R.id.layout_title_manual;
      FrameLayout layoutTitleManual = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleManual == null) {
        break missingId;
      }

      id = R.id.ll_has_bad_scenes;
      ShapeableLinearLayout llHasBadScenes = ViewBindings.findChildViewById(rootView, id);
      if (llHasBadScenes == null) {
        break missingId;
      }

      id = R.id.ll_scene;
      NestedScrollView llScene = ViewBindings.findChildViewById(rootView, id);
      if (llScene == null) {
        break missingId;
      }

      id = R.id.rv_auto_scene;
      RecyclerView rvAutoScene = ViewBindings.findChildViewById(rootView, id);
      if (rvAutoScene == null) {
        break missingId;
      }

      id = R.id.rv_manual_scene;
      RecyclerView rvManualScene = ViewBindings.findChildViewById(rootView, id);
      if (rvManualScene == null) {
        break missingId;
      }

      id = R.id.tv_auto_state;
      TextView tvAutoState = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoState == null) {
        break missingId;
      }

      id = R.id.tv_manual_state;
      TextView tvManualState = ViewBindings.findChildViewById(rootView, id);
      if (tvManualState == null) {
        break missingId;
      }

      // Only reached when every lookup has succeeded. The root cast throws if the layout root is
      // not a ConstraintLayout.
      return new FragmentMySceneBinding((ConstraintLayout) rootView, binding_emptyView,
          invalidSceneDesc, layoutTitleAuto, layoutTitleManual, llHasBadScenes, llScene, rvAutoScene,
          rvManualScene, tvAutoState, tvManualState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
