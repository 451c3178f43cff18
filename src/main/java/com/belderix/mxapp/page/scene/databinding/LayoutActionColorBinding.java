/*
 * Inflates the layout_action_color resource and wraps its LinearLayout root together with three
 * required child views: a ColorPicker, a SaturationBar and a ValueBar. Both inflate overloads pass
 * the new root to bind. bind looks each child up by id and either returns a binding whose fields
 * are all non-null or throws a NullPointerException naming the first id it could not find.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.colorpicker.ColorPicker;
import com.belderix.module_base.widget.colorpicker.SaturationBar;
import com.belderix.module_base.widget.colorpicker.ValueBar;
import com.belderix.mxapp.page.scene.R;

public final class LayoutActionColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorPicker color;

  @NonNull
  public final SaturationBar saturationBar;

  @NonNull
  public final ValueBar valueBar;

  /**
   * Private, so the only source of instances is bind, and bind calls this only after every child
   * lookup has succeeded.
   */
  private LayoutActionColorBinding(@NonNull LinearLayout rootView, @NonNull ColorPicker color,
      @NonNull SaturationBar saturationBar, @NonNull ValueBar valueBar) {
    this.rootView = rootView;
    this.color = color;
    this.saturationBar = saturationBar;
    this.valueBar = valueBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's own root rather than parent;
    // parent, if given, still supplies the layout params, and the view is added by hand below.
    View root = inflater.inflate(R.layout.layout_action_color, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionColorBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id just tried, so the
    // code after the block reports exactly that view; for example, if color is found but
    // saturation_bar is not, the message names saturation_bar and value_bar is never searched.
    missingId: {
      id = R.id.color;
      ColorPicker color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.saturation_bar;
      SaturationBar saturationBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationBar == null) {
        break missingId;
      }

      id = R.id.value_bar;
      ValueBar valueBar = ViewBindings.findChildViewById(rootView, id);
      if (valueBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutActionColorBinding((LinearLayout) rootView, color, saturationBar, valueBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
