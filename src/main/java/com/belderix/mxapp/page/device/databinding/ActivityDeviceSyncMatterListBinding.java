/*
 * Binds the views of the activity_device_sync_matter_list layout to typed fields, so callers reach
 * them without repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or hand an already inflated root straight to bind. bind
 * looks up each required child by id in a fixed order. It fails with a NullPointerException naming
 * the first id it cannot find. The layout root must be a ConstraintLayout for the cast to succeed.
 */
package com.belderix.mxapp.page.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.device.R;

public final class ActivityDeviceSyncMatterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvGateway;

  @NonNull
  public final TextView tvMatterGateway;

  @NonNull
  public final TextView tvNext;

  private ActivityDeviceSyncMatterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView rvDevice, @NonNull TopBarView toolbar,
      @NonNull TextView tvDesc, @NonNull TextView tvGateway, @NonNull TextView tvMatterGateway,
      @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
    this.tvGateway = tvGateway;
    this.tvMatterGateway = tvMatterGateway;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSyncMatterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSyncMatterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing
    // false keeps the root detached, so attaching depends on attachToParent alone. When
    // attachToParent is true, parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_device_sync_matter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSyncMatterListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so on a break the id still names the view that was not
    // found. For example, if tv_gateway is absent, the block exits there and the message names
    // tv_gateway, not any id after it. ViewBindings.findChildViewById searches below rootView, not
    // rootView itself.
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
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

      id = R.id.tv_gateway;
      TextView tvGateway = ViewBindings.findChildViewById(rootView, id);
      if (tvGateway == null) {
        break missingId;
      }

      id = R.id.tv_matter_gateway;
      TextView tvMatterGateway = ViewBindings.findChildViewById(rootView, id);
      if (tvMatterGateway == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityDeviceSyncMatterListBinding((ConstraintLayout) rootView, emptyView,
          rvDevice, toolbar, tvDesc, tvGateway, tvMatterGateway, tvNext);
    }
    // getResourceName turns the numeric id left over from the failed step into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
