/*
 * Routes the hue wheel's colour into the V2 bars instead of the base bars. It keeps its own
 * references to a SaturationV2Bar and a ValueV2Bar and overrides the hooks ColorPicker calls when
 * the wheel is dragged (passThroughBars), when setColor runs (setBarsTo) and when the saturation
 * bar is dragged (onSaturationChanged). The result of the chain lands in the centre through
 * setNewCenterColor.
 */
package com.belderix.module_base.widget.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hue wheel of {@link ColorPicker} working with the V2 bars: a {@link SaturationV2Bar} and a
 * {@link ValueV2Bar} (brightness). The colour passes wheel -> saturation -> value as in
 * ColorPicker.
 */
public class ColorPickerV2 extends ColorPicker {

    /**
     * These shadow ColorPicker's private bar fields, so the base class's own bar references stay
     * null unless its addSaturationBar or addValueBar is also called.
     */
    private SaturationV2Bar mSaturationBar;
    private ValueV2Bar mValueBar;

    public ColorPickerV2(Context context) {
        super(context);
    }

    public ColorPickerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This overloads, rather than overrides, ColorPicker.addSaturationBar. It seeds the bar with
     * getColor(), the centre colour, not the pure hue.
     */
    public void addSaturationBar(SaturationV2Bar bar) {
        mSaturationBar = bar;
        bar.setColorPicker(this);
        bar.setColor(getColor());
    }

    /**
     * If a saturation bar was added first, the value bar starts from that bar's output, which
     * keeps the wheel -> saturation -> value order.
     */
    public void addValueBar(ValueV2Bar bar) {
        mValueBar = bar;
        bar.setColorPicker(this);
        bar.setColor(mSaturationBar != null ? mSaturationBar.getColor() : getColor());
    }

    @Override
    protected int passThroughBars(int hueColor) {
        int color = hueColor;
        if (mSaturationBar != null) {
            mSaturationBar.setColor(color);
            color = mSaturationBar.getColor();
        }
        if (mValueBar != null) {
            mValueBar.setColor(color);
            color = mValueBar.getColor();
        }
        return color;
    }

    @Override
    protected int setBarsTo(int hueColor, float[] hsv) {
        int color = hueColor;
        if (mSaturationBar != null) {
            mSaturationBar.setColor(color);
            mSaturationBar.setSaturation(hsv[1]);
            color = mSaturationBar.getColor();
        }
        if (mValueBar != null) {
            mValueBar.setColor(color);
            mValueBar.setValue(hsv[2]);
            color = mValueBar.getColor();
        }
        return color;
    }

    @Override
    void onSaturationChanged(int saturationColor) {
        int color = saturationColor;
        if (mValueBar != null) {
            mValueBar.setColor(color);
            color = mValueBar.getColor();
        }
        setNewCenterColor(color);
    }

    @Override
    public void changeSaturationBarColor(int color) {
        if (mSaturationBar != null) {
            mSaturationBar.setColor(color);
        }
    }
}
