/*
 * Exposes the signed-in user's account, message and home requests to screens, all through one
 * lazily created UserRepository. Two call styles coexist. LiveData-style methods run
 * launchFlowUnit inside launchMain and hand it a NetStateResponse LiveData, which screens observe.
 * Flow-returning methods wrap the repository call in launchFlow and leave collection to the
 * caller. List screens use paging, which supplies the page number to each repository query.
 */
package com.belderix.mxapp.mine.vm

import androidx.lifecycle.MutableLiveData

import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.base.MXBaseApplication
import com.belderix.mxapp.base.bean.AppUpgradeBean
import com.belderix.mxapp.mine.api.UserRepository
import com.belderix.mxapp.mine.bean.FaqBean
import com.belderix.mxapp.mine.bean.UploadImageBean
import com.belderix.mxapp.mine.bean.UserInfoBean

import java.io.File

class UserViewModel : BasePagingViewModel() {
    /**
     * Created on first use and marked internal, so other code in the same module can call the
     * repository directly.
     */
    internal val repository by lazy { UserRepository() }
    private val fileDir by lazy { MXBaseApplication.mxAppInstance.filesDir }
    val productExperiencePath by lazy { MutableLiveData<String>() }


    //用户信息
    val userInfoState = MutableLiveData<NetStateResponse<UserInfoBean>>()

    //更改用户信息
    val updateUserInfoState = MutableLiveData<NetStateResponse<Any>>()

    //上传图片
    val uploadImageState = MutableLiveData<NetStateResponse<UploadImageBean>>()

    //检测更新
    val checkAppUpgradeState = MutableLiveData<NetStateResponse<AppUpgradeBean?>>()

    //文档信息
    val docInfoState = MutableLiveData<NetStateResponse<FaqBean?>>()


    //获取用户信息
    fun getUserInfo() {
        // userInfoState is passed to launchFlowUnit as the target for this request's state, so
        // screens observe that LiveData and use no return value.
        launchMain {
            launchFlowUnit(userInfoState) { repository.getUserInfo() }
        }
    }

    //更新用户信息
    fun updateUserInfo(nickName: String?, headUrl: String?, theme_mode: Int? = null,wholeHouseMode:Int?=null) {
        // theme_mode and wholeHouseMode default to null, so a caller changing only the nickname or
        // head image passes two arguments; any nulls are forwarded to the repository unchanged.
        launchMain {
            launchFlowUnit(updateUserInfoState) {
                repository.updateUserInfo(
                    nickName,
                    headUrl,
                    theme_mode,
                    wholeHouseMode
                )
            }
        }
    }

    //上传图片
    fun uploadImage(file: File) {
        launchMain {
            launchFlowUnit(uploadImageState) { repository.uploadImage(file) }
        }
    }

    /**
     * Makes the same upload call as uploadImage but returns it through launchFlow instead of
     * writing uploadImageState, so this caller handles the result itself.
     */
    fun uploadImageFlow(file: File) =
        launchFlow { repository.uploadImage(file) }

    //检测更新
    fun checkAppVersion() {
        launchMain {
            launchFlowUnit(checkAppUpgradeState) { repository.checkAppVersion() }
        }
    }

    /**
     * Flow counterpart of checkAppVersion; checkAppUpgradeState is not touched on this path.
     */
    fun checkAppVersionFlow() = launchFlow { repository.checkAppVersion() }

    //文档信息
    fun docInfo(type: Int) {
        launchMain {
            launchFlowUnit(docInfoState) { repository.docInfo(type) }
        }
    }

    fun deleteAccount() = launchFlow { repository.deleteAccount() }

    fun logout() = launchFlow { repository.logout() }

    /**
     * 获取分享消息列表
     */
    fun fetchShareMessages() = paging { page ->
        repository.shareMessageList(mapOf("page_size" to 20, "page_no" to page))
    }

    /**
     * 获取通知消息列表
     */
    fun fetchNotificationMessages() = paging { page ->
        repository.notificationMessages(mapOf("page_size" to 20, "page_no" to page))
    }

    /**
     * 设备报警消息
     */
    fun findDeviceAlarmMessage() = paging { page ->
        repository.findDeviceAlarmMessages(mapOf("page_size" to 20, "page_no" to page))
    }

    /**
     * 消息批量删除
     */
    fun deleteMessage(type: Int, msgIds: List<Int>) = launchFlow {
        // The ids list is sent as given, and the caller chooses type, unlike
        // deleteDeviceAlarmMessage, which fixes its own type.
        repository.deleteMessage(mapOf("type" to type, "ids" to msgIds))
    }

    /**
     * 批量删除设备报警消息
     * @param alarmIds：需要删除的报警消息id列表
     */
    fun deleteDeviceAlarmMessage(alarmIds: List<String>) = launchFlow {
        // type is always 2 here; only alarm_ids comes from the caller.
        repository.deleteDeviceAlarmMessage(mapOf("type" to 2, "alarm_ids" to alarmIds))
    }

    /**
     * 分享消息绑定[agree]
     * @param shareId：分享id
     * @param agree：是否同意
     */
    fun bindShareMessage(shareId: Int, agree: Boolean) = launchFlow {
        repository.bindShare(mapOf("share_id" to shareId, "agree" to agree))
    }


    /**
     * 获取消息开关状态
     */
    fun getMessageSwitchStatus() = launchFlow {
        repository.getMessageSwitchStatus()
    }

    /**
     * 获取消息未读数量
     */
    fun getMessageUnReadCount() = launchFlow {
        repository.getMessageUnReadCount()
    }

    /**
     * 修改消息通知状态
     * @param map：需要修改的开关状态
     */
    fun changeMessageSwitch(map: Map<String, Int>) = launchFlow {
        // The map is forwarded unchanged, so its keys and values must already match what the
        // repository sends.
        repository.changeMessageSwitch(map)
    }

    /**
     * 获取产品体验列表
     */
    fun getProductExperienceList() = paging { page ->
        repository.getProductExperienceList(page)
    }


    /**
     * 获取更多服务列表
     */
    fun getMoreServiceList() = paging { page ->
        repository.getMoreServiceList(page)
    }

    /**
     *  校验账号是否存在
     */
    fun checkAccountExist(type: Int, account: String, area: String?): kotlinx.coroutines.flow.Flow<NetStateResponse<com.belderix.mxapp.base.bean.CheckAccountExistBean>> {
        val param = HashMap<String, Any>()
        param["account_type"] = type
        param["account"] = account
        // area is added only when it is non-null and not blank, so area = " " yields a map with
        // just account_type and account.
        if (!area.isNullOrBlank()) param["area"] = area
        // The map is complete before launchFlow runs, so the request always uses these parameters.
        return launchFlow {
            repository.checkAccountExist(param)
        }
    }

    /**
     *  所有家庭信息
     */
    fun findHomes() = launchFlow {
        repository.findHomes()
    }


    /**
     *  设置当前家庭
     */
    fun setCurrentHome(homeId:Int) = launchFlow {
        // Sends only home_id; findHomes returns the list that a caller can pick an id from.
        repository.setCurrentHome(mapOf("home_id" to homeId))
    }
}
