/*
 * Gives typed access to the views of the activity_device_multi_list layout: two RecyclerView
 * lists, an empty view and a toolbar. inflate builds the view tree and passes its root to bind.
 * bind looks up each required child by id and only then creates the holder, so a binding never
 * exists with a missing view.
 */
package com.belderix.mxapp.page.scene.databinding;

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
import com.belderix.mxapp.page.scene.R;

public final class ActivityDeviceMultiListBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type is narrowed to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chosenDeviceList;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TopBarView toolbar;

  private ActivityDeviceMultiListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chosenDeviceList, @NonNull RecyclerView deviceList,
      @NonNull EmptyView emptyView, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.chosenDeviceList = chosenDeviceList;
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
  public static ActivityDeviceMultiListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until some code
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceMultiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching lets the inflater build the root's layout params from the
    // parent's attributes; addView below then uses them. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_device_multi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceMultiListBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup. When a lookup returns null and breaks out of the
    // labeled block, id still holds the view that was missing, and the first gap in this order is
    // the one reported.
    int id;
    missingId: {
      id = R.id.chosen_device_list;
      RecyclerView chosenDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (chosenDeviceList == null) {
        break missingId;
      }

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

      // Reached only when all four lookups found a view. The cast requires the layout's root to be
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityDeviceMultiListBinding((ConstraintLayout) rootView, chosenDeviceList,
          deviceList, emptyView, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if only the
    // device_list lookup failed, the message ends with that entry's id/device_list name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
