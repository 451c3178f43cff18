/*
 * Turns a horizontal drag across the full width into a saturation between 0 and 1, and builds a
 * colour from the picker-supplied hue and value at that saturation. ColorPickerV2 wires it up
 * through setColorPicker and setColor. Each drag step then hands the bar's colour to the picker's
 * onSaturationChanged, which feeds the value bar and the centre. The saturation is also reported
 * as a rounded percentage from onDraw. On release, the picker's listener receives the picker's
 * centre colour.
 */
package com.belderix.module_base.widget.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belderix.module_base.R;

/**
 * Saturation bar of a {@link ColorPickerV2}, drawn like {@link ValueV2Bar}: a rounded track filled
 * from the left up to the pointer, the fill running from white to the picker's hue. The filled
 * share of the track is the saturation (0 to 1) and is reported as a percentage.
 */
public class SaturationV2Bar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private OnProgressChangedListener onProgressChangedListener;

    private int mBarThickness;
    private int mPreferredBarLength;
    private float mBarLength;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    private final RectF mBarBgRect = new RectF();

    /**
     * Hue and value come from setColor. Index 1 is overwritten too but is never read, because
     * mSaturation holds the saturation.
     */
    private final float[] mHSVColor = new float[]{0f, 1f, 1f};
    private float mSaturation = 1f;
    private int mColor = Color.RED;
    private boolean mIsMovingPointer;
    private ColorPickerV2 mPicker;

    public SaturationV2Bar(Context context) {
        super(context);
        init(null, 0);
    }

    public SaturationV2Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SaturationV2Bar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorBars, defStyle, 0);
        mBarThickness = a.getDimensionPixelSize(R.styleable.ColorBars_bar_thickness,
                getResources().getDimensionPixelSize(R.dimen.bar_thickness));
        mPreferredBarLength = a.getDimensionPixelSize(R.styleable.ColorBars_bar_length,
                getResources().getDimensionPixelSize(R.dimen.bar_length));
        a.recycle();
        mBarLength = mPreferredBarLength;
        mBarBgPaint.setColor(getContext().getColor(R.color.global_dividers_color_45));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always the bar thickness, whatever the parent's height spec allows.
        setMeasuredDimension(resolveSize(mPreferredBarLength, widthMeasureSpec), mBarThickness);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fill spans the whole width with no pointer inset. The length is at least 1, so
        // moveTo never divides by zero.
        mBarLength = Math.max(1, w);
        mBarBgRect.set(0, 0, w, mBarThickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cap = mBarThickness / 2f;
        canvas.drawRoundRect(mBarBgRect, cap, cap, mBarBgPaint);
        // The fill's right edge, e.g. saturation 0.25 on a 400 px view fills 100 px.
        float pointer = mSaturation * mBarLength;
        mBarRect.set(0, 0, pointer, mBarThickness);
        // The gradient's end is kept at least 1 px from its start, so at saturation 0 its two ends
        // stay distinct while the fill rect itself is empty.
        mBarPaint.setShader(new LinearGradient(0f, 0f, Math.max(1f, pointer), 0f,
                Color.WHITE, Color.HSVToColor(new float[]{mHSVColor[0], 1f, 1f}), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(mBarRect, cap, cap, mBarPaint);
        // The report runs on every redraw, including ones triggered by setColor, not only on
        // drags. For example, 0.456 becomes 46.
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(Math.round(mSaturation * 100));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no hit test, so any press on the view starts a drag. The parent is told not to
        // intercept the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mIsMovingPointer = true;
                moveTo(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMovingPointer) {
                    moveTo(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsMovingPointer = false;
                // This runs on every up or cancel, whether or not a drag took place, and sends the
                // picker's centre colour.
                if (mPicker != null && mPicker.getOnColorSelectedListener() != null) {
                    mPicker.getOnColorSelectedListener().onColorSelected(mPicker.getColor());
                }
                break;
        }
        return true;
    }

    private void moveTo(float x) {
        // x is measured from the left edge. On a 300 px view, x = 75 gives 0.25, and anything past
        // the right edge clamps to 1.
        setSaturation(x / mBarLength);
        if (mPicker != null) {
            mPicker.onSaturationChanged(mColor);
        }
    }

    /**
     * Takes the hue and value of color and keeps the pointer where it is.
     */
    public void setColor(int color) {
        // This writes hue, saturation and value into mHSVColor. The saturation slot is then
        // ignored, so the pointer stays where it is.
        Color.colorToHSV(color, mHSVColor);
        calculateColor();
    }

    /**
     * Saturation from 0 to 1; values outside are clamped.
     */
    public void setSaturation(float saturation) {
        mSaturation = Math.max(0f, Math.min(1f, saturation));
        calculateColor();
    }

    private void calculateColor() {
        // Unlike SaturationBar, the value comes from the last setColor instead of being fixed at
        // 1. The fill gradient in onDraw still always uses full value.
        mColor = Color.HSVToColor(new float[]{mHSVColor[0], mSaturation, mHSVColor[2]});
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    public void setColorPicker(ColorPickerV2 picker) {
        // ColorPickerV2.addSaturationBar sets this. Without it, drags move the fill but nothing
        // reaches the picker.
        mPicker = picker;
    }
}
