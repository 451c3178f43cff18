/*
 * Draws a horizontal bar that shows and edits the HSV value (brightness) of a color, taking hue
 * and saturation from the last color passed to setColor. The pointer position in pixels maps
 * linearly to a value from 0 to 1 through mPosToSatFactor, and calculateColor turns that position
 * into mColor. Touch events move the pointer, recompute mColor, push it to an attached
 * ColorPickerV2 and notify the listeners. onSizeChanged rebuilds the pixel/value factors from the
 * real width, so setValue only lands the pointer where expected once layout has run. Saved state
 * holds the hue/saturation array and the value separately.
 */
package com.belderix.module_base.widget.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belderix.module_base.R;
import com.belderix.module_base.utils.UtilsKt;

public class ValueV2Bar extends View {
    public interface OnValueChangedListener {
        void onValueChanged(int color);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    /**
     * Gets the rounded percentage of the bar that is filled, reported from onDraw on every redraw;
     * its type is the listener interface declared by SaturationV2Bar.
     */
    private SaturationV2Bar.OnProgressChangedListener onProgressChangedListener;
    private OnValueChangedListener onValueChangedListener;

    /**
     * Orientation is a boolean read from the bar_orientation_horizontal attribute, where true
     * means horizontal and is the default.
     */
    private static final boolean ORIENTATION_VERTICAL = false;
    private static final boolean ORIENTATION_HORIZONTAL = true;
    private static final boolean ORIENTATION_DEFAULT = true;

    private static final String STATE_PARENT = "parent";
    private static final String STATE_ORIENTATION = "orientation";
    private static final String STATE_COLOR = "color";
    private static final String STATE_VALUE = "value";


    private int mColor;

    private int mBarLength;

    private int mPreferredBarLength;

    /**
     * Pointer offset in pixels from the left edge, kept within 0..mBarLength by the touch and size
     * handlers; it is also the right edge of the drawn fill.
     */
    private int mBarPointerPosition;

    private int mBarThickness;

    private RectF mBarRect = new RectF();
    private RectF mBarBgRect = new RectF();

    private Shader shader;

    private Paint mBarPaint;
    private Paint mBarBgPaint;

    private Paint mBarPointerPaint;

    private Paint mBarPointerHaloPaint;

    private boolean mOrientation;

    /**
     * Supplies hue and saturation to calculateColor; its third entry is never read there, because
     * the value comes from the pointer.
     */
    private float[] mHSVColor = new float[3];

    /**
     * Pixel-to-value and value-to-pixel scales; a 400 px bar gives 0.0025 and 400.
     */
    private float mPosToSatFactor;
    private float mSatToPosFactor;

    private ColorPickerV2 mPicker = null;
    private boolean mIsMovingPointer;

    /**
     * Last color sent to onValueChangedListener, so move events that yield the same color do not
     * notify again.
     */
    private int oldChangedListenerValue;


    public ValueV2Bar(Context context) {
        super(context);
        init(null, 0);
    }

