/*
 * Turns provisioning scan results into discovered-device entries for the pairing screen. A device
 * is considered only once the product map is loaded and its UUID has not already been reported.
 * Its product is looked up by the key derived from the UUID, falling back to the derived PID as a
 * string. A matched product then passes through the view model's optional filter and is published
 * to _autoFindDevices with the scanned device attached.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.utils.PairUtil
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.ScanProvisioningListener

class PairProvisioningScanListener(private val viewModel: PairViewModel) : ScanProvisioningListener() {

    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        // Devices without a UUID are ignored.
        extendedBluetoothDevice.uuid?.let { deviceUUID ->
            if (PairDataCenter.pidProductMap.isNotEmpty() && !viewModel.foundDataIdentifyFilter.contains(deviceUUID)) {
                val pk = PairUtil.getPKByUUID(deviceUUID)
                MXLog.d("cxk","ProductMap-->pk=> $pk")
                val matchedProduct = if (PairDataCenter.pidProductMap.containsKey(pk)) {
                    PairDataCenter.pidProductMap[pk]
                } else {
                    val pid = PairUtil.getPIDByUUID(deviceUUID).toString()
                    MXLog.d("cxk","ProductMap-->pid=> $pid")
                    if (PairDataCenter.pidProductMap.containsKey(pid)) {
                        PairDataCenter.pidProductMap[pid]
                    } else {
                        null
                    }
                }
                matchedProduct?.let { product ->
                    if (viewModel._filter == null){
                        // The UUID is recorded only when a device is published, so a device whose
                        // product is unknown or rejected by the filter is checked again on later
                        // scan results.
                        viewModel.foundDataIdentifyFilter.add(deviceUUID)
                        viewModel._autoFindDevices.value = PairDeviceBean(
                            product.image,
                            product.name,
                            extendedBluetoothDevice.address,product.productKey,product.linkTypeId
                        ).apply {
                            this.extendedData = extendedBluetoothDevice
                        }
                    }else{
                        if (viewModel._filter!!.invoke(product)){
                            viewModel.foundDataIdentifyFilter.add(deviceUUID)
                            viewModel._autoFindDevices.value = PairDeviceBean(
                                product.image, product.name, extendedBluetoothDevice.address, product.productKey, product.linkTypeId
                            ).apply {
                                this.extendedData = extendedBluetoothDevice
                            }
                        }
                    }
                    // Returning here means the warning below is logged only for scans where
                    // neither lookup found a product.
                    return
                }
                MXLog.w("cxk","ProductMap-->product is null")
            }
        }
    }
}
