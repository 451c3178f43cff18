/*
 * OkHttp interceptor that swaps each response body for a ProgressResponseBody, so reading it
 * reports progress; the !! throws on a null body.
 */
package com.belderix.lib_http.download

import okhttp3.Interceptor
import okhttp3.Response

internal class ProgressInterceptor(private val progressBlock: ((currentLen: Long, totalLen: Long, progress: Float, done: Boolean) -> Unit)?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder()
            .body(response.body!!.let { ProgressResponseBody(it, progressBlock) })
            .build()
    }
}
