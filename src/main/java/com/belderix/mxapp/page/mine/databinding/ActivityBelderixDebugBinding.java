/*
 * Holds typed references to the views of the debug screen layout so callers can reach them without
 * their own lookups. Either inflate overload builds the layout and hands its root to bind. bind
 * finds each required view by id in a fixed order and builds the holder only when all six are
 * present. The first missing id stops the search and is reported by resource name in a
 * NullPointerException, so a layout that drops or renames an id fails at bind time.
 */
package com.belderix.mxapp.page.mine.databinding;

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

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

/**
 * Binding for activity_belderix_debug: a RecyclerView, the toolbar and four TextViews under a
 * ConstraintLayout root, all required.
 */
public final class ActivityBelderixDebugBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvAk;

  @NonNull
  public final TextView tvAkContent;

  @NonNull
  public final TextView tvNk;

  @NonNull
  public final TextView tvNkContent;

  private ActivityBelderixDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDevice, @NonNull TopBarView toolbar, @NonNull TextView tvAk,
      @NonNull TextView tvAkContent, @NonNull TextView tvNk, @NonNull TextView tvNkContent) {
    this.rootView = rootView;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
    this.tvAk = tvAk;
    this.tvAkContent = tvAkContent;
    this.tvNk = tvNk;
    this.tvNkContent = tvNkContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBelderixDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBelderixDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, even when attachToParent is true. The parent still lets the
    // root pick up layout params generated from it, and attaching by hand below keeps the returned
    // view the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_belderix_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBelderixDebugBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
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

      id = R.id.tv_ak;
      TextView tvAk = ViewBindings.findChildViewById(rootView, id);
      if (tvAk == null) {
        break missingId;
      }

      id = R.id.tv_ak_content;
      TextView tvAkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAkContent == null) {
        break missingId;
      }

      id = R.id.tv_nk;
      TextView tvNk = ViewBindings.findChildViewById(rootView, id);
      if (tvNk == null) {
        break missingId;
      }

      id = R.id.tv_nk_content;
      TextView tvNkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNkContent == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBelderixDebugBinding((ConstraintLayout) rootView, rvDevice, toolbar, tvAk,
          tvAkContent, tvNk, tvNkContent);
    }
    // Reached only after a break. For example, with the toolbar absent, id still holds
    // R.id.toolbar and the lookups from tv_ak onward never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
