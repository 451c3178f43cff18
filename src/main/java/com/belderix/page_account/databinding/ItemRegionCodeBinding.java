/*
 * Binds the item_region_code layout to typed fields: a ConstraintLayout root and five children,
 * one nested ConstraintLayout, one plain View and three TextViews. The inflate overloads build the
 * tree and delegate to bind, which resolves every child by ID before it constructs the holder. It
 * throws a NullPointerException naming the first ID it cannot find, so a returned instance always
 * has all six references set.
 */
package com.belderix.page_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page_account.R;

public final class ItemRegionCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRegion;

  /**
   * Typed as a plain View, so the lookup for divider succeeds whatever widget class carries that
   * ID.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView regionCode;

  @NonNull
  public final TextView regionName;

  @NonNull
  public final TextView tag;

  /**
   * The argument order must match the call at the end of bind: the root first, then the children
   * in the same order as their lookups.
   */
  private ItemRegionCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRegion, @NonNull View divider, @NonNull TextView regionCode,
      @NonNull TextView regionName, @NonNull TextView tag) {
    this.rootView = rootView;
    this.clRegion = clRegion;
    this.divider = divider;
    this.regionCode = regionCode;
    this.regionName = regionName;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root keeps no parent-derived layout params and the caller is
   * responsible for attaching it.
   */
  @NonNull
  public static ItemRegionCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives the parent only to build layout params, never to attach. The root is
   * added through addView only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ItemRegionCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_region_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: cl_region, divider, region_code, region_name, tag. If cl_region and
   * divider resolve but region_code does not, id still holds region_code when the break fires, so
   * the exception message names it and region_name and tag are skipped.
   */
  @NonNull
  public static ItemRegionCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.cl_region;
      ConstraintLayout clRegion = ViewBindings.findChildViewById(rootView, id);
      if (clRegion == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.region_code;
      TextView regionCode = ViewBindings.findChildViewById(rootView, id);
      if (regionCode == null) {
        break missingId;
      }

      id = R.id.region_name;
      TextView regionName = ViewBindings.findChildViewById(rootView, id);
      if (regionName == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new ItemRegionCodeBinding((ConstraintLayout) rootView, clRegion, divider, regionCode,
          regionName, tag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
