/*
 * Inflates layout_action_enum_v2 and wraps its LinearLayout root with two required children: a
 * RecyclerView named ability and the propertyName TextView. The inflate overloads pass the new
 * root to bind. bind resolves the children in a fixed order and stops at the first missing one,
 * throwing an exception that names it.
 */
package com.belderix.mxapp.page.scene.databinding;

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

import com.belderix.mxapp.page.scene.R;

public final class LayoutActionEnumV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ability;

  @NonNull
  public final TextView propertyName;

  private LayoutActionEnumV2Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ability, @NonNull TextView propertyName) {
    this.rootView = rootView;
    this.ability = ability;
    this.propertyName = propertyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionEnumV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionEnumV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view this layout's root; parent, if given, only supplies
    // layout params until the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_action_enum_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionEnumV2Binding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the id that failed; with
    // ability present but property_name missing, the message names property_name.
    missingId: {
      id = R.id.ability;
      RecyclerView ability = ViewBindings.findChildViewById(rootView, id);
      if (ability == null) {
        break missingId;
      }

      id = R.id.property_name;
      TextView propertyName = ViewBindings.findChildViewById(rootView, id);
      if (propertyName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new LayoutActionEnumV2Binding((LinearLayout) rootView, ability, propertyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
