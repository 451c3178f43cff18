/*
 * Binds activity_pair_success to typed fields for two RecyclerViews and the toolbar. Inflation
 * passes the root to bind, which finds room_list, rv_device and toolbar in that order. bind throws
 * on the first one missing, or builds an unchanging holder through the private constructor.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_pair.R;

/**
 * Holds the views of the activity_pair_success layout: the room row for all devices and the list of
 * paired devices.
 */
public final class ActivityPairSuccessBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the layout root to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * roomList and rvDevice share a type, so they are told apart only by the id each was found under
   * in bind.
   */
  @NonNull
  public final RecyclerView roomList;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  /**
   * roomList comes before rvDevice here and at the call in bind; swapping the two arguments would
   * still compile.
   */
  private ActivityPairSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView roomList,
      @NonNull RecyclerView rvDevice,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.roomList = roomList;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pair_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairSuccessBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // If room_list and toolbar were both missing, only room_list is reported.
    missingId: {
      id = R.id.room_list;
      RecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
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

      // A root other than a LinearLayout fails here with ClassCastException.
      return new ActivityPairSuccessBinding((LinearLayout) rootView, roomList, rvDevice, toolbar);
    }
    // id is the value left by the failing lookup, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
