/*
 * A ResponseBody that passes length and type through from the wrapped body and, from source(),
 * gives a buffered source whose reads report cumulative progress to the optional callback. The
 * counting source is built on the first source() call and cached, so later calls share one byte
 * count.
 */
package com.belderix.lib_http.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

internal class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressBlock: ((currentLen: Long, totalLen: Long, progress: Float, done: Boolean) -> Unit)?
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = responseBody.source().internalSource().buffer()
        }
        return bufferedSource!!
    }

    private fun Source.internalSource(): Source {
        return object : ForwardingSource(this) {
            var currentBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                currentBytesRead += if (bytesRead == -1L) 0 else bytesRead
                // Length is fetched again on each read; after 300 of 1200 bytes the ratio is 0.25,
                // and the final -1 read reports done with the count unchanged.
                progressBlock?.invoke(currentBytesRead, responseBody.contentLength(), currentBytesRead * 1f / responseBody.contentLength(), bytesRead == -1L)
                return bytesRead
            }
        }
    }
}
