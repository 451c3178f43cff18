/*
 * Draws a row of rounded boxes over an EditText, with one typed character per box, an outlined
 * next empty box and a blinking cursor line. The text stays in the underlying editor. onDraw reads
 * its length each frame and paints the boxes, then the characters, then the cursor. A Timer
 * started on attach flips isShowCursor every cursorDuration milliseconds and posts a redraw; it is
 * cancelled on detach. The TextWatcher callbacks trim input longer than number and fire the
 * completion listener when the length equals number.
 */
package com.belderix.module_base.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText

import com.belderix.module_base.R
import com.belderix.module_base.utils.dp2px

import java.util.Timer
import java.util.TimerTask

/**
 * @功能描述 多个验证框
 */
class VerificationEditText : AppCompatEditText, TextWatcher {

    /**
     * Sets the box count and the maximum text length, because afterTextChanged deletes anything
     * beyond it.
     */
    private var number = DEFAULT_NUMBER //输入框个数
    private var margin = 0 //输入框之间的间距
    private var cursorDuration = DEFAULT_CURSOR_DURATION //光标闪动频率
    private var bgColor = DEFAULT_BG_COLOR //输入框背景色
    /**
     * Replaced in initAttr, which falls back to 1dp when the attribute is absent.
     */
    private var cursorWidth = 20
    private var cursorColor = DEFAULT_CURSOR_COLOR //光标线颜色
    private var radius = DEFAULT_RADIUS //圆角
    private var strokeFocusColor = DEFAULT_STROKE_FOCUS_COLOR //描边色
    private var strokeNormalColor = DEFAULT_STROKE_NORMAL_COLOR //非获取焦点描边色

    private lateinit var bgPaint: Paint
    private lateinit var cursorPaint: Paint
    private lateinit var focusPathPaint: Paint
    private lateinit var normalPathPaint: Paint

    /**
     * Set to 40dp in onMeasure whatever the width spec is; drawing subtracts horizontal padding
     * from it.
     */
    private var eachRectLength = 0 //每个输入框的宽度
    /**
     * Equals the text length, so it is the index of the box that gets the focus stroke and cursor.
     */
    private var currentPosition = 0 //当前文本位置
    /**
     * Shared by every drawStroke call and reset before each use.
     */
    private val path = Path()

    /**
     * Written from the Timer thread; the cursor line is drawn while this is false.
     */
    private var isShowCursor = true //是否显示光标
    private lateinit var cursorTimer: Timer //定时任务
    private lateinit var cursorTimerTask: TimerTask //定时任务
    private var onInputCompleted: ((String) -> Unit)? = null
    /**
     * Receives the whole current text on every change.
     */
    private var textChantedListener: ((String) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0) {

    }

    /**
     * initAttr must run before initPaint because the paints copy the parsed colors and widths. The
     * Timer is created here so the lateinit fields exist before onAttachedToWindow cancels them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttr(attrs)
        setBackgroundColor(context.getColor(R.color.transparent))
        initPaint()
        initCursorTimer()

        //设置可获得焦点
        this.isFocusableInTouchMode = true
        // The view is its own TextWatcher, which keeps currentPosition, trimming and listeners in
        // step with edits.
        super.addTextChangedListener(this)
    }

    private fun initAttr(attrs: AttributeSet?) {
        val typeA: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationEditText)
        number =
            typeA.getInt(R.styleable.VerificationEditText_number, DEFAULT_NUMBER)
        // The 4f fallback is returned as raw pixels, not converted from dp.
        margin = typeA.getDimension(R.styleable.VerificationEditText_inputMargin, DEFAULT_MARGIN)
            .toInt()
        //光标闪动频率
        cursorDuration =
            typeA.getInt(R.styleable.VerificationEditText_cursorDuration, DEFAULT_CURSOR_DURATION)
        //输入框背景色
        bgColor =
            typeA.getColor(R.styleable.VerificationEditText_bgColor, DEFAULT_BG_COLOR)
        cursorWidth =
            typeA.getDimension(R.styleable.VerificationEditText_cursorWidth, dp2px(1, context).toFloat()).toInt()
        cursorColor =
            typeA.getColor(R.styleable.VerificationEditText_cursorColor, DEFAULT_CURSOR_COLOR)
        //圆角设置
        radius = typeA.getDimension(
            R.styleable.VerificationEditText_inputRadius,
            DEFAULT_RADIUS.toFloat()
        ).toInt()
        //描边颜色设置
        strokeFocusColor = typeA.getColor(
            R.styleable.VerificationEditText_strokeFocusColor,
            DEFAULT_STROKE_FOCUS_COLOR
        )
        strokeNormalColor = typeA.getColor(
            R.styleable.VerificationEditText_strokeNormalColor,
            DEFAULT_STROKE_NORMAL_COLOR
        )
        typeA.recycle()
    }

    private fun initPaint() {
        bgPaint = Paint().apply {
            isAntiAlias = true
            color = bgColor
        }
        cursorPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            color = cursorColor
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = cursorWidth.toFloat()
        }

        // Copies cursorPaint's anti-alias and dither settings, then switches to a 2dp stroke
        // outline.
        focusPathPaint = Paint(cursorPaint).apply {
            style = Paint.Style.STROKE
            color = strokeFocusColor
            strokeWidth = dp2px(2).toFloat()
        }
        // Differs from the focus paint only in color.
        normalPathPaint = Paint(focusPathPaint).apply {
            color = strokeNormalColor
        }
    }

    private fun initCursorTimer() {
        // A TimerTask can be scheduled only once, so a fresh task and Timer are built together.
        // postInvalidate is used because run() executes off the UI thread.
        cursorTimerTask = object : TimerTask() {
            override fun run() {
                isShowCursor = !isShowCursor
                postInvalidate()
            }

        }
        cursorTimer = Timer()
    }

    //显示键盘
    fun showKeyBoard(context: Context) {
        val inputManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    }

    //隐藏键盘
    fun hideKeyBoard(context: Context) {
        val inputManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(windowToken, 0)
    }

    fun setOnInputCompletedListener(listener: (String) -> Unit) {
        this.onInputCompleted = listener
    }

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        this.textChantedListener = listener
    }

    /**
     * Only stores the value; it is used at the next measure and draw.
     */
    fun number(value: Int): VerificationEditText = apply {
        number = value
    }

