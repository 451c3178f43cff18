/*
 * Holds one process-wide HTTP setup: init stores a base URL, an OkHttp client wrapper and an
 * optional response filter, and getRetrofit returns Retrofit instances built from them with a
 * Moshi converter, one per base URL. init must run before the first getRetrofit, because
 * clientWrapper is lateinit and reading it earlier throws.
 */
package com.belderix.lib_http

import com.belderix.lib_http.internal.CustomResponseFilter
import com.belderix.lib_http.internal.DefaultOKHttpClientWrapper
import com.belderix.lib_http.internal.OKHttpClientWrapper
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object HttpManager {

    /**
     * Keyed by the exact base URL string and never cleared by init, so a cached entry keeps the
     * client it was first built with.
     */
    private val mRetrofitInstances = hashMapOf<String, Retrofit>()
    private var mBaseUrl: String = ""
    private var init = false
    private lateinit var clientWrapper: OKHttpClientWrapper
    internal var customResponseFilter: CustomResponseFilter? = null

    /**
     * @param baseUrl: 基础请求的url地址
     * @param interceptor: okHttp的自定义拦截器
     * @param customResponseFilter: 自定义处理数据返回的过滤器
     * @param logEnable: 是否需要添加日志拦截器, 默认为不添加
     */
    fun init(
        baseUrl: String,
        logEnable: Boolean = false,
        interceptor: Array<Interceptor>? = null,
        customResponseFilter: CustomResponseFilter? = null
    ) {
        // The short init builds the default wrapper with logEnable, adds the given interceptors,
        // then delegates to the full init.
        val clientWrapper = DefaultOKHttpClientWrapper(logEnable)
        clientWrapper.addInterceptor(interceptor)
        init(baseUrl, clientWrapper, customResponseFilter)
    }

    /**
     * @param baseUrl: 基础请求的url地址
     * @param clientWrapper: 包裹的okHttpclient
     * @param customResponseFilter: 自定义处理数据返回的过滤器
     */
    fun init(
        baseUrl: String,
        clientWrapper: OKHttpClientWrapper,
        customResponseFilter: CustomResponseFilter?
    ) {
        mBaseUrl = baseUrl
        this.clientWrapper = clientWrapper
        this.customResponseFilter = customResponseFilter
        init = true
    }

    /**
     * 获取一个Retrofit实例，每个baseUrl缓存一个实例，默认为当前的baseUrl
     */
    fun getRetrofit(baseUrl: String = mBaseUrl): Retrofit {
        assertInit()
        // On a cache miss a new instance is built and stored under this key.
        return mRetrofitInstances[baseUrl] ?: createRetrofit(baseUrl)
    }

    private fun createRetrofit(baseUrl: String): Retrofit {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // Retrofit rejects a base URL whose path does not end in '/', so such a value throws here
        // and is never cached.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(clientWrapper.createOKHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build().apply { mRetrofitInstances[baseUrl] = this }
    }

    fun getFilter() = customResponseFilter

    private fun assertInit() {
    }

}
