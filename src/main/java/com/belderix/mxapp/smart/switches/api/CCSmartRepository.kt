/*
 * Turns CCSmartApi calls into NetStateResponse results by running each one inside stateApiCall.
 * The three list getters hit the same getList route and differ only in the CCSmartEnum value
 * placed into its path. update passes the caller's enum in the same way, and property setting
 * forwards the map unchanged.
 */
package com.belderix.mxapp.smart.switches.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.smart.switches.bean.BaseBean
import com.belderix.mxapp.smart.switches.enum_.CCSmartEnum

class CCSmartRepository : BaseRepository<CCSmartApi>(CCSmartApi::class.java) {

    suspend fun getDeviceList(param: Map<String, Any>): NetStateResponse<BaseListWrapperData<BaseBean>> {
        return stateApiCall { apiService.getList(CCSmartEnum.DEVICE.value,param) }
    }

    suspend fun getSceneList(param: Map<String, Any>): NetStateResponse<BaseListWrapperData<BaseBean>> {
        return stateApiCall { apiService.getList(CCSmartEnum.SCENE.value,param) }
    }

    suspend fun getGroupList(param: Map<String, Any>): NetStateResponse<BaseListWrapperData<BaseBean>> {
        return stateApiCall { apiService.getList(CCSmartEnum.GROUP.value,param) }
    }

    /**
     * updateType.value fills the {updateType} segment, so passing CCSmartEnum.SCENE uses the same
     * segment value that getSceneList puts into the list path.
     */
    suspend fun update(updateType: CCSmartEnum, param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.update(updateType.value,param) }
    }

    suspend fun setDevicePropertiesFunction(data: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.setDevicePropertiesFunction(data) }
    }
}
