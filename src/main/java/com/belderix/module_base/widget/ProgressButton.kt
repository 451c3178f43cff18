/*
 * Draws a button in three layers, each time it is drawn: the rounded background, a fill of the
 * same shape clipped to the progress fraction of the width, then the text centred over both.
 * Colours, text size and radius come from the layout attributes, with defaults in dp. When
 * wrapping content, the size follows the text width plus padding and a fixed height.
 */
package com.belderix.module_base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.belderix.module_base.R

/**
 * A rounded button whose fill grows from the left with the progress (0..100) and whose text is
 * drawn centred on top. setProgress and setText return this so calls can chain; the caller
 * invalidates when it is done.
 */
class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Starts at 100, so the button is fully filled until a progress is set.
     */
    private var progress = 100
    private var text: String = ""
    /**
     * Set from the attributes in init; capped when drawing.
     */
    private var radius: Float
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val rect = RectF()

    init {
        // Clickable, so it takes touches and the pressed state without needing a click listener
        // first.
        isClickable = true
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton)
        text = ta.getString(R.styleable.ProgressButton_pbText) ?: ""
        textPaint.textSize = ta.getDimension(R.styleable.ProgressButton_pbTextSize, dp(16f))
        textPaint.color = ta.getColor(R.styleable.ProgressButton_pbTextColor, context.getColor(R.color.white))
        progressPaint.color =
            ta.getColor(R.styleable.ProgressButton_pbProgressColor, context.getColor(R.color.global_main_color))
        bgPaint.color =
            ta.getColor(R.styleable.ProgressButton_pbBackgroundColor, context.getColor(R.color.global_dividers_color))
        radius = ta.getDimension(R.styleable.ProgressButton_pbRadius, dp(24f))
        ta.recycle()
    }

    /**
     * Values outside 0..100 are clamped.
     */
    fun setProgress(value: Int): ProgressButton = apply {
        progress = value.coerceIn(0, 100)
    }

    fun setText(value: String?): ProgressButton = apply {
        text = value ?: ""
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wrapped width is the text width plus 48dp, which leaves 24dp on each side.
        val width = resolveSize((textPaint.measureText(text) + dp(48f)).toInt(), widthMeasureSpec)
        // The wrapped height is a fixed 48dp.
        val height = resolveSize(dp(48f).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Capping at half the height turns the ends into semicircles. With a 24dp radius on a
        // 40dp-high button, the radius drawn is 20dp.
        val r = minOf(radius, h / 2)
        rect.set(0f, 0f, w, h)
        canvas.drawRoundRect(rect, r, r, bgPaint)
        // At 0 the fill is skipped, and only the background shows.
        if (progress > 0) {
            // The fill is clipped to the button's rounded outline so its right edge stays straight.
            canvas.save()
            // Example: a 200px-wide button at progress 30 shows fill up to x = 60.
            canvas.clipRect(0f, 0f, w * progress / 100f, h)
            canvas.drawRoundRect(rect, r, r, progressPaint)
            canvas.restore()
        }
        // The ascent is negative, so this moves the baseline down by half the text height,
        // centring the glyphs vertically.
        val baseline = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, w / 2, baseline, textPaint)
    }

    /**
     * Converts dp to pixels for the current display.
     */
    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
