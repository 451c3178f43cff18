/*
 * Builds a mesh callback for one device's switch command. A successful result is transcoded with
 * the home's attribute config and cached in DeviceDataCenter under the device uuid. After that,
 * either the switch dialog is refreshed, or the list row is redrawn and a delayed cleanup run is
 * rescheduled. A failure resends the same switch value through the cloud.
 */
package com.belderix.mxapp.page.room.ui

import com.belderix.module_base.utils.DeviceDataCenter
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.device.bean.DeviceBean

import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

private fun RoomInfoFragment.SwitchMapCallback(
    bean: DeviceBean,
    pos: Int,
    identifier: String,
    currentSwitch: Int
) = object : MapCallback() {

    override fun onResult(result: Map<String, Any>) {
        // Nothing happens if no attribute config is loaded or transcoding returns null.
        HomeAttrManager.attrConfig?.let { attrConfig ->
            AttrMappingUtil.messageTranscoding(result, attrConfig)?.let {
                DeviceDataCenter.meshPropertiesMap[bean.uuid] = it

                // An open dialog or a pos of -1 takes this path, which returns before any delayed
                // run is scheduled. bean.propertys must be non-null here.
                if (switchDialog?.isShowing == true || pos == -1) {
                    notifyDataSwitchDialog(bean.iotId, bean.propertys!!, it)
                    return
                }
                adapter.notifyItemChanged(pos)
                // Restart the delayed removal of the cached mesh state for this device
                val dr = delayRunMap[bean.uuid]
                // Cancelling the earlier run leaves one pending run per uuid, so each new result
                // pushes the cleanup to 8000 ms after the latest result.
                if (dr != null) {
                    handler.removeCallbacks(dr)
                }
                // this@SwitchMapCallback is the fragment receiver of the extension, not the
                // anonymous callback.
                val run = this@SwitchMapCallback.DelayDeleteMeshRun(pos, bean.uuid)
                handler.postDelayed(run, 8000)
                delayRunMap[bean.uuid] = run
            }
        }
    }

    override fun onError(callbackMsg: CallbackMsg) {
        // The base handler runs first, then the retry reuses the same identifier and
        // currentSwitch.
        super.onError(callbackMsg)
        // Mesh delivery failed, fall back to the cloud
        sendSwitchCloud(bean.iotId, identifier, currentSwitch)
    }
}
