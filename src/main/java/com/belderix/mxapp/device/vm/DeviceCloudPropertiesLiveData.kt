/*
 * Each invoke builds a fresh MutableLiveData with no value, meant for device cloud-property
 * strings.
 */
package com.belderix.mxapp.device.vm

import androidx.lifecycle.MutableLiveData

/**
 * 设备云端属性信息
 */
internal object DeviceCloudPropertiesLiveData : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
