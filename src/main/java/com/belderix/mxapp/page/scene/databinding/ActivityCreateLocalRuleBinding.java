/*
 * Binds the activity_create_local_rule layout, whose root is a ConstraintLayout, to seven typed
 * view fields, including two CreateSceneItemView rows, the RecyclerView deviceList and the
 * ShapeableButton next. inflate yields the root and always ends in bind. bind resolves the seven
 * IDs in order and returns a binding only when all are present, throwing otherwise.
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

import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class ActivityCreateLocalRuleBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAddAction;

  @NonNull
  public final CreateSceneItemView condition;

  @NonNull
  public final TextView deleteScene;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final ShapeableButton next;

  @NonNull
  public final CreateSceneItemView sceneName;

  @NonNull
  public final TopBarView toolbar;

  private ActivityCreateLocalRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAddAction, @NonNull CreateSceneItemView condition,
      @NonNull TextView deleteScene, @NonNull RecyclerView deviceList,
      @NonNull ShapeableButton next, @NonNull CreateSceneItemView sceneName,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.btnAddAction = btnAddAction;
    this.condition = condition;
    this.deleteScene = deleteScene;
    this.deviceList = deviceList;
    this.next = next;
    this.sceneName = sceneName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateLocalRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateLocalRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root even when a parent is
    // given. The parent then only supplies layout params, and attaching is left to the addView
    // call.
    View root = inflater.inflate(R.layout.activity_create_local_rule, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateLocalRuleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block. That skips the constructor call and
    // falls through to the error path with id still set to the failing ID.
    missingId: {
      id = R.id.btn_add_action;
      LinearLayout btnAddAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAction == null) {
        break missingId;
      }

      id = R.id.condition;
      CreateSceneItemView condition = ViewBindings.findChildViewById(rootView, id);
      if (condition == null) {
        break missingId;
      }

      id = R.id.delete_scene;
      TextView deleteScene = ViewBindings.findChildViewById(rootView, id);
      if (deleteScene == null) {
        break missingId;
      }

      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.next;
      ShapeableButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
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

      return new ActivityCreateLocalRuleBinding((ConstraintLayout) rootView, btnAddAction,
          condition, deleteScene, deviceList, next, sceneName, toolbar);
    }
    // For a missing next, for example, the message ends with package:id/next, the resource name
    // getResourceName derives from id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
