/*
 * Handles the reply to a switch command sent over the mesh SDK. A decoded reply is cached per
 * device uuid. It is then shown either in the list row at pos, with a timer that drops the cache
 * after 8 seconds, or in the open switch dialog. On error, the same switch value is sent through
 * the cloud instead.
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
    private val activity: HomeDataEditActivity,
    private val pos: Int,
    private val identifier: String,
    private val currentSwitch: Int
) : MapCallback() {

    /**
     * 回调Map对象
     *
     * @param map 回调Map对象
     */
    override fun onResult(map: Map<String, Any>) {
        // If there is no attribute config, or decoding returns null, the reply is dropped.
        HomeAttrManager.getAttrConfig()?.let {
            val attrValues = AttrMappingUtil.messageTranscoding(map, it)
            if (attrValues != null) {
                DeviceDataCenter.meshPropertiesMap[data.uuid] = attrValues
                // 开关对话框未显示时刷新列表项，并延时清除缓存的mesh属性；否则刷新对话框
                if ((activity.switchDialog == null || !activity.switchDialog!!.isShowing) && pos != -1) {
                    activity.adapter.notifyItemChanged(pos)
                    // Cancels any pending clear for this device, so only the newest timer runs.
                    activity.delayRunMap[data.uuid]?.let { activity.handler.removeCallbacks(it) }
                    val delayDeleteMeshRun = activity.DelayDeleteMeshRun(pos, data.uuid)
                    activity.handler.postDelayed(delayDeleteMeshRun, 8000)
                    activity.delayRunMap[data.uuid] = delayDeleteMeshRun
                } else {
                    // This branch runs when the dialog is showing or pos is -1; propertys must be
                    // non-null here.
                    activity.notifyDataSwitchDialog(data.iotId, data.propertys!!, attrValues)
                }
            }
        }
    }

    /**
     * 发生错误回调
     *
     * @param error 错误
     */
    override fun onError(error: CallbackMsg) {
        super.onError(error)
        activity.sendSwitchCloud(data.iotId, identifier, currentSwitch)
    }

}
