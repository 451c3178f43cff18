/*
 * Reads app package details, network state and status bar height from Android system services.
 * Most methods default to the application instance held by MXBaseApplication, so callers can leave
 * out the context.
 */
package com.belderix.module_base.utils

import android.content.Context
import android.os.Build
import android.net.ConnectivityManager

import com.belderix.mxapp.base.base.MXBaseApplication

import kotlin.math.ceil

/**
 * 项目描述：app信息工具类
 */
object AppUtil {

    fun getVersionCode(context: Context = MXBaseApplication.mxAppInstance): Long {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // From API 28 the long version code is read; older releases offer only the int
        // versionCode, which is widened here to Long.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode
        else packageInfo.versionCode.toLong()
    }

    fun getVersionName(): String {
        val app = MXBaseApplication.mxAppInstance
        val pi = app.packageManager.getPackageInfo(app.packageName, 0)
        return pi.versionName ?: ""
    }

    fun getVersionPrimaryName(context: Context = MXBaseApplication.mxAppInstance): String {
        val versionName: String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        // Keeps the text before the first dash, so "2.4.1-beta-3" gives "2.4.1"; a name without a
        // dash, or a missing name already turned into an empty string, passes through unchanged.
        return if (versionName.contains("-")) {
            versionName.split("-")[0]
        } else {
            versionName
        }
    }

    fun getPackageName(context: Context = MXBaseApplication.mxAppInstance): String {
        val pi = context.packageManager.getPackageInfo(context.packageName, 0)
        return pi.packageName
    }

    fun isNetworkAvailable(context: Context = MXBaseApplication.mxAppInstance): Boolean {
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // A null active network means there is no connection, so it counts as unavailable.
        return activeNetwork != null && activeNetwork.isAvailable
    }

    /**
     * 获取状态栏高度。
     *
     * @param context The context.
     * @return 状态栏高度
     */
    fun getStatusBarHeight(context: Context = MXBaseApplication.mxAppInstance): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            // If the system dimension is not found, the height falls back to 24dp scaled by screen
            // density and rounded up, so density 2.625 gives 63 pixels.
            ceil((24 * resources.displayMetrics.density).toDouble()).toInt()
        }
    }
}
