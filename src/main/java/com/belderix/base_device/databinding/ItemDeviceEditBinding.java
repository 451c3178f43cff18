/*
 * Maps the item_device_edit layout onto fields: a ShapeableConstraintLayout root with an icon, a
 * select image, and name and room labels. inflate produces the tree and delegates to bind, which
 * finds the four children and throws if any is absent.
 */
package com.belderix.base_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.base_device.R;
import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;

public final class ItemDeviceEditBinding implements ViewBinding {
  /**
   * Typed as ShapeableConstraintLayout, so getRoot returns that subclass without a cast at call
   * sites.
   */
  @NonNull
  private final ShapeableConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvRoom;

  private ItemDeviceEditBinding(@NonNull ShapeableConstraintLayout rootView,
      @NonNull ImageView ivDeviceIcon, @NonNull ImageView ivSelect,
      @NonNull TextView tvDeviceName, @NonNull TextView tvRoom) {
    this.rootView = rootView;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivSelect = ivSelect;
    this.tvDeviceName = tvDeviceName;
    this.tvRoom = tvRoom;
  }

  @Override
  @NonNull
  public ShapeableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching, so root is the layout's own top view.
    // Attaching, when asked, follows via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks go icon, select, name, room. When several are missing, only the first in that order
    // is reported, since the block is left at the first null.
    missingId: {
      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_room;
      TextView tvRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRoom == null) {
        break missingId;
      }

      // The root is cast to ShapeableConstraintLayout, so binding a root of another type throws
      // ClassCastException.
      return new ItemDeviceEditBinding((ShapeableConstraintLayout) rootView, ivDeviceIcon, ivSelect,
          tvDeviceName, tvRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
