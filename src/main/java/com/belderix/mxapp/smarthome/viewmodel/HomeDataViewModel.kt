/*
 * Loads and edits the scenes, devices and light groups of a home through three repositories.
 * Simple calls return a Flow of NetStateResponse built by launchFlow. The combined scene and
 * device load and the batch delete run their requests concurrently inside launchMain and post
 * results to the two LiveData fields. Loaded results become a flat list for a sectioned display: a
 * DataListTitleBean header carrying the server total, the items, and a DataListFooterBean when the
 * total exceeds the items returned. Type 4 marks the scene section and type 0 the device section.
 */
package com.belderix.mxapp.smarthome.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.scene.api.SceneRepository
import com.belderix.mxapp.smarthome.api.SmartHomeRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.belderix.mxapp.base.utils.HomeManager

class HomeDataViewModel : BasePagingViewModel() {
    /**
     * Each repository is created lazily on first use and then reused for the life of the view
     * model.
     */
    private val mRepository: SmartHomeRepository by lazy {
        SmartHomeRepository()
    }

    private val mDeviceRepository: DeviceRepository by lazy {
        DeviceRepository()
    }

    private val mSceneRepository: SceneRepository by lazy {
        SceneRepository()
    }

    /**
     * Receives the mixed list built by findSceneAndDevice: title beans, SceneBeanV2 items, device
     * items and footer beans, so observers must dispatch on element type.
     */
    val editDataStatus: MutableLiveData<List<Any>> by lazy { MutableLiveData<List<Any>>() }
    /**
     * Keyed by "group", "device" and "scene", each true only when that delete request ran and
     * returned SUCCESS.
     */
    val deleteDataState: MutableLiveData<Map<String, Boolean>> by lazy { MutableLiveData<Map<String, Boolean>>() }

    /**
     * 获取房间场景
     * @param homeId 家庭id
     * @param roomId 房间id
     * @param pageSize 分页大小
     * @param pageNo 页码
     */
    fun findRoomScene(
        homeId: Int,
        roomId: Int,
        pageSize: Int,
        pageNo: Int
    ): Flow<NetStateResponse<BaseListWrapperData<SceneBeanV2>>> {
        // 只查询一键场景 one_click
        val params = mutableMapOf<String, Any>()
        params["home_id"] = homeId
        params["page_size"] = pageSize
        params["page_no"] = pageNo
        params["room_id"] = roomId
        params["scene_types"] = "one_click"
        // The room filter is always sent here, so this overload cannot query a whole home the way
        // roomId <= 0 does in the other loaders.
        return launchFlow { mSceneRepository.getSceneList(params) }
    }

    /**
     * 获取房间场景
     * @param params 查询参数
     */
    fun findRoomScene(params: Map<String, Any>): Flow<NetStateResponse<BaseListWrapperData<SceneBeanV2>>> {
        // Params are passed through unchanged; unlike the other overload, no scene_types filter is
        // added, so the caller decides which scene types are returned.
        return launchFlow { mSceneRepository.getSceneList(params) }
    }

