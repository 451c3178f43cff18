/*
 * Receives the mesh reply to a switch command. It translates the reply with the home attribute
 * config and stores the result for the device's uuid. If the switch dialog is not showing and a
 * real position was given, it refreshes the item's click state and schedules one 8-second cleanup
 * task per uuid. Otherwise, it updates the dialog. On a mesh error, it resends the same switch
 * value through the cloud.
 */
package com.belderix.page.smarthome.ui

import com.belderix.module_base.utils.DeviceDataCenter
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.device.bean.DeviceBean
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

class SendSwitchCallback(
    private val data: DeviceBean,
    private val smartHomeFragment: SmartHomeFragment,
    private val pos: Int,
    private val identifier: String,
    private val currentSwitch: Int
) : MapCallback() {
    override fun onResult(result: Map<String, Any>) {
        // If there is no attribute config or the translation returns null, the reply is dropped
        // and nothing is stored.
        HomeAttrManager.getAttrConfig()?.let { attrConfig ->
            val cloudMapping = AttrMappingUtil.messageTranscoding(
                result,
                attrConfig
            )
            cloudMapping?.let { mappingData ->
                DeviceDataCenter.meshPropertiesMap.put(data.uuid, mappingData)
                // 说明不是从对话框emitter回来的
                if (smartHomeFragment.switchDialog?.isShowing != true && pos != -1) {
                    // add delay remove position record when mesh send this position command later
                    smartHomeFragment.delayRunMap[data.uuid]?.apply {
                        // Cancels any earlier cleanup for this uuid, so a new reply restarts the
                        // 8-second window instead of stacking tasks.
                        smartHomeFragment.handler.removeCallbacks(this)
                    }
                    smartHomeFragment.updateItemClickState(data.uuid)
                    val deleteDelayRun =
                        smartHomeFragment.DelayDeleteMeshRun(data.uuid)
                    smartHomeFragment.handler.postDelayed(
                        deleteDelayRun,
                        8000
                    )
                    // The runnable is stored so that the next reply for this uuid can cancel it.
                    smartHomeFragment.delayRunMap[data.uuid] = deleteDelayRun
                } else {
                    // data.propertys must be non-null here, or the !! throws.
                    smartHomeFragment.notifyDataSwitchDialog(
                        data.iotId,
                        data.propertys!!,
                        mappingData
                    )
                }
            }
        }
    }

    override fun onError(callbackMsg: CallbackMsg) {
        super.onError(callbackMsg)
        // Falls back to the cloud with the identifier and switch value captured when the callback
        // was created.
        smartHomeFragment.sendSwitchCloud(
            data.iotId,
            identifier,
            currentSwitch
        )
    }
}
