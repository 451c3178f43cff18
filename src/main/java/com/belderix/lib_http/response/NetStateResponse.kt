/*
 * Pairs a NetState with optional data. The success and filter factories carry the caller's data,
 * while the error and loading factories always set data to null and build or reuse the matching
 * NetState.
 */
package com.belderix.lib_http.response

data class NetStateResponse<out T>(
    val state: NetState,
    val data: T?
) {

    companion object {
        fun <T> success(data: T?): NetStateResponse<T> {
            return NetStateResponse(NetState.SUCCESS, data)
        }

        fun <T> error(code: Int, msg: String?): NetStateResponse<T> {
            return NetStateResponse(NetState.ERROR(code, msg), null)
        }

        fun <T> loading(): NetStateResponse<T> {
            return NetStateResponse(NetState.LOADING, null)
        }

        fun <T> filter(code: Int, msg: String?, data: T?): NetStateResponse<T> {
            return NetStateResponse(NetState.FILTER(code, msg), data)
        }
    }
}
