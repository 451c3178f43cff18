/*
 * Binds the item_debug_device layout: a ConstraintLayout root with three TextViews. Callers either
 * inflate the layout through one of the inflate overloads, both of which end in bind, or pass an
 * existing root to bind. bind resolves the three ids in order and either returns a binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.mine.R;

public final class ItemDebugDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvUuid;

  /**
   * Private; bind is the only caller, so all three text views are non-null in any instance.
   */
  private ItemDebugDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAdd,
      @NonNull TextView tvMac, @NonNull TextView tvUuid) {
    this.rootView = rootView;
    this.tvAdd = tvAdd;
    this.tvMac = tvMac;
    this.tvUuid = tvUuid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDebugDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebugDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The three-argument form with attachToParent false returns the root with layout params taken
    // from the parent, without adding it; true adds it here and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_debug_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebugDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Example: a layout without tv_mac finds tv_add, breaks on the second lookup with id at
    // R.id.tv_mac, and never searches for tv_uuid.
    missingId: {
      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_mac;
      TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tv_uuid;
      TextView tvUuid = ViewBindings.findChildViewById(rootView, id);
      if (tvUuid == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root class fails here with
      // ClassCastException.
      return new ItemDebugDeviceBinding((ConstraintLayout) rootView, tvAdd, tvMac, tvUuid);
    }
    // Only reached through a break; getResourceName turns the id into its readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
