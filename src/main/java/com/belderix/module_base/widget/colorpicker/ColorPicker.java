package com.belderix.module_base.widget.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belderix.module_base.R;

/**
 * A hue wheel: the ring shows every hue, the pointer marks the chosen one and the centre shows the
 * resulting colour. A saturation bar and a value bar may be attached; the colour then passes
 * wheel -> saturation -> value, and the centre shows what comes out at the end.
 * <p>
 * Angles are in radians as Math.atan2 gives them in screen coordinates (y down), so 0 is at three
 * o'clock and the angle grows clockwise. The ring runs red, magenta, blue, cyan, green, yellow,
 * red clockwise, i.e. hue = 360 - angle in degrees.
 */
public class ColorPicker extends View {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private static final int[] COLORS = new int[]{
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };

    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mWheelThickness;
    private int mPointerRadius;
    private int mPreferredSize;
    private float mWheelRadius;
    private float mCenterRadius;

    /**
     * Pointer angle on the ring.
     */
    private float mAngle;
    /**
     * Colour at the pointer: the pure hue.
     */
    private int mColor = Color.RED;
    /**
     * Colour after the attached bars, shown in the centre.
     */
    private int mCenterNewColor = Color.RED;
    private boolean mIsMovingPointer;

    private SaturationBar mSaturationBar;
    private ValueBar mValueBar;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPicker(Context context) {
        super(context);
        init(null, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorPicker, defStyle, 0);
        mWheelThickness = a.getDimensionPixelSize(R.styleable.ColorPicker_color_wheel_thickness,
                getResources().getDimensionPixelSize(R.dimen.color_wheel_thickness));
        mPointerRadius = a.getDimensionPixelSize(R.styleable.ColorPicker_color_pointer_radius,
                getResources().getDimensionPixelSize(R.dimen.color_pointer_radius));
        a.recycle();
        mPreferredSize = getResources().getDimensionPixelSize(R.dimen.color_picker_preferred_size);

        mWheelPaint.setStyle(Paint.Style.STROKE);
        mWheelPaint.setStrokeWidth(mWheelThickness);
        mPointerHaloPaint.setColor(Color.WHITE);
        mPointerPaint.setColor(mColor);
        mCenterPaint.setColor(mCenterNewColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(resolveSize(mPreferredSize, widthMeasureSpec),
                resolveSize(mPreferredSize, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring's middle line; the pointer may stick out over the ring by its halo.
        mWheelRadius = Math.min(w, h) / 2f - Math.max(mPointerRadius, mWheelThickness / 2f);
        mCenterRadius = Math.max(0f, (mWheelRadius - mWheelThickness / 2f) * 0.6f);
        mWheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, COLORS, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, mWheelRadius, mWheelPaint);
        canvas.drawCircle(cx, cy, mCenterRadius, mCenterPaint);
        float px = cx + (float) Math.cos(mAngle) * mWheelRadius;
        float py = cy + (float) Math.sin(mAngle) * mWheelRadius;
        canvas.drawCircle(px, py, mPointerRadius, mPointerHaloPaint);
        canvas.drawCircle(px, py, mPointerRadius * 0.75f, mPointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the ring (with the pointer's size as slack) starts a drag.
                double distance = Math.hypot(x, y);
                float slack = mWheelThickness / 2f + mPointerRadius;
                if (distance < mWheelRadius - slack || distance > mWheelRadius + slack) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mIsMovingPointer = true;
                moveTo((float) Math.atan2(y, x));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMovingPointer) {
                    moveTo((float) Math.atan2(y, x));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsMovingPointer && onColorSelectedListener != null) {
                    onColorSelectedListener.onColorSelected(mCenterNewColor);
                }
                mIsMovingPointer = false;
                break;
        }
        return true;
    }

    private void moveTo(float angle) {
        mAngle = angle;
        mColor = Color.HSVToColor(new float[]{angleToHue(angle), 1f, 1f});
        mPointerPaint.setColor(mColor);
        setNewCenterColor(passThroughBars(mColor));
    }

    /**
     * Hands the wheel colour down the attached bars; returns the colour the last bar gives.
     */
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

    /**
     * Puts the bars' pointers at the saturation and value of hsv, after the wheel colour has been
     * set; returns the resulting colour.
     */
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

    /**
     * Moves the pointer to the hue of color and the attached bars to its saturation and value.
     * Without bars the centre shows the pure hue.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mAngle = hueToAngle(hsv[0]);
        mColor = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        mPointerPaint.setColor(mColor);
        setNewCenterColor(setBarsTo(mColor, hsv));
    }

    /**
     * Colour shown in the centre: the picked colour.
     */
    public int getColor() {
        return mCenterNewColor;
    }

    public void setNewCenterColor(int color) {
        mCenterNewColor = color;
        mCenterPaint.setColor(color);
        invalidate();
    }

    public void addSaturationBar(SaturationBar bar) {
        mSaturationBar = bar;
        bar.setColorPicker(this);
        bar.setColor(mColor);
    }

    public void addValueBar(ValueBar bar) {
        mValueBar = bar;
        bar.setColorPicker(this);
        bar.setColor(mSaturationBar != null ? mSaturationBar.getColor() : mColor);
    }

    /**
     * Called by the saturation bar when the user moves it: the value bar (if any) takes the new
     * colour and the centre shows the result.
     */
    void onSaturationChanged(int saturationColor) {
        int color = saturationColor;
        if (mValueBar != null) {
            mValueBar.setColor(color);
            color = mValueBar.getColor();
        }
        setNewCenterColor(color);
    }

    /**
     * Called by a bar further down so the saturation bar follows its colour.
     */
    public void changeSaturationBarColor(int color) {
        if (mSaturationBar != null) {
            mSaturationBar.setColor(color);
        }
    }

    /**
     * This picker has no opacity bar.
     */
    public boolean hasOpacityBar() {
        return false;
    }

    /**
     * This picker has no opacity bar, so there is nothing to update.
     */
    public void changeOpacityBarColor(int color) {
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    public OnColorSelectedListener getOnColorSelectedListener() {
        return onColorSelectedListener;
    }

    /**
     * E.g. angle 0 gives hue 0 (red), PI/2 (six o'clock) gives 270, -PI/2 (twelve o'clock) gives 90.
     */
    static float angleToHue(float angle) {
        float degrees = (float) Math.toDegrees(angle);
        float hue = (360f - degrees) % 360f;
        return hue < 0 ? hue + 360f : hue;
    }

    static float hueToAngle(float hue) {
        return (float) Math.toRadians(360f - hue);
    }
}
