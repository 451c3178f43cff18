/*
 * Wraps the layout_action_color_and_color_temperature view tree, a ConstraintLayout root, and
 * exposes 28 required descendants as public final fields. These include color and
 * color-temperature pickers, saturation and value bars, a seek bar, several
 * ShapeableConstraintLayout containers, TextViews and plain Views. The inflate overloads create
 * the tree and delegate to bind. bind checks the 28 IDs one by one and calls the private
 * constructor only when all are present, so no field of a returned instance is null. A lookup that
 * fails stops bind at that ID and raises NullPointerException with its resource name.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableConstraintLayout;
import com.belderix.module_base.widget.colorpicker.ColorPickerV2;
import com.belderix.module_base.widget.colorpicker.ColorTemperaturePicker;
import com.belderix.module_base.widget.colorpicker.SaturationV2Bar;
import com.belderix.module_base.widget.colorpicker.ValueV2Bar;
import com.belderix.mxapp.page.scene.R;

public final class LayoutActionColorAndColorTemperatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup in bind accepts whatever view class the layout places under
   * this ID. The same holds for every other View-typed field here.
   */
  @NonNull
  public final View blue;

  @NonNull
  public final ValueV2Bar brightness;

  @NonNull
  public final ShapeableConstraintLayout clBrightness;

  @NonNull
  public final ShapeableConstraintLayout clColor;

  @NonNull
  public final ShapeableConstraintLayout clColorTemperature;

  /**
   * This is the color picker widget. Its lookup in bind fails with ClassCastException, not the
   * missing-ID exception, if the view under R.id.color has another class.
   */
  @NonNull
  public final ColorPickerV2 color;

  @NonNull
  public final View colorDoubleClick;

  @NonNull
  public final ColorTemperaturePicker colorTemperature;

  @NonNull
  public final View colorTemperatureDoubleClick;

  @NonNull
  public final View cool;

  @NonNull
  public final View green;

  @NonNull
  public final TextView identifer;

  @NonNull
  public final LinearLayout llColorFastSwitch;

  @NonNull
  public final LinearLayout llSwitch;

  @NonNull
  public final TextView progress;

  /**
   * Declared as AppCompatSeekBar, so the layout must supply that class or a subclass under
   * R.id.progressbar for bind to succeed.
   */
  @NonNull
  public final AppCompatSeekBar progressbar;

  @NonNull
  public final View red;

  @NonNull
  public final SaturationV2Bar saturationBar;

  @NonNull
  public final ShapeableConstraintLayout switchColor;

  @NonNull
  public final ShapeableConstraintLayout switchColorTemperature;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvColorTemperature;

  @NonNull
  public final TextView tvSaturation;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final View viewColor;

  @NonNull
  public final View viewColorTemperature;

  @NonNull
  public final View warm;

  @NonNull
  public final View white;

  /**
   * Only bind calls this. The argument order must match the order bind passes its locals in,
   * because several neighbouring parameters share a type, such as View or
   * ShapeableConstraintLayout, and a swap would still compile.
   */
  private LayoutActionColorAndColorTemperatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blue, @NonNull ValueV2Bar brightness,
      @NonNull ShapeableConstraintLayout clBrightness,
      @NonNull ShapeableConstraintLayout clColor,
      @NonNull ShapeableConstraintLayout clColorTemperature, @NonNull ColorPickerV2 color,
      @NonNull View colorDoubleClick, @NonNull ColorTemperaturePicker colorTemperature,
      @NonNull View colorTemperatureDoubleClick, @NonNull View cool, @NonNull View green,
      @NonNull TextView identifer, @NonNull LinearLayout llColorFastSwitch,
      @NonNull LinearLayout llSwitch, @NonNull TextView progress,
      @NonNull AppCompatSeekBar progressbar, @NonNull View red,
      @NonNull SaturationV2Bar saturationBar, @NonNull ShapeableConstraintLayout switchColor,
      @NonNull ShapeableConstraintLayout switchColorTemperature, @NonNull TextView tvColor,
      @NonNull TextView tvColorTemperature, @NonNull TextView tvSaturation,
      @NonNull TextView tvTemperature, @NonNull View viewColor,
      @NonNull View viewColorTemperature, @NonNull View warm, @NonNull View white) {
    this.rootView = rootView;
    this.blue = blue;
    this.brightness = brightness;
    this.clBrightness = clBrightness;
    this.clColor = clColor;
    this.clColorTemperature = clColorTemperature;
    this.color = color;
    this.colorDoubleClick = colorDoubleClick;
    this.colorTemperature = colorTemperature;
    this.colorTemperatureDoubleClick = colorTemperatureDoubleClick;
    this.cool = cool;
    this.green = green;
    this.identifer = identifer;
    this.llColorFastSwitch = llColorFastSwitch;
    this.llSwitch = llSwitch;
    this.progress = progress;
    this.progressbar = progressbar;
    this.red = red;
    this.saturationBar = saturationBar;
    this.switchColor = switchColor;
    this.switchColorTemperature = switchColorTemperature;
    this.tvColor = tvColor;
    this.tvColorTemperature = tvColorTemperature;
    this.tvSaturation = tvSaturation;
    this.tvTemperature = tvTemperature;
    this.viewColor = viewColor;
    this.viewColorTemperature = viewColorTemperature;
    this.warm = warm;
    this.white = white;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionColorAndColorTemperatureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // There is no parent and no attaching here, so the root's XML layout attributes yield no
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionColorAndColorTemperatureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for the root. Attaching
    // is left to the next step, and a true flag with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.layout_action_color_and_color_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionColorAndColorTemperatureBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block replaces 28 nested ifs. Any break skips the remaining lookups and the
    // constructor, and jumps straight to the exception code after the block.
    missingId: {
      id = R.id.blue;
      // This lookup searches the root's descendants and not the root itself, so a root carrying
      // R.id.blue would not satisfy it.
      View blue = ViewBindings.findChildViewById(rootView, id);
      if (blue == null) {
        break missingId;
      }

      id = R.id.brightness;
      // The typed local adds a class check: a view under this ID that is not a ValueV2Bar throws
      // ClassCastException here and skips the missing-ID message.
      ValueV2Bar brightness = ViewBindings.findChildViewById(rootView, id);
      if (brightness == null) {
        break missingId;
      }

      id = R.id.cl_brightness;
      ShapeableConstraintLayout clBrightness = ViewBindings.findChildViewById(rootView, id);
      if (clBrightness == null) {
        break missingId;
      }

      id = R.id.cl_color;
      ShapeableConstraintLayout clColor = ViewBindings.findChildViewById(rootView, id);
      if (clColor == null) {
        break missingId;
      }

      id = R.id.cl_color_temperature;
      ShapeableConstraintLayout clColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (clColorTemperature == null) {
        break missingId;
      }

      id = R.id.color;
      ColorPickerV2 color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.color_double_click;
      View colorDoubleClick = ViewBindings.findChildViewById(rootView, id);
      if (colorDoubleClick == null) {
        break missingId;
      }

      id = R.id.color_temperature;
      ColorTemperaturePicker colorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (colorTemperature == null) {
        break missingId;
      }

      id = R.id.color_temperature_double_click;
      View colorTemperatureDoubleClick = ViewBindings.findChildViewById(rootView, id);
      if (colorTemperatureDoubleClick == null) {
        break missingId;
      }

      id = R.id.cool;
      View cool = ViewBindings.findChildViewById(rootView, id);
      if (cool == null) {
        break missingId;
      }

      id = R.id.green;
      View green = ViewBindings.findChildViewById(rootView, id);
      if (green == null) {
        break missingId;
      }

      id = R.id.identifer;
      // The lookups run in alphabetical order of ID name, and the first missing one wins. For
      // example, if both identifer and warm are absent, the message names identifer and warm is
      // never searched.
      TextView identifer = ViewBindings.findChildViewById(rootView, id);
      if (identifer == null) {
        break missingId;
      }

      id = R.id.ll_color_fast_switch;
      LinearLayout llColorFastSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llColorFastSwitch == null) {
        break missingId;
      }

      id = R.id.ll_switch;
      LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressbar;
      AppCompatSeekBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.red;
      View red = ViewBindings.findChildViewById(rootView, id);
      if (red == null) {
        break missingId;
      }

      id = R.id.saturation_bar;
      SaturationV2Bar saturationBar = ViewBindings.findChildViewById(rootView, id);
      if (saturationBar == null) {
        break missingId;
      }

      id = R.id.switch_color;
      ShapeableConstraintLayout switchColor = ViewBindings.findChildViewById(rootView, id);
      if (switchColor == null) {
        break missingId;
      }

      id = R.id.switch_color_temperature;
      // Both switchColor and switchColorTemperature must be ShapeableConstraintLayouts. The typed
      // assignments enforce this when bind runs, not when the binding is compiled.
      ShapeableConstraintLayout switchColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (switchColorTemperature == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_color_temperature;
      TextView tvColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvColorTemperature == null) {
        break missingId;
      }

      id = R.id.tv_saturation;
      TextView tvSaturation = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturation == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      id = R.id.view_color_temperature;
      View viewColorTemperature = ViewBindings.findChildViewById(rootView, id);
      if (viewColorTemperature == null) {
        break missingId;
      }

      id = R.id.warm;
      View warm = ViewBindings.findChildViewById(rootView, id);
      if (warm == null) {
        break missingId;
      }

      id = R.id.white;
      // This is the last of the 28 checks. Reaching the return below means every field will be
      // non-null.
      View white = ViewBindings.findChildViewById(rootView, id);
      if (white == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups pass. A missing child is therefore
      // reported before a root of another type can raise ClassCastException.
      return new LayoutActionColorAndColorTemperatureBinding((ConstraintLayout) rootView, blue,
          brightness, clBrightness, clColor, clColorTemperature, color, colorDoubleClick,
          colorTemperature, colorTemperatureDoubleClick, cool, green, identifer, llColorFastSwitch,
          llSwitch, progress, progressbar, red, saturationBar, switchColor, switchColorTemperature,
          tvColor, tvColorTemperature, tvSaturation, tvTemperature, viewColor,
          viewColorTemperature, warm, white);
    }
    // id holds the ID of the failed lookup. getResourceName turns it into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
