/*
 * Application base class that, at start, registers one activity lifecycle callback for the whole
 * process. The callback logs each lifecycle event of every activity at info level under the
 * "MXLog" tag, with the class tag and the activity's simple class name. Subclasses that override
 * onCreate must call super.onCreate for this logging to be registered.
 */
package com.belderix.lib_base.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

open class BaseApplication :Application() {
    private val TAG: String  = "BaseApplication"
    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity is created, so the callback sees every
        // activity from the first one onward.
        registerActivityLifeCycle()
    }

    private fun registerActivityLifeCycle() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
                // Only the simple class name is printed, so activities with the same name in
                // different packages produce identical lines.
                Log.i("MXLog","$TAG: ------> ActivityLifecycle--->onActivityCreated-->${activity::class.java.simpleName}")
            }

            override fun onActivityStarted(activity: Activity) {
                Log.i("MXLog","$TAG: ------> ActivityLifecycle--->onActivityStarted-->${activity::class.java.simpleName}")
            }

            override fun onActivityResumed(activity: Activity) {
                Log.i("MXLog","$TAG: ------> ActivityLifecycle--->onActivityResumed-->${activity::class.java.simpleName}")
            }

            override fun onActivityPaused(activity: Activity) {
                Log.i("MXLog","$TAG: ------> ActivityLifecycle--->onActivityPaused-->${activity::class.java.simpleName}")
            }

            override fun onActivityStopped(activity: Activity) {
                Log.i("MXLog","$TAG: ------> ActivityLifecycle--->onActivityStopped-->${activity::class.java.simpleName}")
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
                Log.i("MXLog","$TAG: ------> ActivityLifecycle--->onActivitySaveInstanceState-->${activity::class.java.simpleName}")
            }

            override fun onActivityDestroyed(activity: Activity) {
                Log.i("MXLog","$TAG: ------> ActivityLifecycle--->onActivityDestroyed-->${activity::class.java.simpleName}")
            }
        })
    }
}
