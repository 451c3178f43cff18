/*
 * Binds the room-wrapper confirmation layout: an apply button, the top bar and the root container
 * exposed as wrapper. inflate builds R.layout.activity_room_wrapper_confirm and passes its root to
 * bind. bind searches only for the button and the toolbar by id and returns a holder once both are
 * found.
 */
package com.belderix.mxapp.page.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.ShapeableButton;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.room.R;

public final class ActivityRoomWrapperConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableButton apply;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Holds the same object as rootView, not a separate child, so getRoot() and wrapper refer to one
   * view.
   */
  @NonNull
  public final ConstraintLayout wrapper;

  private ActivityRoomWrapperConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableButton apply, @NonNull TopBarView toolbar,
      @NonNull ConstraintLayout wrapper) {
    this.rootView = rootView;
    this.apply = apply;
    this.toolbar = toolbar;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomWrapperConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomWrapperConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned for bind. Attaching via addView happens
    // only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_room_wrapper_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomWrapperConfirmBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.apply;
      ShapeableButton apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // wrapper takes the root itself instead of a lookup, so only apply and toolbar can trigger
      // the missing-view error. The cast still requires a ConstraintLayout root.
      ConstraintLayout wrapper = (ConstraintLayout) rootView;

      return new ActivityRoomWrapperConfirmBinding((ConstraintLayout) rootView, apply, toolbar,
          wrapper);
    }
    // Reached only when apply or toolbar is absent; id then holds whichever of the two was checked
    // last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
