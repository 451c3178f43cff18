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
 * A colour-temperature ring: warm at twelve o'clock (0 %), neutral white at three and nine o'clock
 * (50 %), cool at six o'clock (100 %); both halves of the ring run the same scale. The pointer's
 * angle goes out through {@link OnColorSelectedListener#onAngle} while it is pressed or dragged,
 * and the colour under it through {@link OnColorSelectedListener#onColorSelected} on release.
 * <p>
 * Angles are in radians as Math.atan2 gives them in screen coordinates (y down): 0 at three
 * o'clock, -PI/2 at twelve, PI/2 at six, +-PI at nine.
 */
public class ColorTemperaturePicker extends View {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);

        void onAngle(float angle);
    }

    private static final int WARM = 0xFFF5B958;
    private static final int WHITE = 0xFFFCE9C9;
    private static final int COOL = 0xFF30B5FF;

    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mWheelThickness;
    private int mPointerRadius;
    private int mPreferredSize;
    private float mWheelRadius;
    private float mCenterRadius;

    private float mAngle;
    private int mColor = WHITE;
    private boolean mIsMovingPointer;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorTemperaturePicker(Context context) {
        super(context);
        init(null, 0);
    }

    public ColorTemperaturePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ColorTemperaturePicker(Context context, AttributeSet attrs, int defStyle) {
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
        mPointerHaloPaint.setShadowLayer(2f, 0f, 1f, 0x40000000);
        mPointerPaint.setColor(mColor);
        mCenterPaint.setColor(mColor);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
    }

    /**
     * Puts the pointer at a percentage from 0 (warm) to 100 (cool), on the right half of the ring;
     * e.g. 0 is twelve o'clock, 50 three o'clock, 100 six o'clock. No listener is called.
     */
    public void setValue(int percent) {
        int p = Math.max(0, Math.min(100, percent));
        mAngle = (float) ((p - 50) * Math.PI / 100);
        updateColor();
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
        mWheelRadius = Math.min(w, h) / 2f - Math.max(mPointerRadius, mWheelThickness / 2f);
        mCenterRadius = Math.max(0f, (mWheelRadius - mWheelThickness / 2f) * 0.6f);
        // A sweep starts at three o'clock and turns clockwise: white, cool (six), white (nine),
        // warm (twelve), white.
        mWheelPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{WHITE, COOL, WHITE, WARM, WHITE}, null));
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
                    onColorSelectedListener.onColorSelected(mColor);
                }
                mIsMovingPointer = false;
                break;
        }
        return true;
    }

    private void moveTo(float angle) {
        mAngle = angle;
        updateColor();
        if (onColorSelectedListener != null) {
            onColorSelectedListener.onAngle(angle);
        }
    }

    private void updateColor() {
        // Share of the way from warm (twelve o'clock) to cool (six o'clock), the same on both
        // halves: the distance of the angle from -PI/2, folded at PI/2.
        double fromTop = Math.abs(mAngle + Math.PI / 2);
        if (fromTop > Math.PI) {
            fromTop = 2 * Math.PI - fromTop;
        }
        float t = (float) (fromTop / Math.PI);
        mColor = t < 0.5f ? blend(WARM, WHITE, t * 2) : blend(WHITE, COOL, t * 2 - 1);
        mPointerPaint.setColor(mColor);
        mCenterPaint.setColor(mColor);
        invalidate();
    }

    private static int blend(int from, int to, float t) {
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
