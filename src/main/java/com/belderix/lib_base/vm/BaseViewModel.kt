/*
 * Base ViewModel whose helpers run suspend blocks in viewModelScope or on the IO dispatcher, and
 * wrap a call returning NetStateResponse so that observers get a loading state and then the call's
 * result, through a Flow, a given MutableLiveData or a new LiveData.
 */
package com.belderix.lib_base.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.belderix.lib_http.response.NetStateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * des   :基础的ViewModel,封装协程相关的代码，适用于所有的VM模式
 */
open class BaseViewModel : ViewModel() {


    /**
     * main 领域 ，统一处理请求结果 同步的情况调用。
     */
    fun launchMain(block: suspend CoroutineScope.() -> Unit) =
        viewModelScope.launch {
            // Runs on viewModelScope's dispatcher and is cancelled when the ViewModel is cleared.
            block()
        }

    /**
     * io领域，统一处理请求结果 ，异步的情况调用
     */
    suspend fun <T> launchIO(block: suspend CoroutineScope.() -> T) {
        // The caller suspends until the block finishes, and the block's return value is dropped.
        withContext(Dispatchers.IO) {
            block()
        }
    }

    /**
     * 传入网络数据，通过flow 以同步的方式返回数据，统一处理请求结果。
     */
    fun <T> launchFlow(dataSource: suspend () -> NetStateResponse<T>) = flow {
        // The flow is cold, so each collection emits loading again and reruns dataSource.
        emit(NetStateResponse.loading())
        emit(dataSource())
    }

    /**
     *启动Flow 流，通过varang data: T 这些常用的Flow数据。
     */
    fun <T> launchFlow(vararg data: T) = flow {
        // Items are emitted in argument order, and an empty vararg completes with no items.
        data.forEach {
            emit(it)
        }
    }

    /**
     * 通过MutableLiveData模式返回数据。
     */
    suspend fun <T> launchFlowUnit(
        data: MutableLiveData<NetStateResponse<T>>,
        dataSource: suspend () -> NetStateResponse<T>
    ) {
        flow {
            emit(NetStateResponse.loading())
            emit(dataSource())
        }.collect {
            // postValue lets the collect run on any dispatcher.
            data.postValue(it)
        }
    }

    /**
     * 通过MutableLiveData 模式返回数据。
     */
    suspend fun <T> launchWithLiveDate(
        data: MutableLiveData<NetStateResponse<T>>,
        dataSource: suspend () -> NetStateResponse<T>
    ) {
        data.postValue(NetStateResponse.loading())
        data.postValue(dataSource())
    }

    /**
     * 通过增加LiveData 的方式返回数据。
     */
    fun <T> launchLiveData(
        dataSource: suspend () -> NetStateResponse<T>
    ) = liveData {
        // The liveData builder starts this block once the LiveData has an active observer.
        emit(NetStateResponse.loading())
        emit(dataSource())
    }
}
