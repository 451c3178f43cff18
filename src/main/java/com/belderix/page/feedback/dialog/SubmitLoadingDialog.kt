/*
 * Shows a small centred, undimmed dialog that spins a loading icon while feedback is submitted and
 * swaps to a success icon and text on request. The constructor builds the window and the animator,
 * so setType can be called right away. setType returns the dialog for chaining, and dismiss stops
 * the spin before closing.
 */
package com.belderix.page.feedback.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.page.feedback.R
import com.belderix.page.feedback.databinding.DialogSubmitLoadingBinding

/**
 * 提交反馈loading dialog
 *
 */
class SubmitLoadingDialog(context: Context): Dialog(context, 0) {
    private lateinit var binging: DialogSubmitLoadingBinding
    private lateinit var anim: ObjectAnimator
    init {

        val win = window
        // The no-title feature must be requested before setContentView, otherwise the platform
        // throws.
        win?.requestFeature(Window.FEATURE_NO_TITLE)
        binging = DialogSubmitLoadingBinding.inflate(LayoutInflater.from(context))
        setContentView(binging.root)

        win?.setBackgroundDrawable(
            context.getColor(R.color.global_background_forth).generateShape(
                10, 0
            )
        )
        // A 120 dp square centred window; dimAmount 0 leaves the screen behind undimmed.
        val params = win!!.attributes.apply {
            width = 120.dp2px()
            height = 120.dp2px()
            gravity = Gravity.CENTER
            dimAmount = 0F
        }
        win.attributes = params

        // Neither back nor outside taps close it, so the caller must call dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        initAnim()
    }

    /**
     * 初始化动画
     */
    private fun initAnim() {
        // Rotates the loading view through 0 to 359 degrees each second, repeating until
        // cancelled.
        anim = ObjectAnimator.ofFloat(binging.loading, "rotation", 0F, 359F)
        anim.duration = 1000L
        anim.repeatCount = ValueAnimator.INFINITE
    }

    /**
     * 设置弹窗状态
     * @param type 状态
     */
    fun setType(type: SubmitLoadingType): SubmitLoadingDialog {
        when(type) {
            SubmitLoadingType.LOADING -> {
                binging.apply {
                    loading.visibility = View.VISIBLE
                    success.visibility = View.GONE
                    tvDesc.text = context.getString(R.string.submit_info)
                    // The isStarted check keeps repeated LOADING calls from restarting the spin at
                    // 0.
                    if (!anim.isStarted) anim.start()
                }
            }
            SubmitLoadingType.SUCCESS -> {
                binging.apply {
                    loading.visibility = View.GONE
                    success.visibility = View.VISIBLE
                    tvDesc.text = context.getString(R.string.submit_success)
                    if (anim.isRunning) anim.cancel()
                }
            }
        }
        return this
    }

    override fun dismiss() {
        // Cancelling first stops the infinite animator from running on after the dialog closes.
        if (anim.isRunning) anim.cancel()
        super.dismiss()
    }
    /**
     * 弹窗状态
     */
    enum class SubmitLoadingType {
        LOADING,
        SUCCESS
    }
}
