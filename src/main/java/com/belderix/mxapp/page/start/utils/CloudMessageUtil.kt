/*
 * Sorts incoming cloud JSON messages. Messages with mxMessageType are service events, messages
 * with identifier go to device.warn.info, and all others go to device.cloud.data on LiveDataBus.
 * Service events for a home other than HomeManager.CURRENT_HOME_ID are dropped. The rest post a
 * HomeRefresh value on home.refresh. Device unbind and bind events also update the local mesh
 * through MeshHelper first.
 */
package com.belderix.mxapp.page.start.utils

import com.belderix.module_base.consts.HomeRefresh
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.WebSocketMange
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.callback.BooleanCallback

object CloudMessageUtil {
    fun parseMsg(msg: String) {
        // Non-JSON input throws JSONException here, and it reaches the caller.
        val jsonObject = JSONObject(msg)
        // mxMessageType is checked first, so a message carrying both keys is handled as a service
        // event.
        when {
            jsonObject.has("mxMessageType") -> {
                serviceMsg(jsonObject)
            }
            jsonObject.has("identifier") -> {
                LiveDataBus.with("device.warn.info").postValue(msg)
            }
            else -> {
                LiveDataBus.with("device.cloud.data").postValue(msg)
            }
        }
    }

    private fun serviceMsg(json: JSONObject) {
        val data = json.getJSONObject("data")
        // A message without homeId is applied whatever the current home is.
        if (data.has("homeId") && data.getInt("homeId") != HomeManager.CURRENT_HOME_ID) {
            return
        }
        val msgType = json.getString("mxMessageType")
        // Message types matching none of these branches are ignored silently.
        when {
            msgType == WebSocketMange.MsgType.DEVICE_UNBIND.code -> {
                if (data.has("UUID")) {
                    val uuid = data.getString("UUID")
                    if (uuid.isNotEmpty()) {
                        val node = MeshHelper.getConnectedBleDevice()
                        // Only the currently connected node is disconnected, and only before it is
                        // deleted from the mesh.
                        if (node != null && node.uuid == uuid) {
                            MeshHelper.disConnect()
                        }
                        MeshHelper.deleteNode(MeshHelper.getNodeByIdentify(uuid))
                    }
                }
                // The device refresh is posted even when UUID is missing or empty.
                LiveDataBus.with("home.refresh")
                    .postValue(HomeRefresh.DEVICE)

            }

            msgType == WebSocketMange.MsgType.GROUP_ADD.code || msgType == WebSocketMange.MsgType.GROUP_DELETE.code -> {
                LiveDataBus.with("home.refresh")
                    .postValue(HomeRefresh.DEVICE)

            }

            msgType == WebSocketMange.MsgType.SHARE_DEVICE_UNBIND.code -> {
                LiveDataBus.with("home.refresh")
                    .postValue(HomeRefresh.SHARED_DEVICE)

            }

            msgType == WebSocketMange.MsgType.DEVICE_BIND.code -> {
                // When nodes is non-empty, the whole data object is imported as a mesh network.
                // The refresh waits for the callback and is posted whatever result b is.
                if (data.getJSONArray("nodes").length() > 0) {
                    val meshJsonStr = data.toString()
                    MeshHelper.importMeshNetwork(meshJsonStr, object :
                        BooleanCallback() {
                        override fun onResult(b: Boolean) {
                            LiveDataBus.with("home.refresh")
                                .postValue(HomeRefresh.DEVICE)

                        }
                    })
                } else {
                    LiveDataBus.with("home.refresh")
                        .postValue(HomeRefresh.DEVICE)

                }
            }

            msgType == WebSocketMange.MsgType.HOME_QUIT.code
                    || msgType == WebSocketMange.MsgType.HOME_ROLE_CHANGE.code -> {
                LiveDataBus.with("home.refresh")
                    .postValue(HomeRefresh.HOME)
            }

            msgType == WebSocketMange.MsgType.ROOM_ADD.code || msgType == WebSocketMange.MsgType.ROOM_DELETE.code -> {
                LiveDataBus.with("home.refresh")
                    .postValue(HomeRefresh.ROOM_LIST)

            }
        }
    }
}
