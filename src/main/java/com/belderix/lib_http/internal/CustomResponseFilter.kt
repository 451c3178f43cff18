/*
 * Hooks that let a caller intercept response codes and network failures.
 */
package com.belderix.lib_http.internal

interface CustomResponseFilter {
    /**
     * 响应码过滤
     *
     */
    fun onResponseFilter(code: Int): Boolean

    /**
     * 网络异常过滤
     *
     */
    fun onException(e: HttpError): Boolean = false
}
