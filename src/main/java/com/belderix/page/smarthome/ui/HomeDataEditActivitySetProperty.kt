/*
 * Sends one property value to a device's mesh group. The identifier and state are mapped to
 * attribute entries, combined into a single attribute value, and sent to the group address.
 */
package com.belderix.page.smarthome.ui

import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.Properties

import qk.sdk.mesh.meshsdk.MeshHelper

internal class HomeDataEditActivitySetProperty(
    private val bean: DeviceBean,
    private val act: HomeDataEditActivity
) : (Int, Properties) -> Unit {
    override fun invoke(state: Int, it: Properties) {
        val map = mapOf<String, Any>(it.identifier to state)
        val list = AttrMappingUtil.transcodingMapping(map)
        // If mapping produces no entries, nothing is sent. Data passed to the listener goes to
        // HomeDataEditActivityLoad, which forwards it as a cloud mesh message.
        if (list.isNotEmpty()) {
            val attrValue = MeshHelper.combineAttTypeAndAttValue(list)
            MeshSDKManage.senDeviceGroupMsg(
                bean.group_address,
                attrValue,
                dataListener = HomeDataEditActivityLoad(act)
            )
        }
    }
}
