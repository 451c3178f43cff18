/*
 * Wraps an inflated item_multi_control_device_device row, whose root is a LinearLayout, and
 * exposes its icon, name, selection image and nested RecyclerView as typed final fields. Both
 * inflate overloads end in bind, and bind is the only path to the private constructor. bind looks
 * up each child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so a returned binding never holds a null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.scene.R;

public final class ItemMultiControlDeviceDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to LinearLayout, so a root of another
   * class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivDevicePropertyAllSelect;

  /**
   * A list nested inside the row; this class only finds it and sets neither an adapter nor a
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView propertyList;

  private ItemMultiControlDeviceDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceName,
      @NonNull ImageView ivDevicePropertyAllSelect, @NonNull RecyclerView propertyList) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.ivDevicePropertyAllSelect = ivDevicePropertyAllSelect;
    this.propertyList = propertyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiControlDeviceDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent, so layout_ attributes on the row's root are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiControlDeviceDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new row itself rather than the
    // parent, which is what bind needs. The parent is still passed so that the root's layout
    // params are built for it. Attaching happens by hand below, so attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_multi_control_device_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiControlDeviceDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The label lets every failed lookup jump straight to the error path below, with id still
    // holding the resource that was not found.
    missingId: {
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

      id = R.id.iv_device_property_all_select;
      ImageView ivDevicePropertyAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePropertyAllSelect == null) {
        break missingId;
      }

      id = R.id.property_list;
      RecyclerView propertyList = ViewBindings.findChildViewById(rootView, id);
      if (propertyList == null) {
        break missingId;
      }

      return new ItemMultiControlDeviceDeviceBinding((LinearLayout) rootView, deviceIcon,
          deviceName, ivDevicePropertyAllSelect, propertyList);
    }
    // Example: if device_name is absent, id equals R.id.device_name here, and the message ends
    // with its full resource name in package:id/device_name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
