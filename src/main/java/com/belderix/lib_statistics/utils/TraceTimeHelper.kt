/*
 * Measures how long a method takes, using two calls. startTraceTime records the current time under
 * a method name, and endTraceTime logs the time elapsed since then.
 */
package com.belderix.lib_statistics.utils

import android.util.Log
import kotlin.jvm.JvmStatic

class TraceTimeHelper {

    companion object {

        private const val TAG = "TraceTimeHelper"

        /**
         * Keyed by method name alone, so a second class using the same name, or a nested call,
         * overwrites the earlier start. Entries are never removed, and each access locks the map.
         */
        private val startTimeMap: HashMap<String, Long> = HashMap()

        @JvmStatic
        fun startTraceTime(method: String) {
            synchronized(startTimeMap) { startTimeMap[method] = System.currentTimeMillis() }
        }

        @JvmStatic
        fun endTraceTime(className: String, method: String) {
            // With a start at 1000 and an end at 1250 this logs 250 ms. With no start recorded,
            // the start is 0 and the span equals the current epoch milliseconds.
            val startTime = synchronized(startTimeMap) { startTimeMap.get(method) } ?: 0L
            val endTime = System.currentTimeMillis()
            Log.i("MXLog", "$TAG: ------> class: $className, method: $method spend time is ${(endTime - startTime)}(ms),  startTime: ${startTime}, endTime: ${endTime}")
        }
    }
}
