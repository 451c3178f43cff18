/*
 * Holds typed references to the views of the dialog_write_rule_to_device_process layout. The
 * inflate overloads build the view tree and pass its root to bind. bind looks up each required
 * child by ID, then either returns a holder or throws a NullPointerException that names the absent
 * ID.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.MaxHeightRecyclerView;
import com.belderix.mxapp.page.scene.R;

public final class DialogWriteRuleToDeviceProcessBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot. It is a different view from the public rootView field,
   * which is a descendant found under the ID rootView.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout ok;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView rvDevice;

  @NonNull
  public final View topLine;

  private DialogWriteRuleToDeviceProcessBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout ok, @NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView rvDevice, @NonNull View topLine) {
    this.rootView_ = rootView_;
    this.ok = ok;
    this.rootView = rootView;
    this.rvDevice = rvDevice;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogWriteRuleToDeviceProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWriteRuleToDeviceProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false gives the root layout params from the
    // parent without adding it. It is added below only on request, and a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.dialog_write_rule_to_device_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteRuleToDeviceProcessBinding bind(@NonNull View rootView) {
    // id tracks the ID of the latest lookup, so when a lookup fails and the block is left, the
    // message names that view. Lookups run in a fixed order, so only the first absent ID is
    // reported.
    int id;
    missingId: {
      id = R.id.ok;
      ConstraintLayout ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rootView;
      ConstraintLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      id = R.id.rv_device;
      MaxHeightRecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      return new DialogWriteRuleToDeviceProcessBinding((ConstraintLayout) rootView, ok,
          rootViewLayout, rvDevice, topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
