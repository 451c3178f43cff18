/*
 * Exposes the device- and home-sharing endpoints of ShareApiService as suspend functions. Each
 * method passes its map or home id unchanged to the matching apiService call inside stateApiCall
 * and returns that call's result. Methods with an explicit NetStateResponse type fix the payload
 * type, and the others take whatever stateApiCall infers. The methods keep no state of their own
 * and need no call order. The list, current-home and cancel calls take maps whose values must all
 * be Int, and the rest accept any values.
 */
package com.belderix.mxapp.share.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.share.bean.GenerateShareCodeBean
import com.belderix.mxapp.share.bean.ShareDeviceListBean
import com.belderix.mxapp.share.bean.ShareInProgressBean
import com.belderix.mxapp.share.bean.ShareUserListBean

/**
 * The service interface's class object goes to BaseRepository, and apiService, which every method
 * below uses, is not declared in this class.
 */
class ShareApiRepository :
    BaseRepository<ShareApiService>(ShareApiService::class.java) {

    /** 共享设备列表 */
    suspend fun shareDeviceList(map: Map<String, Int>): NetStateResponse<BaseListWrapperData<ShareDeviceListBean>> =
        stateApiCall { apiService.shareDeviceList(map) }

    /** 共享用户列表 */
    suspend fun shareUserList(param: Map<String, Any>): NetStateResponse<BaseListWrapperData<ShareUserListBean>> =
        stateApiCall { apiService.shareUserList(param) }

    /** 生成共享家庭码 */
    suspend fun generateShareFamilyCode(param: Map<String, Any>): NetStateResponse<GenerateShareCodeBean?> =
        stateApiCall { apiService.generateShareFamilyCode(param) }

    /** 使用分享码 */
    suspend fun bindShareFamilyByCode(param: Map<String, Any>) =
        stateApiCall { apiService.bindShareFamilyByCode(param) }

    /** 设置当前家庭 */
    suspend fun setCurrentHome(param: Map<String, Int>) =
        stateApiCall { apiService.setCurrentHome(param) }

    /** 共享家庭 */
    suspend fun shareFamilyByAccount(param: Map<String, Any>) =
        stateApiCall { apiService.shareFamilyByAccount(param) }

    /** 共享设备 */
    suspend fun shareDevice(param: Map<String, Any>) =
        stateApiCall { apiService.shareDevice(param) }

    /** 取消设备分享 */
    suspend fun cancelDeviceShare(param: Map<String, Any>) =
        stateApiCall { apiService.cancelDeviceShare(param) }

    /** 取消用户共享的设备 */
    suspend fun unbindShareDevice(param: Map<String, Any>) =
        stateApiCall { apiService.unbindShareDevice(param) }

    /** 查询进行中的分享 - ShareInProgressBean */
    suspend fun shareInProgress(homeId: Int): NetStateResponse<BaseListWrapperData<ShareInProgressBean>> =
        stateApiCall { apiService.shareInProgress(homeId) }

    /** 取消分享 */
    suspend fun shareCancel(param: Map<String, Int>) =
        stateApiCall { apiService.shareCancel(param) }
}
