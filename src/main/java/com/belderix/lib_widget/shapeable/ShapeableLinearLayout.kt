/*
 * Draws a LinearLayout with a rounded, solid-filled background and clips its children to the same
 * rounded shape. Construction reads the Shapeable fill color and corner radius and then builds the
 * paint. onSizeChanged rebuilds the clip path whenever the size changes. dispatchDraw fills the
 * rounded rectangle, clips to the path, and then draws the children.
 */
package com.belderix.lib_widget.shapeable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.belderix.lib_widget.R

class ShapeableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Corner radius in pixels, converted from the attribute's dp value; the default 0 gives square
     * corners.
     */
    private var mRadius = 0

    private var mSolid = Color.WHITE
    private lateinit var paint: Paint
    private val path = Path()

    /**
     * The order matters because initPaint uses the mSolid value that initAttrs sets.
     */
    init {
        initAttrs(context, attrs)
        initPaint()
    }

    /**
     * 宽高变化
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The reset drops the previous size's rectangle so that shapes do not pile up in the path.
        path.reset()
        path.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
            mRadius.toFloat(),
            mRadius.toFloat(),
            Path.Direction.CW
        )
    }

    /**
     * 裁剪圆角
     * @param canvas
     */
    override fun dispatchDraw(canvas: Canvas) {
        val rectF = RectF(
            0.toFloat(), 0.toFloat(), measuredWidth.toFloat(),
            measuredHeight.toFloat()
        )
        // The background is drawn before clipPath, and the clip then applies only to the children
        // drawn by super.
        canvas?.drawRoundRect(rectF, mRadius.toFloat(), mRadius.toFloat(), paint)
        canvas?.clipPath(path)
        super.dispatchDraw(canvas)
    }

    /**
     * 初始化属性
     * @param context
     * @param attrs
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.Shapeable)
        mSolid = ta.getColor(R.styleable.Shapeable_solid, Color.WHITE)
        // The attribute is read as an integer count of dp and then converted to pixels.
        mRadius = dp2px(ta.getInt(R.styleable.Shapeable_radius, 0))
        ta.recycle()
    }

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        // Turns off the will-not-draw flag that a ViewGroup has by default.
        setWillNotDraw(false)
        paint = Paint()
        paint.color = mSolid
        paint.isAntiAlias = true
        paint.isDither = true
    }

    private fun dp2px(dp: Int): Int {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 3 dp at density 2
        // gives 6.5, which becomes 6 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

}
