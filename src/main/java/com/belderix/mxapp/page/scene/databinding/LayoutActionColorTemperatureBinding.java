/*
 * Inflates layout_action_color_temperature, whose root view is itself a ColorTemperaturePicker,
 * and wraps it so the picker is reachable both through getRoot() and through the colorTemperature
 * field. No child lookup happens: bind only checks the root for null and casts it.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belderix.module_base.widget.colorpicker.ColorTemperaturePicker;
import com.belderix.mxapp.page.scene.R;

public final class LayoutActionColorTemperatureBinding implements ViewBinding {
  @NonNull
  private final ColorTemperaturePicker rootView;

  /**
   * The same object as rootView, not a child of it.
   */
  @NonNull
  public final ColorTemperaturePicker colorTemperature;

  private LayoutActionColorTemperatureBinding(@NonNull ColorTemperaturePicker rootView,
      @NonNull ColorTemperaturePicker colorTemperature) {
    this.rootView = rootView;
    this.colorTemperature = colorTemperature;
  }

  @Override
  @NonNull
  public ColorTemperaturePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionColorTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionColorTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the picker rather than parent; attaching happens below, and
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_action_color_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionColorTemperatureBinding bind(@NonNull View rootView) {
    // The explicit check is needed because casting null succeeds and would otherwise yield a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ColorTemperaturePicker.
    ColorTemperaturePicker colorTemperature = (ColorTemperaturePicker) rootView;

    return new LayoutActionColorTemperatureBinding((ColorTemperaturePicker) rootView,
        colorTemperature);
  }
}
