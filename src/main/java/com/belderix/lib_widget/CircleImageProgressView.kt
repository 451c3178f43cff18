/*
 * Draws a square view holding a circular image, a thin full ring behind it, and a thicker arc on
 * top that shows progress as a fraction of a maximum. Construction reads the XML attributes and
 * builds the paints once. onMeasure then squares the view and computes the center, the inner
 * circle diameter, the image size and both ring rectangles, all of which onDraw needs because the
 * rectangles are dereferenced with !!. Setters update a field and its matching paint, and most
 * then invalidate to redraw. execute animates progress from zero to the maximum with a
 * ValueAnimator and resets it to zero at the end.
 */
package com.belderix.lib_widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.annotation.ColorRes

/**
 * # 圆形图片按钮(带进度条)
 **/
class CircleImageProgressView : View {

    /**
     * Sizes here are raw pixels, not scaled by density, unlike the dp defaults read in
     * initialAttributes; DEFAULT_PROGRESS_GAP sets how far both ring rectangles are inset from the
     * view edge.
     */
    companion object {
        private const val TAG = "CircleProgressImageView"

        /** 默认最大进度值 */
        private const val DEFAULT_MAX_PROGRESS = 100

        /** 默认进度条颜色 */
        private val DEFAULT_PROGRESS_COLOR = Color.parseColor("#aabbcc")

        /** 默认背景颜色 */
        private const val DEFAULT_PROGRESS_PROGRESS_COLOR = Color.WHITE

        /** 默认进度条的宽度 */
        private const val DEFAULT_PROGRESS_WIDTH = 3f

        /** 进度条和图片中间的间距 单位：px */
        private const val DEFAULT_PROGRESS_IMAGE_GAP = 30f

        /** 当前进度条距离view最边缘的间距 单位：px */
        private const val DEFAULT_PROGRESS_GAP = 10
    }

    /**
     * The shorter constructors chain down to the three-argument one, so attributes are read
     * exactly once whichever constructor is used.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Property initializers at the bottom of the class run before this body, so the values
        // read here replace those defaults instead of being overwritten by them.
        initialAttributes(attrs)
    }

    /**
     * # 初始化属性
     *
     * @param attrs AttributeSet
     */
    private fun initialAttributes(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressImageView)
        drawable = typeArray.getDrawable(R.styleable.CircleProgressImageView_android_src)
        // Example: with no android:max attribute the maximum is 100, and with no android:progress
        // the view starts empty.
        maxProgress = typeArray.getInt(R.styleable.CircleProgressImageView_android_max, DEFAULT_MAX_PROGRESS)
        progress = typeArray.getInt(R.styleable.CircleProgressImageView_android_progress, 0)
        progressColor =
            typeArray.getColor(R.styleable.CircleProgressImageView_progressColor, DEFAULT_PROGRESS_COLOR)
        progressBackgroundColor =
            typeArray.getColor(R.styleable.CircleProgressImageView_progressBackgroundColor, DEFAULT_PROGRESS_PROGRESS_COLOR)
        // Default stroke widths come from dp2px, so at a density of 3 the progress arc is 6px wide
        // (2dp) and the ring behind it is 3px wide (1dp).
        progressWidth =
            typeArray.getDimension(
                R.styleable.CircleProgressImageView_progressWidth,
                dp2px(context, 2).toFloat()
            )
        normalProgressWidth =
            typeArray.getDimension(R.styleable.CircleProgressImageView_normalProgressWidth, dp2px(context, 1).toFloat())
        progressImageGap =
            typeArray.getDimension(R.styleable.CircleProgressImageView_progressImageGap, DEFAULT_PROGRESS_IMAGE_GAP)
        containsBackground = typeArray.getBoolean(R.styleable.CircleProgressImageView_containsBackground, false)
        // Colors and widths are copied into fields before recycle, and the paints below are built
        // from those fields.
        typeArray.recycle()

        /** image供progress的画笔 */
        mDrawablePaint = Paint().apply {
            this.isAntiAlias = true
        }

