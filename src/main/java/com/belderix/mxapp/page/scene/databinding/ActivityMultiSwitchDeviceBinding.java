/*
 * Gives typed access to the views of the activity_multi_switch_device layout under a LinearLayout
 * root. The views are two ConstraintLayouts, each with a select ImageView, a
 * ShapeableLinearLayout, a RecyclerView inside a NestedScrollView, an empty view, a count text, a
 * description text and a toolbar. inflate builds the tree and passes the root to bind. bind looks
 * up the eleven children by id in a fixed order and creates the holder only when all are present.
 * Every public field is therefore final and non-null for the binding's life.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityMultiSwitchDeviceBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout so callers can use it without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clClose;

  @NonNull
  public final ConstraintLayout clOpen;

  /**
   * Typed as ShapeableLinearLayout; the lookup below casts to this class, so the view with id
   * cl_switch must be one.
   */
  @NonNull
  public final ShapeableLinearLayout clSwitch;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView hasSelectedDeviceCount;

  @NonNull
  public final ImageView ivCloseSelect;

  @NonNull
  public final ImageView ivOpenSelect;

  @NonNull
  public final NestedScrollView llDevices;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  private ActivityMultiSwitchDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clClose, @NonNull ConstraintLayout clOpen,
      @NonNull ShapeableLinearLayout clSwitch, @NonNull RecyclerView devices,
      @NonNull EmptyView emptyView, @NonNull TextView hasSelectedDeviceCount,
      @NonNull ImageView ivCloseSelect, @NonNull ImageView ivOpenSelect,
      @NonNull NestedScrollView llDevices, @NonNull TopBarView toolbar, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.clClose = clClose;
    this.clOpen = clOpen;
    this.clSwitch = clSwitch;
    this.devices = devices;
    this.emptyView = emptyView;
    this.hasSelectedDeviceCount = hasSelectedDeviceCount;
    this.ivCloseSelect = ivCloseSelect;
    this.ivOpenSelect = ivOpenSelect;
    this.llDevices = llDevices;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiSwitchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiSwitchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_multi_switch_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiSwitchDeviceBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup. After a break it names the first view, in this order,
    // that was not found, and later views are not searched.
    int id;
    missingId: {
      id = R.id.cl_close;
      ConstraintLayout clClose = ViewBindings.findChildViewById(rootView, id);
      if (clClose == null) {
        break missingId;
      }

      id = R.id.cl_open;
      ConstraintLayout clOpen = ViewBindings.findChildViewById(rootView, id);
      if (clOpen == null) {
        break missingId;
      }

      id = R.id.cl_switch;
      ShapeableLinearLayout clSwitch = ViewBindings.findChildViewById(rootView, id);
      if (clSwitch == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.has_selected_device_count;
      TextView hasSelectedDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (hasSelectedDeviceCount == null) {
        break missingId;
      }

      id = R.id.iv_close_select;
      ImageView ivCloseSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSelect == null) {
        break missingId;
      }

      id = R.id.iv_open_select;
      ImageView ivOpenSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenSelect == null) {
        break missingId;
      }

      id = R.id.ll_devices;
      // Looked up as NestedScrollView; a view with this id of another class fails at the typed
      // assignment with ClassCastException, not with the missing-view exception.
      NestedScrollView llDevices = ViewBindings.findChildViewById(rootView, id);
      if (llDevices == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Only reached when all eleven views were found; the root cast requires the layout's top
      // element to be a LinearLayout.
      return new ActivityMultiSwitchDeviceBinding((LinearLayout) rootView, clClose, clOpen,
          clSwitch, devices, emptyView, hasSelectedDeviceCount, ivCloseSelect, ivOpenSelect,
          llDevices, toolbar, tvDesc);
    }
    // Resolves the id to its resource name for the exception message. For example, if every view
    // up to toolbar exists but tv_desc does not, the message ends in id/tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
