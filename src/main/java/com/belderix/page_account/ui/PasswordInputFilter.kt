package com.belderix.page_account.ui

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps only the characters a password may hold: printable ASCII without the space (letters,
 * digits and symbols), so spaces, full-width and other characters never enter the field.
 */
class PasswordInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in '!'..'~') kept.append(c)
        }
        // null accepts the input unchanged
        return if (kept.length == end - start) null else kept
    }
}