    /**
     * 获取家庭或房间下的场景、设备
     */
    fun findSceneAndDevice(
        homeId: Int,
        apiType: Int, // 3 时同时查询一键场景
        roomId: Int,
        pageSize: Int
    ) {
        launchMain {
            val scene: Deferred<NetStateResponse<BaseListWrapperData<SceneBeanV2>>>?
            if (apiType == 3) {
                val sceneRequestData = mutableMapOf<String, Any>()
                sceneRequestData["home_id"] = homeId
                sceneRequestData["page_size"] = pageSize
                sceneRequestData["page_no"] = 1
                // A roomId of 0 or less omits room_id, so the query covers the whole home.
                if (roomId > 0) sceneRequestData["room_id"] = roomId
                scene = async {
                    sceneRequestData["scene_types"] = "one_click"
                    mSceneRepository.getSceneList(sceneRequestData)
                }
            } else {
                scene = null
            }

            val requestData = mutableMapOf<String, Any>()
            requestData["home_id"] = homeId
            requestData["type"] = apiType
            requestData["page_no"] = 1
            requestData["page_size"] = pageSize
            if (roomId > 0) requestData["room_id"] = roomId
            // The device request starts right after the scene request, so both run concurrently,
            // and awaiting the scene first does not delay the device call.
            val device = async { mDeviceRepository.findDevices(requestData) }

            val sceneAndDevice = mutableListOf<Any>()
            // The scene section is added before the device section whichever request finishes
            // first; a failed response or an empty list adds no scene rows at all.
            scene?.await()
                ?.takeIf { NetState.SUCCESS == it.state }
                ?.data?.let { sceneData ->
                    sceneData.list?.takeIf { it.isNotEmpty() }?.let { sceneList ->
                        val totalScene = sceneData.page!!.total
                        sceneAndDevice.add(
                            DataListTitleBean(
                                4,
                                null,
                                null,
                                null,
                                totalScene
                            )
                        )
                        sceneAndDevice.addAll(sceneList)
                        // With page size 4 and a total of 12, four scenes come back and a footer
                        // is added; with a total of 3 and three scenes, no footer is added.
                        if (totalScene > sceneList.size) {
                            sceneAndDevice.add(DataListFooterBean(4))
                        }
                    }
                }
            // Device rows follow the same header, items, optional footer pattern with type 0.
            device.await()?.takeIf { NetState.SUCCESS == it.state }?.data?.let { deviceData ->
                deviceData.list?.takeIf { it.isNotEmpty() }?.let { deviceList ->
                    val totalDevice = deviceData.page!!.total
                    sceneAndDevice.add(
                        DataListTitleBean(
                            0,
                            null,
                            null,
                            null,
                            totalDevice
                        )
                    )
                    sceneAndDevice.addAll(deviceList)
                    if (totalDevice > deviceList.size) {
                        sceneAndDevice.add(DataListFooterBean(0))
                    }
                }
            }
            // Posted even when both sections are empty, so observers receive an empty list after
            // failures rather than no update.
            editDataStatus.postValue(sceneAndDevice)
        }
    }

    /**
     * 房间（或整个家庭）的一键场景，按标题、场景、页脚排成列表
     */
    fun loadSceneFlow(roomId: Int): Flow<List<Any>> {
        // Fixed to the first page of 4 scenes for the current home held by
        // HomeManager.CURRENT_HOME_ID.
        val params = mutableMapOf<String, Any>(
            "home_id" to HomeManager.CURRENT_HOME_ID, "page_no" to 1, "page_size" to 4,
            "scene_types" to "one_click"
        )
        if (roomId > 0) params["room_id"] = roomId
        // Each emitted response is turned into a list, so a failed or empty response yields an
        // empty list instead of an error.
        return findRoomScene(params).map { response ->
            val list = mutableListOf<Any>()
            response.takeIf { NetState.SUCCESS == it.state }?.data?.let { sceneData ->
                sceneData.list?.takeIf { it.isNotEmpty() }?.let { sceneList ->
                    val total = sceneData.page!!.total
                    list.add(DataListTitleBean(type = 4, total = total))
                    list.addAll(sceneList)
                    if (total > sceneList.size) list.add(DataListFooterBean(4))
                }
            }
            list
        }
    }

