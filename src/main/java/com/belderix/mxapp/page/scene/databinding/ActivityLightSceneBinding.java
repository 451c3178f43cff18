/*
 * Gives typed access to the views of the activity_light_scene layout under a LinearLayout root.
 * The views are an add-device button, a mode text, a RecyclerView, an empty view, a name text, a
 * marquee description, an inner LinearLayout and a toolbar. inflate creates the tree and hands the
 * root to bind. bind resolves all eight children by id in a fixed order and constructs the holder
 * only when none is missing, so every public field is non-null once a binding exists.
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

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.MarqueeTextView;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityLightSceneBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose LinearLayout return type lets callers use it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableButton addDevice;

  @NonNull
  public final TextView addLightSceneMode;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final MarqueeTextView lightSceneDesc;

  @NonNull
  public final TextView lightSceneName;

  @NonNull
  public final LinearLayout llLightScene;

  @NonNull
  public final TopBarView toolbar;

  private ActivityLightSceneBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableButton addDevice, @NonNull TextView addLightSceneMode,
      @NonNull RecyclerView devices, @NonNull EmptyView emptyView,
      @NonNull MarqueeTextView lightSceneDesc, @NonNull TextView lightSceneName,
      @NonNull LinearLayout llLightScene, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addLightSceneMode = addLightSceneMode;
    this.devices = devices;
    this.emptyView = emptyView;
    this.lightSceneDesc = lightSceneDesc;
    this.lightSceneName = lightSceneName;
    this.llLightScene = llLightScene;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params, the usual form for an activity's content
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater give the root layout params that fit that container. The
    // explicit addView means attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_light_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightSceneBinding bind(@NonNull View rootView) {
    // Each lookup writes its id first. When a lookup comes back null, the break leaves id naming
    // that view, and later lookups are skipped.
    int id;
    missingId: {
      id = R.id.add_device;
      ShapeableButton addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_light_scene_mode;
      TextView addLightSceneMode = ViewBindings.findChildViewById(rootView, id);
      if (addLightSceneMode == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.light_scene_desc;
      // The description is looked up as MarqueeTextView; a plain TextView with this id would fail
      // the typed assignment with ClassCastException.
      MarqueeTextView lightSceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (lightSceneDesc == null) {
        break missingId;
      }

      id = R.id.light_scene_name;
      TextView lightSceneName = ViewBindings.findChildViewById(rootView, id);
      if (lightSceneName == null) {
        break missingId;
      }

      id = R.id.ll_light_scene;
      // The search covers the root's descendants, so this matches an inner LinearLayout with this
      // id, separate from the root held in rootView.
      LinearLayout llLightScene = ViewBindings.findChildViewById(rootView, id);
      if (llLightScene == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast requires the layout's top element
      // to be a LinearLayout.
      return new ActivityLightSceneBinding((LinearLayout) rootView, addDevice, addLightSceneMode,
          devices, emptyView, lightSceneDesc, lightSceneName, llLightScene, toolbar);
    }
    // Resolves the id to its resource name so the exception identifies the view. For example, a
    // layout missing only light_scene_name reports id/light_scene_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
