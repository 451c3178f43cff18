/*
 * Binds one row of the group list: an icon, device name and status TextViews, and an action
 * ImageView inside a ConstraintLayout. inflate builds item_group_list and passes the root to bind.
 * bind resolves the four children in order and throws naming the first absent one. Holders expose
 * the views as final fields for the life of the row.
 */
package com.belderix.page_group.databinding;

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
import com.belderix.page_group.R;

public final class ItemGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final ImageView ivAction;

  /**
   * Private; bind is the only caller, and only after every lookup succeeded.
   */
  private ItemGroupListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceStatus, @NonNull ImageView ivAction) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.ivAction = ivAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's root layout attributes get no container to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row root instead of the parent, keeping bind's
    // input the layout root.
    View root = inflater.inflate(R.layout.item_group_list, parent, false);
    // Only meaningful with a non-null parent; with a null parent and true, addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      // Reached after all four views are found; the root is cast to ConstraintLayout here.
      return new ItemGroupListBinding((ConstraintLayout) rootView, icon, tvDeviceName, tvDeviceStatus, ivAction);
    }
    // id ends at the failed lookup. For example, with iv_action missing, the first three lookups
    // passed and the message names iv_action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
