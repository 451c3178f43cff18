/*
 * Wraps a response body's source so each read reports to the optional callback the running byte
 * count, the declared length, their ratio and whether the end was reached.
 */
package com.belderix.lib_http.download

import okhttp3.ResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.Source

internal object DownloadSourceReader {

    fun source(body: ResponseBody, progressBlock: ProgressBlock?): Source {
        return object : ForwardingSource(body.source()) {
            var currentBytesRead = 0L
            val total = body.contentLength()
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                currentBytesRead += if (bytesRead == -1L) 0 else bytesRead
                progressBlock?.invoke(currentBytesRead, total, currentBytesRead * 1f / total, bytesRead == -1L)
                return bytesRead
            }
        }
    }
}