        /** normal progress的画笔 （底圆） */
        mProgressNormalPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            strokeWidth = normalProgressWidth
            color = progressBackgroundColor
        }

        /** progress的画笔 （进度条）*/
        mProgressPaint = Paint(mProgressNormalPaint).apply {
            color = progressColor
            strokeWidth = progressWidth
        }

        /**
         * progressBackground 的画笔
         */
        mDrawableBackgroundPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            color = progressBackgroundColor
        }

        /**
         * background 的画笔
         */
        mBackgroundPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            // mBackgroundColor still holds its white initializer here because no attribute sets
            // it; bgColor or setBgColor change it later.
            color = mBackgroundColor
        }

        drawable.getBitmapFromDrawable()
    }

    /**
     * Bounds are recomputed in onDraw from imageWidth, so a new drawable needs only a redraw, not
     * a layout pass.
     */
    public fun setImage(drawable: Drawable?) {
        this.drawable = drawable
        invalidate()
    }

    /**
     * # 绘制的最大进度
     * 可以供调用者设置整体的"精度"
     *
     * @param maxProgress Int
     */
    public fun setMaxProgress(maxProgress: Int) {
        // A zero or negative maximum would make the progress fraction in drawProgress meaningless,
        // so it falls back to 100; for example, setMaxProgress(0) gives 100.
        this.maxProgress = if (maxProgress <= 0) DEFAULT_MAX_PROGRESS else maxProgress
        invalidate()
    }

    /**
     * # 设置progress进度
     *
     * @param progress Int
     */
    public fun setProgress(progress: Int) {
        // Clamps against the maximum in effect now: with a maximum of 100, 150 becomes 100 and -5
        // becomes 0. Set the maximum before the progress.
        this.progress = if (progress < 0) 0 else if (progress > maxProgress) maxProgress else progress
        invalidate()
    }

    /**
     * # 供鏈式調用的方法
     */
    public fun progressColor(color: Int) = this.apply {
        // This chainable variant changes the field and the paint but does not invalidate, so the
        // new color appears on the next redraw; the set... methods below do the same work and then
        // invalidate.
        progressColor = color
        mProgressPaint!!.color = progressColor
    }

    /**
     * # 供鏈式調用的背景进度圈顏色
     */
    public fun progressBgColor(color: Int) = this.apply {
        // One color feeds both the fill paint and the thin ring paint, so the ring behind the arc
        // changes too.
        progressBackgroundColor = color
        mDrawableBackgroundPaint!!.color = progressBackgroundColor
        mProgressNormalPaint!!.color = progressBackgroundColor
    }

    public fun bgColor(color: Int) = this.apply {
        mBackgroundColor = color
        mBackgroundPaint!!.color = mBackgroundColor
    }

    /**
     * # 设置progress颜色
     *
     * @param color Int
     */
    public fun setProgressColor(color: Int) {
        progressColor = color
        mProgressPaint!!.color = progressColor
        invalidate()
    }

    /**
     * # 颜色资源
     * @param color Int
     */
    public fun setProgressColorRes(@ColorRes color: Int) {
        // Resolves the color resource through Context.getColor, then delegates so the paint is
        // updated and the view redrawn.
        setProgressColor(context.getColor(color))
    }

    public fun setProgressBgColor(color: Int) {
        progressBackgroundColor = color
        mDrawableBackgroundPaint!!.color = progressBackgroundColor
        mProgressNormalPaint!!.color = progressBackgroundColor
        invalidate()
    }

    public fun setProgressBgColorRes(@ColorRes color: Int) {
        setProgressBgColor(context.getColor(color))
    }

    public fun setBgColor(color: Int) {
        mBackgroundColor = color
        mBackgroundPaint!!.color = mBackgroundColor
        invalidate()
    }

    public fun setBgColorRes(@ColorRes color: Int) {
        setBgColor(context.getColor(color))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size that super sets is replaced below by the square size passed to
        // setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = 0
        var height = 0

        val minWidth = suggestedMinimumWidth
        val minHeight = suggestedMinimumHeight
        Log.i("MXLog", "$TAG: ------> onMeasure minWidth: $minWidth, minHeight: $minHeight")

        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)

        when (widthMode) {
            // AT_MOST takes all the space offered rather than a content size, so wrap_content
            // fills the parent up to the limit set by the other dimension.
            View.MeasureSpec.AT_MOST -> width = widthSize
            View.MeasureSpec.UNSPECIFIED -> width = Math.max(widthSize, minWidth)
            View.MeasureSpec.EXACTLY -> width = widthSize
        }

        val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)
        when (heightSpecMode) {
            View.MeasureSpec.AT_MOST -> height = heightSpecSize
            View.MeasureSpec.UNSPECIFIED -> height = Math.max(heightSpecSize, minHeight)
            View.MeasureSpec.EXACTLY -> height = heightSpecSize
        }
        // The smaller side wins so the circle stays round; for example, width EXACTLY 300 and
        // height AT_MOST 200 give a 200 by 200 view with center 100.
        val size = Math.min(width, height)
        setMeasuredDimension(size, size)

        center = size / 2
        // Continuing the example with a 6px arc and the 30px default gap, 200 - 10 - 6 - 30 gives
        // an inner circle 154px across.
        mCircleDrawableWidth = size - DEFAULT_PROGRESS_GAP - progressWidth.toInt() - progressImageGap.toInt()

        // With a background circle the image takes half the inner diameter (77px in the example),
        // so the fill shows around it; without one it fills the whole inner circle.
        if (containsBackground) {
            imageWidth = mCircleDrawableWidth / 2
        } else {
            imageWidth = mCircleDrawableWidth
        }

        // The literal 10f matches DEFAULT_PROGRESS_GAP, so for size 200 the ring's rectangle spans
        // 10 to 190. Strokes are centered on this outline, so half of each stroke width falls
        // outside it.
        normalRingRectF = RectF(
            10f,
            10f,
            size - DEFAULT_PROGRESS_GAP.toFloat(),
            size - DEFAULT_PROGRESS_GAP.toFloat()
        )

        // The arc's rectangle is half a pixel larger on each side, spanning 9.5 to 190.5 for size
        // 200.
        progressRectF = RectF(
            DEFAULT_PROGRESS_GAP - 0.5f,
            DEFAULT_PROGRESS_GAP - 0.5f,
            size - DEFAULT_PROGRESS_GAP + 0.5f,
            size - DEFAULT_PROGRESS_GAP + 0.5f
        )

        // Integer halving drops a pixel on odd widths: imageWidth 77 with center 100 gives bounds
        // 62 to 138, which is 76px wide.
        drawable?.setBounds(center - imageWidth / 2, center - imageWidth / 2, center + imageWidth / 2, center + imageWidth / 2)
        Log.i("MXLog", "$TAG: ------> onMeasure width: $width, height: $height, center: $center, " +
                "mCircleDrawableWidth: $mCircleDrawableWidth, imageWidth: $imageWidth")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The call order sets the stacking: the image first, then the full ring, then the progress
        // arc over it.
        drawCircleDrawable(canvas)
        drawMaxProgress(canvas)
        drawProgress(canvas)
    }

    /**
     * 绘制中间的背景圆和图片
     */
    private fun drawCircleDrawable(canvas: Canvas?) {
        // In this branch the drawable is drawn unclipped, as a square inside the filled circle of
        // radius mCircleDrawableWidth / 2.
        if (containsBackground) {
            mBackgroundPaint?.also {
                canvas?.drawCircle(center.toFloat(), center.toFloat(), (mCircleDrawableWidth / 2).toFloat(), it)
            }

            drawable?.also { drawable ->
                drawable.setBounds(
                    center - imageWidth / 2,
                    center - imageWidth / 2,
                    center + imageWidth / 2,
                    center + imageWidth / 2
                )
                drawable.draw(canvas!!)
            }
        } else {
            // Without a background the image, tint included, fills a circle of diameter
            // imageWidth; with no image that circle is painted plain with mDrawablePaint.
            val image = drawable
            if (image != null && canvas != null) {
                // save and restore keep the circular clip limited to this image, so the rings
                // drawn after it are not cut off.
                canvas.save()
                canvas.clipPath(Path().apply {
                    addCircle(center.toFloat(), center.toFloat(), (imageWidth / 2).toFloat(), Path.Direction.CW)
                })
                image.setBounds(center - imageWidth / 2, center - imageWidth / 2, center + imageWidth / 2, center + imageWidth / 2)
                image.draw(canvas)
                canvas.restore()
            } else {
                // A Paint with no color set draws opaque black, so a view without an image shows a
                // black disk here.
                mDrawablePaint?.also {
                    canvas?.drawCircle(center.toFloat(), center.toFloat(), (imageWidth / 2).toFloat(), it)
                }
            }
        }
    }

    /**
     * 绘制背景圆圈
     */
    private fun drawMaxProgress(canvas: Canvas?) {
        // A 360 degree sweep with useCenter false draws a complete ring with no wedge to the
        // center.
        canvas?.drawArc(normalRingRectF!!, 0f, 360f, false, mProgressNormalPaint!!)
    }

    private fun drawProgress(canvas: Canvas?) {
        // Float division keeps the fraction: 25 of 100 gives 0.25, which becomes a 90 degree
        // sweep.
        val currentProgress = progress.toFloat() / maxProgress
        if (canvas != null) {
            // Starting at -90 degrees puts the arc's start at twelve o'clock, and positive sweeps
            // go clockwise, so 0.25 reaches three o'clock.
            canvas.drawArc(progressRectF!!, -90f, currentProgress * 360, false, mProgressPaint!!)
        }
    }


    /**
     * # 外部调用时使用
     */
    public fun execute(executeTime: Long = 1000) {
        // Clicks are blocked while the animation runs and are restored in its final update.
        isClickable = false
        // Durations under 200ms are raised, so execute(100) runs for 200ms.
        val time = if (executeTime < 200) 200L else executeTime
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val fl = it.animatedValue as Float
                // Each frame goes through setProgress, which clamps and invalidates; with maximum
                // 100 and an animated value of 0.5, progress becomes 50.
                setProgress((maxProgress * fl).toInt())
                // The final update delivers 1f, so the ring briefly completes and then resets to
                // empty, leaving progress at 0 once the animation ends.
                if (fl == 1.0f) {
                    isClickable = true
                    setProgress(0)
                }
            }
            duration = time
        }
        valueAnimator.start()
    }

    // <editor-fold desc="属性">

    /** 尺寸中心点 */
    private var center = 0

    /** 中间绘制的图片 */
    private var drawable: Drawable? = null

    /** progress画笔 */
    private var mProgressPaint: Paint? = null

    /** normal progress画笔 外层的底圆 */
    private var mProgressNormalPaint: Paint? = null

    /** mDrawablePaint 画笔*/
    private var mDrawablePaint: Paint? = null

    /** progressBackground画笔 平时不显示 */
    private var mDrawableBackgroundPaint: Paint? = null

    /**
     * background画笔
     *
     * 供 [containsBackground]=true 时使用
     */
    private var mBackgroundPaint: Paint? = null

    /** background颜色 */
    private var mBackgroundColor = Color.WHITE

    /** progress 与 image 之间的间隔 单位：pixel */
    private var progressImageGap = 30f

    /** 圆弧的宽度 单位：pixel */
    private var progressWidth = 3f

    /** 顶层的progress外的底部进度宽度 也有可能看不见 */
    private var normalProgressWidth = 3f

    /** 范围的矩阵 */
    private var progressRectF: RectF? = null

    /** 范围的矩阵 */
    private var normalRingRectF: RectF? = null

    /** 当前最大进度 */
    private var maxProgress = DEFAULT_MAX_PROGRESS

    /** 当前进度值 */
    private var progress = 0

    /** 进度条的背景色 调用者可以当作边框色 */
    private var progressBackgroundColor = DEFAULT_PROGRESS_PROGRESS_COLOR

    /** 进度条的颜色 */
    private var progressColor = DEFAULT_PROGRESS_PROGRESS_COLOR

    /** 是否包含背景圆 */
    private var containsBackground = false

    /** 圆的直径 */
    private var mCircleDrawableWidth = 0

    /** 供progress的焦点的实际图片宽度 */
    private var imageWidth = 0

    // </editor-fold>

}
