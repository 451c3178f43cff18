/*
 * Builds one text block: the version name and code, then each field declared on Build read by
 * reflection, then SDK_INT. A failure is printed and that part skipped, so the rest still appears.
 */
package com.belderix.lib_webhook.device

import android.content.Context
import android.os.Build

/**
 * Collects the app version and the device's build fields for the crash report, one "key=value"
 * line each.
 */
object DeviceInfo {

    fun collectDeviceInfo(context: Context): String {
        val info = StringBuilder()
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            info.append("versionName=").append(packageInfo.versionName).append("\n")
            info.append("versionCode=").append(packageInfo.versionCode).append("\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // declaredFields lists only Build's own fields, not those of nested classes such as
        // Build.VERSION.
        for (field in Build::class.java.declaredFields) {
            try {
                field.isAccessible = true
                val value = field.get(null)
                info.append(field.name).append("=")
                    .append(if (value is Array<*>) value.joinToString() else value).append("\n")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        info.append("SDK_INT=").append(Build.VERSION.SDK_INT).append("\n")
        return info.toString()
    }
}
