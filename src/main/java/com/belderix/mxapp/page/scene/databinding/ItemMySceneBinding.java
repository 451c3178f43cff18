/*
 * Binds the item_my_scene layout, rooted in a ConstraintLayout, to seven typed child views, among
 * them CustomizeSwitchView, CircleStateView and MarqueeTextView widgets from shared libraries. A
 * caller either inflates through one of the inflate overloads or hands an existing view to bind;
 * both paths end in bind. bind resolves the children in alphabetical id order and stops at the
 * first missing id with a NullPointerException naming it. The binding keeps only these final
 * references and never reassigns them.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CircleStateView;
import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.module_base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemMySceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires both automationAction and manualAction, so a layout variant that omits either
   * one cannot be bound.
   */
  @NonNull
  public final CustomizeSwitchView automationAction;

  @NonNull
  public final LinearLayout llAutomationAction;

  @NonNull
  public final CircleStateView manualAction;

  @NonNull
  public final MarqueeTextView sceneDesc;

  @NonNull
  public final ImageView sceneIcon;

  @NonNull
  public final TextView sceneName;

  /**
   * Typed as plain View, so the layout may place any view class under view_wrapper without
   * breaking bind.
   */
  @NonNull
  public final View viewWrapper;

  /**
   * bind, the only caller, has already checked all eight arguments for null.
   */
  private ItemMySceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomizeSwitchView automationAction, @NonNull LinearLayout llAutomationAction,
      @NonNull CircleStateView manualAction, @NonNull MarqueeTextView sceneDesc,
      @NonNull ImageView sceneIcon, @NonNull TextView sceneName, @NonNull View viewWrapper) {
    this.rootView = rootView;
    this.automationAction = automationAction;
    this.llAutomationAction = llAutomationAction;
    this.manualAction = manualAction;
    this.sceneDesc = sceneDesc;
    this.sceneIcon = sceneIcon;
    this.sceneName = sceneName;
    this.viewWrapper = viewWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMySceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToRoot false makes inflate return the
    // ConstraintLayout row itself, which bind then casts.
    View root = inflater.inflate(R.layout.item_my_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMySceneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById takes its return type from the assignment, so a view of the wrong class
      // under this id fails with a ClassCastException instead of reaching the null check.
      id = R.id.automation_action;
      CustomizeSwitchView automationAction = ViewBindings.findChildViewById(rootView, id);
      if (automationAction == null) {
        break missingId;
      }

      id = R.id.ll_automation_action;
      LinearLayout llAutomationAction = ViewBindings.findChildViewById(rootView, id);
      if (llAutomationAction == null) {
        break missingId;
      }

      id = R.id.manual_action;
      CircleStateView manualAction = ViewBindings.findChildViewById(rootView, id);
      if (manualAction == null) {
        break missingId;
      }

      id = R.id.scene_desc;
      MarqueeTextView sceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (sceneDesc == null) {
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

      id = R.id.view_wrapper;
      View viewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (viewWrapper == null) {
        break missingId;
      }

      return new ItemMySceneBinding((ConstraintLayout) rootView, automationAction,
          llAutomationAction, manualAction, sceneDesc, sceneIcon, sceneName, viewWrapper);
    }
    // Example: with scene_desc absent, the checks for automation_action, ll_automation_action and
    // manual_action pass, and id is R.id.scene_desc when the break happens. The message names that
    // resource, and scene_icon, scene_name and view_wrapper are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
