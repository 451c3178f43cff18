/*
 * Binds the activity_smarthome_edit_device layout, whose root is a FrameLayout, to a toolbar, an
 * EmptyView, two RecyclerViews and a title TextView for the favorite list. Unlike the edit-area
 * binding, it has no title view for the not-display list. inflate creates the tree and passes its
 * root to bind. bind resolves the five ids in order and builds the binding only when all are
 * found; otherwise it throws with the first missing id.
 */
package com.belderix.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page.smarthome.R;

public final class ActivitySmarthomeEditDeviceBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, and getRoot returns that type, so the layout root must be a FrameLayout
   * or bind fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final RecyclerView rvNotDisplay;

  @NonNull
  public final TextView titleFavorite;

  @NonNull
  public final TopBarView toolbar;

  private ActivitySmarthomeEditDeviceBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyView emptyView, @NonNull RecyclerView rvFavorite,
      @NonNull RecyclerView rvNotDisplay, @NonNull TextView titleFavorite,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvFavorite = rvFavorite;
    this.rvNotDisplay = rvNotDisplay;
    this.titleFavorite = titleFavorite;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmarthomeEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params are not derived from a container, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmarthomeEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the explicit addView does, and it throws
    // NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.activity_smarthome_edit_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmarthomeEditDeviceBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_favorite;
      RecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      // Views in the layout other than these five ids are never looked up, so their presence or
      // absence never affects bind.
      id = R.id.rv_not_display;
      RecyclerView rvNotDisplay = ViewBindings.findChildViewById(rootView, id);
      if (rvNotDisplay == null) {
        break missingId;
      }

      id = R.id.title_favorite;
      TextView titleFavorite = ViewBindings.findChildViewById(rootView, id);
      if (titleFavorite == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views.
      return new ActivitySmarthomeEditDeviceBinding((FrameLayout) rootView, emptyView, rvFavorite,
          rvNotDisplay, titleFavorite, toolbar);
    }
    // id holds the id whose lookup just failed, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
