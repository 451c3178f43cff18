/*
 * Wraps a suspend call so that any Throwable, not only an Exception, becomes an error state with
 * code -2 and its message, and a normal return becomes success.
 */
package com.belderix.lib_base.repository

import com.belderix.lib_http.response.NetStateResponse

/**
 *  使用本地Dao，获取本地的数据
 */
open class BaseDaoRepository {

    /**
     * 接口调用，返回携带状态的[NetStateResponse]。
     */
    suspend fun <T> stateApiCall(remote: suspend () -> T): NetStateResponse<T> {
        return try {
            NetStateResponse.success(remote())
        } catch (e: Throwable) {
            e.printStackTrace()
            NetStateResponse.error(-2, e.message)
        }
    }

}
