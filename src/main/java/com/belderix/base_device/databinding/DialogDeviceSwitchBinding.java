/*
 * Gives typed access to the dialog_device_switch layout: a FrameLayout root containing a
 * LinearLayout with id rootView, a name label, edit and exit images and a RecyclerView. inflate
 * builds the view tree and passes it to bind. bind resolves each child and throws if one is
 * absent, so a returned instance never holds a null view.
 */
package com.belderix.base_device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.base_device.R;

public final class DialogDeviceSwitchBinding implements ViewBinding {
  /**
   * Layout root handed back by getRoot; the public rootView field below is an inner child instead.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView switchList;

  private DialogDeviceSwitchBinding(@NonNull FrameLayout rootView_, @NonNull TextView deviceName,
      @NonNull ImageView ivEdit, @NonNull ImageView ivExit, @NonNull LinearLayout rootView,
      @NonNull RecyclerView switchList) {
    this.rootView_ = rootView_;
    this.deviceName = deviceName;
    this.ivEdit = ivEdit;
    this.ivExit = ivExit;
    this.rootView = rootView;
    this.switchList = switchList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogDeviceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root view comes back. When attachToParent is
    // true, parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_device_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view in this
    // order. Lookups search only below the root, never the root itself.
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_exit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.rootView;
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.switch_list;
      RecyclerView switchList = ViewBindings.findChildViewById(rootView, id);
      if (switchList == null) {
        break missingId;
      }

      // The root argument fills rootView_ and the found LinearLayout fills rootView; a root that
      // is not a FrameLayout throws ClassCastException here.
      return new DialogDeviceSwitchBinding((FrameLayout) rootView, deviceName, ivEdit, ivExit,
          rootView_, switchList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
