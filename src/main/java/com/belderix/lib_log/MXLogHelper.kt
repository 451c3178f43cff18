/*
 * Keeps static logging settings and turns them into a Log4a logger. The setters return the
 * companion so calls can be chained, and the level, path, buffer and formatter settings take
 * effect only when create() builds an AppenderLogger with a Logcat appender plus, if file storage
 * was requested, a file appender. create() must run before any MXLog call, because it sets the
 * isInit flag that MXLog checks.
 */
package com.belderix.lib_log

import android.content.Context
import com.ixlaren.lib_log4a.Log4a
import com.ixlaren.lib_log4a.appender.AndroidAppender
import com.ixlaren.lib_log4a.appender.FileAppender
import com.ixlaren.lib_log4a.formatter.Formatter
import com.ixlaren.lib_log4a.logger.AppenderLogger
import java.io.File

/**
 * 全量Api：
 * 第一步：create前定义配置，包括日志保存路径、日志缓存路径、日志级别、日志生成的格式等等
 */
class MXLogHelper {

    companion object {
        private const val DEFAULT_BUFFER_CACHE_FILE = "/log/buffer_cache.txt"
        private const val DEFAULT_LOG_FILE = "/log/log.txt"
        /**
         * 4 * 1024 = 4096, the buffer size used when callers pass none.
         */
        private const val DEFAULT_BUFFER_SIZE = 4 * 1024

        //日志缓存路径
        private var bufferPathField: String? = null

        //日志路径
        private var logPathField: String? = null

        //是否开启生成日志
        internal var isEnableLog = false

        //日志是否被正确初始化
        internal var isInit = false

        //是否开启日志存储
        private var isOpenFileStore = false

        //日志缓存大小
        private var bufferCacheSize = DEFAULT_BUFFER_SIZE

        //日志打印到控制台的等级
        private var logPrintLevel = 2

        //日志存储到文件的等级
        private var logStoreLevel = 5

        //日志生成的格式
        private var formatter: Formatter = CustomizeFormatter()

        //region 配置格式
        //自定义打印输出日志的格式
        fun formatter(formatter: Formatter) = apply {
            // Used only by the file appender in create(); Logcat output does not get this
            // formatter.
            this.formatter = formatter
        }

        //配置日志是否开启输出
        fun enableLog(b: Boolean) = apply {
            // MXLog copies this flag once, when it is first used, so set it before the first MXLog
            // call.
            isEnableLog = b
        }

        //打印到Logcat的日志等级
        fun appendAndroidAppender(level: Int = 2) = apply {
            logPrintLevel = level
        }

        //endregion

        //region 日志存储路径
        fun appendFileStoreAppender(
            context: Context,
            level: Int = 5,
            bufferCacheSize: Int = DEFAULT_BUFFER_SIZE
        ) = apply {
            // externalCacheDir!! throws NullPointerException when there is no external cache
            // directory; mkdirs gives the buffer and log files below their log/ parent.
            val file = File(context.externalCacheDir!!.path + "/log/")
            if (!file.exists()) {
                file.mkdirs()
            }
            // Both paths are set together with this flag, which is what lets create() unwrap them
            // with !!.
            isOpenFileStore = true
            bufferPathField = context.externalCacheDir!!.path + DEFAULT_BUFFER_CACHE_FILE
            logPathField = context.externalCacheDir!!.path + DEFAULT_LOG_FILE
            this.bufferCacheSize = bufferCacheSize
            logStoreLevel = level
        }

        //日志存储在特定位置
        fun appendFileStoreAppender(
            bufferPath: String,
            logPath: String,
            level: Int = 5,
            bufferCacheSize: Int = DEFAULT_BUFFER_SIZE
        ) = apply {
            // Unlike the Context overload, this one creates no directories for the given paths.
            isOpenFileStore = true
            bufferPathField = bufferPath
            logPathField = logPath
            this.bufferCacheSize = bufferCacheSize
            logStoreLevel = level
        }
        //endregion

        //根据配置创建logger并完成初始化
        fun create(context: Context) {
            //创建输出到Logcat的appender
            val androidAppender = AndroidAppender.Builder()
                .setLevel(logPrintLevel)
                .create()

            //创建日志处理的logger类，并且将androidAppender绑定到logger上
            val builder = AppenderLogger.Builder()
                .addAppender(androidAppender)

            //如果开启了文件存储，则将下面的配置设置到logger上
            if (isOpenFileStore) {
                // Built only after a file-store call; its level, buffer size and formatter are
                // separate from the Logcat appender's settings.
                val fileAppender =
                    FileAppender.Builder(context)
                        .setBufferSize(bufferCacheSize)
                        .setBufferFilePath(bufferPathField!!)
                        .setLogFilePath(logPathField!!)
                        .setLevel(logStoreLevel)
                        .setFormatter(formatter)
                        .create()
                builder.addAppender(fileAppender)
            }
            Log4a.setLogger(builder.create())
            // Set last, so MXLog's assertInit passes only once Log4a has a logger.
            isInit = true
        }

        internal val bufferPath: String?
            get() {
                // Null until a file-store call has run; after that, the path that call stored.
                if (!isOpenFileStore) {
                    return null
                }
                return bufferPathField
            }

        internal val logPath: String?
            get() {
                // Same rule as bufferPath.
                if (!isOpenFileStore) {
                    return null
                }
                return logPathField
            }
    }
}
