/*
 * Passes device requests to a lazily created DeviceRepository, mostly building small parameter
 * maps keyed by the server's field names. There are two main ways results come back. Most
 * functions wrap the repository call in launchFlow and return the result to the caller;
 * findDevices declares this as a Flow of NetStateResponse. Others start work through launchMain
 * and give a MutableLiveData field to launchFlowUnit, so screens observe that field.
 * getDeviceProperties instead repacks a successful reply as JSON and posts it to its own field and
 * to a LiveDataBus channel.
 */
package com.belderix.mxapp.device.vm

import androidx.lifecycle.MutableLiveData

import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.DeviceInfoBean
import com.belderix.mxapp.device.bean.DevicePanelInfo
import com.belderix.mxapp.device.bean.DeviceVersionBean

import kotlinx.coroutines.flow.Flow

import org.json.JSONObject

class DeviceViewModel : BasePagingViewModel() {

    /**
     * model层
     */
    internal val repository by lazy { DeviceRepository() }

    /**
     * unBindDevice and unBindSharedDevice both report here, so an observer cannot tell which of
     * the two produced a value.
     */
    val unBindState by lazy { MutableLiveData<NetStateResponse<Any>>() }

    val deviceInfoState by lazy { MutableLiveData<NetStateResponse<DeviceInfoBean>>() }

    val setDeviceNameState by lazy { MutableLiveData<NetStateResponse<Any>>() }

    val getDeviceNewVersionState by lazy { MutableLiveData<NetStateResponse<DeviceVersionBean>>() }

    /**
     * Holds the JSON text built by getDeviceProperties, shaped as {"iotId": ..., "items": {...}}.
     */
    val deviceCloudProperties by lazy { MutableLiveData<String>() }

    // 获取产品信息
    fun getDeviceProduct(productKey: String) = launchFlow {
        repository.getDeviceProduct(productKey)
    }

    /**
     * 获取已绑定设备
     * roomId 0：全部，  >0：房间id
     * homeId 当前home_id
     */
    fun findDevices(
        type: Int,
        roomId: Int,
        homeId: Int = HomeManager.CURRENT_HOME_ID
    ): Flow<NetStateResponse<BaseListWrapperData<DeviceBean>>> {
        val param = mutableMapOf<String, Any>()
        param["type"] = type
        // One request with page_no 1 and page_size 199 asks for at most 199 devices. This overload
        // never requests a later page.
        param["page_size"] = 199
        param["page_no"] = 1
        // A roomId of 0 or below leaves out room_id, so the query covers every room of the home.
        // For example, roomId 3 adds room_id=3.
        if (roomId > 0) {
            param["room_id"] = roomId
        }
        // home_id is always sent. By default it is HomeManager.CURRENT_HOME_ID, read when the call
        // is made.
        param["home_id"] = homeId
        return launchFlow {
            repository.findDevices(param)
        }
    }

    /**
     * 获取已绑定设备
     */
    fun findDevices(params: Map<String, Any>) = launchFlow {
        repository.findDevices(params)
    }

    /**
     * 设置物模型属性
     * iotId : 目标设备的 iotId
     * ilopParams : 设备期望信息
     */
    fun setProperties(
        iotId: String,
        ilopParams: Map<String, Any>
    ) = launchFlow {
        // The request nests the caller's desired values under "items", next to the lowercase
        // "iotid" key.
        repository.setProperties(
            mapOf(
                "iotid" to iotId,
                "items" to ilopParams
            )
        )
    }

    //获取设备所有属性
    fun getDeviceProperties(iotId: String, uuid: String) {
        launchMain {
            val response = repository.getAllProperties(mapOf("iotid" to iotId))
            // Nothing is posted unless the request succeeds, so on failure both channels keep
            // their previous values.
            if (NetState.SUCCESS == response.state) {
                val map = mutableMapOf<String, Any>()
                // The published JSON uses the camelCase key "iotId", while the request uses
                // "iotid".
                map["iotId"] = iotId
                // The string form of response.data must be JSON object text. Otherwise the
                // JSONObject constructor throws JSONException.
                map["items"] = JSONObject(response.data.toString())
                // The cast selects the JSONObject(Map) constructor, and the nested JSONObject
                // comes out as an object in the final text.
                val json = JSONObject(map as Map<*, *>).toString()
                // postValue lets this be set from any thread, and the field keeps only the latest
                // value.
                deviceCloudProperties.postValue(json)
                // Same shape as a cloud report, so the screens' "device.cloud.data" observers take it.
                LiveDataBus.with("device.cloud.data").postValue(json)
            }
        }
    }

    /**
     * 设备面板信息
     */
    fun getPanelInfoFlow(pk: String): Flow<NetStateResponse<DevicePanelInfo>> {
        return launchFlow {
            // "v3" is always sent as 1, next to the product key.
            repository.getPanelInfo(mapOf("product_key" to pk, "v3" to 1))
        }
    }

    /**
     *  解绑设备 删除设备
     *  可以同时解绑多个设备
     */
    fun unBindDevice(iotIds: List<String>) {
        launchMain {
            // The request's state goes into unBindState, not to a returned Flow, and the call
            // returns Unit.
            launchFlowUnit(unBindState) { unBindDeviceRequest(iotIds) }
        }
    }

