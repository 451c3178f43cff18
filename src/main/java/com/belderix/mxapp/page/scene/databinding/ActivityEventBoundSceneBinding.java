/*
 * Gives typed access to the views of the activity_event_bound_scene layout. These are two
 * RecyclerView lists with their title texts, create and save buttons, two FrameLayouts, an empty
 * view, a tip text and a toolbar. inflate creates the tree from the layout resource and hands its
 * root to bind. bind finds the eleven children by id in a fixed order and builds the holder only
 * if every one is present. After construction every field is final and non-null, so callers can
 * use the fields without null checks for as long as they keep the binding.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.scene.R;

public final class ActivityEventBoundSceneBinding implements ViewBinding {
  /**
   * Private root; callers get it from getRoot, typed as ConstraintLayout, to pass to
   * setContentView or to attach elsewhere.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton emptyCreate;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final FrameLayout layoutCreate;

  @NonNull
  public final FrameLayout layoutSave;

  @NonNull
  public final RecyclerView rvBound;

  @NonNull
  public final RecyclerView rvUnbound;

  @NonNull
  public final ShapeableButton save;

  @NonNull
  public final TextView titleBound;

  @NonNull
  public final TextView titleUnbound;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvBindTip;

  private ActivityEventBoundSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton emptyCreate, @NonNull EmptyView emptyView,
      @NonNull FrameLayout layoutCreate, @NonNull FrameLayout layoutSave,
      @NonNull RecyclerView rvBound, @NonNull RecyclerView rvUnbound,
      @NonNull ShapeableButton save, @NonNull TextView titleBound, @NonNull TextView titleUnbound,
      @NonNull TopBarView toolbar, @NonNull TextView tvBindTip) {
    this.rootView = rootView;
    this.emptyCreate = emptyCreate;
    this.emptyView = emptyView;
    this.layoutCreate = layoutCreate;
    this.layoutSave = layoutSave;
    this.rvBound = rvBound;
    this.rvUnbound = rvUnbound;
    this.save = save;
    this.titleBound = titleBound;
    this.titleUnbound = titleUnbound;
    this.toolbar = toolbar;
    this.tvBindTip = tvBindTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBoundSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for activities: no parent and no attaching, so the root's layout params are
    // set by whatever later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBoundSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout params for the root.
    // Attaching is done by hand below, which means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_event_bound_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBoundSceneBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup. A break therefore leaves it pointing at the first
    // view, in this order, that could not be found, and the code after the block reports exactly
    // that one.
    int id;
    missingId: {
      id = R.id.empty_create;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but of another class fails here with ClassCastException, not with the
      // missing-view error.
      ShapeableButton emptyCreate = ViewBindings.findChildViewById(rootView, id);
      if (emptyCreate == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout_create;
      FrameLayout layoutCreate = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreate == null) {
        break missingId;
      }

      id = R.id.layout_save;
      FrameLayout layoutSave = ViewBindings.findChildViewById(rootView, id);
      if (layoutSave == null) {
        break missingId;
      }

      id = R.id.rv_bound;
      RecyclerView rvBound = ViewBindings.findChildViewById(rootView, id);
      if (rvBound == null) {
        break missingId;
      }

      id = R.id.rv_unbound;
      RecyclerView rvUnbound = ViewBindings.findChildViewById(rootView, id);
      if (rvUnbound == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeableButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title_bound;
      TextView titleBound = ViewBindings.findChildViewById(rootView, id);
      if (titleBound == null) {
        break missingId;
      }

      id = R.id.title_unbound;
      TextView titleUnbound = ViewBindings.findChildViewById(rootView, id);
      if (titleUnbound == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bind_tip;
      TextView tvBindTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBindTip == null) {
        break missingId;
      }

      // Only reached when all eleven lookups returned a view. The root cast requires the layout's
      // top element to be a ConstraintLayout.
      return new ActivityEventBoundSceneBinding((ConstraintLayout) rootView, emptyCreate, emptyView,
          layoutCreate, layoutSave, rvBound, rvUnbound, save, titleBound, titleUnbound, toolbar,
          tvBindTip);
    }
    // The numeric id is turned into its resource name so the exception says which view is absent.
    // For example, a layout lacking save but holding every earlier view reports id/save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
