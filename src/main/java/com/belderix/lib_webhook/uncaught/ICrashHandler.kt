/*
 * uncaughtException always reports through dumpException first and then hands off to defaultExit;
 * implementers supply both steps.
 */
package com.belderix.lib_webhook.uncaught

import android.content.Context

interface ICrashHandler : Thread.UncaughtExceptionHandler {

    fun init(context: Context)

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        dumpException(t, e)
        defaultExit(t, e)
    }

    fun dumpException(t: Thread?, e: Throwable?)

    fun defaultExit(t: Thread?, e: Throwable?)

}
