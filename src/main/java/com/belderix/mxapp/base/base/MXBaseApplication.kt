/*
 * Publishes the application instance through a static field once onCreate runs; reading it earlier
 * throws.
 */
package com.belderix.mxapp.base.base

import android.app.Application

abstract class MXBaseApplication : Application() {
    companion object {
        lateinit var mxAppInstance: Application
    }

    override fun onCreate() {
        super.onCreate()
        mxAppInstance = this
    }
}
