/*
 * Draws a square, circular status indicator that moves from Init to Loading to LoadSuccess and
 * back to Init. Construction reads styled attributes, then builds the paints and paths. onMeasure
 * squares the view, places the drawables and the ring rectangle, and resets to Init. onDraw paints
 * the background, the base ring and then the layer for the current state. Loading frames drive
 * themselves by calling invalidate and changing the shared angle fields, so each frame continues
 * from the last one. The progress style hands over to a timed check-mark animation, and a delayed
 * post then restores Init.
 */
package com.belderix.lib_widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

class CircleStateView : View {

    // 底圈画笔
    private var mPaint: Paint? = null

    // 背景色画笔
    private var mBgPaint: Paint? = null

    // 进度条画笔
    private var mProgressPaint: Paint? = null

    // 进度条背景色
    private var mProgressBackgroundColor = 0

    // 加载时颜色
    private var mLoadingColor = 0

    // 成功颜色
    private var mSuccessColor = 0

    // 失败颜色
    private var mFailureColor = 0

    // 底圈宽度
    private var mNormalProgressWidth = 0f

    // 进度条宽度
    private var mProgressWidth = 0f

    // 加载动画样式
    private var loadingStyle = 0

    // 初始图片
    private var initDrawable: Drawable? = null

    // 加载时图片
    private var loadingDrawable: Drawable? = null

    // 初始色
    private var initColor = 0

    // 进度条外圈半径
    private var mProgressRadius = 0f

    //  进度条外圈边框
    private var progressRectF: RectF? = null

    // 画布旋转角度
    private var currentAngle = 0

    /**
     * Start of the coloured arc in degrees; Canvas measures clockwise from 3 o'clock, so -90 is 12
     * o'clock.
     */
    private var startAngle = -90

    // 实际起始角度
    private var minAngle = -90


    /**
     * Arc length in degrees; initStatus sets it to 0, so the 120 here is replaced before any
     * loading frame runs.
     */
    private var sweepAngle = 120

    /**
     * 辅助绘图变量
     */
    private var successPath: Path? = null
    private var failurePathLeft: Path? = null
    private var failurePathRight: Path? = null
    /**
     * Fraction of the check mark drawn, from 0 to 1, written by the success animator.
     */
    private var successValue = 0f
    private var mPathCircle: Path? = null
    private var mPathMeasure: PathMeasure? = null

    /**
     * Stays null until the first onMeasure, which moves it to Init.
     */
    private var mStatus: Status? = null
    private var mPathCircleDst: Path? = null

    enum class Status {
        Init, Loading, LoadSuccess,
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }


    private fun init(attrs: AttributeSet?) {
        // The TypedArray must be recycled, so every attribute is read before the recycle call
        // below.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CircleStateView)
        mProgressBackgroundColor = array.getColor(
            R.styleable.CircleStateView_ctv_progressBackgroundColor,
            DEFAULT_PROGRESS_BACKGROUND_COLOR,
        )
        mLoadingColor = array.getColor(R.styleable.CircleStateView_ctv_loadingColor, DEFAULT_LOADING_COLOR)
        mSuccessColor = array.getColor(R.styleable.CircleStateView_ctv_successColor, DEFAULT_SUCCESS_COLOR)
        mFailureColor = array.getColor(R.styleable.CircleStateView_ctv_failureColor, DEFAULT_FAILURE_COLOR)
        // Defaults are converted with dp2px; at density 3, 2 dp becomes 6 px.
        mProgressWidth = array.getDimension(
            R.styleable.CircleStateView_ctv_progressWidth,
            dp2px(context, 2).toFloat(),
        )
        mNormalProgressWidth = array.getDimension(
            R.styleable.CircleStateView_ctv_normalProgressWidth,
            dp2px(context, 1).toFloat(),
        )
        loadingStyle = array.getInt(R.styleable.CircleStateView_ctv_loadingStyle, 0)
        initDrawable = array.getDrawable(R.styleable.CircleStateView_ctv_initDrawable)
        loadingDrawable = array.getDrawable(R.styleable.CircleStateView_ctv_loading_drawable)
        initColor = array.getColor(R.styleable.CircleStateView_ctv_init_color, DEFAULT_INIT_COLOR)
        // The fallback keeps initDrawable non-null, which onMeasure and drawInit rely on through
        // !!.
        if (initDrawable == null) {
            initDrawable = context.getDrawable(R.drawable.play)
        }
        // Style 1 is the fill-up progress style, so its arc starts empty.
        if (loadingStyle == 1) {
            sweepAngle = 0
        }
        // 最后释放
        array.recycle()
        // Both setup calls read the fields assigned above, so they must come after the attribute
        // reads.
        initPaint()
        initPath()
    }

