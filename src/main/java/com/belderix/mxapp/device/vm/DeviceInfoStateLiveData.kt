/*
 * Factory for live data carrying device-info request states.
 */
package com.belderix.mxapp.device.vm

import androidx.lifecycle.MutableLiveData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceInfoBean

internal object DeviceInfoStateLiveData : () -> MutableLiveData<NetStateResponse<DeviceInfoBean>> {
    /**
     * Each call returns a new holder with no initial value.
     */
    override fun invoke(): MutableLiveData<NetStateResponse<DeviceInfoBean>> = MutableLiveData()
}
