/*
 * Binds the activity_device_action layout, under a LinearLayout root, to the RecyclerView
 * deviceActions and the toolbar. inflate builds the root and passes it to bind, which requires
 * both views and throws naming the first one missing.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityDeviceActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deviceActions;

  @NonNull
  public final TopBarView toolbar;

  private ActivityDeviceActionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deviceActions, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.deviceActions = deviceActions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_action, parent, false);
    // attachToParent true requires a non-null parent. The inflate call above never attaches, so
    // this is the only place the root joins parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceActionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Even with only two lookups the order decides the message: if both device_actions and toolbar
    // are absent, device_actions is the one reported.
    missingId: {
      id = R.id.device_actions;
      RecyclerView deviceActions = ViewBindings.findChildViewById(rootView, id);
      if (deviceActions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDeviceActionBinding((LinearLayout) rootView, deviceActions, toolbar);
    }
    // id holds the failed ID here; getResourceName gives text such as package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
