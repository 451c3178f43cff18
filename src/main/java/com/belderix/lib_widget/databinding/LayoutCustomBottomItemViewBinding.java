/*
 * Wraps the layout_custom_bottom_item_view layout in a typed holder that exposes a Lottie
 * animation view and a text view under a LinearLayout root. Both inflate overloads funnel into
 * bind, which resolves the children in a fixed order and constructs the holder only once every
 * lookup succeeds.
 */
package com.belderix.lib_widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.belderix.lib_widget.R;

public final class LayoutCustomBottomItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView navIcon;

  @NonNull
  public final TextView navText;

  private LayoutCustomBottomItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView navIcon, @NonNull TextView navText) {
    this.rootView = rootView;
    this.navIcon = navIcon;
    this.navText = navText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomBottomItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomBottomItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs; parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.layout_custom_bottom_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomBottomItemViewBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing ID is reported after the block.
    int id;
    missingId: {
      id = R.id.nav_icon;
      LottieAnimationView navIcon = rootView.findViewById(id);
      if (navIcon == null) {
        break missingId;
      }

      // Reached only after nav_icon was found; if nav_text is missing, id still holds nav_text
      // when the block exits, so the message names it in the form package:id/nav_text.
      id = R.id.nav_text;
      TextView navText = rootView.findViewById(id);
      if (navText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; binding any other view type throws
      // ClassCastException here after both lookups pass.
      return new LayoutCustomBottomItemViewBinding((LinearLayout) rootView, navIcon, navText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
