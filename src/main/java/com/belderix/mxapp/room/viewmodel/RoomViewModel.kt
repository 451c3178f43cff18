/*
 * Backs the room screens by building request maps for room and device operations and sending them
 * through RoomRepository and DeviceRepository. Methods come in two shapes. Some return a Flow
 * built by the base class's launchFlow, which the caller collects. Others start work with
 * launchMain and report through a MutableLiveData field by way of launchFlowUnit.
 * findSceneAndDevice is the one composite path: it runs the scene and device requests side by side
 * and merges them into one sectioned list.
 */
package com.belderix.mxapp.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.RoomCreateBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.room.api.RoomRepository
import com.belderix.mxapp.room.bean.RoomListBean
import com.belderix.mxapp.room.bean.RoomRecommendBean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RoomViewModel : BasePagingViewModel() {

    /**
     * Both repositories are created on first use and then reused for every later call on this view
     * model.
     */
    val deviceRepository by lazy { DeviceRepository() }
    val repository by lazy { RoomRepository() }

    val roomListState: MutableLiveData<NetStateResponse<RoomListBean>> by lazy { MutableLiveData() }

    /**
     * createRoomState, updateRoomState and deleteRoomState are filled by launchFlowUnit in
     * createRoom, updateRoom and deleteRoom respectively.
     */
    val createRoomState: MutableLiveData<NetStateResponse<RoomCreateBean>> by lazy { MutableLiveData() }

    val updateRoomState: MutableLiveData<NetStateResponse<Any>> by lazy { MutableLiveData() }

    val deleteRoomState: MutableLiveData<NetStateResponse<Any>> by lazy { MutableLiveData() }

    val updateDeviceLocationState = MutableLiveData<NetStateResponse<Any>>()

    /**
     * Holds the merged list from findSceneAndDevice, which mixes title beans, scene beans, device
     * beans and footer beans; hence the Any element type.
     */
    val findTabRoomDataState = MutableLiveData<List<Any>>()

    /**
     * The param map is passed to the repository as given, and no keys are added here.
     */
    fun roomListV4(param: Map<String, Any>): Flow<NetStateResponse<RoomListBean>> {
        return launchFlow {
            repository.roomListV4(param)
        }
    }

    /**
     *
     * @param homeId Int  家庭id
     * @param name String 房间名字
     * @param bgColor String? 背景色
     */
    fun createRoom(homeId: Int, name: String, bgColor: String? = null) {
        launchMain {
            launchFlowUnit(createRoomState) {
                val map = HashMap<String, Any>()
                map["home_id"] = homeId
                map["name"] = name
                // bg_color is left out when the colour is null, empty or only spaces, so in that
                // case only home_id and name are sent.
                if (!bgColor.isNullOrBlank()) {
                    map["bg_color"] = bgColor
                }
                repository.createRoom(map)
            }

        }


    }


    /**
     * 更新房间信息
     * @param roomId Int 房间id
     * @param name String? 房间名称
     * @param bgColor String? 背景色
     */
    fun updateRoom(roomId: Int, name: String?, bgColor: String?) {
        launchMain {
            launchFlowUnit(updateRoomState) {
                // room_id is always sent, and name and bg_color are each added only when
                // non-blank. For example, updateRoom(5, null, "#fff") sends only room_id and
                // bg_color.
                val map = HashMap<String, Any>()
                map["room_id"] = roomId
                if (!name.isNullOrBlank()) {
                    map["name"] = name
                }
                if (!bgColor.isNullOrBlank()) {
                    map["bg_color"] = bgColor
                }
                repository.updateRoom(map)
            }

        }
    }

    /**
     * 删除房间
     * @param roomId Int
     */
    fun deleteRoom(roomId: Int) {
        launchMain {
            launchFlowUnit(deleteRoomState) {
                repository.deleteRoom(
                    mapOf(
                        "room_id" to roomId,
                    )
                )
            }

        }
    }


    /**
     * 获取房间场景列表
     * @param homeId Int
     * @param roomId Int
     * @param pageSize Int
     * @param pageNo Int
     */
    fun findRoomScene(
        homeId: Int,
        roomId: Int,
        pageSize: Int = 199,
        pageNo: Int = 1
    ): Flow<NetStateResponse<BaseListWrapperData<SceneBeanV2>>> {
        // Asks only for one_click scenes; with the default page size of 199 and page 1, it
        // requests a single large page.
        val params = mutableMapOf<String, Any>(
            "home_id" to homeId,
            "page_size" to pageSize,
            "page_no" to pageNo,
            "room_id" to roomId,
            "scene_types" to "one_click"
        )
        return launchFlow {
            repository.getSceneList(params)
        }
    }

    /**
     * 获取场景和设备数据，用于列表展示
     * @param homeId Int
     * @param apiType Int
     * @param roomId Int
     * @param pageSize Int
     */
    fun findSceneAndDevice(homeId: Int, apiType: Int, roomId: Int, pageSize: Int) {
        launchMain {
            var sceneRequest: Deferred<NetStateResponse<BaseListWrapperData<SceneBeanV2>>>? = null
            // Scenes are requested only when apiType is 3. For any other type, sceneRequest stays
            // null and the scene section is skipped.
            if (apiType == 3) {
                val sceneParams = mutableMapOf<String, Any>(
                    "home_id" to homeId,
                    "page_size" to pageSize,
                    "page_no" to 1,
                )

                // A roomId of zero or below sends no room_id, so the query is not narrowed to one
                // room.
                if (roomId > 0) {
                    sceneParams["room_id"] = roomId
                }

                // Started with async so the scene and device requests run at the same time;
                // neither is awaited until both have been launched.
                sceneRequest = async {
                    sceneParams["scene_types"] = "one_click"

                    repository.getSceneList(sceneParams)
                }
            }

            val deviceRequest = async {
                val params = mutableMapOf<String, Any>(
                    "home_id" to homeId,
                    "type" to apiType,
                    "page_no" to 1,
                    "page_size" to pageSize
                )

                if (roomId > 0) {
                    params["room_id"] = roomId
                }
                deviceRepository.findDevices(params)
            }

            val list: MutableList<Any> = arrayListOf()

            // The scene section always comes before the device section, because it is awaited and
            // appended first.
            val sceneResponse = sceneRequest?.await()
            if (sceneResponse != null && NetState.SUCCESS == sceneResponse.state) {
                val body = sceneResponse.data
                body?.list?.let { sceneList ->
                    if (sceneList.isNotEmpty()) {
                        // A section is a title holding the server's total, then the returned
                        // items, then a footer only when that total exceeds the items returned.
                        // For example, a total of 12 with 5 scenes gives title, 5 scenes, footer;
                        // a total of 5 with 5 scenes gives no footer. Type 4 marks the scene
                        // section and type 0 the device section.
                        list.add(
                            DataListTitleBean(type = 4, total = body.page!!.total)
                        )
                        list.addAll(sceneList)

                        if (body.page!!.total > sceneList.size) {
                            list.add(DataListFooterBean(type = 4))
                        }
                    }
                }
            }

            val deviceResponse = deviceRequest.await()
            // A failed or empty device response adds nothing. If both sections are skipped, an
            // empty list is still posted.
            if (NetState.SUCCESS == deviceResponse.state) {
                val body = deviceResponse.data
                body?.list?.let { deviceList ->
                    if (deviceList.isNotEmpty()) {
                        list.add(
                            DataListTitleBean(type = 0, total = body.page!!.total)
                        )
                        list.addAll(deviceList)

                        if (body.page!!.total > deviceList.size) {
                            list.add(DataListFooterBean(type = 0))
                        }
                    }
                }


            }
            // postValue delivers the list to observers on the main thread, whichever thread this
            // block runs on.
            findTabRoomDataState.postValue(list)
        }
    }


    /**
     * 获取房间设备
     * @param roomId Int 房间id
     * @param pageNo Int 页码
     * @return Flow<NetStateResponse<BaseListWrapperData<DeviceBean>>>
     */
    fun findRoomDevices(roomId: Int, pageNo: Int): Flow<NetStateResponse<BaseListWrapperData<DeviceBean>>> {
        return launchFlow {
            // Type 3 and a page size of 199 are fixed. The home id is read from
            // HomeManager.CURRENT_HOME_ID inside the block rather than passed in.
            deviceRepository.findDevices(
                mapOf(
                    "type" to 3,
                    "page_size" to 199,
                    "page_no" to pageNo,
                    "room_id" to roomId,
                    "home_id" to HomeManager.CURRENT_HOME_ID
                )
            )
        }
    }

    /**
     * 获取所有设备
     * @param pageNo Int
     * @return Flow<NetStateResponse<BaseListWrapperData<DeviceBean>>>
     */
    fun findDevices(pageNo: Int): Flow<NetStateResponse<BaseListWrapperData<DeviceBean>>> {
        return launchFlow {
            // Same query as findRoomDevices but without room_id, so it lists devices across the
            // current home.
            deviceRepository.findDevices(
                mapOf(
                    "type" to 3,
                    "page_size" to 199,
                    "page_no" to pageNo,
                    "home_id" to HomeManager.CURRENT_HOME_ID
                )
            )
        }
    }

    /**
     * 设置设备房间
     * @param roomId Int
     * @param iotId String iotid
     */
    fun updateDeviceLocation(roomId: Int, iotId: String) {
        launchMain {
            launchFlowUnit(updateDeviceLocationState) {
                // Sends room_id and iotid, and the result reaches observers through
                // updateDeviceLocationState.
                deviceRepository.updateDeviceLocation(
                    mapOf(
                        "room_id" to roomId,
                        "iotid" to iotId,
                    )
                )

            }

        }
    }


    /**
     * 设置设备房间
     * @param roomId Int
     * @param iotId String
     */
    fun setDeviceRoom(iotId: String, roomId: Int) {
        // Sends the same request as updateDeviceLocation but posts the result to no LiveData, so
        // observers see nothing. The parameters come in the order iotId, roomId, which is the
        // reverse of updateDeviceLocation.
        launchMain {
            deviceRepository.updateDeviceLocation(
                mapOf(
                    "room_id" to roomId,
                    "iotid" to iotId,
                )
            )
        }
    }


    /**
     *
     * @param roomId Int
     * @param deviceIds List<Map<String, Int>>
     * @param homeId Int
     * @return Flow<NetStateResponse<Any>>
     */
    fun updateRoomDevice(
        roomId: Int,
        deviceIds: List<Map<String, Int>>,
        homeId: Int
    ): Flow<NetStateResponse<Any>> {
        // deviceIds is sent as-is under the device key. The map is built when this method is
        // called, before the returned flow runs.
        val map = mapOf(
            "room_id" to roomId,
            "device" to deviceIds,
            "home_id" to homeId,
        )

        return launchFlow {
            deviceRepository.updateRoomDevice(map)
        }
    }

    /**
     * 更新房间排序
     * @param homeId Int
     * @param rooms List<Int>
     * @return Flow<NetStateResponse<Any>>
     */
    fun orderRoom(homeId: Int, rooms: List<Int>): Flow<NetStateResponse<Any>> {
        // rooms is sent in list order under the rooms key, alongside home_id.
        val map = mapOf(
            "home_id" to homeId,
            "rooms" to rooms
        )
        return launchFlow {
            repository.orderRoom(map)
        }
    }

    /**
     * 房间推荐列表
     * @return Flow<NetStateResponse<List<RoomRecommendBean>>>
     */
    fun roomRecommend(): Flow<NetStateResponse<List<RoomRecommendBean>>> {
        // Takes no parameters, and the repository call is made without a request map.
        return launchFlow {
            repository.roomRecommend()
        }
    }


}
