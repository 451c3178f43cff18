/*
 * Binds the group device-list dialog: a title, a RecyclerView of devices, an EmptyView, and cancel
 * and next-step TextViews, all under a ConstraintLayout root. inflate builds
 * dialog_group_device_list and passes the root to bind, which checks each child by id before
 * construction. The root is held twice: as the private rootView_ returned by getRoot, and as the
 * public rootView field. Both point to the same view.
 */
package com.belderix.page_group.databinding;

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
import com.belderix.page_group.R;

public final class DialogGroupDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * Not found by id lookup but set from the bind argument, so it is present even though no child
   * search ever checks for it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView nextStep;

  /**
   * Private; bind supplies the same root object for the first two parameters.
   */
  private DialogGroupDeviceListBinding(@NonNull ConstraintLayout rootView_, @NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull RecyclerView deviceList, @NonNull EmptyView emptyView, @NonNull TextView cancel, @NonNull TextView nextStep) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.title = title;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.cancel = cancel;
    this.nextStep = nextStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogGroupDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout root itself, which bind needs
    // in order to search its children.
    View root = inflater.inflate(R.layout.dialog_group_device_list, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupDeviceListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      // rootView is cast once for each root field. Both fields receive the same object, so
      // getRoot() == rootView holds.
      return new DialogGroupDeviceListBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, title, deviceList, emptyView, cancel, nextStep);
    }
    // id names the first missing child. For example, with no empty_view, the title and device_list
    // lookups passed and id equals R.id.empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
