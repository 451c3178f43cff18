package com.ixlaren.lib_log4a.appender

/**
 * Receives log entries from the logger; entries below the appender's level (android.util.Log
 * priorities) are dropped.
 */
abstract class Appender(private val level: Int) {

    fun append(logLevel: Int, tag: String, msg: String) {
        if (logLevel >= level) {
            doAppend(logLevel, tag, msg)
        }
    }

    protected abstract fun doAppend(logLevel: Int, tag: String, msg: String)

    open fun flush() = Unit

    open fun release() = flush()
}
