/*
 * Describes the state of a request as success, loading, error or filtered, along with a code and a
 * message. The constructor is private, so instances come only from the companion's shared
 * constants or its factory functions.
 */
package com.belderix.lib_http.response

class NetState private constructor(
    val status: Status,
    val code: Int = -1,
    val message: String? = null
) {
    enum class Status {
        SUCCESS,
        LOADING,
        ERROR,
        FILTER
    }

    companion object {
        fun ERROR(code: Int, msg: String?): NetState = NetState(Status.ERROR, code, msg)
        val SUCCESS = NetState(Status.SUCCESS, 200, "success")
        val LOADING = NetState(Status.LOADING, 0, "loading")
        fun FILTER(code: Int, msg: String?): NetState = NetState(Status.FILTER, code, msg)
    }
}
