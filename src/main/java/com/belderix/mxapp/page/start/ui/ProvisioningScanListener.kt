/*
 * Watches provisioning scan results and shows the activity's add red pointer when a device
 * advertises a product id that the app knows.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.base.utils.ProductAttrManager

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.scan.ScanProvisioningListener

internal class ProvisioningScanListener(
    private val activity: MainActivity
) : ScanProvisioningListener() {

    override fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice) {
        // Product ids are loaded once and cached on the activity, and ScanOtherListener shares the
        // same cache.
        if (activity._pids == null) activity._pids = ProductAttrManager.getProductIds()
        val data = extendedBluetoothDevice.businessDataMap
        if (data?.containsKey("productId") == true) {
            val pid = data["productId"].toString()
            if (activity._pids?.contains(pid) == true) activity.showAddRedPointer()
        }
    }
}