    public ValueV2Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public void setOnProgressChangedListener(SaturationV2Bar.OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    public OnValueChangedListener getOnValueChangedListener() {
        return onValueChangedListener;
    }

    public ValueV2Bar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Thickness and length come from the ColorBars styled attributes, falling back to
        // dimension resources when the attribute is absent.
        final TypedArray a =
                getContext().obtainStyledAttributes(
                        attrs, R.styleable.ColorBars, defStyle, 0);

        Resources b = getContext().getResources();

        mBarThickness =
                a.getDimensionPixelSize(R.styleable.ColorBars_bar_thickness,
                        b.getDimensionPixelSize(R.dimen.bar_thickness));
        mBarLength =
                a.getDimensionPixelSize(R.styleable.ColorBars_bar_length,
                        b.getDimensionPixelSize(R.dimen.bar_length));
        // The preferred length is kept apart because onMeasure and onSizeChanged overwrite
        // mBarLength with the laid-out size.
        mPreferredBarLength = mBarLength;
        mOrientation =
                a.getBoolean(R.styleable.ColorBars_bar_orientation_horizontal, ORIENTATION_DEFAULT);

        a.recycle();

        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBgPaint.setColor(getContext().getColor(R.color.global_dividers_color_45));
        // The pointer starts at the far end, which is full value.
        mBarPointerPosition = mBarLength;

        mBarPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPointerHaloPaint.setColor(Color.BLACK);
        mBarPointerHaloPaint.setAlpha(0x20);

        mBarPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPointerPaint.setColor(0xff81ff00);

        // These factors use the preferred length only until onSizeChanged replaces them with ones
        // based on the real width.
        mPosToSatFactor = 1 / (float) mBarLength;
        mSatToPosFactor = mBarLength / (float) 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The length comes from the width spec: EXACTLY uses the given size, AT_MOST caps the
        // preferred length (preferred 300, limit 250 gives 250), and UNSPECIFIED uses the
        // preferred length.
        int intrinsicSize = mPreferredBarLength;

        /* Variable orientation */
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            int measureSpec = widthMeasureSpec;
            int mMeasuredLength = measureSpec;

            int lengthMode = MeasureSpec.getMode(measureSpec);
            int lengthSize = MeasureSpec.getSize(measureSpec);

            switch (lengthMode) {
                case MeasureSpec.EXACTLY:
                    mMeasuredLength = lengthSize;
                    break;
                case MeasureSpec.AT_MOST:
                    mMeasuredLength = Math.min(intrinsicSize, lengthSize);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    mMeasuredLength = intrinsicSize;
                    break;
            }

            mBarLength = mMeasuredLength;

            // The height is always the bar thickness, whatever the height spec says.
            setMeasuredDimension(mMeasuredLength, mBarThickness);
        } else {
            int measureSpec = widthMeasureSpec;
            int mMeasuredLength = measureSpec;

            int lengthMode = MeasureSpec.getMode(measureSpec);

            int lengthSize = MeasureSpec.getSize(measureSpec);

            switch (lengthMode) {
                case MeasureSpec.EXACTLY:
                    mMeasuredLength = lengthSize;
                    break;
                case MeasureSpec.AT_MOST:
                    mMeasuredLength = Math.min(intrinsicSize, lengthSize);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    mMeasuredLength = intrinsicSize;
                    break;
            }

            mBarLength = mMeasuredLength;

            // The bar is always laid out as length x thickness
            setMeasuredDimension(mMeasuredLength, mBarThickness);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The laid-out width becomes the bar length, and the background rectangle spans all of it.
        mBarLength = w;
        mBarBgRect.set(0, 0, w, mBarThickness);

        if (isInEditMode()) {
            Color.colorToHSV(0xff81ff00, mHSVColor);
        }

        mPosToSatFactor = 1 / (float) mBarLength;
        mSatToPosFactor = mBarLength / (float) 1;
        float[] hsv = new float[3];
        Color.colorToHSV(mColor, hsv);

        if (!isInEditMode()) {
            // The pointer is re-placed from the current color's value, so a value of 0.5 on a 400
            // px bar puts it at 200.
            mBarPointerPosition = Math.round((mSatToPosFactor * hsv[2]));
        } else {
            mBarPointerPosition = mBarLength;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Background and fill share an 8 dp corner radius.
        float cap = UtilsKt.dp2px(8, getContext());
        canvas.drawRoundRect(mBarBgRect, cap, cap, mBarBgPaint);

        // The fill covers 0 to the pointer, and the gradient is stretched over just that span, so
        // it always runs from its dark start to its light end at the pointer.
        mBarRect.set(0, 0, mBarPointerPosition, mBarThickness);

        mBarPaint.setShader(new LinearGradient(0.0f,
                0.0f, mBarPointerPosition, mBarThickness,
                new int[]{Color.parseColor("#3c3c3c"), Color.parseColor("#e7e7e7")},
                null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(mBarRect, cap, cap, mBarPaint);

        // The fill fraction becomes a percentage for the progress listener: pointer 300 on a 400
        // px bar reports 75.
        float percent = ((float) mBarPointerPosition) / (float) mBarLength;
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(Math.round(percent * 100));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Convert coordinates to our internal coordinate system
        getParent().requestDisallowInterceptTouchEvent(true);
        // Reads the touch along the bar's drawn length, which is always horizontal. Disallowing the
        // parent's intercept keeps a scrolling container from taking over the drag.
        float dimen;
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            dimen = event.getX();
        } else {
            dimen = event.getX();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMovingPointer = true;
                // A press inside the bar jumps the pointer to the touch point. It does not notify
                // the picker or the value listener; that waits for a move.
                if (dimen >= 0 && dimen <= mBarLength) {
                    mBarPointerPosition = Math.round(dimen);
                    calculateColor(Math.round(dimen));
                    mBarPointerPaint.setColor(mColor);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMovingPointer) {
                    // Move the the pointer on the bar.
                    if (dimen >= 0 && dimen <= mBarLength) {
                        mBarPointerPosition = Math.round(dimen);
                        calculateColor(Math.round(dimen));
                        mBarPointerPaint.setColor(mColor);
                        if (mPicker != null) {
                            mPicker.setNewCenterColor(mColor);
                            mPicker.changeSaturationBarColor(mColor);
                            mPicker.changeOpacityBarColor(mColor);
                        }
                        invalidate();
                    } else if (dimen < 0) {
                        mBarPointerPosition = 0;
                        mColor = Color.BLACK;
                        mBarPointerPaint.setColor(mColor);
                        if (mPicker != null) {
                            mPicker.setNewCenterColor(mColor);
                            mPicker.changeSaturationBarColor(mColor);
                            mPicker.changeOpacityBarColor(mColor);
                        }
                        invalidate();
                    } else if (dimen > mBarLength) {
                        mBarPointerPosition = mBarLength;
                        calculateColor(Math.round(dimen));
                        mBarPointerPaint.setColor(mColor);
                        if (mPicker != null) {
                            mPicker.setNewCenterColor(mColor);
                            mPicker.changeSaturationBarColor(mColor);
                            mPicker.changeOpacityBarColor(mColor);
                        }
                        invalidate();
                    }

                }
                // This check runs on every move event, even when no drag is active, and fires only
                // when mColor differs from the color last reported.
                if (onValueChangedListener != null && oldChangedListenerValue != mColor) {
                    onValueChangedListener.onValueChanged(mColor);
                    oldChangedListenerValue = mColor;
                }
                break;
            // Releasing the finger reports the final color to the picker's color-selected
            // listener, if one is set.
            case MotionEvent.ACTION_UP:
                mIsMovingPointer = false;
                if (mPicker != null && mPicker.getOnColorSelectedListener() != null) {
                    mPicker.getOnColorSelectedListener().onColorSelected(mColor);
                }
                break;
        }
        return true;
    }

    /**
     * Takes hue and saturation from the given color but keeps the current pointer position, so the
     * color's own value is replaced. With the pointer at 100 on a 400 px bar, the result has value
     * 0.25. Only the opacity bar is updated, and only when the picker has one.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, mHSVColor);
        calculateColor(mBarPointerPosition);
        mBarPointerPaint.setColor(mColor);
        if (mPicker != null) {
            mPicker.setNewCenterColor(mColor);
            if (mPicker.hasOpacityBar()) {
                mPicker.changeOpacityBarColor(mColor);
            }
        }
        invalidate();
    }


    /**
     * Expects a value from 0 to 1 and scales it to pixels without clamping. On a 400 px bar, 1.2
     * puts the pointer at 480, while calculateColor still caps the color at full value.
     */
    public void setValue(float value) {

        mBarPointerPosition = Math.round(mSatToPosFactor * value);
        calculateColor(mBarPointerPosition);
        mBarPointerPaint.setColor(mColor);
        if (mPicker != null) {
            mPicker.setNewCenterColor(mColor);
            mPicker.changeSaturationBarColor(mColor);
            mPicker.changeOpacityBarColor(mColor);
        }
        invalidate();
    }


    /**
     * Clamps the pixel coordinate to the bar, then multiplies by mPosToSatFactor to get the value.
     * Touch x = 100 on a 400 px bar gives 0.25, which is combined with the stored hue and
     * saturation.
     */
    private void calculateColor(int coord) {
        float unit = coord;

        if (unit < 0) {
            unit = 0;
        } else if (unit > mBarLength) {
            unit = mBarLength;
        }

        float mSat;
        mSat = unit * mPosToSatFactor;
        float[] result = new float[3];
        result[0] = mHSVColor[0];
        result[1] = mHSVColor[1];
        result[2] = mSat;
        mColor = Color.HSVToColor(result);
    }

    public int getColor() {
        return mColor;
    }

    public void setColorPicker(ColorPickerV2 picker) {
        mPicker = picker;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable(STATE_PARENT, superState);
        // The value is stored apart from the HSV array because mHSVColor[2] holds whatever value
        // the last setColor argument had, not the pointer's value.
        state.putFloatArray(STATE_COLOR, mHSVColor);
        float[] hsv = new float[3];
        Color.colorToHSV(mColor, hsv);
        state.putFloat(STATE_VALUE, hsv[2]);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        Bundle state = (Bundle) savedState;

        Parcelable superState = state.getParcelable(STATE_PARENT);
        super.onRestoreInstanceState(superState);
        mColor = Color.HSVToColor(state.getFloatArray(STATE_COLOR));
        // Order matters here. setColor first loads the saved hue and saturation into mHSVColor,
        // then setValue moves the pointer and recomputes mColor with them; in the reverse order,
        // setValue would build the color from the previous hue.
        setColor(mColor);
        setValue(state.getFloat(STATE_VALUE));
    }
}
