/*
 * Keeps the last status reported per URL in a concurrent map; a repeat notify replaces it, and
 * unknown URLs read as null.
 */
package com.belderix.lib_http.download

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

object DownloadTask {

    private val taskMap = ConcurrentHashMap<String, Status>()

    fun notifyTask(url: String, status: Status) {
        Log.d("MXLog", "cxk: ------> url: $url")
        taskMap[url] = status
    }

    fun getTaskStatus(url: String): Status? {
        if (taskMap.containsKey(url))
            Log.d("MXLog", "cxk: ------> url: $url, status: ${taskMap[url]}")
        return taskMap[url]
    }

}