    fun bgColor(res: Int): VerificationEditText = apply {
        bgColor = context.getColor(res)
        bgPaint.color = bgColor
    }

    fun cursorColor(res: Int): VerificationEditText = apply {
        cursorColor = context.getColor(res)
        cursorPaint.color = cursorColor
    }

    fun inputMargin(value: Int): VerificationEditText = apply {
        margin = value
    }

    /**
     * Read only when onAttachedToWindow schedules the Timer, so it applies from the next attach.
     */
    fun duration(value: Int): VerificationEditText = apply {
        cursorDuration = value
    }

    /**
     * Converts from dp, whereas the XML radius and inputMargin(value) are used as pixels.
     */
    fun radius(value: Int): VerificationEditText = apply {
        radius = dp2px(value, context)
    }

    fun strokeFocusColor(res: Int): VerificationEditText = apply {
        strokeFocusColor = context.getColor(res)
        focusPathPaint.color = strokeFocusColor
    }

    fun strokeNormalColor(res: Int): VerificationEditText = apply {
        strokeNormalColor = context.getColor(res)
        normalPathPaint.color = strokeNormalColor
    }

    fun refresh() {
        postInvalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        //一个已取消的 Timer 不能再次调度，每次附加时重新创建
        cursorTimer.cancel()
        initCursorTimer()
        //调用定时任务始终更新光标信息
        cursorTimer.scheduleAtFixedRate(cursorTimerTask, 0, cursorDuration.toLong())
    }

