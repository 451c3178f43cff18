/*
 * Binds the activity_night_mode layout to six typed views under a ConstraintLayout root: a nested
 * ConstraintLayout, two SettingItemView rows, a TextView, a CustomizeSwitchView and a TopBarView.
 * inflate passes its root to bind, which resolves the ids in a fixed order. It then either builds
 * the holder through the private constructor or throws for the first absent id. Every field is
 * final and set once, so a holder never changes which views it points to.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.CustomizeSwitchView;
import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityNightModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clChangeWithSystem;

  @NonNull
  public final SettingItemView lightMode;

  @NonNull
  public final TextView manualSelect;

  @NonNull
  public final CustomizeSwitchView modeChangeWithSystem;

  @NonNull
  public final SettingItemView nightMode;

  @NonNull
  public final TopBarView toolbar;

  private ActivityNightModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChangeWithSystem, @NonNull SettingItemView lightMode,
      @NonNull TextView manualSelect, @NonNull CustomizeSwitchView modeChangeWithSystem,
      @NonNull SettingItemView nightMode, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.clChangeWithSystem = clChangeWithSystem;
    this.lightMode = lightMode;
    this.manualSelect = manualSelect;
    this.modeChangeWithSystem = modeChangeWithSystem;
    this.nightMode = nightMode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNightModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so the return value is the layout's own root. With true
    // the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_night_mode, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNightModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check jumps past the return to the throw, with id left at that lookup. If
    // light_mode and night_mode are both missing, light_mode is named.
    missingId: {
      id = R.id.cl_change_with_system;
      ConstraintLayout clChangeWithSystem = ViewBindings.findChildViewById(rootView, id);
      if (clChangeWithSystem == null) {
        break missingId;
      }

      id = R.id.light_mode;
      SettingItemView lightMode = ViewBindings.findChildViewById(rootView, id);
      if (lightMode == null) {
        break missingId;
      }

      id = R.id.manual_select;
      TextView manualSelect = ViewBindings.findChildViewById(rootView, id);
      if (manualSelect == null) {
        break missingId;
      }

      id = R.id.mode_change_with_system;
      // A view with id mode_change_with_system that is not a CustomizeSwitchView throws
      // ClassCastException on this assignment, not the missing-view exception.
      CustomizeSwitchView modeChangeWithSystem = ViewBindings.findChildViewById(rootView, id);
      if (modeChangeWithSystem == null) {
        break missingId;
      }

      id = R.id.night_mode;
      SettingItemView nightMode = ViewBindings.findChildViewById(rootView, id);
      if (nightMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout, or the cast throws.
      return new ActivityNightModeBinding((ConstraintLayout) rootView, clChangeWithSystem,
          lightMode, manualSelect, modeChangeWithSystem, nightMode, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
