package com.belderix.lib_http.download

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * url() begins a new DownloadInternal, which the calls after it configure, so a download started
 * before keeps its own target, callbacks and status.
 */
object DownloadManager {

    private var downloadInternal = DownloadInternal()

    fun url(url: String): DownloadManager {
        downloadInternal = DownloadInternal().url(url)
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
     * Returns at once with the download, which runs in a coroutine of the given scope.
     */
    fun download(scope: CoroutineScope): DownloadInternal {
        val download = downloadInternal
        scope.launch { download.download() }
        return download
    }

    /**
     * Cancels the given download, by default the one configured last. Cancellation is itself
     * launched, so it takes effect asynchronously.
     */
    fun cancel(scope: CoroutineScope, download: DownloadInternal = downloadInternal) {
        scope.launch { download.cancel() }
    }

}
