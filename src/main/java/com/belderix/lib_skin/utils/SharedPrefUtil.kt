/*
 * Keeps string settings in one private preferences file, skin_pref; writes use apply, so they
 * reach disk later while reads in this process see them at once.
 */
package com.belderix.lib_skin.utils

import android.content.Context

/**
 * Stores the skin settings in the app's private preferences.
 */
object SharedPrefUtil {

    private const val PREF_NAME = "skin_pref"

    fun putString(context: Context, key: String, value: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun getString(context: Context, key: String, defValue: String): String {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue) ?: defValue
    }
}
