/*
 * Checks MXLog's file output after MXLogHelper is set up with a file appender at debug level,
 * logging switched on and create called. Entries must reach the file at MXLogHelper.logPath as
 * tagged lines that include the exception's stack trace. Entries below the file level must be
 * dropped, and the buffer file must be empty after a flush.
 */
package com.belderix.lib_log

import android.content.Context
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The app turns MXLog off in a release build, so the library is tried on a plain application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MXLogTest {

    @Test
    fun mxLogWritesThroughLog4aToTheLogFile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        MXLogHelper.appendFileStoreAppender(context, level = Log.DEBUG).enableLog(true).create(context)

        // Verbose sits below the DEBUG level given to the appender, so this text must never reach
        // the file.
        MXLog.v("Net", "below the file level")
        MXLog.d("Net", "ok")
        MXLog.e("Ota", "upgrade failed", IllegalStateException("bad image"))
        // The file is read only after flush, and the last check expects the flush to leave the
        // buffer file at MXLogHelper.bufferPath empty.
        MXLog.flush()

        val log = File(MXLogHelper.logPath!!).readText()
        assertTrue(log, log.contains("D/MXLog: Net: ------> ok"))
        assertTrue(log, log.contains("E/MXLog: Ota: ------> upgrade failed"))
        assertTrue(log, log.contains("java.lang.IllegalStateException: bad image"))
        assertFalse(log, log.contains("below the file level"))
        assertTrue(File(MXLogHelper.bufferPath!!).readText().isEmpty())
    }
}
