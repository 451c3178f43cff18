/*
 * Binds the item_scene_device_multi row, the largest of these rows with eight required children: a
 * ShapeableLinearLayout device container, an icon, a name, a marquee scene text, add, delete and
 * arrow images, and a room text. inflate creates the ConstraintLayout root unattached, adds it to
 * the parent on request and passes it to bind. bind resolves the children one after another and
 * breaks out to a single error path at the first missing id, throwing a NullPointerException with
 * that id's resource name. The private constructor runs only when all eight were found.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.module_base.widget.MarqueeTextView;
import com.belderix.mxapp.page.scene.R;

public final class ItemSceneDeviceMultiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A container type here, unlike the SettingItemView and CreateSceneItemView read under the same
   * id in other rows, so its class must match this layout.
   */
  @NonNull
  public final ShapeableLinearLayout device;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final MarqueeTextView deviceScene;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView room;

  /**
   * Argument order follows the lookup order in bind, which is alphabetical by id. A new child must
   * be added to the field list, this constructor and bind together.
   */
  private ItemSceneDeviceMultiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableLinearLayout device, @NonNull ImageView deviceIcon,
      @NonNull TextView deviceName, @NonNull MarqueeTextView deviceScene, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDelete, @NonNull ImageView ivRightArrow, @NonNull TextView room) {
    this.rootView = rootView;
    this.device = device;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceScene = deviceScene;
    this.ivAdd = ivAdd;
    this.ivDelete = ivDelete;
    this.ivRightArrow = ivRightArrow;
    this.room = room;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneDeviceMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the row gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneDeviceMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that inflate returns the row itself; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_scene_device_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneDeviceMultiBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup reassigns id before searching, so whenever control leaves this block through
    // break, id names exactly the view that was missing.
    missingId: {
      id = R.id.device;
      ShapeableLinearLayout device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_scene;
      MarqueeTextView deviceScene = ViewBindings.findChildViewById(rootView, id);
      if (deviceScene == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.room;
      TextView room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws a ClassCastException if the root is of another class,
      // even though all eight children were found.
      return new ItemSceneDeviceMultiBinding((ConstraintLayout) rootView, device, deviceIcon,
          deviceName, deviceScene, ivAdd, ivDelete, ivRightArrow, room);
    }
    // Example: if iv_delete is missing, the five lookups before it succeed and id is
    // R.id.iv_delete. The message names that entry, and iv_right_arrow and room are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
