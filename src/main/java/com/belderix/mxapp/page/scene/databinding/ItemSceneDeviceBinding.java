/*
 * Gives typed access to the item_scene_device row: a CreateSceneItemView from this module's widget
 * package and a room TextView inside a ConstraintLayout. Every creation path ends in bind. bind
 * requires device and then room and throws a NullPointerException for the first one missing, so an
 * instance always holds both.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView;

public final class ItemSceneDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CreateSceneItemView, so the layout must use that class under device or bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final CreateSceneItemView device;

  @NonNull
  public final TextView room;

  private ItemSceneDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CreateSceneItemView device, @NonNull TextView room) {
    this.rootView = rootView;
    this.device = device;
    this.room = room;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is returned unattached so bind receives it, not the parent; attachToParent then adds
    // it by hand.
    View root = inflater.inflate(R.layout.item_scene_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.device;
      CreateSceneItemView device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      // Reached only when device was found; if both views are missing, device is the id reported.
      id = R.id.room;
      TextView room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      return new ItemSceneDeviceBinding((ConstraintLayout) rootView, device, room);
    }
    // getResourceName gives the full name of whichever lookup failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
