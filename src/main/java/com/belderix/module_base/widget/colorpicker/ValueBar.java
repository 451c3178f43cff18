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
 * Horizontal value (brightness) bar of a {@link ColorPicker}: black on the left, the incoming
 * colour at full value on the right. The pointer's place along the bar is the HSV value (0 to 1);
 * the bar's colour keeps hue and saturation of the colour it was given.
 */
public class ValueBar extends View {

    private int mBarThickness;
    private int mPreferredBarLength;
    private int mPointerRadius;
    private float mBarLength;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();

    private final float[] mHSVColor = new float[]{0f, 1f, 1f};
    private float mValue = 1f;
    private int mColor = Color.RED;
    private boolean mIsMovingPointer;
    private ColorPicker mPicker;

    public ValueBar(Context context) {
        super(context);
        init(null, 0);
    }

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ValueBar(Context context, AttributeSet attrs, int defStyle) {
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
        int width = resolveSize(mPreferredBarLength + 2 * mPointerRadius, widthMeasureSpec);
        int height = resolveSize(Math.max(mBarThickness, 2 * mPointerRadius), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBarLength = Math.max(1, w - 2 * mPointerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mBarRect.set(mPointerRadius, cy - mBarThickness / 2f, mPointerRadius + mBarLength, cy + mBarThickness / 2f);
        mBarPaint.setShader(new LinearGradient(mBarRect.left, 0, mBarRect.right, 0,
                Color.BLACK, Color.HSVToColor(new float[]{mHSVColor[0], mHSVColor[1], 1f}),
                Shader.TileMode.CLAMP));
        canvas.drawRoundRect(mBarRect, mBarThickness / 2f, mBarThickness / 2f, mBarPaint);
        float px = mPointerRadius + mValue * mBarLength;
        canvas.drawCircle(px, cy, mPointerRadius, mPointerHaloPaint);
        mPointerPaint.setColor(mColor);
        canvas.drawCircle(px, cy, mPointerRadius * 0.7f, mPointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
                if (mPicker != null && mPicker.getOnColorSelectedListener() != null) {
                    mPicker.getOnColorSelectedListener().onColorSelected(mColor);
                }
                break;
        }
        return true;
    }

    private void moveTo(float x) {
        setValue((x - mPointerRadius) / mBarLength);
        if (mPicker != null) {
            mPicker.setNewCenterColor(mColor);
        }
    }

    /**
     * Takes hue and saturation of color and keeps the pointer where it is.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, mHSVColor);
        calculateColor();
    }

    /**
     * HSV value from 0 to 1; values outside are clamped.
     */
    public void setValue(float value) {
        mValue = Math.max(0f, Math.min(1f, value));
        calculateColor();
    }

    private void calculateColor() {
        mColor = Color.HSVToColor(new float[]{mHSVColor[0], mHSVColor[1], mValue});
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    public void setColorPicker(ColorPicker picker) {
        mPicker = picker;
    }
}
