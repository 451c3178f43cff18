package com.ixlaren.lib_log4a.appender

import android.content.Context
import android.util.Log
import com.ixlaren.lib_log4a.formatter.Formatter
import java.io.File

/**
 * Writes formatted entries to a log file. Entries first go to the buffer file, so they survive a
 * crash; once the buffer holds bufferSize bytes, or on flush, it is moved to the end of the log
 * file. A buffer left over from an earlier run is moved on create.
 */
class FileAppender private constructor(
    level: Int,
    private val bufferSize: Int,
    private val bufferFile: File,
    private val logFile: File,
    private val formatter: Formatter
) : Appender(level) {

    init {
        flush()
    }

    @Synchronized
    override fun doAppend(logLevel: Int, tag: String, msg: String) {
        bufferFile.parentFile?.mkdirs()
        bufferFile.appendText(formatter.format(logLevel, tag, msg))
        if (bufferFile.length() >= bufferSize) {
            flush()
        }
    }

    @Synchronized
    override fun flush() {
        if (!bufferFile.exists() || bufferFile.length() == 0L) return
        logFile.parentFile?.mkdirs()
        logFile.appendBytes(bufferFile.readBytes())
        bufferFile.writeBytes(ByteArray(0))
    }

    class Builder(context: Context) {
        private var level = Log.VERBOSE
        private var bufferSize = 4 * 1024
        private var bufferFilePath = File(context.filesDir, "log4a/buffer_cache.txt").path
        private var logFilePath = File(context.filesDir, "log4a/log.txt").path
        private var formatter: Formatter = object : Formatter {
            override fun format(logLevel: Int, tag: String, msg: String) = "$tag: $msg\n"
        }

        fun setLevel(level: Int) = apply { this.level = level }

        fun setBufferSize(bufferSize: Int) = apply { this.bufferSize = bufferSize }

        fun setBufferFilePath(path: String) = apply { bufferFilePath = path }

        fun setLogFilePath(path: String) = apply { logFilePath = path }

        fun setFormatter(formatter: Formatter) = apply { this.formatter = formatter }

        fun create() =
            FileAppender(level, bufferSize, File(bufferFilePath), File(logFilePath), formatter)
    }
}
