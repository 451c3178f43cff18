/*
 * Binds the activity_create_auto_scene layout to fourteen typed view fields under a LinearLayout
 * root: two RecyclerViews (actionList, conditionList), two LinearLayouts, four TextViews, four
 * CreateSceneItemView rows, the ShapeableLinearLayout llValidTime and the toolbar. inflate
 * produces the root view and hands it to bind. bind checks the fourteen IDs one after another and
 * either builds the binding with every field non-null or throws, so callers never get a partly
 * filled binding.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

/**
 * Every field is final and set once in the private constructor, so a binding never changes which
 * views it points at.
 */
public final class ActivityCreateAutoSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView actionList;

  @NonNull
  public final LinearLayout addAction;

  @NonNull
  public final LinearLayout addCondition;

  @NonNull
  public final TextView btnCreate;

  @NonNull
  public final RecyclerView conditionList;

  @NonNull
  public final CreateSceneItemView delayTime;

  @NonNull
  public final TextView deleteScene;

  @NonNull
  public final CreateSceneItemView iconStyle;

  /**
   * Typed as ShapeableLinearLayout, so a view of another class under ll_valid_time makes bind
   * throw ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final ShapeableLinearLayout llValidTime;

  @NonNull
  public final CreateSceneItemView sceneName;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final CreateSceneItemView validTime;

  private ActivityCreateAutoSceneBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView actionList, @NonNull LinearLayout addAction,
      @NonNull LinearLayout addCondition, @NonNull TextView btnCreate,
      @NonNull RecyclerView conditionList, @NonNull CreateSceneItemView delayTime,
      @NonNull TextView deleteScene, @NonNull CreateSceneItemView iconStyle,
      @NonNull ShapeableLinearLayout llValidTime, @NonNull CreateSceneItemView sceneName,
      @NonNull TopBarView toolbar, @NonNull TextView tvAction, @NonNull TextView tvCondition,
      @NonNull CreateSceneItemView validTime) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.addAction = addAction;
    this.addCondition = addCondition;
    this.btnCreate = btnCreate;
    this.conditionList = conditionList;
    this.delayTime = delayTime;
    this.deleteScene = deleteScene;
    this.iconStyle = iconStyle;
    this.llValidTime = llValidTime;
    this.sceneName = sceneName;
    this.toolbar = toolbar;
    this.tvAction = tvAction;
    this.tvCondition = tvCondition;
    this.validTime = validTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object that bind received and cast, not a copy.
    return rootView;
  }

  @NonNull
  public static ActivityCreateAutoSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root with no parent: nothing is attached, and the root's layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAutoSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only, with attach false. Attaching happens in the if
    // below so that bind sees the layout root itself rather than the parent, which the inflater
    // would return when attaching.
    View root = inflater.inflate(R.layout.activity_create_auto_scene, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAutoSceneBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run in this fixed order and stop at the first null. If both add_action and toolbar
    // were absent, break leaves at add_action, and only that ID reaches the message.
    missingId: {
      id = R.id.action_list;
      RecyclerView actionList = ViewBindings.findChildViewById(rootView, id);
      if (actionList == null) {
        break missingId;
      }

      id = R.id.add_action;
      LinearLayout addAction = ViewBindings.findChildViewById(rootView, id);
      if (addAction == null) {
        break missingId;
      }

      id = R.id.add_condition;
      LinearLayout addCondition = ViewBindings.findChildViewById(rootView, id);
      if (addCondition == null) {
        break missingId;
      }

      id = R.id.btn_create;
      TextView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.condition_list;
      RecyclerView conditionList = ViewBindings.findChildViewById(rootView, id);
      if (conditionList == null) {
        break missingId;
      }

      id = R.id.delay_time;
      CreateSceneItemView delayTime = ViewBindings.findChildViewById(rootView, id);
      if (delayTime == null) {
        break missingId;
      }

      id = R.id.delete_scene;
      TextView deleteScene = ViewBindings.findChildViewById(rootView, id);
      if (deleteScene == null) {
        break missingId;
      }

      id = R.id.icon_style;
      CreateSceneItemView iconStyle = ViewBindings.findChildViewById(rootView, id);
      if (iconStyle == null) {
        break missingId;
      }

      id = R.id.ll_valid_time;
      ShapeableLinearLayout llValidTime = ViewBindings.findChildViewById(rootView, id);
      if (llValidTime == null) {
        break missingId;
      }

      id = R.id.scene_name;
      CreateSceneItemView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.valid_time;
      CreateSceneItemView validTime = ViewBindings.findChildViewById(rootView, id);
      if (validTime == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityCreateAutoSceneBinding((LinearLayout) rootView, actionList, addAction,
          addCondition, btnCreate, conditionList, delayTime, deleteScene, iconStyle, llValidTime,
          sceneName, toolbar, tvAction, tvCondition, validTime);
    }
    // id is the ID assigned just before the failing lookup. getResourceName turns it into
    // package:type/entry text, such as package:id/add_action, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
