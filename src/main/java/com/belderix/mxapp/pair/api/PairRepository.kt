/*
 * Gives pairing code suspend calls over PairApiService. Each method except getAliCipher runs its
 * request through stateApiCall, inherited from BaseRepository, and returns a NetStateResponse
 * instead of a BaseResponse. Arguments pass through unchanged except in findGroupsAndRulesByIotId,
 * which builds its own query map.
 */
package com.belderix.mxapp.pair.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.BaseResponse
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.lib.common.bean.RoomCreateBean
import com.belderix.mxapp.pair.bean.BindDeviceResponse
import com.belderix.mxapp.pair.bean.FirstCategory
import com.belderix.mxapp.pair.bean.PairGuideInfo

/**
 * The service interface class is handed to BaseRepository, and the inherited apiService used below
 * is typed as PairApiService.
 */
class PairRepository : BaseRepository<PairApiService>(PairApiService::class.java) {

    suspend fun findProduct(): NetStateResponse<BaseListWrapperData<FirstCategory>> =
        stateApiCall { apiService.findProduct() }

    suspend fun bindDevice(bindParams:Map<String, Any?>): NetStateResponse<BindDeviceResponse> =
        stateApiCall { apiService.bindDevice(bindParams) }

    suspend fun getMeshAddress(params: Map<String, Any>): NetStateResponse<Map<String, Int>> =
        stateApiCall { apiService.getMeshAddress(params) }

    suspend fun getFogRandom(map: Map<String, String>): NetStateResponse<Map<String, String>> =
        stateApiCall { apiService.getFogRandom(map) }

    suspend fun getFogBleKey(map: Map<String, String>): NetStateResponse<Map<String, Any>> =
        stateApiCall { apiService.getFogBleKey(map) }

    /**
     * Accepts only Int values, which is narrower than the service's Map<String, Any>; it can be
     * passed straight through because Kotlin's read-only Map is covariant in its value type.
     */
    suspend fun roomListV4(map: Map<String, Int>): NetStateResponse<BaseListWrapperData<RoomBean>> =
        stateApiCall { apiService.roomListV4(map) }

    suspend fun modifyBatchDeviceInfo(map: Map<String, Any>): NetStateResponse<Any> =
        stateApiCall { apiService.modifyBatchDeviceInfo(map) }

    /**
     * This call is not wrapped in stateApiCall, so the caller gets the raw BaseResponse and
     * handles any failure of the service call itself.
     */
    suspend fun getAliCipher(param: Map<String, Any?>): BaseResponse<String> = apiService.getAliCipher(param)

    suspend fun createRoom(map: Map<String, Any>): NetStateResponse<RoomCreateBean> =
        stateApiCall { apiService.createRoom(map) }

    suspend fun getPairGuideInfo(productKey : String): NetStateResponse<PairGuideInfo> =
        stateApiCall { apiService.getPairGuideInfo(productKey) }

    /**
     * The query map is built here with the keys home_id and iotid; for example, homeId 12 and
     * iotId "abc" request /app/v3/device/all/rule?home_id=12&iotid=abc.
     */
    suspend fun findGroupsAndRulesByIotId(homeId:Int, iotId:String): NetStateResponse<DeviceRuleBean> =
        stateApiCall { apiService.findGroupsAndRulesByDevice( mapOf("home_id" to homeId, "iotid" to iotId)) }


}
