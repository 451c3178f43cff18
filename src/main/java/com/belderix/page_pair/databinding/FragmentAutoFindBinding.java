/*
 * Binds the fragment_auto_find layout so that a fragment can reach its child views as typed fields
 * instead of repeated id lookups. The two inflate overloads create the view tree, optionally add
 * it to a caller-supplied parent, and then call bind. bind resolves the twelve ids one by one in
 * the order they are checked. A binding is returned only if every lookup succeeded; otherwise a
 * NullPointerException names the first id that failed.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.page_pair.R;
import com.belderix.page_pair.weidget.WaterWaveView;

/**
 * Holds the views of the fragment_auto_find layout, whose root is a FrameLayout. All twelve child
 * views are required, and bind fails on the first one absent from the inflated tree.
 */
public final class FragmentAutoFindBinding implements ViewBinding {
  /**
   * FrameLayout here because the layout root is a FrameLayout. bind casts the given root to this
   * type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both ShapeableConstraintLayout fields are typed to match the layout, so findChildViewById
   * returns them without a cast at the call site.
   */
  @NonNull
  public final ShapeableConstraintLayout layoutOpenBle;

  @NonNull
  public final ShapeableConstraintLayout layoutOpenLocation;

  @NonNull
  public final LinearLayout layoutSearchTip;

  @NonNull
  public final LinearLayout layoutSelect;

  @NonNull
  public final LinearLayout layoutTip;

  @NonNull
  public final LinearLayout llFound;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvOneKeySelect;

  @NonNull
  public final TextView tvSearchTip;

  @NonNull
  public final TextView tvStateTip;

  @NonNull
  public final WaterWaveView waterWave;

  /**
   * Thirteen arguments, the root plus twelve children, in the same order bind collects them.
   * Reordering parameters of the same type, such as the five TextViews, would silently swap
   * fields.
   */
  private FragmentAutoFindBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableConstraintLayout layoutOpenBle,
      @NonNull ShapeableConstraintLayout layoutOpenLocation, @NonNull LinearLayout layoutSearchTip,
      @NonNull LinearLayout layoutSelect, @NonNull LinearLayout layoutTip,
      @NonNull LinearLayout llFound, @NonNull RecyclerView rvDevice, @NonNull TextView tvAdd,
      @NonNull TextView tvOneKeySelect, @NonNull TextView tvSearchTip,
      @NonNull TextView tvStateTip, @NonNull WaterWaveView waterWave) {
    this.rootView = rootView;
    this.layoutOpenBle = layoutOpenBle;
    this.layoutOpenLocation = layoutOpenLocation;
    this.layoutSearchTip = layoutSearchTip;
    this.layoutSelect = layoutSelect;
    this.layoutTip = layoutTip;
    this.llFound = llFound;
    this.rvDevice = rvDevice;
    this.tvAdd = tvAdd;
    this.tvOneKeySelect = tvOneKeySelect;
    this.tvSearchTip = tvSearchTip;
    this.tvStateTip = tvStateTip;
    this.waterWave = waterWave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoFindBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies a null parent and no attaching. This suits callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given. With true the inflater would return
    // the parent, and bind would look for these ids under it rather than under the layout root.
    View root = inflater.inflate(R.layout.fragment_auto_find, parent, false);
    if (attachToParent) {
      // Done manually so the binding's root stays the inflated layout. A null parent with
      // attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoFindBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Twelve sequential lookups share one id variable. A break at any step skips the constructor
    // call and lands on the throw with id set to that step's id. For example, if tv_add is the
    // only missing view, seven lookups succeed, the eighth breaks, and the message names tv_add.
    missingId: {
      id = R.id.layout_open_ble;
      ShapeableConstraintLayout layoutOpenBle = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenBle == null) {
        break missingId;
      }

      id = R.id.layout_open_location;
      ShapeableConstraintLayout layoutOpenLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenLocation == null) {
        break missingId;
      }

      id = R.id.layout_search_tip;
      LinearLayout layoutSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchTip == null) {
        break missingId;
      }

      id = R.id.layout_select;
      LinearLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }

      id = R.id.layout_tip;
      LinearLayout layoutTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTip == null) {
        break missingId;
      }

      id = R.id.ll_found;
      LinearLayout llFound = ViewBindings.findChildViewById(rootView, id);
      if (llFound == null) {
        break missingId;
      }

      // This rv_device id also appears in the activity_pairing layout. Here it is resolved only
      // under this fragment's root, so the two do not clash.
      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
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

      id = R.id.tv_state_tip;
      TextView tvStateTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStateTip == null) {
        break missingId;
      }

      id = R.id.water_wave;
      WaterWaveView waterWave = ViewBindings.findChildViewById(rootView, id);
      if (waterWave == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned a view. The cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new FragmentAutoFindBinding((FrameLayout) rootView, layoutOpenBle, layoutOpenLocation,
          layoutSearchTip, layoutSelect, layoutTip, llFound, rvDevice, tvAdd, tvOneKeySelect,
          tvSearchTip, tvStateTip, waterWave);
    }
    // Converts the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
