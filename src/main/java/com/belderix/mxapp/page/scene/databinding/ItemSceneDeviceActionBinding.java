/*
 * Binds the item_scene_device_action row, a ConstraintLayout whose only required child is a
 * SettingItemView under the id device. inflate creates the row, attaches it only on request, and
 * passes it to bind. bind throws a NullPointerException naming device when that child is missing.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.mxapp.page.scene.R;

public final class ItemSceneDeviceActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItemView device;

  /**
   * Private; bind, the only caller, has already confirmed that device exists.
   */
  private ItemSceneDeviceActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingItemView device) {
    this.rootView = rootView;
    this.device = device;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneDeviceActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneDeviceActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row itself; the parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.item_scene_device_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneDeviceActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Other rows read the same id as CreateSceneItemView or ShapeableLinearLayout. Here a view
      // of another class under device fails the typed assignment with a ClassCastException.
      id = R.id.device;
      SettingItemView device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      return new ItemSceneDeviceActionBinding((ConstraintLayout) rootView, device);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
