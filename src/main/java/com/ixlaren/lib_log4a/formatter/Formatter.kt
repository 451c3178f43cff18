package com.ixlaren.lib_log4a.formatter

/**
 * Turns one entry into the text written to the log file.
 */
interface Formatter {

    fun format(logLevel: Int, tag: String, msg: String): String
}
