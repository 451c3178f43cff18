/*
 * Button that draws its own background from a fill color and a corner radius through
 * generateShape, and keeps its text centered. Both values are stored, so changing either one
 * rebuilds the shape with the other kept as it was.
 */
package com.belderix.module_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import com.belderix.module_base.R
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape

class ShapeableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var mRadius: Int = 0
    private var mSolid: Int = 0

    init {
        initAttrs(context,attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs,R.styleable.ShapeableButton)
        mSolid = ta.getColor(R.styleable.ShapeableButton_sbBgColor,context.getColor(R.color.white))
        // The attribute is read in dp and stored in pixels. setRadius and the two-argument
        // setBackgroundColor take their radius exactly as given.
        mRadius = ta.getInt(R.styleable.ShapeableButton_sbRadius,0).dp2px()
        ta.recycle()
        this.setBackgroundColor(mSolid,mRadius)
        gravity = Gravity.CENTER
    }

    /**
     * Routed through the shape builder so that a plain color change keeps the current corners.
     */
    override fun setBackgroundColor(color: Int) {
        setBackgroundColor(color,mRadius)
    }

    fun setBackgroundColor(@ColorInt color: Int, radius:Int) {
        mRadius = radius
        this.mSolid = color
        background = generateShape(color, radius)
    }

    fun setRadius(radius: Int) {
        setBackgroundColor(mSolid,radius)
    }

    /**
     * Any requested gravity is replaced with CENTER.
     */
    override fun setGravity(gravity: Int) {
        super.setGravity(Gravity.CENTER)
    }
}
