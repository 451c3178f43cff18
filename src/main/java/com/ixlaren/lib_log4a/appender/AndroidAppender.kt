/*
 * Sends each entry that passes the level check straight to Logcat. The builder's default level,
 * VERBOSE, lets every standard priority through.
 */
package com.ixlaren.lib_log4a.appender

import android.util.Log

/**
 * Prints entries to Logcat.
 */
class AndroidAppender private constructor(level: Int) : Appender(level) {

    override fun doAppend(logLevel: Int, tag: String, msg: String) {
        Log.println(logLevel, tag, msg)
    }

    class Builder {
        private var level = Log.VERBOSE

        fun setLevel(level: Int) = apply { this.level = level }

        fun create() = AndroidAppender(level)
    }
}
