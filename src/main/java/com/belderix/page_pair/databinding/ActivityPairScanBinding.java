/*
 * Binds activity_pair_scan to typed fields for eleven child views of several classes, including
 * ShapeableConstraintLayout and WaterWaveView. Each inflate overload inflates the layout and
 * passes its root to bind. bind looks up all eleven ids in a fixed order and stops at the first
 * one missing. When all are found, it passes them to the private constructor, which stores them in
 * final fields for callers to read.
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

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_pair.R;
import com.belderix.page_pair.weidget.WaterWaveView;

/**
 * Holds the views of the activity_pair_scan layout: the Bluetooth and location prompts, the search
 * ripple and tips, the found devices and the selection bar.
 */
public final class ActivityPairScanBinding implements ViewBinding {
  /**
   * getRoot returns this; it is a LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ShapeableConstraintLayout, so bind's lookup assigns the found view to that type.
   */
  @NonNull
  public final ShapeableConstraintLayout layoutOpenBle;

  @NonNull
  public final ShapeableConstraintLayout layoutOpenLocation;

  @NonNull
  public final LinearLayout layoutSelect;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvOneKeySelect;

  @NonNull
  public final TextView tvSearchTip;

  @NonNull
  public final TextView tvStateNofound;

  @NonNull
  public final TextView tvStateTip;

  @NonNull
  public final WaterWaveView waterWave;

  /**
   * The parameters follow the same order as the lookups in bind and the arguments it passes.
   * Reordering one without the other would store views in the wrong fields when two share a type,
   * such as the five TextViews.
   */
  private ActivityPairScanBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableConstraintLayout layoutOpenBle,
      @NonNull ShapeableConstraintLayout layoutOpenLocation,
      @NonNull LinearLayout layoutSelect,
      @NonNull RecyclerView rvDevice,
      @NonNull TopBarView toolbar,
      @NonNull TextView tvAdd,
      @NonNull TextView tvOneKeySelect,
      @NonNull TextView tvSearchTip,
      @NonNull TextView tvStateNofound,
      @NonNull TextView tvStateTip,
      @NonNull WaterWaveView waterWave) {
    this.rootView = rootView;
    this.layoutOpenBle = layoutOpenBle;
    this.layoutOpenLocation = layoutOpenLocation;
    this.layoutSelect = layoutSelect;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
    this.tvAdd = tvAdd;
    this.tvOneKeySelect = tvOneKeySelect;
    this.tvSearchTip = tvSearchTip;
    this.tvStateNofound = tvStateNofound;
    this.tvStateTip = tvStateTip;
    this.waterWave = waterWave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates into parent's layout params without attaching; attachment is left to the flag
    // below, and it needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_pair_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairScanBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // There are eleven lookups in this block. If the fourth, rv_device, and the last, water_wave,
    // were both missing, the break at rv_device exits first, so only rv_device appears in the
    // message.
    missingId: {
      id = R.id.layout_open_ble;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but a different class fails with ClassCastException here, not through
      // the label.
      ShapeableConstraintLayout layoutOpenBle = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenBle == null) {
        break missingId;
      }

      id = R.id.layout_open_location;
      ShapeableConstraintLayout layoutOpenLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenLocation == null) {
        break missingId;
      }

      id = R.id.layout_select;
      LinearLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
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

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_one_key_select;
      TextView tvOneKeySelect = ViewBindings.findChildViewById(rootView, id);
      if (tvOneKeySelect == null) {
        break missingId;
      }

      id = R.id.tv_search_tip;
      TextView tvSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTip == null) {
        break missingId;
      }

      id = R.id.tv_state_nofound;
      TextView tvStateNofound = ViewBindings.findChildViewById(rootView, id);
      if (tvStateNofound == null) {
        break missingId;
      }

      id = R.id.tv_state_tip;
      TextView tvStateTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStateTip == null) {
        break missingId;
      }

      id = R.id.water_wave;
      // The last lookup; passing it means all eleven views were found.
      WaterWaveView waterWave = ViewBindings.findChildViewById(rootView, id);
      if (waterWave == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, and the root must be a
      // LinearLayout for the cast to succeed.
      return new ActivityPairScanBinding((LinearLayout) rootView,
          layoutOpenBle,
          layoutOpenLocation,
          layoutSelect,
          rvDevice,
          toolbar,
          tvAdd,
          tvOneKeySelect,
          tvSearchTip,
          tvStateNofound,
          tvStateTip,
          waterWave);
    }
    // id holds the value set just before the failing lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
