/*
 * Binds the item_multi_control_device_property row, a LinearLayout holding a selection image and a
 * name text, to two typed final fields. inflate builds the row without attaching it, adds it to
 * the parent only on request, then passes it to bind. bind checks iv_property_select before
 * property_name and throws a NullPointerException for the first one missing, so both fields are
 * non-null once an instance exists.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class ItemMultiControlDevicePropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPropertySelect;

  @NonNull
  public final TextView propertyName;

  /**
   * Private, so an instance can come only from bind, after both lookups have succeeded.
   */
  private ItemMultiControlDevicePropertyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPropertySelect, @NonNull TextView propertyName) {
    this.rootView = rootView;
    this.ivPropertySelect = ivPropertySelect;
    this.propertyName = propertyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiControlDevicePropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiControlDevicePropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false yields the row itself, with layout params sized
    // for that parent. A null parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_multi_control_device_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiControlDevicePropertyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_property_select;
      ImageView ivPropertySelect = ViewBindings.findChildViewById(rootView, id);
      if (ivPropertySelect == null) {
        break missingId;
      }

      id = R.id.property_name;
      TextView propertyName = ViewBindings.findChildViewById(rootView, id);
      if (propertyName == null) {
        break missingId;
      }

      return new ItemMultiControlDevicePropertyBinding((LinearLayout) rootView, ivPropertySelect,
          propertyName);
    }
    // id still holds the identifier of the failed lookup. getResourceName turns it into a readable
    // name for the exception message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
