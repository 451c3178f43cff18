package com.belderix

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Android's runtime installs a default uncaught-exception handler before any application starts,
 * and the app's crash handler (started by MXApplication) passes crashes on to it. The test JVM has
 * none, so for the run one is installed that prints the crash, as the platform logs it.
 */
class PlatformUncaughtHandler : RunListener() {
    override fun testRunStarted(description: Description?) {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
    }
}
