/*
 * Stores the chosen day/night mode and applies it to the whole app through AppCompat. changeMode
 * only saves the value, so init must run afterwards (for example at start-up) before the mode
 * takes effect. isDarkMode reads the applied configuration instead of the stored value.
 */
package com.belderix.module_base.utils

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.belderix.module_base.consts.CommonConstants
import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.tencent.mmkv.MMKV

/**
 * 日夜模式
 *
 * Modes: 1 light, 2 night, anything else (0 or -1) follows the system.
 */
object NightModeUtil {

    private const val NIGHT_MODE = "night.mode"

    private val mmkv: MMKV by lazy { SharedPrefsUtils.get("night_mode") }

    /**
     * Only stores the mode; init() applies it.
     */
    fun changeMode(mode: Int) {
        mmkv.encode(NIGHT_MODE, mode)
    }

    /**
     * 0 is the default, so the app follows the system until a mode is saved.
     */
    private fun getMode(): Int = mmkv.decodeInt(NIGHT_MODE, 0)

    fun init() {
        // The default night mode applies to every AppCompat activity, not just one screen.
        AppCompatDelegate.setDefaultNightMode(
            when (getMode()) {
                CommonConstants.NIGHT_MODE_LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                CommonConstants.NIGHT_MODE_NIGHT -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    fun isDarkMode(context: Context): Boolean {
        // Masking keeps only the night bits of uiMode and drops the device-type bits held in the
        // same field.
        val flag = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return flag == Configuration.UI_MODE_NIGHT_YES
    }
}
