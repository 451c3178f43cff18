/*
 * Turns an uncaught exception into a text report of the time, the account, device info and the
 * stack trace, logs it, and starts WebHookService with it before passing the crash on to the
 * handler installed earlier. init must run first: it stores the context and the previous handler,
 * and these lateinit fields would throw if dumpException or defaultExit ran before it.
 */
package com.belderix.lib_webhook.uncaught

import android.content.Context
import android.content.Intent
import android.util.Log
import com.belderix.lib_webhook.WebHookHelper
import com.belderix.lib_webhook.device.DeviceInfo
import com.belderix.lib_webhook.service.WebHookService
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.util.Date

class DefaultCrashHandler : ICrashHandler {

    val TAG = "DefaultCrashHandler"
    private lateinit var mContext: Context
    private lateinit var mDefaultCrashHandler: Thread.UncaughtExceptionHandler
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun init(context: Context) {
        mContext = context
        // Captured before this handler replaces it, so defaultExit can still run the normal crash
        // handling.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun dumpException(t: Thread?, e: Throwable?) {
        val time = dateFormatter.format(Date())
        val info = StringBuffer()
        info.append("BadCrash" + "\n")
        info.append(time + "\n")
        info.append("account=" + WebHookHelper.necessaryInfo + "\n")
        val infos = DeviceInfo.collectDeviceInfo(mContext)
        info.append(infos)
        // The stack trace is printed into memory so it can be appended as text; a null throwable
        // leaves this part empty.
        val writer = ByteArrayOutputStream()
        e?.printStackTrace(PrintStream(writer))
        writer.close()
        info.append("$writer")
        Log.e("MXLog", info.toString())
        // Hand the crash report over to the service that sends it
        val mIntent = Intent(mContext, WebHookService::class.java)
        mIntent.putExtra("crashMsg", info.toString())
        mContext.startService(mIntent)
    }

    override fun defaultExit(t: Thread?, e: Throwable?) {
        mDefaultCrashHandler.uncaughtException(t, e)
    }

}
