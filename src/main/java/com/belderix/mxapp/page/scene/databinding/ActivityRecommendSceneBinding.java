/*
 * Ties the views of the activity_recommend_scene layout to typed public fields so callers reach
 * them without their own id lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds ten child views by id in a fixed order and hands them, with the root cast to
 * ConstraintLayout, to the private constructor. If the layout lacks any of the ten ids, bind
 * throws instead of returning a partial binding, so every field of a returned object is set.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityRecommendSceneBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached only through getRoot, whose return type
   * narrows ViewBinding's View to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItemView addDevice;

  @NonNull
  public final ConstraintLayout addTask;

  @NonNull
  public final ShapeableButton btnCreate;

  @NonNull
  public final FrameLayout flCreate;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View recommendBg;

  @NonNull
  public final TextView recommendSceneDesc;

  @NonNull
  public final TextView recommendSceneName;

  @NonNull
  public final RecyclerView rvRecommendSceneDevice;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a view.
   */
  private ActivityRecommendSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingItemView addDevice, @NonNull ConstraintLayout addTask,
      @NonNull ShapeableButton btnCreate, @NonNull FrameLayout flCreate, @NonNull ImageView icon,
      @NonNull View recommendBg, @NonNull TextView recommendSceneDesc,
      @NonNull TextView recommendSceneName, @NonNull RecyclerView rvRecommendSceneDevice,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addTask = addTask;
    this.btnCreate = btnCreate;
    this.flCreate = flCreate;
    this.icon = icon;
    this.recommendBg = recommendBg;
    this.recommendSceneDesc = recommendSceneDesc;
    this.recommendSceneName = recommendSceneName;
    this.rvRecommendSceneDevice = rvRecommendSceneDevice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached
    // from any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because with attaching it would return the parent
    // instead of the layout's root, and bind needs that root; a non-null parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_recommend_scene, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere; the root must be a ConstraintLayout, or the cast in
   * the return throws ClassCastException after all lookups succeed.
   */
  @NonNull
  public static ActivityRecommendSceneBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Any failed lookup breaks out of this block to the throw below; only the return inside the
    // block produces a binding.
    missingId: {
      id = R.id.add_device;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself, and returns null when rootView is not a ViewGroup.
      SettingItemView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_task;
      ConstraintLayout addTask = ViewBindings.findChildViewById(rootView, id);
      if (addTask == null) {
        break missingId;
      }

      id = R.id.btn_create;
      ShapeableButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.fl_create;
      FrameLayout flCreate = ViewBindings.findChildViewById(rootView, id);
      if (flCreate == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recommend_bg;
      View recommendBg = ViewBindings.findChildViewById(rootView, id);
      if (recommendBg == null) {
        break missingId;
      }

      id = R.id.recommend_scene_desc;
      TextView recommendSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (recommendSceneDesc == null) {
        break missingId;
      }

      id = R.id.recommend_scene_name;
      TextView recommendSceneName = ViewBindings.findChildViewById(rootView, id);
      if (recommendSceneName == null) {
        break missingId;
      }

      id = R.id.rv_recommend_scene_device;
      RecyclerView rvRecommendSceneDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendSceneDevice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRecommendSceneBinding((ConstraintLayout) rootView, addDevice, addTask,
          btnCreate, flCreate, icon, recommendBg, recommendSceneDesc, recommendSceneName,
          rvRecommendSceneDevice, toolbar);
    }
    // Ids are checked in alphabetical order of name and the first failure stops the checks, so
    // when add_device and toolbar are both missing, only add_device is reported, as a name of the
    // form package:id/add_device.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so a layout that does not match this class fails on the
    // first bind at runtime and callers need no try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
