/*
 * Turns NetStateResponse updates into UI callbacks, either as a plain function for collecting a
 * flow or as a LiveData Observer. Implementers supply showLoading and dismissLoading. LOADING
 * shows loading only when isShowLoading is true. Every SUCCESS, FILTER or ERROR update calls
 * dismissLoading before the matching callback. The shorter overloads pass null for the callbacks
 * they leave out.
 */
package com.belderix.lib_base

import androidx.lifecycle.Observer
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse

interface NetStateAblilty {

    fun showLoading()
    fun dismissLoading()

    /**
     * @param isShowLoading 是在请求过程中是否显示Loading的标记
     * @param success 通用的onSuccess回调
     * @param error 通用的onError回调
     */
    fun <T> loadFlow(
        success: ((T) -> Unit),
        error: ((Int, String?, T) -> Unit)?,
        filter: ((Int, String?, T) -> Unit)?,
        isShowLoading: Boolean = false
    ): (value: NetStateResponse<T>) -> Unit {
        // The returned lambda keeps the callbacks and flag, and routes each value by its state
        // status.
        return {
            when (it.state.status) {
                // With isShowLoading false nothing is shown, yet later states still call
                // dismissLoading, so implementations must accept a dismiss when no loading is
                // showing.
                NetState.Status.LOADING -> {
                    if (isShowLoading) {
                        showLoading()
                    }

                }
                NetState.Status.SUCCESS -> {
                    it.apply {
                        onSuccess(success, data as T)
                    }
                }
                // The state's code and message go to filter, which is null unless the
                // four-argument overload is used.
                NetState.Status.FILTER -> {
                    it.apply {
                        onFilter(filter, it.state.code, it.state.message, data as T)
                    }
                }
                NetState.Status.ERROR -> {
                    it.apply {
                        onError(error, it.state.code, it.state.message, data as T)
                    }
                }
                else -> {}
            }
        }
    }

    fun <T> loadFlow(
        success: ((T) -> Unit),
        isShowLoading: Boolean = false
    ): (value: NetStateResponse<T>) -> Unit {
        // Without error or filter callbacks, ERROR and FILTER states only dismiss loading.
        return loadFlow(success, null, null, isShowLoading)
    }

    fun <T> loadFlow(
        success: ((T) -> Unit),
        error: ((Int, String?, T) -> Unit)?,
        isShowLoading: Boolean = false
    ): (value: NetStateResponse<T>) -> Unit {
        return loadFlow(success, error, null, isShowLoading)
    }

    fun <T> loadObserver(
        success: ((T) -> Unit),
        error: ((Int, String?, T) -> Unit)?,
        filter: ((Int, String?, T) -> Unit)?,
        isShowLoading: Boolean = false
    ): Observer<NetStateResponse<T>> {
        // Same dispatch as loadFlow, wrapped as an Observer so it can be passed to
        // LiveData.observe.
        return Observer {
            when (it.state.status) {
                NetState.Status.LOADING -> {
                    if (isShowLoading) {
                        showLoading()
                    }
                }
                NetState.Status.SUCCESS -> {
                    it.apply {
                        onSuccess(success, data as T)
                    }
                }
                NetState.Status.FILTER -> {
                    it.apply {
                        onFilter(filter, it.state.code, it.state.message, data as T)
                    }
                }
                NetState.Status.ERROR -> {
                    it.apply {
                        onError(error, it.state.code, it.state.message, data as T)
                    }
                }
                else -> {}
            }
        }
    }

    fun <T> loadObserver(
        success: ((T) -> Unit),
        error: ((Int, String?, T) -> Unit)?,
        isShowLoading: Boolean = false
    ): Observer<NetStateResponse<T>> {
        return loadObserver(success, error, null, isShowLoading)
    }

    fun <T> loadObserver(
        success: ((T) -> Unit),
        isShowLoading: Boolean = false
    ): Observer<NetStateResponse<T>> {
        return loadObserver(success, null, null, isShowLoading)
    }

    /**
     * 成功时的默认处理方式，关闭弹窗，执行成功的回调
     */
    fun <T> onSuccess(success: (T) -> Unit, data: T) {
        // Dismiss runs before the callback, so a callback that starts a new request with loading
        // can show it again without it being closed at once.
        dismissLoading()
        success.invoke(data)
    }

    fun <T> onError(error: ((Int, String?, T) -> Unit)?, code: Int, msg: String?, data: T) {
        dismissLoading()
        // A null error callback leaves only the dismiss.
        error?.invoke(code, msg, data)
    }

    /**
     * Behaves exactly like onError; its parameter named error receives the filter callback.
     */
    fun <T> onFilter(error: ((Int, String?, T) -> Unit)?, code: Int, msg: String?, data: T) {
        dismissLoading()
        error?.invoke(code, msg, data)
    }

}
