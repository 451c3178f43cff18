package com.ixlaren.lib_log4a

import android.util.Log
import com.ixlaren.lib_log4a.logger.AppenderLogger

/**
 * Entry point of the log library: each call is handed to the logger set by setLogger. Before a
 * logger is set, calls do nothing.
 */
object Log4a {

    @Volatile
    private var logger: AppenderLogger? = null

    fun setLogger(logger: AppenderLogger) {
        // The previous logger's buffered entries are written out before it is replaced.
        this.logger?.release()
        this.logger = logger
    }

    fun v(tag: String, msg: String) {
        logger?.println(Log.VERBOSE, tag, msg)
    }

    fun d(tag: String, msg: String) {
        logger?.println(Log.DEBUG, tag, msg)
    }

    fun i(tag: String, msg: String) {
        logger?.println(Log.INFO, tag, msg)
    }

    fun w(tag: String, msg: String, tr: Throwable?) {
        logger?.println(Log.WARN, tag, withStackTrace(msg, tr))
    }

    fun e(tag: String, msg: String, tr: Throwable?) {
        logger?.println(Log.ERROR, tag, withStackTrace(msg, tr))
    }

    fun flush() {
        logger?.flush()
    }

    private fun withStackTrace(msg: String, tr: Throwable?): String {
        return if (tr == null) msg else msg + "\n" + Log.getStackTraceString(tr)
    }
}
