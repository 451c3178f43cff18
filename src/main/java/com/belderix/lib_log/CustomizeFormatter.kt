package com.belderix.lib_log

import com.ixlaren.lib_log4a.formatter.Formatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Default file format of MXLogHelper: one line per entry, e.g.
 * "2024-01-02 10:00:00.000 D/MXLog: Net: ------> ok".
 */
class CustomizeFormatter : Formatter {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    private val levels = arrayOf("V", "D", "I", "W", "E", "A")

    override fun format(logLevel: Int, tag: String, msg: String): String {
        val level = levels.getOrElse(logLevel - 2) { logLevel.toString() }
        return "${dateFormat.format(Date())} $level/$tag: $msg\n"
    }
}
