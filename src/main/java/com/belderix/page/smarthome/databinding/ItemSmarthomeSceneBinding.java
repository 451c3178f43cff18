/*
 * Binds the item_smarthome_scene layout, whose root is a ShapeableConstraintLayout, to six typed
 * child views. The inflate overloads inflate the layout and pass it to bind. bind searches each
 * required id in order and returns an instance only when all six are found; otherwise it throws,
 * naming the first missing id.
 */
package com.belderix.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.page.smarthome.R;

public final class ItemSmarthomeSceneBinding implements ViewBinding {
  @NonNull
  private final ShapeableConstraintLayout rootView;

  /**
   * Declared only as View, so any view type under execute_action satisfies the lookup.
   */
  @NonNull
  public final View executeAction;

  @NonNull
  public final ImageView ivInvalid;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final FrameLayout layoutState;

  @NonNull
  public final ImageView sceneIcon;

  @NonNull
  public final TextView sceneName;

  private ItemSmarthomeSceneBinding(@NonNull ShapeableConstraintLayout rootView,
      @NonNull View executeAction, @NonNull ImageView ivInvalid, @NonNull ImageView ivSelect,
      @NonNull FrameLayout layoutState, @NonNull ImageView sceneIcon, @NonNull TextView sceneName) {
    this.rootView = rootView;
    this.executeAction = executeAction;
    this.ivInvalid = ivInvalid;
    this.ivSelect = ivSelect;
    this.layoutState = layoutState;
    this.sceneIcon = sceneIcon;
    this.sceneName = sceneName;
  }

  @Override
  @NonNull
  public ShapeableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmarthomeSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmarthomeSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only; the addView below does the attaching
    // and throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_smarthome_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmarthomeSceneBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so the break carries the failing id out. Example: a
    // layout without layout_state exits with id equal to R.id.layout_state, leaving scene_icon and
    // scene_name unchecked.
    missingId: {
      id = R.id.execute_action;
      View executeAction = ViewBindings.findChildViewById(rootView, id);
      if (executeAction == null) {
        break missingId;
      }

      id = R.id.iv_invalid;
      ImageView ivInvalid = ViewBindings.findChildViewById(rootView, id);
      if (ivInvalid == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.layout_state;
      FrameLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      id = R.id.scene_icon;
      ImageView sceneIcon = ViewBindings.findChildViewById(rootView, id);
      if (sceneIcon == null) {
        break missingId;
      }

      id = R.id.scene_name;
      TextView sceneName = ViewBindings.findChildViewById(rootView, id);
      if (sceneName == null) {
        break missingId;
      }

      // The cast requires a ShapeableConstraintLayout root; other root types throw
      // ClassCastException here.
      return new ItemSmarthomeSceneBinding((ShapeableConstraintLayout) rootView, executeAction,
          ivInvalid, ivSelect, layoutState, sceneIcon, sceneName);
    }
    // Maps the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
