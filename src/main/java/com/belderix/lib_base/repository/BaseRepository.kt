/*
 * Lazily builds a Retrofit service for the given interface and turns its calls into
 * NetStateResponse values. A successful BaseResponse becomes success through dataConvert.
 * Otherwise the global HttpManager filter is consulted: if it claims the response code or the
 * exception, the result is a filter state, else an error. responseConvert applies the same
 * decision to an already received response and runs the matching optional callback first.
 */
package com.belderix.lib_base.repository

import com.belderix.lib_base.dataConvert
import com.belderix.lib_http.HttpManager
import com.belderix.lib_http.internal.HttpError
import com.belderix.lib_http.response.BaseResponse
import com.belderix.lib_http.response.NetStateResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

open class BaseRepository<T>(private val apiServiceClass: Class<T>) {

    /**
     * Created on first access, so HttpManager.getRetrofit() must be able to supply a Retrofit by
     * then.
     */
    val apiService: T by lazy {
        HttpManager.getRetrofit().create(apiServiceClass)
    }

    @Deprecated(
        message = "original response data, no state, you should handle state yourself",
        replaceWith = ReplaceWith(expression = "stateApiCall", imports = [])
    )
    /**
     * Returns the raw response untouched, and thrown exceptions propagate to the caller.
     */
    suspend fun <T> apiCall(remote: suspend () -> BaseResponse<T>): BaseResponse<T> {
        return remote()
    }

    suspend fun <T> stateApiCallWithConvert(netStateResponse: suspend () -> NetStateResponse<T>): NetStateResponse<T> {
        return try {
            // The block builds its own state, so only thrown exceptions are mapped here, through
            // HttpError.
            netStateResponse()
        } catch (e: Exception) {
            e.printStackTrace()
            val error = HttpError.getError(e)
            // 如果注册的 filter 处理了异常，则返回 filter 状态
            val filter = HttpManager.getFilter()
            if (filter != null && filter.onException(error)) {
                // A filter state coming from an exception carries no data.
                NetStateResponse.filter(error.errorCode, error.msg, null)
            } else {
                NetStateResponse.error(error.errorCode, error.msg)
            }
        }
    }

    suspend fun <T> stateApiCall(remote: suspend () -> BaseResponse<T>): NetStateResponse<T> {
        return try {
            val response = remote()
            if (response.isSuccess()) {
                // This returns early from inside try, so an exception thrown by dataConvert is
                // also caught below.
                return NetStateResponse.success(response.dataConvert())
            }
            // 如果注册的 filter 处理了返回码，则返回 filter 状态
            val filter = HttpManager.getFilter()
            if (filter != null && filter.onResponseFilter(response.code)) {
                // Unlike the exception path, a filtered response code keeps the converted data.
                NetStateResponse.filter(response.code, response.message, response.dataConvert())
            } else {
                NetStateResponse.error(response.code, response.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val error = HttpError.getError(e)
            // 如果注册的 filter 处理了异常，则返回 filter 状态
            val filter = HttpManager.getFilter()
            if (filter != null && filter.onException(error)) {
                NetStateResponse.filter(error.errorCode, error.msg, null)
            } else {
                NetStateResponse.error(error.errorCode, error.msg)
            }
        }
    }

    suspend fun <T> responseConvert(
        response: BaseResponse<T>,
        success: (suspend CoroutineScope.() -> Unit)? = null,
        filter: (suspend CoroutineScope.() -> Unit)? = null,
        error: (suspend CoroutineScope.() -> Unit)? = null
    ): NetStateResponse<T> = coroutineScope {
        // Each callback runs inside this coroutineScope, so coroutines it launches finish before
        // responseConvert returns.
        if (response.isSuccess()) {
            success?.invoke(this)
            return@coroutineScope NetStateResponse.success(response.dataConvert())
        }
        val responseFilter = HttpManager.getFilter()
        if (responseFilter != null && responseFilter.onResponseFilter(response.code)) {
            filter?.invoke(this)
            return@coroutineScope NetStateResponse.filter(
                response.code,
                response.message,
                response.dataConvert(),
            )
        }
        // Reached only when the response neither succeeded nor was claimed by the filter.
        error?.invoke(this)
        NetStateResponse.error(response.code, response.message)
    }
}
