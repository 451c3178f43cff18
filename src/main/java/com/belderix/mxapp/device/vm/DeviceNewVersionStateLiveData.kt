/*
 * Factory for live data carrying new-version lookup states.
 */
package com.belderix.mxapp.device.vm

import androidx.lifecycle.MutableLiveData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceVersionBean

internal object DeviceNewVersionStateLiveData : () -> MutableLiveData<NetStateResponse<DeviceVersionBean>> {
    /**
     * Each call returns a separate holder, so callers that must share state have to keep one
     * instance.
     */
    override fun invoke(): MutableLiveData<NetStateResponse<DeviceVersionBean>> = MutableLiveData()
}
