/*
 * Shows a full-width, bottom-anchored sheet with two join options and a cancel button. Each option
 * passes the dialog and a code to the listener, and the listener decides whether to dismiss.
 * joinListener is read on each click, so setListener works after construction; with no listener
 * set, the options do nothing.
 */
package com.belderix.mxapp.page.home.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.DialogJoinHomeBinding

class JoinHomeDialog(context: Context) {
    private val binding = DialogJoinHomeBinding.inflate(LayoutInflater.from(context))
    private val dialog = AlertDialog.Builder(context).create().apply {
        setView(binding.root)
    }
    private var joinListener: ((AlertDialog, Int) -> Unit)? = null

    /**
     * This returns this so that the caller can chain it before calling create.
     */
    fun setListener(listener: (AlertDialog, Int) -> Unit): JoinHomeDialog {
        this.joinListener = listener
        return this
    }

    init {
        initView()
        initEvent()
    }

    private fun initView() {
        dialog.window?.decorView?.background = ColorDrawable(Color.TRANSPARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            dialog.window?.attributes = this
        }
        // The colour is read through the dialog's own context and drawn with the top corners
        // rounded.
        binding.rootView.background = generateShape(dialog.context.getColor(R.color.global_background_forth), ShapeRadius(20, 20, 0, 0))
    }

    private fun initEvent() {
        // 0: join by invite code, 1: join by QR code
        binding.inviteCode.setOnClickListener {
            joinListener?.invoke(dialog, 0)
        }
        binding.qrcode.setOnClickListener {
            joinListener?.invoke(dialog, 1)
        }
        binding.cancel.setOnClickListener {
            dialog.cancel()
        }
    }

    fun create() = dialog

}
