/*
 * Binds the fragment_share_device layout to typed fields. Both inflate overloads turn the layout
 * resource into a view tree and hand its root to bind. bind looks up an EmptyView and a
 * RecyclerView by id and wraps them, with the root, in an immutable binding. Callers may also call
 * bind directly on a root they already have; either way, a binding is returned only when both
 * children were found.
 */
package com.belderix.page.share.databinding;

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
import com.belderix.page.share.R;

public final class FragmentShareDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView mineDeviceList;

  private FragmentShareDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView mineDeviceList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.mineDeviceList = mineDeviceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_width and layout_height attributes are not turned into
    // layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachment is always left to the explicit
    // addView below; so the inflater returns the layout root, not the parent. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_share_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareDeviceBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mine_device_list;
      RecyclerView mineDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (mineDeviceList == null) {
        break missingId;
      }

      // This line is reached only after both lookups succeed; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentShareDeviceBinding((ConstraintLayout) rootView, emptyView, mineDeviceList);
    }
    // Each step sets id before its lookup, so id here is the missing one, and it is turned into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
