/*
 * Factory for live data carrying unbind request states.
 */
package com.belderix.mxapp.device.vm

import androidx.lifecycle.MutableLiveData
import com.belderix.lib_http.response.NetStateResponse

/**
 * 解绑设备状态
 */
internal object UnBindStateLiveData : () -> MutableLiveData<NetStateResponse<Any>> {
    /**
     * Every call returns a fresh holder with no value set.
     */
    override fun invoke(): MutableLiveData<NetStateResponse<Any>> = MutableLiveData()
}
