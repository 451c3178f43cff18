/*
 * Deletes the downloaded upgrade package once this app's own package is reported as installed. It
 * ignores broadcasts that have no action or that name another package. After a matching install it
 * removes the stored APK file if it exists and then calls storePath(null).
 */
package com.belderix.mxapp.page.mine.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belderix.lib_log.MXLog
import com.belderix.module_base.upgrade.AppUpgrade
import java.io.File

class AppInstallReceiver : BroadcastReceiver() {

    private val TAG = "AppInstallReceiver"

    override fun onReceive(context: Context?, intent: Intent?) {
        val action: String = intent?.action?: return
        MXLog.i(TAG,"AppInstallReceiver action: $action")
        if (action == Intent.ACTION_PACKAGE_ADDED) {
            // The data Uri's scheme-specific part holds the installed package name, so installs of
            // other apps fall through here.
            val packageName = intent.data!!.schemeSpecificPart
            if (packageName == context!!.packageName) {
                val path = AppUpgrade.storePath
                if (!path.isNullOrBlank()){
                    val file = File(path)
                    if (file.exists()){
                        file.delete()
                        MXLog.i(TAG,"app install success, delete apk file")
                    }
                    AppUpgrade.storePath(null)
                }
            }
        }
    }
}