    private fun initPaint() {
        mPaint = Paint()

        mPaint!!.apply {
            color = initColor
            style = Paint.Style.STROKE
            isDither = true
            isAntiAlias = true
            strokeWidth = mNormalProgressWidth
            strokeCap = Paint.Cap.ROUND
        }

        // 背景圆，颜色可以为透明色
        mBgPaint = Paint(Paint())
        mBgPaint!!.apply {
            style = Paint.Style.FILL_AND_STROKE
            color = mProgressBackgroundColor
        }

        // Copies mPaint, so the arc keeps round caps and anti-aliasing and only the stroke width
        // differs; its colour is set before each use.
        mProgressPaint = Paint(mPaint)
        mProgressPaint!!.strokeWidth = (mProgressWidth)
    }

    private fun initPath() {
        mPathCircle = Path()
        mPathMeasure = PathMeasure()
        mPathCircleDst = Path()
        successPath = Path()
        failurePathLeft = Path()
        failurePathRight = Path()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val actualWidth = suggestedMinimumWidth
        val actualHeight = suggestedMinimumHeight
        val widthStyle = MeasureSpec.getMode(widthMeasureSpec)
        val widthValue = MeasureSpec.getSize(widthMeasureSpec)
        var realWidthValue = 0
        when (widthStyle) {
            MeasureSpec.EXACTLY -> realWidthValue = widthValue
            MeasureSpec.AT_MOST -> realWidthValue = widthValue
            // With no constraint, the larger of the spec size and the suggested minimum is used.
            MeasureSpec.UNSPECIFIED -> realWidthValue = max(widthValue, actualWidth)
            else -> {}
        }
        val heightStyle = MeasureSpec.getMode(heightMeasureSpec)
        val heightValue = MeasureSpec.getSize(heightMeasureSpec)
        var realHeightValue = 0

        when (heightStyle) {
            MeasureSpec.EXACTLY -> realHeightValue = heightValue
            MeasureSpec.AT_MOST -> realHeightValue = heightValue
            MeasureSpec.UNSPECIFIED -> realHeightValue = max(heightValue, actualHeight)
            else -> {}
        }

        // Both sides become the smaller one, so a 300×200 spec measures as 200×200 and later code
        // can use the width alone.
        realWidthValue = min(realWidthValue, realHeightValue)
        realHeightValue = min(realWidthValue, realHeightValue)
        setMeasuredDimension(realWidthValue, realHeightValue)

        // Centres the icon in the middle third; for width 300, integer division gives bounds
        // 100..200 on both axes.
        initDrawable!!.setBounds(
            realWidthValue / 2 - realWidthValue / 6,
            realWidthValue / 2 - realWidthValue / 6,
            realWidthValue / 2 + realWidthValue / 6,
            realWidthValue / 2 + realWidthValue / 6,
        )
        if (loadingDrawable != null) {
            loadingDrawable!!.setBounds(
                realWidthValue / 2 - realWidthValue / 6,
                realWidthValue / 2 - realWidthValue / 6,
                realWidthValue / 2 + realWidthValue / 6,
                realWidthValue / 2 + realWidthValue / 6,
            )
        }

        // 进度条外部矩形
        progressRectF = RectF(10f, 10f, (realWidthValue - 10).toFloat(), (realWidthValue - 10).toFloat())
        // The rectangle is inset 10 px; for width 300 it spans 10..290 and the radius is 140,
        // matching the disc in drawBg.
        mProgressRadius = (realWidthValue - 10 * 2) / 2f
        // 初始状态; a layout pass while loading or showing success leaves that state running.
        if (mStatus == null || mStatus == Status.Init) initStatus()
    }