    override fun onDetachedFromWindow() {
        cursorTimer.cancel()
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //单击获取焦点，弹出软键盘
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            requestFocus()
            setSelection(text!!.length);
            showKeyBoard(context)
            return false
        }
        return super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = 0
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        widthSize = MeasureSpec.getSize(widthMeasureSpec)
        eachRectLength = dp2px(40)
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            // With 6 boxes, a 4px margin and 40dp = 80px at density 2, the width is 4*5 + 6*80 =
            // 500px.
            widthSize = margin * (number - 1) + number * eachRectLength;
        }
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // Falls back to 50dp unless the height is EXACTLY specified.
        val heightSize =
            if (heightSpecMode != MeasureSpec.EXACTLY) dp2px(50) else MeasureSpec.getSize(
                heightMeasureSpec
            )
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onDraw(canvas: Canvas) {
        currentPosition = text?.length ?: 0
        // Boxes start at x = 0; padding shrinks each box but does not shift the row.
        val rectWidth = eachRectLength - paddingLeft - paddingRight
        val rectHeight = measuredHeight - paddingTop - paddingBottom

        drawInputBox(canvas, rectWidth, rectHeight)
        drawText(canvas, rectWidth, rectHeight)
        drawCursor(canvas, rectWidth, rectHeight)
    }

    /**
     * 绘制输入框
     */
    private fun drawInputBox(canvas: Canvas?, width: Int, height: Int) {
        for (i in 0 until number) {
            canvas?.save()
            // Box i starts at i*(width+margin); with width 80 and margin 4, box 2 starts at 168.
            var startRect = i * width + i * margin
            var rectF = RectF(
                startRect.toFloat(), 0f, (startRect + width).toFloat(), height.toFloat()
            )
            canvas?.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), bgPaint)
            // The 2px inset keeps the outline inside the filled rounded rectangle.
            rectF.left += 2f
            rectF.top += 2f
            rectF.right -= 2f
            rectF.bottom -= 2f
            drawStroke(canvas, rectF, normalPathPaint)
            canvas?.restore()
        }
    }

    private fun drawStroke(canvas: Canvas?, rectF: RectF, paint: Paint) {
        canvas?.save()
        path.reset()
        path.addRoundRect(rectF, radius.toFloat(), radius.toFloat(), Path.Direction.CCW)//逆时针
        canvas?.drawPath(path, paint)
        canvas?.restore()
    }

    private fun drawText(canvas: Canvas?, width: Int, height: Int) {
        val content = text.toString()
        val len = content.length
        for (i in 0 until len) {
            canvas?.save()
            val textX = (i * width + i * margin + width / 2).toFloat()
            // Reuses and changes the view's own paint, so alignment, color and size are reapplied
            // for every character.
            val textPaint = paint
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.color = currentTextColor
            textPaint.textSize = textSize
            val fontMetrics = textPaint.fontMetrics
            // Centers the glyph box vertically: with height 100, top -30 and bottom 8,
            // (100-8-30)/2 + 30 = 61 is the baseline.
            val textY =
                ((height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top)
            canvas?.drawText(content[i].toString(), textX, textY, textPaint)
            canvas?.restore()
        }
    }

    /**
     * 绘制输入框光标
     */
    private fun drawCursor(canvas: Canvas?, width: Int, height: Int) {
        // When every box is filled, currentPosition equals number and no outline or cursor is
        // drawn.
        if (currentPosition < number && hasFocus()) {
            val startRect = currentPosition * width + currentPosition * margin
            //绘制光标所在位置描边
            val stroke = 2f
            val rectF = RectF(
                startRect + stroke,
                stroke,
                startRect + width - stroke,
                height - stroke
            )
            drawStroke(canvas, rectF, focusPathPaint)

            // Drawn in the timer's off phase, so the line blinks. Setting isCursorVisible to false
            // hides it while the outline stays.
            if (!isShowCursor && isCursorVisible) {
                canvas?.save()
                val startX = currentPosition * width + width / 2 + currentPosition * margin
                // The line spans the middle half of the box height.
                val startY = height / 4
                val endX = startX
                val endY = height - height / 4
                canvas?.drawLine(
                    startX.toFloat(),
                    startY.toFloat(),
                    endX.toFloat(),
                    endY.toFloat(),
                    cursorPaint
                )
                canvas?.restore()
            }
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Runs before the edit lands, so this is the old length; the later callbacks overwrite it.
        currentPosition = text.toString().length
        postInvalidate()
    }

    override fun afterTextChanged(s: Editable?) {
        currentPosition = text.toString().length
        postInvalidate()
        // Deleting inside this callback re-enters the watchers. Pasting 8 characters with number 6
        // trims to 6, and the nested call fires onInputCompleted.
        if (text!!.length == number) {
            this.onInputCompleted?.invoke(text.toString())
        } else if (text!!.length > number) {
            //文本长度大于number，删除多余字符
            text!!.delete(number, text!!.length)
        }
    }

    /**
     * The parameter shadows the text property. The listener therefore sees the untrimmed text,
     * which can briefly exceed number characters.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        currentPosition = text.toString().length
        postInvalidate()
        this.textChantedListener?.invoke(text.toString())
    }

    companion object {
        /**
         * Fully transparent, so boxes get only an outline unless bgColor is set.
         */
        private const val DEFAULT_BG_COLOR = 0x00000000

        private const val DEFAULT_NUMBER = 6

        private val DEFAULT_CURSOR_COLOR = Color.parseColor("#FF8204")

        private const val DEFAULT_MARGIN = 4f

        /**
         * Milliseconds between cursor toggles, which makes a full blink cycle twice this long.
         */
        private const val DEFAULT_CURSOR_DURATION = 400

        private const val DEFAULT_RADIUS = 4

        private val DEFAULT_STROKE_FOCUS_COLOR = Color.parseColor("#FF8204")

        private val DEFAULT_STROKE_NORMAL_COLOR = Color.parseColor("#EEEEEE")

    }


}
