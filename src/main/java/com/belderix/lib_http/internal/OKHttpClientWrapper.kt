/*
 * Abstraction that supplies the OkHttpClient the library sends requests with.
 */
package com.belderix.lib_http.internal

import okhttp3.OkHttpClient

interface OKHttpClientWrapper {
    fun createOKHttpClient(): OkHttpClient
}
