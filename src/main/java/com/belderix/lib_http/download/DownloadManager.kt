package com.belderix.lib_http.download

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * All calls configure one shared DownloadInternal, so callbacks and target set for one download
 * stay in place for the next unless set again.
 */
object DownloadManager {

    private val downloadInternal: DownloadInternal by lazy { DownloadInternal() }

    fun url(url: String): DownloadManager {
        downloadInternal.url(url)
        return this
    }

    fun file(dirPath: String, name: String): DownloadManager {
        downloadInternal.file(dirPath, name)
        return this
    }

    fun file(dir: File, name: String): DownloadManager {
        downloadInternal.file(dir, name)
        return this
    }

    fun onStart(block: () -> Unit): DownloadManager {
        downloadInternal.onStart(block)
        return this
    }

    fun onError(block: (code: Int, msg: String?) -> Unit): DownloadManager {
        downloadInternal.onError(block)
        return this
    }

    fun onProgress(block: (currentLen: Long, totalLen: Long, progress: Float, done: Boolean) -> Unit): DownloadManager {
        downloadInternal.onProgress(block)
        return this
    }

    fun onSuccess(block: (path: String) -> Unit): DownloadManager {
        downloadInternal.onSuccess(block)
        return this
    }

    fun onCancel(block: () -> Unit): DownloadManager {
        downloadInternal.onCancel(block)
        return this
    }

    /**
     * Returns at once; the download runs in a coroutine of the given scope.
     */
    fun download(scope: CoroutineScope) {
        scope.launch { downloadInternal.download() }
    }

    /**
     * Cancellation is itself launched, so it takes effect asynchronously.
     */
    fun cancel(scope: CoroutineScope) {
        scope.launch { downloadInternal.cancel() }
    }

}
