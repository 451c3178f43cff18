/*
 * Wraps the item_room_info_sensor layout so callers reach its value container and three text views
 * through typed fields instead of repeated lookups. Either inflate overload builds the view tree
 * and hands it to bind, or a caller with an existing tree calls bind directly. bind is the only
 * path to the private constructor, so every instance holds views that were all found under one
 * root.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.room.R;

public final class ItemRoomInfoSensorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clValue;

  @NonNull
  public final TextView sensorDesc;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView value;

  private ItemRoomInfoSensorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clValue, @NonNull TextView sensorDesc, @NonNull TextView unit,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.clValue = clValue;
    this.sensorDesc = sensorDesc;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomInfoSensorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomInfoSensorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, while
    // attachToRoot stays false and attaching is left to addView below. A true attachToParent
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.item_room_info_sensor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomInfoSensorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.cl_value;
      ConstraintLayout clValue = ViewBindings.findChildViewById(rootView, id);
      if (clValue == null) {
        break missingId;
      }

      id = R.id.sensor_desc;
      TextView sensorDesc = ViewBindings.findChildViewById(rootView, id);
      if (sensorDesc == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ItemRoomInfoSensorBinding((ConstraintLayout) rootView, clValue, sensorDesc, unit,
          value);
    }
    // Example: if cl_value is found but sensor_desc is not, id still holds R.id.sensor_desc, so
    // the message names that entry in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
