/*
 * Reacts to a device group picked from the group list: if the group has nodes, it takes the first
 * node's iotid and reopens the action dialog, whose completion goes to DoItemClickParamsAction.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialogV2

internal class DoItemClickGroupAction(
    val paramsBean: ParamsBeanV2,
    val activity: SceneBaseActivity<*>
) : Function1<DeviceGroup?, Unit> {

    override fun invoke(group: DeviceGroup?) {
        //获取分组列表选完分组之后，重新选择动作
        if (group != null && group.nodes.isNotEmpty()) {
            //分组暂定取第一个元素iotId
            val iotId = group.nodes[0].iotid
            // This is set before the dialog is built, because the dialog gets this same params
            // object.
            paramsBean.iotid = iotId
            ActionDialogV2(paramsBean, activity.sceneType, chosenProperties = paramsBean.propertys).apply {
                setCompleteListener(DoItemClickParamsAction(this@DoItemClickGroupAction.activity, paramsBean))
            }.show(activity.supportFragmentManager, "dialog")
        }
    }
}
