/*
 * Receives the crash text from DefaultCrashHandler's intent and passes it to the webhook that
 * WebHookHelper holds, and that webhook's callback then stops the service and the process.
 */
package com.belderix.lib_webhook.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Process
import com.belderix.lib_webhook.WebHookHelper

class WebHookService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or extra gives an empty message rather than null.
        val crashMsg = intent?.getStringExtra("crashMsg").orEmpty()
        // Once the report is done, stop the service and kill the crashed process
        WebHookHelper.getWebHook().report(crashMsg) {
            stopSelf()
            Process.killProcess(Process.myPid())
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
