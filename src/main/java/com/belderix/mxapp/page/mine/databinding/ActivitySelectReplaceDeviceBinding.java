/*
 * Binds the activity_select_replace_device layout to a RecyclerView, an EmptyView and a TopBarView
 * under a ConstraintLayout root. inflate hands its root to bind, which resolves device_list,
 * empty_view and toolbar in that order and throws for the first one absent, so any instance holds
 * all three.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivitySelectReplaceDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TopBarView toolbar;

  private ActivitySelectReplaceDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView deviceList, @NonNull EmptyView emptyView,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectReplaceDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectReplaceDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, so the return value is the layout's root rather than the parent passed
    // in.
    View root = inflater.inflate(R.layout.activity_select_replace_device, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectReplaceDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id keeps the lookup that failed, so with empty_view and toolbar both absent, the throw names
    // empty_view.
    missingId: {
      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivitySelectReplaceDeviceBinding((ConstraintLayout) rootView, deviceList,
          emptyView, toolbar);
    }
    // The message carries the name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
