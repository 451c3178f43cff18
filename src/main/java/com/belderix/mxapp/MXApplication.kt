/*
 * Performs app startup setup only in the main process, whose name equals the package name: runs
 * the base initialisation, registers a receiver for package changes and may start Sentry error
 * reporting.
 */
package com.belderix.mxapp

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.belderix.module_base.MXBusinessApplication

import io.sentry.Sentry
import io.sentry.SentryOptions

class MXApplication : MXBusinessApplication() {

    override fun onCreate() {
        val processName: String = getProcessName(this)
        Log.i("cxk", "processName: $processName")
        // Secondary processes skip all setup, including the base onCreate.
        if (processName == packageName) {
            super.onCreate()
            registerReceiver()
            initSentry()
        }
    }

    private fun registerReceiver() {
        // The receiver is created by reflection from its class name, so a missing class throws
        // during startup.
        val receiver = Class.forName("com.belderix.mxapp.page.mine.receiver.AppInstallReceiver")
            .newInstance() as BroadcastReceiver
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package")
        //动态注册广播
        registerReceiver(receiver, filter)
    }

    private fun initSentry() {
        val buildType = buildType
        // Sentry starts only when the build type differs from "release".
        if ("release" != buildType) {
            Sentry.init { options: SentryOptions ->
                options.dsn = "https://SENTRY_PUBLIC_KEY@sentry.example/10"
            }
        }
    }

    override val buildType: String
        get() = "release"
}
