/*
 * Wraps each call on the UserApi service in stateApiCall, so every method here returns a
 * NetStateResponse instead of the raw service result. Most methods pass a caller-built parameter
 * map straight through. A few build the request themselves: the profile update, the image upload,
 * the paged lists and the home list. The methods share nothing but the inherited apiService and
 * need no call order.
 */
package com.belderix.mxapp.mine.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.base.bean.CheckAccountExistBean
import com.belderix.mxapp.mine.bean.DeviceAlarmMessageBean
import com.belderix.mxapp.mine.bean.FaqBean
import com.belderix.mxapp.home.bean.HomeResponse
import com.belderix.mxapp.mine.bean.MessageSwitchBean
import com.belderix.mxapp.mine.bean.MessageUnReadBean
import com.belderix.mxapp.mine.bean.MoreServiceBean
import com.belderix.mxapp.mine.bean.NotificationMessageBean
import com.belderix.mxapp.mine.bean.ProduceExperienceBean
import com.belderix.mxapp.mine.bean.ProductBean
import com.belderix.mxapp.mine.bean.ShareMessageBean
import com.belderix.mxapp.mine.bean.UploadImageBean
import com.belderix.mxapp.mine.bean.UserInfoBean
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The UserApi class object is handed to BaseRepository, and apiService, used by every method
 * below, is not declared in this class.
 */
class UserRepository : BaseRepository<UserApi>(UserApi::class.java) {
    suspend fun getUserInfo(): NetStateResponse<UserInfoBean> {
        return stateApiCall {
            apiService.getUserInfo()
        }
    }


    suspend fun updateUserInfo(
        nickName: String?,
        headUrl: String?,
        theme_mode: Int?,
        wholeHouseMode: Int?
    ): NetStateResponse<Any> {
        // Only fields the caller actually supplies are sent. Strings must be non-blank and ints
        // non-null, so the server sees just the changed fields. For example, updateUserInfo(null,
        // " ", 1, null) sends only theme_mode=1.
        val map: HashMap<String, Any> = HashMap()
        if (!nickName.isNullOrBlank()) {
            map["nickname"] = nickName
        }
        if (!headUrl.isNullOrBlank()) {
            map["head_url"] = headUrl
        }
        // Inside run the receiver is unused and the smart-cast parameter is stored instead, which
        // is the same value.
        theme_mode?.run {
            map["theme_mode"] = theme_mode
        }
        // wholeHouseMode travels under the key whole_home_switch, not under its own name.
        wholeHouseMode?.run {
            map["whole_home_switch"] = wholeHouseMode
        }
        return stateApiCall {
            apiService.updateUserInfo(map)
        }
    }

    suspend fun uploadImage(file: File): NetStateResponse<UploadImageBean> {
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("image", file.name, requestFile)

        // The multipart part is built before the call, so a missing or unreadable file surfaces
        // only when the body is written inside stateApiCall.
        return stateApiCall {
            apiService.uploadImage(body)
        }
    }

    /**
     * 检测App版本
     */
    suspend fun checkAppVersion(): NetStateResponse<AppUpgradeBean?> {
        return stateApiCall {
            apiService.checkAppUpgrade()
        }
    }

    /**
     * faq列表接口
     */
    suspend fun faqList(params: Map<String, Any>): NetStateResponse<BaseListWrapperData<FaqBean>> {
        return stateApiCall {
            apiService.faqList(params)
        }
    }

    /**
     * 获取文档信息
     */
    suspend fun docInfo(type: Int): NetStateResponse<FaqBean?> {
        return stateApiCall {
            apiService.docInfo(type)
        }
    }


    /**
     * 删除账户
     */
    suspend fun deleteAccount(): NetStateResponse<Any?> {
        return stateApiCall {
            apiService.deleteAccount()
        }
    }

    /**
     * 退出登录
     */
    suspend fun logout(): NetStateResponse<Any?> {
        return stateApiCall {
            apiService.logout()
        }
    }


    /**
     * The keys and Int values of params are not checked here and go to getProduceList unchanged.
     */
    suspend fun getProductList(params: Map<String, Int>): NetStateResponse<BaseListWrapperData<ProductBean>> {
        return stateApiCall {
            apiService.getProduceList(params)
        }
    }

