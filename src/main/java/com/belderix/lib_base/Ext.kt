/*
 * Unwraps a BaseResponse to its data, which may be null.
 */
package com.belderix.lib_base

import com.belderix.lib_http.response.BaseResponse

/**
 * 将我们的响应体转换为data类型
 */
fun <T> BaseResponse<T>.dataConvert(): T? {
    return data
}
