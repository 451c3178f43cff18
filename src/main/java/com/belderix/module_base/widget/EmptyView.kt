/*
 * A vertical, centred pair of an image and a text line, built in code instead of inflated. The
 * constructor adds both views, then fills them from the layout attributes, using a default picture
 * and a default string when an attribute is missing.
 */
package com.belderix.module_base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belderix.module_base.R

/**
 * Placeholder shown in place of an empty list: a picture above a line of text. The layout may set
 * both through evIcon and evContent; content() changes the text afterwards.
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val contentView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The icon is added first, so it sits above the text.
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        contentView.setTextColor(context.getColor(R.color.global_secondary_text_color))
        contentView.gravity = Gravity.CENTER
        addView(contentView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // The 12dp gap between icon and text is converted to pixels for the current display.
            topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        })

        // When the view is created in code, attrs is null and the defaults below apply.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView)
        iconView.setImageResource(ta.getResourceId(R.styleable.EmptyView_evIcon, R.drawable.ic_empty_view))
        contentView.text = ta.getString(R.styleable.EmptyView_evContent)
            ?: context.getString(R.string.empty_view_default_content)
        // The typed array must be recycled once its values are read.
        ta.recycle()
    }

    /**
     * A null text clears the line. The view is returned so calls can chain.
     */
    fun content(text: CharSequence?): EmptyView = apply {
        contentView.text = text
    }
}
