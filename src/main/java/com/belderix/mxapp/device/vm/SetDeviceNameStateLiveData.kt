/*
 * Factory for live data that reports rename request states; each invoke creates a separate holder
 * with no value.
 */
package com.belderix.mxapp.device.vm

import androidx.lifecycle.MutableLiveData
import com.belderix.lib_http.response.NetStateResponse

internal object SetDeviceNameStateLiveData : () -> MutableLiveData<NetStateResponse<Any>> {
    override fun invoke(): MutableLiveData<NetStateResponse<Any>> = MutableLiveData()
}
