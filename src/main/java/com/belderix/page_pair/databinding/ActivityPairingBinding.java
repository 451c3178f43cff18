/*
 * Gives typed access to the activity_pairing layout: a LinearLayout root with six required
 * children, among them a RecyclerView and a TopBarView. inflate builds the view tree without
 * attaching it through the inflater, optionally adds it to a parent, and then calls bind. bind
 * resolves the children in a fixed order and throws on the first one it cannot find, so a returned
 * binding always holds every view.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_pair.R;

public final class ActivityPairingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAddedAction;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvContinueAdd;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvStatusDec;

  private ActivityPairingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutAddedAction, @NonNull RecyclerView rvDevice,
      @NonNull TopBarView toolbar, @NonNull TextView tvContinueAdd, @NonNull TextView tvNext,
      @NonNull TextView tvStatusDec) {
    // The fields are final and set once, so a binding always refers to the same tree it was built
    // from.
    this.rootView = rootView;
    this.layoutAddedAction = layoutAddedAction;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
    this.tvContinueAdd = tvContinueAdd;
    this.tvNext = tvNext;
    this.tvStatusDec = tvStatusDec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The layout root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind needs.
    // Attaching, when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.activity_pairing, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairingBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The id variable carries the last attempted id out of this block. For example, if rv_device
    // is missing, layout_added_action is found, the break leaves id equal to R.id.rv_device, and
    // the throw names rv_device.
    missingId: {
      id = R.id.layout_added_action;
      LinearLayout layoutAddedAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddedAction == null) {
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

      id = R.id.tv_continue_add;
      TextView tvContinueAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueAdd == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_status_dec;
      TextView tvStatusDec = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDec == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityPairingBinding((LinearLayout) rootView, layoutAddedAction, rvDevice,
          toolbar, tvContinueAdd, tvNext, tvStatusDec);
    }
    // getResourceName gives the full name of the id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
