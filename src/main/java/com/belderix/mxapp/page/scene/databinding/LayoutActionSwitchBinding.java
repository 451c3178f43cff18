/*
 * Inflates layout_action_switch and wraps its LinearLayout root with seven required children: two
 * ShapeableConstraintLayouts named open and close, three TextViews (propertyName, tvOpen, tvClose)
 * and two plain Views (viewOpen, viewClose). The inflate overloads route the new root into bind.
 * bind searches for close, open, property_name, tv_close, tv_open, view_close and view_open in
 * that order and builds the binding only if every one is present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.mxapp.page.scene.R;

public final class LayoutActionSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableConstraintLayout close;

  @NonNull
  public final ShapeableConstraintLayout open;

  @NonNull
  public final TextView propertyName;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvOpen;

  /**
   * Declared as plain View, so any view class with this id satisfies the lookup; the same holds
   * for viewOpen.
   */
  @NonNull
  public final View viewClose;

  @NonNull
  public final View viewOpen;

  /**
   * Reached only from bind, so every field is a view that was actually found under the root.
   */
  private LayoutActionSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableConstraintLayout close, @NonNull ShapeableConstraintLayout open,
      @NonNull TextView propertyName, @NonNull TextView tvClose, @NonNull TextView tvOpen,
      @NonNull View viewClose, @NonNull View viewOpen) {
    this.rootView = rootView;
    this.close = close;
    this.open = open;
    this.propertyName = propertyName;
    this.tvClose = tvClose;
    this.tvOpen = tvOpen;
    this.viewClose = viewClose;
    this.viewOpen = viewOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view this layout's root instead of parent; when attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.layout_action_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionSwitchBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the id just tried; if tv_close is missing,
    // for example, the message names tv_close, and tv_open, view_close and view_open are skipped.
    missingId: {
      id = R.id.close;
      ShapeableConstraintLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.open;
      ShapeableConstraintLayout open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.property_name;
      TextView propertyName = ViewBindings.findChildViewById(rootView, id);
      if (propertyName == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.view_close;
      View viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      id = R.id.view_open;
      View viewOpen = ViewBindings.findChildViewById(rootView, id);
      if (viewOpen == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutActionSwitchBinding((LinearLayout) rootView, close, open, propertyName,
          tvClose, tvOpen, viewClose, viewOpen);
    }
    // Converts the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
