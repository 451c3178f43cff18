/*
 * Draws a toggle switch: a rounded track with a round thumb near the left edge when unchecked and
 * near the right edge when checked, each painted with per-state colors. Colors come from styled
 * attributes or from the chainable setters at the end. onMeasure computes the geometry from the
 * final width and height, and onDraw reads it. A click flips the state, setChecked sets it, and
 * both redraw and notify the listener with the new state and this view.
 */
package com.belderix.lib_widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes

class CustomizeSwitchView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attributeSet, defStyleAttr
) {

    companion object {
        /**
         * In dp; converted with dp2px when the parent does not fix the size.
         */
        private const val DEFAULT_WIDTH = 44
        private const val DEFAULT_HEIGHT = 26
        private val NORMAL_OUTER_BG_COLOR = Color.parseColor("#DEDEDE")
        private val NORMAL_INNER_BG_COLOR = Color.WHITE
        private val CHECKED_OUTER_BG_COLOR = Color.parseColor("#13B7F9")
        private val CHECKED_INNER_BG_COLOR = Color.WHITE
    }

    // measured sizes, px
    private var outRadius = 0
    /**
     * The thumb's radius, its center x when unchecked and when checked, and its center y, all in
     * px.
     */
    private var innerRadius = 0
    private var innerDx = 0
    private var innerCheckedDx = 0
    private var innerDy = 0

    // color
    private var normalOutBgColor = NORMAL_OUTER_BG_COLOR
    private var normalInnerBgColor = NORMAL_INNER_BG_COLOR
    private var checkedOutBgColor = CHECKED_OUTER_BG_COLOR
    private var checkedInnerBgColor = CHECKED_INNER_BG_COLOR

    /**
     * Both paints are created once and only recolored in each draw, so onDraw allocates nothing.
     */
    private val outerPaint: Paint = Paint().apply {
        isDither = true
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val innerPaint: Paint = Paint().apply {
        isDither = true
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private var checked: Boolean = false

    init {
        initAttr(context, attributeSet)
        inject()
    }

    private fun initAttr( context: Context, attributeSet: AttributeSet? ) {
        context.obtainStyledAttributes( attributeSet, R.styleable.CustomizeSwitchView).also {
            // getColor reads color values directly, so these attributes take colors rather than
            // resource ids as in the item view.
            normalOutBgColor = it.getColor( R.styleable.CustomizeSwitchView_cs_normal_outer_bg, NORMAL_OUTER_BG_COLOR )
            normalInnerBgColor = it.getColor( R.styleable.CustomizeSwitchView_cs_normal_inner_bg, NORMAL_INNER_BG_COLOR )
            checkedOutBgColor = it.getColor( R.styleable.CustomizeSwitchView_cs_checked_outer_bg, CHECKED_OUTER_BG_COLOR )
            checkedInnerBgColor = it.getColor( R.styleable.CustomizeSwitchView_cs_checked_inner_bg, CHECKED_INNER_BG_COLOR )
        }.recycle()
    }

    private fun inject() {
        setOnClickListener {
            // The same steps as setChecked, but with the state flipped instead of assigned.
            this@CustomizeSwitchView.checked = !this@CustomizeSwitchView.checked
            invalidate()
            checkChangeListener?.invoke( this@CustomizeSwitchView.checked, it )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = 0
        var h = 0
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            // AT_MOST takes the default size without comparing it to the offered limit.
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                w = dp2px(DEFAULT_WIDTH)
            }
            MeasureSpec.EXACTLY -> {
                w = MeasureSpec.getSize(widthMeasureSpec)
            }
        }
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                h = dp2px(DEFAULT_HEIGHT)
            }
            MeasureSpec.EXACTLY -> {
                h = MeasureSpec.getSize(heightMeasureSpec)
            }
        }
        // Example at density 2 with default sizes: w 88, h 52, outRadius 26, innerRadius (52-16)/2
        // = 18, innerDx 8+18 = 26, innerCheckedDx 88-8-18 = 62, innerDy 26, so the thumb sits 4 dp
        // inside the track on each side.
        outRadius = h / 2
        innerRadius = ( h - dp2px(8) ) / 2
        innerDx = dp2px(4) + innerRadius
        innerCheckedDx = w - dp2px(4) - innerRadius
        innerDy = outRadius
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawOuter(canvas)
        drawInner(canvas)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
    }


    private fun drawOuter( canvas: Canvas? ) {
        outerPaint.color = if ( checked ) checkedOutBgColor else normalOutBgColor
        // A corner radius of half the height makes both ends of the track fully round.
        canvas?.drawRoundRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), outRadius.toFloat(), outRadius.toFloat(), outerPaint)
    }

    private fun drawInner( canvas: Canvas? ) {
        innerPaint.color = if ( checked ) checkedInnerBgColor else normalInnerBgColor
        val dx = if ( checked ) innerCheckedDx else innerDx
        canvas?.drawCircle( dx.toFloat(), innerDy.toFloat(), innerRadius.toFloat(), innerPaint )
    }

    /**
     * Adding 0.5 rounds positive values to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5
     * = 5.
     */
    private fun dp2px( dpValue: Int ): Int = ( dpValue * context.resources.displayMetrics.density + 0.5f ).toInt()

    private var checkChangeListener : ((Boolean, View) -> Unit)? = null
    fun setOnCheckChangeListener( listener: (Boolean, View) -> Unit ) {
        this@CustomizeSwitchView.checkChangeListener = listener
    }

    /**
     * Returns this for chaining, and notifies the listener even when the value is unchanged.
     */
    fun setChecked( value: Boolean ): CustomizeSwitchView = this.apply {
        this@CustomizeSwitchView.checked = value
        invalidate()
        checkChangeListener?.invoke( value, this@CustomizeSwitchView )
    }

    var isChecked: Boolean
        get() = this@CustomizeSwitchView.checked
        /**
         * Gives the property setter a JVM name distinct from the setChecked(Boolean) method it
         * delegates to.
         */
        @JvmName("assignChecked") set(value) { setChecked(value) }

    // outer bg color, when is normal mode
    fun normalOuterBgColorId( @ColorRes res: Int ): CustomizeSwitchView = this.apply {
        // None of the color setters invalidate, so a new color shows only on the next redraw.
        this@CustomizeSwitchView.normalOutBgColor = context.getColor( res )
    }

    // inner bg color,  when is normal mode
    fun normalInnerBgColorId( @ColorRes res: Int ): CustomizeSwitchView = this.apply {
        this@CustomizeSwitchView.normalInnerBgColor = context.getColor( res )
    }

    // outer bg color, when is checked mode
    fun checkedOuterBgColorId( @ColorRes res: Int ): CustomizeSwitchView = this.apply {
        this@CustomizeSwitchView.checkedOutBgColor = context.getColor(res)
    }

    // inner bg color, when is checked mode
    fun checkedInnerBgColorId( @ColorRes res: Int ): CustomizeSwitchView = this.apply {
        this@CustomizeSwitchView.checkedInnerBgColor = context.getColor(res)
    }
}
