/*
 * Binds the fragment_home layout, whose root is a SwipeRefreshLayout, to fifteen public view
 * fields covering the lists, weather and location texts, guide and add sections and a top view.
 * inflate builds the view tree and passes it to bind. bind looks up each child id in a fixed
 * order, stops at the first one that is absent and throws with its resource name; otherwise it
 * hands every view to the private constructor, and the resulting fields are final and never
 * reassigned.
 */
package com.belderix.mxapp.page.home.databinding;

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

import com.belderix.mxapp.page.home.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Same object as the public swipeRefreshLayout field; both come from the view passed to bind.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout clLocation;

  @NonNull
  public final LinearLayout guideBg;

  @NonNull
  public final ConstraintLayout homeGuide;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout layoutAdd;

  @NonNull
  public final LinearLayout layoutWeather;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final RecyclerView rvScene;

  @NonNull
  public final RecyclerView rvWarnInfo;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and getRoot always refer
   * to one view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAqi;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPm25;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final View viewTop;

  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout clLocation, @NonNull LinearLayout guideBg,
      @NonNull ConstraintLayout homeGuide, @NonNull ImageView ivWeather,
      @NonNull LinearLayout layoutAdd, @NonNull LinearLayout layoutWeather,
      @NonNull RecyclerView rvDevice, @NonNull RecyclerView rvScene,
      @NonNull RecyclerView rvWarnInfo, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvAqi, @NonNull TextView tvLocation, @NonNull TextView tvPm25,
      @NonNull TextView tvWeather, @NonNull View viewTop) {
    this.rootView = rootView;
    this.clLocation = clLocation;
    this.guideBg = guideBg;
    this.homeGuide = homeGuide;
    this.ivWeather = ivWeather;
    this.layoutAdd = layoutAdd;
    this.layoutWeather = layoutWeather;
    this.rvDevice = rvDevice;
    this.rvScene = rvScene;
    this.rvWarnInfo = rvWarnInfo;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAqi = tvAqi;
    this.tvLocation = tvLocation;
    this.tvPm25 = tvPm25;
    this.tvWeather = tvWeather;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, even when the caller asked to attach, so that bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // The checks run in alphabetical order of the ids, which only decides which id is reported: if
    // both rv_scene and tv_pm25 are absent, the error names rv_scene because it is checked first.
    missingId: {
      id = R.id.cl_location;
      ConstraintLayout clLocation = ViewBindings.findChildViewById(rootView, id);
      if (clLocation == null) {
        break missingId;
      }

      id = R.id.guide_bg;
      LinearLayout guideBg = ViewBindings.findChildViewById(rootView, id);
      if (guideBg == null) {
        break missingId;
      }

      id = R.id.home_guide;
      ConstraintLayout homeGuide = ViewBindings.findChildViewById(rootView, id);
      if (homeGuide == null) {
        break missingId;
      }

      id = R.id.ivWeather;
      ImageView ivWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.layout_add;
      LinearLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdd == null) {
        break missingId;
      }

      id = R.id.layout_weather;
      LinearLayout layoutWeather = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeather == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.rv_scene;
      RecyclerView rvScene = ViewBindings.findChildViewById(rootView, id);
      if (rvScene == null) {
        break missingId;
      }

      id = R.id.rv_warn_info;
      RecyclerView rvWarnInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvWarnInfo == null) {
        break missingId;
      }

      // This cast leaves id unchanged; a root that is not a SwipeRefreshLayout throws
      // ClassCastException here, before the text views are checked.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tv_aqi;
      TextView tvAqi = ViewBindings.findChildViewById(rootView, id);
      if (tvAqi == null) {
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

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as swipeRefreshLayout, which
      // is what makes those two fields equal.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, clLocation, guideBg, homeGuide,
          ivWeather, layoutAdd, layoutWeather, rvDevice, rvScene, rvWarnInfo, swipeRefreshLayout,
          tvAqi, tvLocation, tvPm25, tvWeather, viewTop);
    }
    // Resolves the id at which the block was left; with tv_pm25 missing, the message ends in the
    // full resource name for tv_pm25.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
