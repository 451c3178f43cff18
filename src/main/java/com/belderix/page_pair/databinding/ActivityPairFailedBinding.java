/*
 * Binds activity_pair_failed to typed fields for the device icon and name, the device list, the
 * toolbar and the confirm text. Each inflate overload inflates the layout and hands its root to
 * bind. bind finds the five required ids in order, throws on the first one missing, and otherwise
 * builds the holder through the private constructor. The holder never changes after that.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.page_pair.R;

/**
 * Holds the views of the activity_pair_failed layout: the device, the list of pairing steps and the
 * confirm button.
 */
public final class ActivityPairFailedBinding implements ViewBinding {
  /**
   * getRoot returns this field; its type matches the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TopBarView toolbar;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Reached only from bind, so no field is ever set to null.
   */
  private ActivityPairFailedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon,
      @NonNull TextView name,
      @NonNull RecyclerView rvDevice,
      @NonNull TopBarView toolbar,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.rvDevice = rvDevice;
    this.toolbar = toolbar;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the root stays detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to supply layout params. The flag decides attachment, and a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pair_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairFailedBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups run icon, name, rv_device, toolbar, tv_confirm. When icon and tv_confirm are both
    // missing, only icon is reported, because the first failing lookup breaks out of the block.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityPairFailedBinding((LinearLayout) rootView, icon, name, rvDevice, toolbar, tvConfirm);
    }
    // id is the value set just before the failing lookup, so the message names exactly the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
