/*
 * Handles non-mesh scan results for the pairing screen. The SDK first asks shouldResult whether
 * either the Ali or the Fog parser in the view model accepts a scan record. parseBusinessData then
 * supplies the decoded fields, trying Ali before Fog and returning the first non-null map.
 * onResult maps those fields to a product from PairDataCenter and publishes a PairDeviceBean to
 * _autoFindDevices.
 */
package com.belderix.mxapp.pair.viewmodel

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.device.consts.MxLinkType
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairDataCenter
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

class PairScanOtherListener(private val viewModel: PairViewModel, type: ScanListenerType) : AbsScanListener(type){

    override fun shouldResult(scanRecordBytes: ByteArray): Boolean {
        return (viewModel.aliParser(scanRecordBytes) || viewModel.fogParser(scanRecordBytes))
    }

    override fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any>? {
        val aliResult: Map<String, Any>? = viewModel.parseAliPID(scanRecordBytes)
        if (aliResult != null) {
            return aliResult
        }
        val fogResult: Map<String, Any>? = viewModel.parseFogPID(scanRecordBytes)
        if (fogResult != null) {
            return fogResult
        }
        return null
    }

    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        val device = extendedBluetoothDevice.address
        MXLog.d("PairViewModel", "onScanResult-->other,device=>${device}")
        // Deduplication is by Bluetooth address, and the address is recorded before any lookup, so
        // a device whose data finds no product is not looked at again.
        if (PairDataCenter.pidProductMap.isNotEmpty() && !viewModel.foundDataIdentifyFilter.contains(device)) {
            viewModel.foundDataIdentifyFilter.add(device)
            // A device without business data, or with a linkType other than "ali" or "fog",
            // produces no entry.
            extendedBluetoothDevice.businessDataMap?.let { customData ->
                when (customData["linkType"]) {
                    "ali" -> {
                        // Ali products are looked up by "productId" and published only for the
                        // ALI_TMALL and ALI_BLE link types; the shown address comes from the "mac"
                        // field rather than the scanned address.
                        PairDataCenter.pidProductMap[customData["productId"].toString()]
                            ?.let { product ->
                                when (product.linkTypeId) {
                                    MxLinkType.ALI_TMALL.code,
                                    MxLinkType.ALI_BLE.code -> {
                                        viewModel._autoFindDevices.value = PairDeviceBean(
                                            product.image,
                                            product.name,
                                            customData["mac"].toString(), product.productKey,product.linkTypeId
                                        ).apply {
                                            this.extendedData = extendedBluetoothDevice
                                        }
                                    }
                                    else -> {
                                        MXLog.e(
                                            "PairViewModel",
                                            "暂未实现的配网类型，link_type->${product.linkTypeId}"
                                        )
                                    }
                                }
                            }
                    }
                    "fog" -> {
                        // Fog products are looked up by the lowercased "pk" field, so only
                        // lowercase product map keys can match; the scanned address is shown.
                        PairDataCenter.pidProductMap[customData["pk"].toString().lowercase()]
                            ?.let { product ->
                                viewModel._autoFindDevices.value = PairDeviceBean(
                                    product.image,
                                    product.name,
                                    device,product.productKey,product.linkTypeId
                                ).apply {
                                    this.extendedData = extendedBluetoothDevice
                                }
                            }
                    }
                }
            }
        }
    }

}
