/*
 * Wraps an AlertDialog, rather than extending Dialog, to show a full-window Lottie loading
 * animation on a transparent, undimmed background that the user can't cancel. The animation is
 * loaded once in initView() and played each time show() runs.
 */
package com.belderix.module_base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.belderix.module_base.R
import com.belderix.module_base.databinding.DialogLottieLoadingBinding

class LottieLoadingDialog(context: Context) {

    private val dialog: AlertDialog = AlertDialog.Builder(context).create()
    private lateinit var binding: DialogLottieLoadingBinding

    init {
        binding = DialogLottieLoadingBinding.inflate(LayoutInflater.from(context))
        dialog.setView(binding.root)
        initView()
    }

    private fun initView() {
        // Clearing the decor background and making the window MATCH_PARENT both ways leaves the
        // animation on screen with no dialog frame around it.
        dialog.window?.decorView?.background = ColorDrawable(Color.TRANSPARENT)
        dialog.window?.setDimAmount(0f)
        val params = dialog.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = params
        binding.lottieView.setAnimation(R.raw.ic_loading)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    fun show() {
        binding.lottieView.playAnimation()
        dialog.show()
    }

    fun dismiss() {
        // cancel() closes the dialog as dismiss would, and also reports a cancel to any cancel
        // listener.
        dialog.cancel()
    }
}
