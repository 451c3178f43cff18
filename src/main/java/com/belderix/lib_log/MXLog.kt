/*
 * Static logging front end: each call checks that MXLogHelper.create() has run, prefixes the
 * message with its optional tag and forwards it to Log4a under the fixed tag MXLog. The shorter
 * overloads pass a null tag or a null Throwable to the fullest overload of the same level.
 */
package com.belderix.lib_log

import com.ixlaren.lib_log4a.Log4a

class MXLog {

    companion object {
        private const val TAG = "MXLog"
        /**
         * Copied from MXLogHelper once, when this companion is first initialized; calling
         * MXLogHelper.enableLog later does not change it.
         */
        private var enableLog = MXLogHelper.isEnableLog

        private fun assertInit() {
            // Every logging call and flush fails fast with IllegalStateException before
            // MXLogHelper.create() has run.
            if (!MXLogHelper.isInit) {
                throw IllegalStateException("must call MXLogHelper.create() in application first")
            }
        }

        //region v、d、i、w、e

        fun v(msg: String) {
            v(null, msg)
        }

        fun v(tag: String?, msg: String) {
            assertInit()
            // Tag "Net" with msg "ok" gives "Net: ------> ok"; a null or empty tag gives ":
            // ------> ok".
            val logContent = if (tag.isNullOrEmpty()) {
                ": ------> $msg"
            } else {
                "$tag: ------> $msg"
            }
            if (enableLog) {
                Log4a.v(TAG, logContent)
            }
        }

        fun d(msg: String) {
            d(null, msg)
        }

        fun d(tag: String?, msg: String) {
            assertInit()
            val logContent = if (tag.isNullOrEmpty()) {
                ": ------> $msg"
            } else {
                "$tag: ------> $msg"
            }
            if (enableLog) {
                Log4a.d(TAG, logContent)
            }
        }

        fun i(msg: String) {
            i(null, msg)
        }

        fun i(tag: String?, msg: String) {
            assertInit()
            val logContent = if (tag.isNullOrEmpty()) {
                ": ------> $msg"
            } else {
                "$tag: ------> $msg"
            }
            if (enableLog) {
                Log4a.i(TAG, logContent)
            }
        }

        fun w(msg: String) {
            w(null, msg)
        }

        fun w(tag: String?, msg: String) {
            w(tag, msg, null)
        }

        fun w(tag: String?, msg: String, tr: Throwable?) {
            assertInit()
            val logContent = if (tag.isNullOrEmpty()) {
                ": ------> $msg"
            } else {
                "$tag: ------> $msg"
            }
            // Not gated by enableLog, so warnings reach Log4a even when logging is disabled; tr
            // may be null.
            Log4a.w(TAG, logContent, tr)
        }

        fun e(msg: String) {
            e(null, msg)
        }

        fun e(tag: String?, msg: String) {
            e(tag, msg, null)
        }

        fun e(tag: String?, msg: String, tr: Throwable?) {
            assertInit()
            val logContent = if (tag.isNullOrEmpty()) {
                ": ------> $msg"
            } else {
                "$tag: ------> $msg"
            }
            // As with w, errors bypass the enableLog check.
            Log4a.e(TAG, logContent, tr)
        }

        //endregion

        fun flush() {
            assertInit()
            // Skipped when logging is disabled, even though w and e calls may still have reached
            // Log4a.
            if (enableLog) {
                Log4a.flush()
            }
        }
    }
}