    //解绑共享设备
    fun unBindSharedDevice(iotIds: List<String>) {
        launchMain {
            // This reports into the same unBindState as unBindDevice.
            launchFlowUnit(unBindState) { unBindSharedDeviceRequest(iotIds) }
        }
    }

    // 获取设备信息
    fun getDevice(iotId: String) = launchFlow {
        repository.getDevice(mapOf("iotid" to iotId))
    }

    // 获取设备云端信息
    fun getDeviceInfo(iotId: String) {
        launchMain {
            // Results reach screens only through deviceInfoState.
            launchFlowUnit(deviceInfoState) { repository.getDeviceInfo(mapOf("iotid" to iotId)) }
        }
    }

    // 设置设备位置 房间
    fun setDeviceRoom(iotId: String, roomId: Int) = launchFlow {
        // Only the room changes. The device is given by its iotid.
        repository.updateDeviceLocation(mapOf("room_id" to roomId, "iotid" to iotId))
    }

    /**
     * 设备重命名
     */
    fun setDeviceName(iotId: String, nickname: String) {
        launchMain {
            // Observers of setDeviceNameState get this request's result, and nothing is returned
            // to the caller.
            launchFlowUnit(
                setDeviceNameState
            ) { repository.setDeviceName(mapOf("iotid" to iotId, "nickname" to nickname)) }
        }
    }

    /**
     * 设置设备收藏
     */
    fun setDeviceFavorite(iotId: String, favorite: Boolean) {
        launchMain {
            // This posts no state and returns nothing, so the caller cannot see success or
            // failure.
            repository.setDeviceFavorite(mapOf("iotid" to iotId, "favorite" to favorite))
        }
    }

    // 获取升级信息
    fun getDeviceNewVersion(iotId: String) {
        launchMain {
            // The version check result is published to getDeviceNewVersionState.
            launchFlowUnit(
                getDeviceNewVersionState
            ) { repository.getDeviceNewVersion(mapOf("iotid" to iotId)) }
        }
    }

    //更新版本号
    fun updateOTAVersion(
        iotid: String,
        version: String
    ) = launchFlow {
        // The version string is sent exactly as given.
        repository.updateOTAVersion(mapOf("iotid" to iotid, "version" to version))
    }

    fun getOtaUpgradeInfo(
        iotId: String
    ) = launchFlow {
        repository.getOtaUpgradeInfo(mapOf("iotid" to iotId))
    }


    fun getOtaUpgradeInfoV3(
        iotId: String
    ) = launchFlow {
        repository.getOtaUpgradeInfoV3(mapOf("iotid" to iotId))
    }

    /**
     * This check is scoped to a home_id, not to one device.
     */
    fun hasOtaUpgrade(homeId: Int) = launchFlow {
        repository.hasOtaUpgrade(mapOf("home_id" to homeId))
    }

    /**
     * 云端发送透传数据
     */
    fun sendCloudMeshMessage(
        params: Map<String, Any>
    ) = launchFlow {
        // params go through unchanged, so the caller must supply the server's key names.
        repository.sendCloudMeshMessage(params)
    }

    /**
     * 统计快捷收纳设备涉及的行为，埋点
     */
    fun smartSortTrackEvent(
        json: String
    ) = launchFlow {
        // The JSON text is sent to the repository as is, without parsing or checks.
        repository.smartSortTrackEvent(json)
    }

    //查询家庭恢复状态一级恢复进度
    fun getRecoveryStatus(
        params: Map<String, Any>
    ) = launchFlow {
        repository.getRecoveryStatus(params)
    }

    //查询家庭需要二级恢复设备列表
    fun findRecoveryDeviceList(
        params: Map<String, Any>
    ) = launchFlow {
        repository.findRecoveryDeviceList(params)
    }

    //触发二级恢复
    fun startHomeRecovery(
        homeId: Int
    ) = launchFlow {
        // Only the home_id is sent to start the recovery.
        repository.startHomeRecovery(mapOf("home_id" to homeId))
    }


    //查询设备规则信息
    fun getRecoveryDeviceRule(
        params: Map<String, Any>
    ) = launchFlow {
        repository.getRecoveryDeviceRule(params)
    }

    //更新二级恢复状态
    fun updateRecoveryDeviceWriteState(
        params: Map<String, Any>
    ) = launchFlow {
        repository.updateRecoveryDeviceWriteState(params)
    }

    //更新二级恢复完成
    fun recoveryCompleted(
        params: Map<String, Any>
    ) = launchFlow {
        repository.recoveryCompleted(params)
    }

    //设置设备属性功能列表
    fun setDevicePropertiesFunction(
        propertiesFunctionParams: Map<String, Any>
    ) = launchFlow {
        // The caller's map is forwarded unchanged, as with the other map-taking recovery and
        // property calls below.
        repository.setDevicePropertiesFunction(propertiesFunctionParams)
    }

    //查询设备属性功能列表
    fun findDevicePropertiesFunction(
        params: Map<String, Any>
    ) = launchFlow {
        repository.findDevicePropertiesFunction(params)
    }


}
