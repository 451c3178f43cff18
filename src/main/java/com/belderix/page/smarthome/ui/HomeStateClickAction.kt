/*
 * Sends a tapped status entry to a fragment handler chosen by matching its type against
 * SmartHomeStateType codes.
 */
package com.belderix.page.smarthome.ui

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.smarthome.bean.SmartHomeStatusBean
import com.belderix.page.smarthome.consts.SmartHomeStateType

internal class HomeStateClickAction(val fragment: SmartHomeFragment) : ((Int, SmartHomeStatusBean) -> Unit) {
    override fun invoke(index: Int, statusBean: SmartHomeStatusBean) {
        val type = statusBean.type
        // A type that matches none of the four codes does nothing, and the index is never read.
        if (type == SmartHomeStateType.ALARM.code) {
            fragment.clickAlarm(statusBean)
        } else if (type == SmartHomeStateType.LIGHT.code) {
            fragment.clickLight(statusBean)
        } else if (type == SmartHomeStateType.OTA.code) {
            fragment.clickOta()
        } else if (type == SmartHomeStateType.LOCAL_BLE.code) {
            // requireContext throws if the fragment is detached when the click arrives.
            MxRouter.build("/page_start/AppStateActivity").navigation(fragment.requireContext())
        }
    }
}
