/*
 * Binds the activity_select_action layout, whose LinearLayout root holds nine CreateSceneItemView
 * children and one TopBarView. inflate turns the layout into a view tree and passes its root to
 * bind. bind looks up the ten ids in alphabetical order of name and builds the binding only if
 * every one is found. The resulting fields are final and public, so callers use them directly;
 * getRoot gives back the LinearLayout root.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class ActivitySelectActionBinding implements ViewBinding {
  /**
   * Root of the tree, kept private so it is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * CreateSceneItemView belongs to this module's widget package; each of these fields must match
   * that class in the layout.
   */
  @NonNull
  public final CreateSceneItemView controlDevice;

  @NonNull
  public final CreateSceneItemView delay;

  @NonNull
  public final CreateSceneItemView deviceStateChanged;

  @NonNull
  public final CreateSceneItemView lightScene;

  @NonNull
  public final CreateSceneItemView manualScene;

  @NonNull
  public final CreateSceneItemView multiSwitchDevice;

  @NonNull
  public final CreateSceneItemView sendNotification;

  @NonNull
  public final CreateSceneItemView switchAutoScene;

  @NonNull
  public final CreateSceneItemView time;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private; its ten view arguments have all passed a null check in bind before it runs.
   */
  private ActivitySelectActionBinding(@NonNull LinearLayout rootView,
      @NonNull CreateSceneItemView controlDevice, @NonNull CreateSceneItemView delay,
      @NonNull CreateSceneItemView deviceStateChanged, @NonNull CreateSceneItemView lightScene,
      @NonNull CreateSceneItemView manualScene, @NonNull CreateSceneItemView multiSwitchDevice,
      @NonNull CreateSceneItemView sendNotification, @NonNull CreateSceneItemView switchAutoScene,
      @NonNull CreateSceneItemView time, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.controlDevice = controlDevice;
    this.delay = delay;
    this.deviceStateChanged = deviceStateChanged;
    this.lightScene = lightScene;
    this.manualScene = manualScene;
    this.multiSwitchDevice = multiSwitchDevice;
    this.sendNotification = sendNotification;
    this.switchAutoScene = switchAutoScene;
    this.time = time;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, which would then return the parent; bind has to
    // receive the layout's root.
    View root = inflater.inflate(R.layout.activity_select_action, parent, false);
    // Needs a non-null parent whenever the flag is true, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, and the cast happens only after all ten lookups succeed, so a
   * wrong root type shows up as ClassCastException rather than a missing-view error.
   */
  @NonNull
  public static ActivitySelectActionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Every failed check leaves this block by break; only the return inside it produces a binding.
    missingId: {
      id = R.id.control_device;
      // The search covers the descendants of rootView but not rootView itself, and yields null if
      // rootView is not a ViewGroup.
      CreateSceneItemView controlDevice = ViewBindings.findChildViewById(rootView, id);
      if (controlDevice == null) {
        break missingId;
      }

      id = R.id.delay;
      CreateSceneItemView delay = ViewBindings.findChildViewById(rootView, id);
      if (delay == null) {
        break missingId;
      }

      id = R.id.device_state_changed;
      CreateSceneItemView deviceStateChanged = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateChanged == null) {
        break missingId;
      }

      id = R.id.light_scene;
      CreateSceneItemView lightScene = ViewBindings.findChildViewById(rootView, id);
      if (lightScene == null) {
        break missingId;
      }

      id = R.id.manual_scene;
      CreateSceneItemView manualScene = ViewBindings.findChildViewById(rootView, id);
      if (manualScene == null) {
        break missingId;
      }

      id = R.id.multi_switch_device;
      CreateSceneItemView multiSwitchDevice = ViewBindings.findChildViewById(rootView, id);
      if (multiSwitchDevice == null) {
        break missingId;
      }

      id = R.id.send_notification;
      CreateSceneItemView sendNotification = ViewBindings.findChildViewById(rootView, id);
      if (sendNotification == null) {
        break missingId;
      }

      id = R.id.switch_auto_scene;
      CreateSceneItemView switchAutoScene = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoScene == null) {
        break missingId;
      }

      id = R.id.time;
      CreateSceneItemView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySelectActionBinding((LinearLayout) rootView, controlDevice, delay,
          deviceStateChanged, lightScene, manualScene, multiSwitchDevice, sendNotification,
          switchAutoScene, time, toolbar);
    }
    // Only the first missing id is named: if both delay and time are absent, the message gives
    // delay, since delay is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a layout that does not match this class fails at runtime on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
