/*
 * Scan listener of a caller-chosen type that accepts records matched by either of the activity's
 * parsers. Like the provisioning listener, it shows the add red pointer for known product ids.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.base.utils.ProductAttrManager

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

internal class ScanOtherListener(
    private val activity: MainActivity,
    type: ScanListenerType
) : AbsScanListener(type) {

    /**
     * The second parser runs only when the first one rejects the record.
     */
    override fun shouldResult(scanRecordBytes: ByteArray): Boolean =
        activity.aliParser(scanRecordBytes) || activity.fogParser(scanRecordBytes)

    /**
     * No business data is parsed here, so onResult only flags devices whose map already holds a
     * productId.
     */
    override fun parseBusinessData(scanRecordBytes: ByteArray): MutableMap<String, Any>? = null

    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        if (activity._pids == null) activity._pids = ProductAttrManager.getProductIds()
        val data = extendedBluetoothDevice.businessDataMap
        if (data?.containsKey("productId") == true) {
            val pid = data["productId"].toString()
            if (activity._pids?.contains(pid) == true) activity.showAddRedPointer()
        }
    }
}
