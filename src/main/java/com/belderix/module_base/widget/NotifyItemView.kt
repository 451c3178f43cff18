package com.belderix.module_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.belderix.module_base.R
import com.belderix.module_base.databinding.CustomViewNotifyItemBinding

/**
 * A menu row: optional start icon, title, describe text, an unread red point and an end arrow.
 * Title and icons come from the layout attributes; the describe text and the red point change at
 * run time. Setters return this so calls can chain.
 */
class NotifyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CustomViewNotifyItemBinding =
        CustomViewNotifyItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NotifyItemView)
        binding.tvTitle.text = ta.getString(R.styleable.NotifyItemView_nivTitle)
        binding.tvDesc.text = ta.getString(R.styleable.NotifyItemView_nivDescribe)
        // Without a start icon the icon frame is removed, so the title starts at the padding.
        val startIcon = ta.getResourceId(R.styleable.NotifyItemView_nivStartIcon, 0)
        if (startIcon != 0) {
            binding.ivStart.setImageResource(startIcon)
        } else {
            binding.layoutStartIcon.visibility = View.GONE
        }
        val endIcon = ta.getResourceId(R.styleable.NotifyItemView_nivEndIcon, 0)
        if (endIcon != 0) binding.ivEnd.setImageResource(endIcon)
        if (!ta.getBoolean(R.styleable.NotifyItemView_nivShowEndIcon, true)) setEndIconGone()
        setShowRedPoint(ta.getBoolean(R.styleable.NotifyItemView_nivShowRedPoint, false))
        ta.recycle()
    }

    fun setDescribeText(text: String?): NotifyItemView = apply {
        binding.tvDesc.text = text
    }

    fun getDescribeText(): String = binding.tvDesc.text.toString()

    fun setShowRedPoint(show: Boolean): NotifyItemView = apply {
        binding.viewRedPoint.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setEndIconGone(): NotifyItemView = apply {
        binding.ivEnd.visibility = View.GONE
    }
}
