/*
 * Turns a horizontal drag into a saturation between 0 and 1 for the hue the picker hands it, and
 * builds the colour of that hue at that saturation and full value. ColorPicker wires it up through
 * setColorPicker and setColor. After that, each drag step sets the saturation and passes the bar's
 * colour to the picker's onSaturationChanged, which feeds the value bar and the centre. On
 * release, the picker's listener receives the picker's centre colour, not this bar's.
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
 * Horizontal saturation bar of a {@link ColorPicker}: white on the left, the picker's hue at full
 * saturation on the right. The pointer's place along the bar is the saturation (0 to 1); the bar's
 * colour is that hue at that saturation and full value.
 */
public class SaturationBar extends View {

    private int mBarThickness;
    private int mPreferredBarLength;
    private int mPointerRadius;
    private float mBarLength;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();

    private float mHue;
    private float mSaturation = 1f;
    private int mColor = Color.RED;
    private boolean mIsMovingPointer;
    private ColorPicker mPicker;

    public SaturationBar(Context context) {
        super(context);
        init(null, 0);
    }

    public SaturationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SaturationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorBars, defStyle, 0);
        mBarThickness = a.getDimensionPixelSize(R.styleable.ColorBars_bar_thickness,
                getResources().getDimensionPixelSize(R.dimen.bar_thickness));
        mPreferredBarLength = a.getDimensionPixelSize(R.styleable.ColorBars_bar_length,
                getResources().getDimensionPixelSize(R.dimen.bar_length));
        mPointerRadius = a.getDimensionPixelSize(R.styleable.ColorBars_bar_pointer_radius,
                getResources().getDimensionPixelSize(R.dimen.bar_pointer_radius));
        a.recycle();
        mBarLength = mPreferredBarLength;
        mPointerHaloPaint.setColor(Color.WHITE);
        mPointerHaloPaint.setShadowLayer(2f, 0f, 1f, 0x40000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width is the bar plus one pointer radius at each end, so the pointer fits
        // at 0 and at 1. The preferred height is the larger of the bar thickness and the pointer's
        // diameter.
        int width = resolveSize(mPreferredBarLength + 2 * mPointerRadius, widthMeasureSpec);
        int height = resolveSize(Math.max(mBarThickness, 2 * mPointerRadius), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pointer's centre runs from one radius in from each end.
        mBarLength = Math.max(1, w - 2 * mPointerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mBarRect.set(mPointerRadius, cy - mBarThickness / 2f, mPointerRadius + mBarLength, cy + mBarThickness / 2f);
        // The gradient is rebuilt on every draw from the current hue. A new hue from setColor
        // therefore shows after the invalidate in calculateColor.
        mBarPaint.setShader(new LinearGradient(mBarRect.left, 0, mBarRect.right, 0,
                Color.HSVToColor(new float[]{mHue, 0f, 1f}), Color.HSVToColor(new float[]{mHue, 1f, 1f}),
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(mBarRect, mBarThickness / 2f, mBarThickness / 2f, mBarPaint);
        // This is the inverse of moveTo: saturation 0.5 on a 280 px bar puts the pointer centre at
        // the pointer radius plus 140.
        float px = mPointerRadius + mSaturation * mBarLength;
        canvas.drawCircle(px, cy, mPointerRadius, mPointerHaloPaint);
        mPointerPaint.setColor(mColor);
        canvas.drawCircle(px, cy, mPointerRadius * 0.7f, mPointerPaint);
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
                // This runs on every up or cancel, whether or not a drag took place. It sends the
                // picker's centre colour, which already includes any value bar.
                if (mPicker != null && mPicker.getOnColorSelectedListener() != null) {
                    mPicker.getOnColorSelectedListener().onColorSelected(mPicker.getColor());
                }
                break;
        }
        return true;
    }

    private void moveTo(float x) {
        // Maps x to a saturation. With a 10 px pointer radius and a 300 px wide view the bar is
        // 280 px, so x = 150 gives (150 - 10) / 280 = 0.5. An x below 10 gives a negative share,
        // which setSaturation clamps to 0. After layout mBarLength is at least 1, so the division
        // never divides by zero.
        setSaturation((x - mPointerRadius) / mBarLength);
        if (mPicker != null) {
            mPicker.onSaturationChanged(mColor);
        }
    }

    /**
     * Takes the hue of color and keeps the pointer where it is.
     */
    public void setColor(int color) {
        // Only the hue of color is kept; its saturation and value are dropped. The pointer
        // therefore stays where it was.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mHue = hsv[0];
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
        // Value is fixed at 1 here, so only a value bar further down can darken the colour. The
        // invalidate redraws both the gradient and the pointer.
        mColor = Color.HSVToColor(new float[]{mHue, mSaturation, 1f});
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    public void setColorPicker(ColorPicker picker) {
        // ColorPicker.addSaturationBar sets this. Without it, drags still move the pointer but
        // nothing is passed on and no listener is called.
        mPicker = picker;
    }
}
