/*
 * Serves the device-group screens: it pages group-capable products, builds device pick lists, and
 * sends group create, fetch, update and delete requests through one lazily built GroupRepository.
 * Results leave in two ways: methods that return a Flow wrap a repository call with paging or
 * launchFlow, while the rest post into MutableLiveData fields the UI observes. findDevices also
 * posts into getGroupState when its group fetch succeeds, so observers of that field can fire
 * without a getGroup call. Request parameters are string-keyed maps, and most of them read
 * HomeManager.CURRENT_HOME_ID at the moment the request is built.
 */
package com.belderix.mxapp.group.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.device.bean.GroupList
import com.belderix.mxapp.group.api.GroupRepository
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.mxapp.group.bean.GroupProductBean
import com.belderix.mxapp.lib.common.bean.RoomBean
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class GroupViewModel: BasePagingViewModel(){

    /**
     * Created on first use and shared by every request this ViewModel makes.
     */
    private val groupRepository: GroupRepository by lazy {
        GroupRepository()
    }

    fun findGroupProduct(): Flow<PagingData<GroupProductBean>> {
        // The map is built inside the lambda, so each page load uses the page number it is given
        // and the home id current at that moment, with 20 items per page.
        return paging { page ->
            val map = mapOf("page_size" to  20, "page_no" to page, "home_id" to HomeManager.CURRENT_HOME_ID)
            groupRepository.findGroupProduct(map)
        }
    }

    /**
     * Devices keyed by room id; findDevices posts null here when the device search does not
     * succeed.
     */
    val deviceList: MutableLiveData<Map<Int, MutableList<GroupItemBean>>> by lazy {
        MutableLiveData<Map<Int, MutableList<GroupItemBean>>>()
    }

    /**
     * Flat list for the dialog: current group members come first with isSelected true, followed by
     * other matching devices with isSelected false.
     */
    val deviceListDialogStyle: MutableLiveData<MutableList<GroupItemBean>> by lazy {
        MutableLiveData<MutableList<GroupItemBean>>()
    }

    /**
     * Starts the group fetch, only when groupId is positive, and the device search so that both
     * run at once, then waits for both before filtering out devices that are already members.
     */
    fun findDevices(categoryId: Int, groupId: Int) {
        launchMain {
            val groupDeferred = if(groupId > 0) {
                viewModelScope.async {
                    groupRepository.getGroup(mapOf("group_id" to groupId))
                }
            } else {
                null
            }
            val findResult = viewModelScope.async {
                groupRepository.findDevices(mapOf("type" to 0, "category_id" to categoryId, "order_by" to "room", "page_size" to 199, "page_no" to 1, "home_id" to HomeManager.CURRENT_HOME_ID))
            }
            // Both requests are already running, so the total wait is roughly the slower of the
            // two.
            val getGroupResponse = groupDeferred?.await()
            val findDevicesResponse = findResult.await()
            // When groupId is not positive, getGroupResponse is null, this check fails and the
            // member filter below is skipped, so every found device is kept.
            if (NetState.SUCCESS == getGroupResponse?.state) {
                getGroupState.postValue(getGroupResponse)
            }
            if (NetState.SUCCESS == findDevicesResponse.state) {
                val deviceList = mutableMapOf<Int, MutableList<GroupItemBean>>()
                // Example: the group has node A and the search returns A and B in room 3; A is
                // skipped and the result is {3: [B]}.
                findDevicesResponse.data?.list?.forEach outLoop@{ data ->
                    // skip devices that are already members of the group
                    getGroupResponse?.data?.nodes?.let { nodes ->
                        nodes.forEach {
                            if (data.iotid == it.iotid) {
                                return@outLoop
                            }
                        }
                    }
                    // These response fields must be non-null, because the !! operator throws
                    // otherwise.
                    val item = GroupItemBean (
                        type =  1,
                        roomId =  data.room_id,
                        roomName =  data.room_name,
                        iotId =  data.iotid!!,
                        uuid =  data.uuid!!,
                        deviceImg =  data.product_image!!,
                        deviceName =  data.nick_name!!,
                        productName =  data.product_name!!,
                        productKey =  data.product_key!!
                    )
                    // The first device seen in a room creates that room's list and later ones are
                    // appended, so the response order is kept within each room.
                    data.room_id.let {
                        if (!deviceList.containsKey(it)) {
                            deviceList[it] = mutableListOf(item)
                        } else {
                            deviceList[it]!!.add(item)
                        }
                    }
                }
                this@GroupViewModel.deviceList.postValue(deviceList)
            } else {
                // The local map exists only inside the success branch, so this name refers to the
                // LiveData property.
                deviceList.postValue(null)
            }
        }
    }

    /**
     * Unlike findDevices, this keeps group members in the result and marks them as selected
     * instead of removing them.
     */
    fun findDevicesDialogStyle(categoryId: Int, groupId: Int) {
        launchMain {
            val groupDeferred = if(groupId > 0) {
                viewModelScope.async {
                    groupRepository.getGroup(mapOf("group_id" to groupId))
                }
            } else {
                null
            }
            val findResult = viewModelScope.async {
                groupRepository.findDevices(mapOf("type" to 0, "category_id" to categoryId, "order_by" to "room", "page_size" to 199, "page_no" to 1, "home_id" to HomeManager.CURRENT_HOME_ID))
            }
            // This list is posted even if both requests fail, in which case it is empty.
            val deviceList = mutableListOf<GroupItemBean>()
            val getGroupResponse = groupDeferred?.await()
            if (NetState.SUCCESS == getGroupResponse?.state) {
                getGroupResponse.data?.let { groupData ->
                    groupData.nodes?.forEach {
                        val item = GroupItemBean (
                            type =  1,
                            roomId =  it.room_id,
                            roomName =  it.room_name,
                            iotId =  it.iotid,
                            uuid =  it.uuid,
                            deviceImg =  it.product_image,
                            deviceName =  it.nick_name,
                            productName =  it.product_name,
                            productKey =  it.product_key,
                            isSelected = true
                        )
                        deviceList.add(item)
                    }
                }
            }

            // The search result is awaited only after the members are added, so the duplicate
            // check below can compare against them.
            val findDevicesResponse = findResult.await()
            if (NetState.SUCCESS == findDevicesResponse.state) {
                findDevicesResponse.data?.list?.let { data ->
                    data.forEach { dataItem ->
                        if (deviceList.none { it.iotId == dataItem.iotid }) {
                            val item = GroupItemBean (
                                type =  1,
                                roomId =  dataItem.room_id,
                                roomName =  dataItem.room_name,
                                iotId =  dataItem.iotid!!,
                                uuid =  dataItem.uuid!!,
                                deviceImg =  dataItem.product_image!!,
                                deviceName =  dataItem.nick_name!!,
                                productName =  dataItem.product_name!!,
                                productKey =  dataItem.product_key!!,
                                isSelected = false
                            )
                            deviceList.add(item)
                        }
                    }
                }
            }
            // Always posts, never null, which differs from the failure handling in findDevices.
            this@GroupViewModel.deviceListDialogStyle.postValue(deviceList)

        }
    }

    /**
     * Returns a flow of the groups that contain the device with this iotId.
     */
    fun getGroups(iotId: String): Flow<NetStateResponse<GroupList>> {
        return launchFlow {
            groupRepository.getGroupsByIotId(iotId)
        }
    }

    /**
     * Asks for group addresses scoped to the current home; createGroup takes one of these as
     * group_address.
     */
    fun getValidGroupAddress(): Flow<NetStateResponse<Map<String, Int>>> {
        return launchFlow {
            groupRepository.getValidGroupAddress(mapOf("home_id" to HomeManager.CURRENT_HOME_ID))
        }
    }

    fun createGroup(name: String, category_id: Int, group_address: Int, iotIds: List<String>, favorite: Boolean, roomId: Int? = null): Flow<NetStateResponse<Map<String, Int>>> {
        // The parameters are captured when this method is called, not when the flow is collected.
        val paramMap = mutableMapOf("home_id" to HomeManager.CURRENT_HOME_ID, "name" to name, "category_id" to category_id, "favorite" to favorite, "group_address" to group_address, "iotids" to iotIds)
        // room_id is sent only when a room is given.
        roomId?.let {
            paramMap["room_id"] = it
        }
        return launchFlow {
            groupRepository.createGroup(paramMap)
        }
    }

    val updateGroupState: MutableLiveData<NetStateResponse<Any>> by lazy {
        MutableLiveData<NetStateResponse<Any>>()
    }

    /**
     * Partial update: only group_id and the non-null arguments are sent, and the result is posted
     * to updateGroupState.
     */
    fun updateGroup(groupId: Int, name: String? = null, roomId: Int? = null, favorite: Boolean? = null, iotIds: List<String>? = null) {
        val paramMap = mutableMapOf<String, Any>("group_id" to groupId)
        name?.let {
            paramMap["name"] = it
        }
        roomId?.let {
            paramMap["room_id"] = it
        }
        favorite?.let {
            paramMap["favorite"] = it
        }
        iotIds?.let {
            paramMap["iotids"] = it
        }
        launchMain {
            launchFlowUnit(updateGroupState){
                groupRepository.updateGroup(paramMap)
            }
        }
    }

    /**
     * Filled both by getGroup and by a successful group fetch inside findDevices.
     */
    val getGroupState: MutableLiveData<NetStateResponse<DeviceGroup>> by lazy {
        MutableLiveData<NetStateResponse<DeviceGroup>>()
    }

    fun getGroup(groupId: Int) {
        launchMain {
            launchFlowUnit(getGroupState) {
                groupRepository.getGroup(mapOf("group_id" to groupId))
            }
        }
    }

    val delGroupState: MutableLiveData<NetStateResponse<Any>> by lazy {
        MutableLiveData<NetStateResponse<Any>>()
    }

    fun unbindGroup(groupId: Int) {
        // The request takes a list of ids, so a single group is wrapped in a one-element list; the
        // result is posted to delGroupState.
        val paramMap = mutableMapOf("group_ids" to listOf(groupId))
        launchMain {
            launchFlowUnit(delGroupState){
                groupRepository.delGroups(paramMap)
            }
        }
    }

    /**
     * Unlike the other requests, this one takes the home id as an argument instead of reading
     * HomeManager.
     */
    fun roomListV4(homeId: Int, pageNo: Int, pageSize:Int = 20): Flow<NetStateResponse<BaseListWrapperData<RoomBean>>> {
        return launchFlow {
            groupRepository.roomListV4(mapOf("home_id" to homeId, "page_no" to pageNo, "page_size" to pageSize))
        }
    }

}
