/*
 * Full-screen popup with a title, two action texts and a cancel text, shown with bottom gravity.
 * Callers set it up with chained setters that fill each label and store its click callback. Each
 * callback receives the window itself, because no click handler here dismisses it. A null callback
 * leaves that text without a response.
 */
package com.belderix.mxapp.page.mine.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.PopWindowCommonBinding

class CommonPopWindow(context: Context) : PopupWindow() {


    private val binding: PopWindowCommonBinding

    /**
     * Set by textOne, textTwo and textCancel and read only when a click happens, so these setters
     * still take effect if called after show.
     */
    private var textOneClick: ((CommonPopWindow) -> Unit)? = null
    private var textTwoClick: ((CommonPopWindow) -> Unit)? = null
    private var textCancelClick: ((CommonPopWindow) -> Unit)? = null

    init {
        binding = PopWindowCommonBinding.inflate(LayoutInflater.from(context), null, false)
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Disabling clipping lets the full-screen content extend past the screen bounds.
        isClippingEnabled = false
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0x66000000))
        isOutsideTouchable = true

        // generateShape gets the theme background color and the radii 20, 20, 0, 0 for the root
        // layout.
        binding.llRoot.background = generateShape(
            context.getColor(R.color.global_background_forth),
            ShapeRadius(20, 20, 0, 0)
        )
        initEvent()
    }

    private fun initEvent() {

        binding.tvOne.setOnClickListener {
            textOneClick?.invoke(this)
        }

        binding.tvTwo.setOnClickListener {
            textTwoClick?.invoke(this)
        }

        binding.cancel.setOnClickListener {
            textCancelClick?.invoke(this)
        }
    }

    fun title(title: String): CommonPopWindow {
        binding.title.text = title
        return this
    }

    fun textOne(text: String, onClick: ((CommonPopWindow) -> Unit)?): CommonPopWindow {
        binding.tvOne.text = text
        textOneClick = onClick
        return this
    }

    fun textTwo(text: String, onClick: ((CommonPopWindow) -> Unit)?): CommonPopWindow {
        binding.tvTwo.text = text
        textTwoClick = onClick
        return this
    }

    fun textCancel(text: String, onClick: ((CommonPopWindow) -> Unit)?): CommonPopWindow {
        binding.cancel.text = text
        textCancelClick = onClick
        return this
    }

    /**
     * The view only supplies the window to attach to; the position comes from bottom gravity with
     * zero offsets.
     */
    fun show(view: View) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }
}
