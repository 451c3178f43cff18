/*
 * Wraps device-sharing and family-sharing requests as flows for the UI. Each method builds a
 * parameter map and passes it to one call on the shared ShareApiRepository. The two list methods
 * go through paging, which calls its block once per page with the page number as `it`. The other
 * methods go through launchFlow, so each call starts one request. No state is kept between calls
 * apart from the repository.
 */
package com.belderix.mxapp.share.viewmodel

import androidx.paging.PagingData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.share.api.ShareApiRepository
import com.belderix.mxapp.share.bean.GenerateShareCodeBean
import com.belderix.mxapp.share.bean.ShareDeviceListBean
import com.belderix.mxapp.share.bean.ShareInProgressBean
import com.belderix.mxapp.share.bean.ShareUserListBean
import kotlinx.coroutines.flow.Flow

class ShareViewModel : BasePagingViewModel() {

    /**
     * Created on first use and then reused by every method of this ViewModel, so none of them
     * needs to be called first.
     */
    private val repository by lazy { ShareApiRepository() }

    /**
     * 我的家庭的设备分享列表
     * @param type type=1的时候表示注册用户分享，type=2的时候表示匿名用户分享
     * @param homeId 分享的家庭id
     */
    fun fetchShareDeviceList(type: Int, homeId: Int):Flow<PagingData<ShareDeviceListBean>> {
        // paging runs this block for each page, passing the page number as `it`. Only page_no
        // changes between loads, and the page size stays at 20.
        return paging<ShareDeviceListBean>{
            // The map is typed Int because type, homeId, the page number and the size are all Int.
            val params = mapOf<String, Int>(
                "type" to type,
                "home_id" to homeId,
                "page_no" to it,
                "page_size" to 20,

                )
            repository.shareDeviceList(params)
        }

    }

    /**
     * 我的设备分享
     * @param iotids 我的设备列表
     * @param account 分享给需要共享用户的账号，可接收手机号、邮箱格式
     * @param area 手机区号（当存在跨区分享时，必填）
     */
    fun shareDevices(iotids:List<String>,account:String,area:String?) = launchFlow {
        val params = HashMap<String, Any>()
        params["iotids"] = iotids
        params["account"] = account
        // An area that is null, empty or only whitespace (such as " ") is left out, so the request
        // then has no "area" key at all.
        if (!area.isNullOrBlank()){
            params["area"] = area
        }
        repository.shareDevice(params)

    }

    /**
     * 设备分享中的用户列表
     * @param iotId 要查看详情的设备iotId
     */
    fun fetchSharedUserList(iotId:String):Flow<PagingData<ShareUserListBean>> {
        return paging<ShareUserListBean>{

            // The map is typed Any because the String device id sits beside Int paging values. The
            // key here is "iotid", not "iotids".
            val params = mapOf<String, Any>(
                "iotid" to iotId,
                "page_size" to 20,
                "page_no" to it,
                )
            repository.shareUserList(params)
        }

    }

    /**
     * 说明-----> 我分享的设备移除已分享用户
     * params  payload
     *         {
     *             "iotid":"aaa",    // 设备iotid
     *             "user_ids":[  // 需取消分享的用户id
     *                 2,    /需取消分享的用户id
     *                 3
     *             ]
     *         }
     */
    fun mineDeviceRemoveSharedUsers(iotId:String,userIds:List<Int>) = launchFlow  {
        // user_ids is sent as the given list, so an empty list still goes out as an empty array.
        val params = mapOf<String, Any>(
            "iotid" to iotId,
            "user_ids" to userIds,
        )
       repository.cancelDeviceShare(params)

    }

    /**
     * 说明-----> 接收人 解绑分享设备
     * params   payload
     *          {
     *           "iotids":[
     *               "aaa"
     *               ]
     *         }
     *
     */
    fun unbindShareDevice(iotids:List<String>) = launchFlow {

        // A single key whose value is the whole list of device ids the receiver is unbinding.
        val params = mapOf(
            "iotids" to iotids, //iotid	接收人要解绑(来自共享)的设备iotId
        )
        repository.unbindShareDevice(params)

    }

    /**
     * 1. 生成邀请码
     * role 角色 1:管理员，2:成员
     * type 家庭类型，1接收他人分享
     */
    fun generateInviteCode(type:Int,homeId: Int,role: Int = 2,roomIds: List<Int>?= null) = launchFlow {
        // role is always sent, as 2 unless the caller passes another value. room_ids is added only
        // when roomIds is not null, so an empty list is still sent.
        val params = HashMap<String, Any>(
        )
        params["type"] = type
        params["home_id"] = homeId
        params["role"] = role
        if (roomIds != null) {
            params["room_ids"] = roomIds
        }
        repository.generateShareFamilyCode(params)
    }

    /**
     * 2. 邀请账号接收家庭分享
     * @param homeId 家庭ID
     * @param account 邀请码对应的用户账号，可接收手机号、邮箱格式(需要前置判断是邮箱还是手机)
     * @param area 手机区号（当存在跨区分享时，必填）
     * @param role 角色 1:管理员，2:成员
     */
    fun shareFamilyByAccount(homeId: Int,account: String,area:String?, role: Int = 2,roomIds: List<Int>?= null) = launchFlow {
        val params = HashMap<String, Any>(
        )
        params["home_id"] = homeId
        params["account"] = account
        // area uses the same blank check as shareDevices, while roomIds is checked only for null.
        // A blank area is dropped, but an empty room list is kept.
        if (!area.isNullOrBlank()){
            params["area"] = area
        }
        params["role"] = role
        if (roomIds != null) {
            params["room_ids"] = roomIds
        }
        repository.shareFamilyByAccount(params)
    }

    /**
     * 3.邀请码加入家庭
     * @param type 家庭类型，1接收他人分享 with shareFamilyByAccount
     * @param code 邀请码
     *
     * @return home_id 家庭id
     */
    fun bindShareFamilyByCode(type: Int,code: String) = launchFlow {
        // Both values are always sent.
        val params = mapOf<String, Any>(
            "type" to type,
            "code" to code
        )
        repository.bindShareFamilyByCode(params)
    }

    /**
     * 4.切换到某一家庭
     * @param homeId 家庭id
     */
    fun setCurrentHome(homeId: Int) = launchFlow {
        val params = mapOf(
            "home_id" to homeId
        )
        repository.setCurrentHome(params)
    }

    /**
     * 5：
     * 家庭分享中的
     */
    fun shareInProgress(homeId: Int)=launchFlow {
        // Unlike the other methods, homeId goes to the repository directly rather than inside a
        // parameter map.
        repository.shareInProgress(homeId)
    }

    /**
     * 我的分享 取消分享
     * id
     */
    fun shareCancel(id:Int) = launchFlow {
        // The share id is sent under the key "share_id".
        val params = mapOf(
            "share_id" to id
        )
        repository.shareCancel(params)
    }

}
