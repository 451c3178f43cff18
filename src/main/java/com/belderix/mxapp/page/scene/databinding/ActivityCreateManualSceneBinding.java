/*
 * Binds the activity_create_manual_scene layout, under a ConstraintLayout root, to nine typed view
 * fields: three CreateSceneItemView rows (iconStyle, manualSceneName, quickStart), the
 * RecyclerView deviceList, the ShapeableButton next, a LinearLayout, two TextViews and the
 * toolbar. Both inflate overloads lead into bind. bind finds all nine views by ID and builds the
 * binding, or throws naming the first one it could not find.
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

/**
 * Fields are public and final, and the constructor is private, so bind is the only place that
 * fills them.
 */
public final class ActivityCreateManualSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addTask;

  @NonNull
  public final TextView deleteScene;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final CreateSceneItemView iconStyle;

  @NonNull
  public final CreateSceneItemView manualSceneName;

  @NonNull
  public final ShapeableButton next;

  @NonNull
  public final CreateSceneItemView quickStart;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  /**
   * Arguments follow the field order. bind passes them in the same order it looked them up, which
   * is alphabetical by ID.
   */
  private ActivityCreateManualSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addTask, @NonNull TextView deleteScene,
      @NonNull RecyclerView deviceList, @NonNull CreateSceneItemView iconStyle,
      @NonNull CreateSceneItemView manualSceneName, @NonNull ShapeableButton next,
      @NonNull CreateSceneItemView quickStart, @NonNull TopBarView toolbar,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.addTask = addTask;
    this.deleteScene = deleteScene;
    this.deviceList = deviceList;
    this.iconStyle = iconStyle;
    this.manualSceneName = manualSceneName;
    this.next = next;
    this.quickStart = quickStart;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateManualSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateManualSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call, so the inflater returns the layout root that bind
    // expects. With attach true it would return parent instead, and bind would search the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_create_manual_scene, parent, false);
    // Attaching is done by hand here; a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateManualSceneBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // id is declared outside the labeled block so it survives the break. Every lookup assigns it
    // first, so after a break it names exactly the view that was not found.
    missingId: {
      id = R.id.add_task;
      LinearLayout addTask = ViewBindings.findChildViewById(rootView, id);
      if (addTask == null) {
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

      id = R.id.icon_style;
      CreateSceneItemView iconStyle = ViewBindings.findChildViewById(rootView, id);
      if (iconStyle == null) {
        break missingId;
      }

      id = R.id.manual_scene_name;
      CreateSceneItemView manualSceneName = ViewBindings.findChildViewById(rootView, id);
      if (manualSceneName == null) {
        break missingId;
      }

      id = R.id.next;
      ShapeableButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.quick_start;
      CreateSceneItemView quickStart = ViewBindings.findChildViewById(rootView, id);
      if (quickStart == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Reached only with all nine views found; a root that is not a ConstraintLayout fails the
      // cast with ClassCastException.
      return new ActivityCreateManualSceneBinding((ConstraintLayout) rootView, addTask,
          deleteScene, deviceList, iconStyle, manualSceneName, next, quickStart, toolbar, tvDesc);
    }
    // Example: if quick_start is absent, the message reads "Missing required view with ID: "
    // followed by package:id/quick_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
