/*
 * Builds the OkHttp client with fixed timeouts, HTTP/1.1 only, and any interceptors the caller
 * supplies. Call addInterceptor before createOKHttpClient, because the interceptors are read only
 * when the client is built. With logging enabled, full request and response bodies go to Logcat in
 * chunks.
 */
package com.belderix.lib_http.internal

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

class DefaultOKHttpClientWrapper(private val httpLogEnable: Boolean) : OKHttpClientWrapper {

    companion object {
        private const val MAX_LENGTH = 2048
    }

    /**
     * Null until addInterceptor is called, and each call replaces the array rather than adding to
     * it.
     */
    private var interceptors: Array<out Interceptor>? = null

    fun addInterceptor(interceptor: Array<out Interceptor>?) {
        this.interceptors = interceptor
    }

    override fun createOKHttpClient(): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
        interceptors?.forEach {
            builder.addInterceptor(it)
        }
        // The logging interceptor is added after the custom ones, so it logs requests as they have
        // already modified them.
        if (httpLogEnable) {
            val httpLoggingInterceptor = HttpLoggingInterceptor { message ->
                maxPrint(message)
            }
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY // 打印所有
            builder.addInterceptor(httpLoggingInterceptor)
        }
        return builder.build()
    }


    private fun maxPrint(msg: String) {
        // Long messages are split into MAX_LENGTH slices. For example, a 5000-character message
        // logs as okhttp1 and okhttp2 with 2048 characters each, then okhttp3 with the remaining
        // 904.
        if (msg.length > MAX_LENGTH) {
            var count = 0
            var msg2 = msg

            // 日志过长时按 MAX_LENGTH 分段打印
            while (msg2.length > MAX_LENGTH) {
                count++
                val output = msg2.substring(0, MAX_LENGTH)
                Log.d("MXLog", "okhttp${count}---> $output")
                msg2 = msg2.substring(MAX_LENGTH)
            }
            count++
            Log.d("MXLog", "okhttp${count}---> $msg2")
        } else {
            Log.d("MXLog", "okhttp---> $msg")
        }
    }
}