    /**
     * The order matters: each later layer is painted over the background and the base ring.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBg(canvas)
        // 绘制底圈
        drawProgress(canvas)
        when (mStatus) {
            Status.Init -> drawInit(canvas)
            // Style 0 draws the spinner; any other value draws the fill-up arc.
            Status.Loading -> if (loadingStyle == 0) {
                drawLoadingStyleRotate(canvas)
            } else {
                drawLoadingStyleProgress(canvas)
            }

            Status.LoadSuccess -> drawSuccess(canvas)
            else -> {}
        }
    }

    /**
     * 绘制进度条底圈
     */
    private fun drawProgress(canvas: Canvas) {
        // A full circle in the init colour with the thin stroke width, drawn under every state.
        canvas.drawArc(progressRectF!!, 0f, 360f, false, mPaint!!)
    }

    /**
     * 绘制初始背景，默认无色
     */
    private fun drawBg(canvas: Canvas) {
        // Using the width for both coordinates relies on onMeasure keeping the view square.
        val halfWidth = measuredWidth / 2f
        canvas.drawCircle(halfWidth, halfWidth, mProgressRadius, mBgPaint!!)
    }

    /**
     * 绘制初始图标
     */
    private fun drawInit(canvas: Canvas) {
        initDrawable!!.draw(canvas)
    }

    /**
     * 旋转转圈动画
     */
    private fun drawLoadingStyleRotate(canvas: Canvas) {
        // Each frame, the arc grows by 6° while its start stays at minAngle. Once the sweep passes
        // 300°, the start moves forward 6° and the sweep shrinks by 6°, stopping at 18°. For
        // example, from -90 the start reaches 276 after 61 steps, which exceeds 270. It is then
        // reduced mod 360, minAngle becomes 276 and the sweep resets to 20, so growth begins
        // again.
        mProgressPaint!!.color = mLoadingColor
        if (startAngle == minAngle) {
            // 弧长增长
            sweepAngle += 6
        }

        if (sweepAngle > 300 || startAngle > minAngle) {
            // 起点前移
            startAngle += 6
            if (sweepAngle > 20) {
                // 弧长缩短
                sweepAngle -= 6
            }
        }

        if (startAngle > minAngle + 360) {
            // 恢复到初始起点，注意此时已经转了至少一圈
            startAngle %= 360
            // 重置min角度
            minAngle = startAngle
            // 重置扫描角度
            sweepAngle = 20
        }

        // 整体旋转画布
        currentAngle += 4
        // currentAngle grows by 4° each frame and adds a whole-view spin on top of the arc's own
        // movement.
        canvas.rotate(currentAngle.toFloat(), width / 2f, width / 2f)
        // 绘制弧线
        canvas.drawArc(progressRectF!!, startAngle.toFloat(), sweepAngle.toFloat(), false, mProgressPaint!!)
        // Requesting the next frame here keeps the spinner running for as long as the status stays
        // Loading.
        invalidate()
    }

    /**
     * 绘制加载动画
     */
    private fun drawLoadingStyleProgress(canvas: Canvas) {
        // From 0, the sweep needs 60 frames of 6° to reach 360°. At that point the view switches
        // to success instead of requesting another frame, and the animator then drives redraws.
        mProgressPaint!!.color = mLoadingColor
        if (sweepAngle < 360) {
            sweepAngle += 6
            invalidate()
        } else {
            // 成功
            successStatus()
        }
        canvas.drawArc(progressRectF!!, startAngle.toFloat(), sweepAngle.toFloat(), false, mProgressPaint!!)
        if (loadingDrawable != null) {
            loadingDrawable!!.draw(canvas)
        }
    }

    /**
     * 绘制成功的动画
     */
    private fun drawSuccess(canvas: Canvas) {
        // 重绘完整进度圆
        mProgressPaint!!.color = mLoadingColor
        // The complete loading-coloured ring shows under the check mark.
        canvas.drawArc(progressRectF!!, 0f, 360f, false, mProgressPaint!!)
        // 重置目标路径
        mPathCircleDst!!.reset()
        mProgressPaint!!.color = mSuccessColor
        // The check mark corners are integer fractions of the width; for width 300 they are
        // (111,150), (150,180) and (200,120).
        successPath!!.moveTo((width / 8 * 3).toFloat(), (width / 2).toFloat())
        successPath!!.lineTo((width / 2).toFloat(), (width / 5 * 3).toFloat())
        successPath!!.lineTo((width / 3 * 2).toFloat(), (width / 5 * 2).toFloat())
        mPathMeasure!!.nextContour()
        mPathMeasure!!.setPath(successPath, false)
        // Only the first successValue part of the path's length is copied into mPathCircleDst,
        // which reveals the mark stroke by stroke.
        mPathMeasure!!.getSegment(0f, successValue * mPathMeasure!!.length, mPathCircleDst, true)
        canvas.drawPath(mPathCircleDst!!, mProgressPaint!!)
        // The animator ends exactly at 1f, so the reset is scheduled once the mark is fully drawn.
        if (successValue == 1f) {
            restoreInitStatus()
        }
    }

