/*
 * Binds the light-scene device-list dialog layout to typed references: a RecyclerView, an
 * EmptyView and three TextViews for title, cancel and next step. Instances come from inflate,
 * which inflates the layout and passes its root to bind, or from bind on a root that was already
 * inflated. bind checks the children in a fixed order and throws on the first missing one, so
 * every field of a built instance is non-null. The LinearLayout root is held twice: as the result
 * of getRoot and as the public rootView field.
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
import com.belderix.mxapp.page.scene.R;

public final class DialogLightSceneDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance has passed the checks in bind.
   */
  private DialogLightSceneDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull RecyclerView deviceList, @NonNull EmptyView emptyView,
      @NonNull TextView nextStep, @NonNull LinearLayout rootView1, @NonNull TextView title) {
    this.rootView_ = rootView;
    this.cancel = cancel;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.nextStep = nextStep;
    this.rootView = rootView1;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogLightSceneDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightSceneDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that parent only shapes its layout params. Attaching is
    // done manually below, and it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.dialog_light_scene_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLightSceneDeviceListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      // This cast comes before the title lookup. A root of another type therefore fails with
      // ClassCastException, and a missing title is never reported in that case.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogLightSceneDeviceListBinding((LinearLayout) rootView, cancel, deviceList,
          emptyView, nextStep, rootView1, title);
    }
    // Example: if only next_step is absent, cancel, device_list and empty_view pass, id is set to
    // next_step, the break lands here, and the message names next_step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
