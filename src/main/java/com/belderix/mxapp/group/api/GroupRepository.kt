/*
 * Exposes group-related remote calls as suspend functions that must be called from a coroutine.
 * Each method passes its argument unchanged to the same-purpose method on apiService inside
 * stateApiCall, and returns the NetStateResponse that call produces. The class keeps no state of
 * its own. Its service comes from BaseRepository, which is given GroupAPI's class.
 */
package com.belderix.mxapp.group.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.device.bean.GroupList
import com.belderix.mxapp.group.bean.GroupProductBean
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean

/**
 * Because BaseRepository is parameterised with GroupAPI, apiService exposes GroupAPI's methods.
 */
class GroupRepository : BaseRepository<GroupAPI>(GroupAPI::class.java) {
    /**
     * 设备列表
     * @param params Map<String, Any>
     * @return NetStateResponse<BaseListWrapperData<SceneDeviceBean>>
     */
    suspend fun findDevices(params: Map<String, Any>): NetStateResponse<BaseListWrapperData<SceneDeviceBean>> {
        return stateApiCall {
            // The repository method is plural, findDevices, but it calls the service method
            // findDevice.
            apiService.findDevice(params)
        }
    }
    /**
     * 创建组
     * @param data Map<String, Any>
     * @return NetStateResponse<Map<String, Int>>
     */
    suspend fun createGroup(data: Map<String, Any>): NetStateResponse<Map<String, Int>> {
        return stateApiCall {
            apiService.createGroup(data)
        }
    }
    /**
     * 删除组
     * @param data Map<String, List<Int>>
     * @return NetStateResponse<Any>
     */
    suspend fun delGroups(data: Map<String, List<Int>>): NetStateResponse<Any> {
        return  stateApiCall {
            // The parameter's values are lists of Int, so one request can carry several ids under
            // a key.
            apiService.delGroups(data)
        }
    }
    /**
     * 更新组信息
     * @param data Map<String, Any>
     * @return NetStateResponse<Any>
     */
    suspend fun updateGroup(data: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall{
            apiService.updateGroup(data)
        }
    }
    /**
     * 获取组
     * @param params Map<String, Any>
     * @return NetStateResponse<DeviceGroup>
     */
    suspend fun getGroup(params: Map<String, Any>): NetStateResponse<DeviceGroup> {
        return stateApiCall { apiService.getGroup(params) }
    }

    suspend fun getGroupsByIotId(iotId: String): NetStateResponse<GroupList> {
        // Unlike the map-based calls, this takes one iotId string and forwards it as is.
        return stateApiCall { apiService.getGroupsByIotId(iotId) }
    }
    /**
     * 获取可用组地址
     */
    suspend fun getValidGroupAddress(params: Map<String, Any>): NetStateResponse<Map<String, Int>> {
        return stateApiCall { apiService.getValidGroupAddress(params) }
    }
    /**
     * 获取分组产品
     */
    suspend fun findGroupProduct(params:Map<String, Int>):NetStateResponse<BaseListWrapperData<GroupProductBean>>{
        // The parameter map is typed Map<String, Int>, so callers can pass only Int values here.
        return stateApiCall { apiService.findGroupProduct(params) }
    }
    /**
     * 获取房间列表
     */
    suspend fun roomListV4(params:Map<String,Any>):NetStateResponse<BaseListWrapperData<RoomBean>>{
        return stateApiCall { apiService.roomListV4(params) }
    }

}
