/*
 * Wraps the item_room_scene layout, whose root is a ShapeableConstraintLayout holding an action
 * view, two state icons, a scene icon and a name. inflate builds the tree and hands it to bind,
 * which resolves the five children in a fixed order and builds the holder. Any absent child aborts
 * binding with a NullPointerException naming that child's resource.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.page.room.R;

public final class ItemRoomSceneBinding implements ViewBinding {
  @NonNull
  private final ShapeableConstraintLayout rootView;

  @NonNull
  public final View executeAction;

  @NonNull
  public final ImageView ivInvalid;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final ImageView sceneIcon;

  @NonNull
  public final TextView sceneName;

  private ItemRoomSceneBinding(@NonNull ShapeableConstraintLayout rootView,
      @NonNull View executeAction, @NonNull ImageView ivInvalid, @NonNull ImageView ivSelect,
      @NonNull ImageView sceneIcon, @NonNull TextView sceneName) {
    this.rootView = rootView;
    this.executeAction = executeAction;
    this.ivInvalid = ivInvalid;
    this.ivSelect = ivSelect;
    this.sceneIcon = sceneIcon;
    this.sceneName = sceneName;
  }

  @Override
  @NonNull
  public ShapeableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is what bind receives; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_room_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomSceneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a failure can report which view is missing.
    int id;
    missingId: {
      // execute_action is typed as plain View, so any view class at that id binds. The other four
      // children must be ImageView or TextView, or the assignment throws ClassCastException.
      id = R.id.execute_action;
      View executeAction = ViewBindings.findChildViewById(rootView, id);
      if (executeAction == null) {
        break missingId;
      }

      // Order matters for error reporting: with execute_action present but iv_invalid and
      // scene_name absent, id ends as R.id.iv_invalid and only that name is reported.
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

      // The root must be the ShapeableConstraintLayout from the widget library; any other root
      // class fails this cast even though every child was found.
      return new ItemRoomSceneBinding((ShapeableConstraintLayout) rootView, executeAction, ivInvalid,
          ivSelect, sceneIcon, sceneName);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
