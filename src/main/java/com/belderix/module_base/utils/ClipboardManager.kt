/*
 * Puts the given text on the system clipboard as one plain-text clip labelled "text", replacing
 * the current clip.
 */
package com.belderix.module_base.utils

import android.content.ClipData
import android.content.Context

/**
 * 剪贴板
 */
object ClipboardManager {

    fun setTextToClip(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
