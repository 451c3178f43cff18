/*
 * Download stages stored in DownloadState and in DownloadTask's per-URL map.
 */
package com.belderix.lib_http.download

enum class Status {
    START,
    PROGRESS,
    SUCCESS,
    ERROR,
    CANCEL
}