    /**
     * 房间（或整个家庭）的设备，按标题、设备、页脚排成列表
     */
    fun loadDeviceFlow(roomId: Int): Flow<List<Any>> {
        // Uses type 3 and the first page of 20 devices.
        val params = mutableMapOf<String, Any>(
            "home_id" to HomeManager.CURRENT_HOME_ID, "page_no" to 1, "type" to 3, "page_size" to 20
        )
        if (roomId > 0) params["room_id"] = roomId
        // The response is mapped the same way as scenes, giving a header with type 0, the devices,
        // and a footer when the total exceeds 20 returned items.
        return launchFlow { mDeviceRepository.findDevices(params) }.map { response ->
            val list = mutableListOf<Any>()
            response.takeIf { NetState.SUCCESS == it.state }?.data?.let { deviceData ->
                deviceData.list?.takeIf { it.isNotEmpty() }?.let { deviceList ->
                    val total = deviceData.page!!.total
                    list.add(DataListTitleBean(0, total = total))
                    list.addAll(deviceList)
                    if (total > deviceList.size) list.add(DataListFooterBean(0))
                }
            }
            list
        }
    }

    /**
     * 删除灯组、设备、场景
     * @param iotIds 设备、groupIds 灯组、sceneIds 场景
     */
    fun deleteDeviceOrScene(iotIds: List<String>, sceneIds: List<Int>, groupIds: List<Int>) {
        // Each of the three deletes is started only when its id list is non-empty, and the started
        // ones run concurrently.
        launchMain {
            // 删除场景
            val deleteScene = if (sceneIds.isNotEmpty()) {
                async {
                    val requestData = mapOf<String, Any>("scene_ids" to sceneIds)
                    mSceneRepository.deleteScene(requestData)
                }
            } else null
            // 删除灯组
            val deleteEquipmentGroup = if (groupIds.isNotEmpty()) {
                async {
                    val requestData = mapOf<String, List<Int>>("group_ids" to groupIds)
                    mRepository.delGroups(requestData)
                }
            } else null
            // 删除设备
            val deleteEquipment = if (iotIds.isNotEmpty()) {
                async {
                    val requestData = mapOf<String, List<String>>("iotids" to iotIds)
                    mDeviceRepository.unBindDevice(requestData)
                }
            } else null
            // A group result is true only if the request was started and its state is SUCCESS; an
            // empty groupIds list yields false although nothing needed deleting.
            val resultGroup =
                deleteEquipmentGroup?.await()?.let { deleteEquipmentGroup.await()?.state == NetState.SUCCESS } as? Boolean
                    ?: false
            // The same rule applies to devices: no iotIds means false.
            val resultDevice =
                deleteEquipment?.await()?.let { deleteEquipment.await()?.state == NetState.SUCCESS } as? Boolean
                    ?: false
            // The same rule applies to scenes: no sceneIds means false.
            val resultScene =
                deleteScene?.await()?.let { deleteScene.await()?.state == NetState.SUCCESS } as? Boolean
                    ?: false
            val deleteResult = mapOf<String, Boolean>(
                "group" to resultGroup,
                "device" to resultDevice,
                "scene" to resultScene
            )
            // Posted once, after all started deletes have finished.
            deleteDataState.postValue(deleteResult)
        }
    }

    /**
     * 修改设备名称
     */
    fun setDeviceName(iotId: String, nickname: String): Flow<NetStateResponse<Any>> {
        // The device is identified by its iotid and receives the new nickname.
        val params = mutableMapOf<String, String>()
        params["iotid"] = iotId
        params["nickname"] = nickname
        return launchFlow { mDeviceRepository.setDeviceName(params) }
    }

    /**
    * 修改场景
    */
    fun modifyScene(param: SceneBeanV2): Flow<NetStateResponse<SceneBeanV2>> {
        // The whole SceneBeanV2 is sent as the request body, and the response carries a
        // SceneBeanV2.
        return launchFlow { mSceneRepository.modifyScene(param) }
    }

    /**
    * 修改分组
    */
    fun modifyGroup(groupId: Int, name: String): Flow<NetStateResponse<Any>> {
        // The group is identified by group_id and renamed to name.
        val params = mutableMapOf<String, Any>()
        params["group_id"] = groupId
        params["name"] = name
        return launchFlow { mRepository.updateGroup(params) }
    }
}
