/*
 * Handles a chosen value for one device property. It maps the property identifier to a mesh
 * attribute type and sends the combined type and value to the device's group address over mesh. In
 * the mesh callback, it passes the callback's value to deviceVM.sendCloudMeshMessage. It then
 * collects the cloud response on the fragment's lifecycle and shows a toast on error.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.Properties
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper

internal class ItemClickSetAttr(
    private val itemData: DeviceBean,
    private val smartHomeFragment: SmartHomeFragment
) : (Int, Properties) -> Unit {
    override fun invoke(position: Int, propertys: Properties) {
        var identifier = propertys.identifier
        val attMap: MutableMap<String, Any> = mutableMapOf()
        // The selected position is used as the attribute value itself, so position 2 sets this
        // identifier to 2.
        attMap[identifier] = position
        //根据identifier转获取对应的AttType
        val tempMap = AttrMappingUtil.transcodingMapping(attMap)
        // When the identifier has no mapping, the map is empty and nothing is sent, with no
        // message to the user.
        if (tempMap.isNotEmpty()) { //成功转义
            val array = MeshHelper.combineAttTypeAndAttValue(tempMap)
            MeshSDKManage.senDeviceGroupMsg(
                itemData.group_address,
                array
            ) {
                smartHomeFragment.apply {
                    val flow = this.deviceVM.sendCloudMeshMessage(
                        it
                    )
                    // The outer fragment is named explicitly as the owner because this code runs
                    // inside apply, so collection is tied to that fragment's lifecycle.
                    val owner: LifecycleOwner = this@ItemClickSetAttr.smartHomeFragment
                    // Success is ignored. On error, msg is shown as a toast, and requireContext
                    // throws if the fragment is no longer attached.
                    val action: (NetStateResponse<Any>) -> Unit = loadFlow(
                        success = {
                        },
                        error = { code, msg, data ->
                            ToastUtil.showToast(
                                requireContext(),
                                msg.toString()
                            )
                        }
                    )
                    // collect the cloud result while the fragment is at least CREATED
                    owner.lifecycleScope.launch {
                        // With CREATED, collection continues while the fragment is stopped and is
                        // cancelled only when it is destroyed.
                        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                            flow.collect { response -> action(response) }
                        }
                    }
                }
            }

        }
    }
}