    suspend fun shareMessageList(params: Map<String, Int>): NetStateResponse<BaseListWrapperData<ShareMessageBean>> {
        return stateApiCall {
            apiService.shareMessageList(params)
        }
    }


    /**
     * Notification messages come from findMessages, a different endpoint from the device alarm
     * list below.
     */
    suspend fun notificationMessages(params: Map<String, Int>): NetStateResponse<BaseListWrapperData<NotificationMessageBean>> {
        return stateApiCall {
            apiService.findMessages(params)
        }
    }

    /**
     * 获取设备提醒信息列表
     */
    suspend fun findDeviceAlarmMessages(params: Map<String, Int>): NetStateResponse<BaseListWrapperData<DeviceAlarmMessageBean>> {
        return stateApiCall {
            apiService.findDeviceAlarmMessages(params)
        }
    }

    /**
     * 删除设备提醒信息
     */
    suspend fun deleteDeviceAlarmMessage(params: Map<String, Any>): NetStateResponse<Any?> {
        // This and deleteMessage both call apiService.deleteMessage with the map unchanged, so the
        // two differ only in name.
        return stateApiCall {
            apiService.deleteMessage(params)
        }
    }

    /**
     * 删除设备提醒信息
     */
    suspend fun deleteMessage(params: Map<String, Any>): NetStateResponse<Any?> {
        return stateApiCall {
            apiService.deleteMessage(params)
        }
    }


    suspend fun bindShare(params: Map<String, Any>): NetStateResponse<Any?> {
        return stateApiCall {
            apiService.bindShare(params)
        }
    }

    /**
     * 获取信息设置状态
     */
    suspend fun getMessageSwitchStatus(): NetStateResponse<MessageSwitchBean?> {
        return stateApiCall {
            apiService.getMessageSwitchStatus()
        }
    }

    /**
     *  改变信息设置状态
     */
    suspend fun changeMessageSwitch(map: Map<String, Int>): NetStateResponse<Any?> {
        return stateApiCall {
            apiService.changeMessageSwitch(map)
        }
    }

    /**
     * 获取未读消息数量
     */
    suspend fun getMessageUnReadCount(): NetStateResponse<MessageUnReadBean?> {
        return stateApiCall {
            apiService.getMessageUnReadCount()
        }
    }


    suspend fun getProductExperienceList(
        page_no: Int,
        page_size: Int = 20
    ): NetStateResponse<BaseListWrapperData<ProduceExperienceBean>> {
        // page_size defaults to 20, so getProductExperienceList(3) sends page_no=3 and
        // page_size=20.
        val map: Map<String, Int> = mapOf("page_size" to page_size, "page_no" to page_no)
        return stateApiCall {
            apiService.getProductExperienceList(map)
        }
    }

    /**
     * 更多服务请求
     */
    suspend fun getMoreServiceList(
        page_no: Int,
        page_size: Int = 20
    ): NetStateResponse<BaseListWrapperData<MoreServiceBean>> {
        // This builds the same paging map as the product experience list, and the service decides
        // how pages beyond the last are returned.
        val map: Map<String, Int> = mapOf("page_size" to page_size, "page_no" to page_no)
        return stateApiCall {
            apiService.getMoreServiceList(map)
        }
    }

    /**
     * 检查当前用户是否存在
     */
    suspend fun checkAccountExist(params: Map<String, Any>): NetStateResponse<CheckAccountExistBean> {
        return stateApiCall {
            apiService.checkAccountExist(params)
        }
    }

    // 获取用户所有家庭列表
    suspend fun findHomes(): NetStateResponse<HomeResponse?> {
        return stateApiCall {
            // Always asks for page 1 with page_size 199, and no further pages are requested.
            apiService.findHomes(mapOf("page_no" to 1, "page_size" to 199))
        }
    }

    // 成员切换当前家庭
    suspend fun setCurrentHome(params: Map<String, Any>): NetStateResponse<Any?> {
        // params reaches the service as given, so choosing which home becomes current is entirely
        // up to the caller's map.
        return stateApiCall {
            apiService.setCurrentHome(params)
        }
    }

}
