/*
 * Forwards each entry, flush and release to its appenders in the order they were added. Each
 * appender applies its own level, so one entry can reach some appenders and skip others.
 */
package com.ixlaren.lib_log4a.logger

import com.ixlaren.lib_log4a.appender.Appender

/**
 * Hands every entry to each of its appenders.
 */
class AppenderLogger private constructor(private val appenders: List<Appender>) {

    fun println(logLevel: Int, tag: String, msg: String) {
        for (appender in appenders) {
            appender.append(logLevel, tag, msg)
        }
    }

    fun flush() {
        for (appender in appenders) {
            appender.flush()
        }
    }

    fun release() {
        for (appender in appenders) {
            appender.release()
        }
    }

    class Builder {
        private val appenders = ArrayList<Appender>()

        fun addAppender(appender: Appender) = apply { appenders.add(appender) }

        /**
         * Copies the list, so later addAppender calls don't reach this logger.
         */
        fun create() = AppenderLogger(appenders.toList())
    }
}
