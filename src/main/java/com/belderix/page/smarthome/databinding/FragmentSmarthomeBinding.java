/*
 * Binds the fragment_smarthome layout, whose root is a SwipeRefreshLayout, to fourteen typed
 * references. inflate delegates to bind, which looks up twelve required children by id in
 * declaration order. The swipe-refresh field is taken from the root itself, so rootView and
 * swipeRefreshLayout refer to the same object. If any child lookup returns null, no instance is
 * built and a NullPointerException names the first missing id.
 */
package com.belderix.page.smarthome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.page.smarthome.R;

public final class FragmentSmarthomeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final View bleState;

  @NonNull
  public final ConstraintLayout clLocation;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout layoutWeather;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final RecyclerView rvStates;

  /**
   * Same object as the root returned by getRoot; bind takes it from the root instead of finding it
   * by id.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAqi;

  @NonNull
  public final TextView tvHomeEdit;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPm25;

  @NonNull
  public final TextView tvWeather;

  /**
   * Private; only bind calls it, after every required view has been found non-null.
   */
  private FragmentSmarthomeBinding(@NonNull SwipeRefreshLayout rootView, @NonNull View bleState,
      @NonNull ConstraintLayout clLocation, @NonNull EmptyView emptyView,
      @NonNull ImageView ivWeather, @NonNull LinearLayout layoutWeather,
      @NonNull RecyclerView rvDevices, @NonNull RecyclerView rvStates,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvAqi,
      @NonNull TextView tvHomeEdit, @NonNull TextView tvLocation, @NonNull TextView tvPm25,
      @NonNull TextView tvWeather) {
    this.rootView = rootView;
    this.bleState = bleState;
    this.clLocation = clLocation;
    this.emptyView = emptyView;
    this.ivWeather = ivWeather;
    this.layoutWeather = layoutWeather;
    this.rvDevices = rvDevices;
    this.rvStates = rvStates;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAqi = tvAqi;
    this.tvHomeEdit = tvHomeEdit;
    this.tvLocation = tvLocation;
    this.tvPm25 = tvPm25;
    this.tvWeather = tvWeather;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmarthomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmarthomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: false keeps the inflater from attaching, and the addView
    // below attaches instead. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_smarthome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmarthomeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the break leaves the failed id in it, and lookups
    // stop at the first null. Example: if iv_weather is absent, the block exits with id equal to
    // R.id.iv_weather, and tv_aqi and the later views are never checked.
    missingId: {
      id = R.id.ble_state;
      View bleState = ViewBindings.findChildViewById(rootView, id);
      if (bleState == null) {
        break missingId;
      }

      id = R.id.cl_location;
      ConstraintLayout clLocation = ViewBindings.findChildViewById(rootView, id);
      if (clLocation == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.layout_weather;
      LinearLayout layoutWeather = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeather == null) {
        break missingId;
      }

      id = R.id.rv_devices;
      RecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.rv_states;
      RecyclerView rvStates = ViewBindings.findChildViewById(rootView, id);
      if (rvStates == null) {
        break missingId;
      }

      // This is not a lookup: the root itself serves as this field, so id is not reassigned and no
      // break can happen here. The cast throws ClassCastException if the root is another type,
      // before any later child is checked.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tv_aqi;
      TextView tvAqi = ViewBindings.findChildViewById(rootView, id);
      if (tvAqi == null) {
        break missingId;
      }

      id = R.id.tv_home_edit;
      TextView tvHomeEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeEdit == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_pm25;
      TextView tvPm25 = ViewBindings.findChildViewById(rootView, id);
      if (tvPm25 == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvWeather == null) {
        break missingId;
      }

      return new FragmentSmarthomeBinding((SwipeRefreshLayout) rootView, bleState, clLocation,
          emptyView, ivWeather, layoutWeather, rvDevices, rvStates, swipeRefreshLayout, tvAqi,
          tvHomeEdit, tvLocation, tvPm25, tvWeather);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
