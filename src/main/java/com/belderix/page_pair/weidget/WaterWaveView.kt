package com.belderix.page_pair.weidget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.min

/**
 * The ripple shown while nearby devices are searched: WAVE_COUNT rings grow from the centre to the
 * edge and fade out, one after another. start begins the animation, pause and resume hold and
 * continue it, stop ends it.
 */
class WaterWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val WAVE_COUNT = 3
        private const val DURATION = 3000L
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.BLUE
    }

    // Share of the way each ring has grown, 0..1, for the ring started first.
    private var progress = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = DURATION
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun start() {
        animator.start()
    }

    fun pause() {
        animator.pause()
    }

    fun resume() {
        if (animator.isStarted) animator.resume() else animator.start()
    }

    fun stop() {
        animator.cancel()
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val maxRadius = min(width, height) / 2f
        if (maxRadius <= 0f) return
        val baseAlpha = Color.alpha(paint.color)
        for (i in 0 until WAVE_COUNT) {
            val fraction = (progress + i.toFloat() / WAVE_COUNT) % 1f
            paint.alpha = (baseAlpha * (1f - fraction)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * fraction, paint)
        }
        paint.alpha = baseAlpha
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