    /**
     * 延迟一秒后重置初始状态
     */
    private fun restoreInitStatus() {
        // 延迟1s重置初始状态
        postDelayed({
            // Runs on the UI thread 1000 ms later and returns the view to its clickable idle
            // state.
            initStatus()
        }, 1000)
    }

    private fun setStatus(status: Status) {
        mStatus = status
    }


    /**
     * 初始状态
     */
    private fun initStatus() {
        // Resetting these makes the next loading run start with an empty arc. startAngle, minAngle
        // and currentAngle are kept, so the spinner resumes at its last angles.
        successValue = 0f
        sweepAngle = 0
        setStatus(Status.Init)
        invalidate()
        isClickable = true
    }

    /**
     * 启动加载动画
     */
    private fun loadingStatus() {
        setStatus(Status.Loading)
        // This first invalidate starts the self-repeating loading frames in onDraw.
        invalidate()
        isClickable = false
    }

    private fun successStatus() {
        // This is reached from inside onDraw once the progress arc completes.
        setStatus(Status.LoadSuccess)
        // 开始成功动画
        startSuccessAnim()
        isClickable = false
    }

    /**
     * 开始成功动画
     */
    private fun startSuccessAnim() {
        // Animates successValue from 0 to 1 over the 300 ms set on the AnimatorSet, redrawing on
        // each update.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener {
            successValue = it.animatedValue as Float
            invalidate()
        }
        val mAnimSet = AnimatorSet()
        mAnimSet.play(animator)
        mAnimSet.duration = 300
        mAnimSet.start()
    }


    /**
     * 配置初始化颜色
     */
    fun initColor(color: Int): CircleStateView {
        // The base ring is drawn with mPaint, so the new colour shows on the next frame.
        initColor = color
        mPaint!!.color = color
        return this
    }

    /**
     * 配置加载中颜色
     */
    fun loadingColor(color: Int): CircleStateView {
        // Read on every loading and success frame, so a change shows on the next frame.
        mLoadingColor = color
        return this
    }

    /**
     * 配置加载结束颜色
     */
    fun successColor(color: Int): CircleStateView {
        // Applied when drawSuccess draws the check mark.
        mSuccessColor = color
        return this
    }

    /**
     * 配置加载出错颜色
     */
    fun errorColor(color: Int): CircleStateView {
        mFailureColor = color
        return this
    }


    /**
     * 执行事件，开启加载动画
     */
    fun execute() {
        // Calling this again while loading keeps the current angles and only requests another
        // frame.
        loadingStatus()
    }

    companion object {
        private const val TAG = "CircleStateView"
        /**
         * Parsed once and used as fallbacks when the matching XML attribute is absent.
         */
        private val DEFAULT_INIT_COLOR = Color.parseColor("#8c8c8c")
        private val DEFAULT_LOADING_COLOR = Color.parseColor("#13B7F9")
        private const val DEFAULT_PROGRESS_BACKGROUND_COLOR = Color.TRANSPARENT

        private val DEFAULT_SUCCESS_COLOR = Color.parseColor("#13B7F9")
        private val DEFAULT_FAILURE_COLOR = Color.parseColor("#de0e26")

        // 整体外部的宽边线
        private const val DEFAULT_PROGRESS_WIDTH = 6f

        // 外部圈的半径
        private const val DEFAULT_PROGRESS_RADIUS = 100f
    }




}

/**
 * Adding 0.5 before truncation rounds to the nearest pixel; at density 2.75, 2 dp gives 5.5 + 0.5
 * = 6.
 */
fun dp2px(context: Context, dpValue: Int): Int {
    return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
