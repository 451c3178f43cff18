/*
 * Shows a small centred loading dialog that the user can't cancel, with a progress bar that spins
 * while it is visible. The constructor builds the window and the animator once. show() starts the
 * spin before Dialog.show(), and dismiss() cancels it before Dialog.dismiss(), so the animator
 * only runs while the dialog is up.
 */
package com.belderix.module_base.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import com.belderix.module_base.R
import com.belderix.module_base.databinding.DialogLoadingBinding
import com.belderix.module_base.utils.generateShape

class LoadingDialog(context: Context): Dialog(context, 0) {

    private lateinit var binging: DialogLoadingBinding
    private lateinit var anim: ObjectAnimator
    init {
        val window = this.window
        // The title feature has to be requested before setContentView below, because Android
        // rejects feature requests once content has been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        binging = DialogLoadingBinding.inflate(LayoutInflater.from(context))
        setContentView(binging.root)
        window?.setBackgroundDrawable(generateShape(context.getColor(R.color.global_background_forth), 10))
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        params.dimAmount = 0f
        window.attributes = params
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initAnim()
    }

    private fun initAnim() {
        // One full turn takes 1000 ms and repeats without end, so only dismiss() stops it.
        // Cancelling ends the animator, which lets a later show() start it again.
        anim = ObjectAnimator.ofFloat(binging.progressBar, "rotation", 0f, 359f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    override fun show() {
        if (!isShowing) {
            // 要显示的时候如果没启动，就启动
            if (!anim.isStarted) {
                anim.start()
            }
        }
        super.show()
    }

    override fun dismiss() {
        // 要关闭的时候如果动画还没停就停掉
        if (anim.isRunning) {
            anim.cancel()
        }
        super.dismiss()
    }
}
