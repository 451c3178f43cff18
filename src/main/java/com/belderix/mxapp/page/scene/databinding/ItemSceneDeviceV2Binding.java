/*
 * Wraps an inflated item_scene_device_v2 view tree and holds typed references to its
 * ConstraintLayout root and its two required children, a CreateSceneItemView and a TextView. Both
 * inflate overloads build the tree and hand it to bind. bind is the only caller of the private
 * constructor and checks every child first, so each instance it returns has no null field. bind
 * can also wrap a tree that was inflated elsewhere.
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

public final class ItemSceneDeviceV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CreateSceneItemView device;

  @NonNull
  public final TextView room;

  private ItemSceneDeviceV2Binding(@NonNull ConstraintLayout rootView,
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
  public static ItemSceneDeviceV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneDeviceV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater resolve the root's layout parameters against it, while
    // false defers attaching to the next step. When attachToParent is true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_scene_device_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneDeviceV2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.device;
      // The result goes into a typed local, so a view of another class under this ID throws
      // ClassCastException here instead of taking the missing-ID path.
      CreateSceneItemView device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      id = R.id.room;
      TextView room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a root of the wrong type can raise ClassCastException.
      return new ItemSceneDeviceV2Binding((ConstraintLayout) rootView, device, room);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
