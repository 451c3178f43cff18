/*
 * Supplies smart-home screens with data by wrapping SmartHomeRepository calls, most of them as
 * one-line launchFlow requests whose map keys are the request parameters. Three methods instead
 * start two requests in parallel inside launchMain and merge the results. findHomeData builds one
 * flat mixed list of title beans, items and footer beans and posts it to homeDate. The no-argument
 * findFavoriteScene and findEditAreaDevice put lists under the keys "favorite" and "unFavorite" in
 * the sceneData and areaData state flows. Several edit and sort calls take the home from
 * HomeManager.CURRENT_HOME_ID rather than a parameter, so that value must be set before they run.
 */
package com.belderix.mxapp.smarthome.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.smarthome.api.SmartHomeRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SmartHomeViewModel:BasePagingViewModel() {

    /**
     * Created on first use and shared by every request made through this view model.
     */
    internal val repository: SmartHomeRepository by lazy { SmartHomeRepository() }


    /**
     * Holds the flattened home page list built by findHomeData; null means no home was chosen or
     * neither request succeeded. Values are posted, so observers may receive them after the call
     * returns.
     */
    val homeDate: MutableLiveData<List<Any>> by lazy {
        MutableLiveData<List<Any>>()
    }

    // 场景列表
    private val _sceneData by lazy { MutableStateFlow<Map<String,List<SceneBeanV2>>?>(null) }
    /**
     * Initialising this read-only view reads _sceneData, so the lazy flow is created when the view
     * model is constructed; its value stays null until the first findFavoriteScene() completes.
     */
    val sceneData: StateFlow<Map<String,List<SceneBeanV2>>?> = _sceneData

    // 区域列表
    private val _areaData by lazy { MutableStateFlow<Map<String,List<DeviceBean>>?>(null) }

    /**
     * As with sceneData, this forces the lazy _areaData at construction; it stays null until
     * findEditAreaDevice has run once.
     */
    val areaData: StateFlow<Map<String,List<DeviceBean>>?> = _areaData


    /**
     *  获取智能家居实例详情数据
     */
    fun findHomeStatus(homeId: Int) = launchFlow {
        repository.findHomeStatus(mapOf("home_id" to homeId))
    }

    fun updateHomeStatusRead(iotId: String, alarmId: Int) = launchFlow {
        repository.updateHomeStatusRead(mapOf("iotid" to iotId, "alarm_id" to alarmId))
    }

    /**
     * Forwards all arguments unchanged to setSmartHomePropertiesRequest; homeId, roomId and iotId
     * are passed as null when the caller omits them.
     */
    fun setSmartHomeProperties(
        elementType: String,
        controlType: Int,
        cloudParams: Map<String, Any>,
        homeId: Int? = null,
        roomId: Int? = null,
        iotId: String? = null
    ) = launchFlow {
        setSmartHomePropertiesRequest(
            elementType, controlType, cloudParams, homeId, roomId, iotId
        )
    }

    fun findFavoriteScene(homeId: Int,pageSize: Int = 4,pageNo: Int =  1) = launchFlow {
        // Always sends favorite=1, so only favourite scenes are requested; by default this is the
        // first page of four.
        repository.findFavoriteScene(mapOf("home_id" to homeId,"favorite" to 1,"page_size" to pageSize,"page_no" to pageNo))
    }
    /**
     *  选择家的首页数据
     */

    fun findHomeData(homeId: Int, pageSize: Int) {
        // A non-positive id posts null instead of a list and makes no request.
        if (homeId <= 0) {
            homeDate.postValue(null)
        } else {
            launchMain {
                // Both requests are started before either is awaited, so they run concurrently in
                // viewModelScope.
                val homeFavoriteDeferred = viewModelScope.async {
                    requestFavoriteHomeList(homeId, pageSize)
                }
                val homeRoomsDeferred = viewModelScope.async {
                    findHomeRoomsRequest(homeId, pageSize)
                }

                // Stays null unless at least one of the two requests succeeds, so null is posted
                // when both fail.
                var homeList: MutableList<Any>? = null
                val homeFavoriteResponse = homeFavoriteDeferred.await()
                if (homeFavoriteResponse.state == NetState.SUCCESS) {
                    homeList = mutableListOf()
                    homeFavoriteResponse.data?.let {
                        // The section with the lower position comes first: scene position 2 and
                        // device position 1 put devices first. Equal positions put scenes first,
                        // because only a strictly greater scene position takes this branch.
                        if (it.scene.position > it.device.position) {
                            //设备类型
                            if (it.device.list.isNotEmpty()) {
                                // Type 3 marks the device section and type 4 the scene section; an
                                // empty section adds neither a title nor a footer.
                                homeList?.add(DataListTitleBean(3))
                                homeList?.addAll(it.device.list)
                                // A footer is added only when the server reports more items than
                                // it returned, e.g. 4 items returned out of a total of 10.
                                if (it.device.list.size < it.device.total) {
                                    homeList?.add(DataListFooterBean(3))
                                }
                            }
                            //场景类型
                            if (it.scene.list.isNotEmpty()) {
                                homeList?.add(DataListTitleBean(4))
                                homeList?.addAll(it.scene.list)
                                if (it.scene.list.size < it.scene.total) {
                                    homeList?.add(DataListFooterBean(4))
                                }
                            }
                        } else {
                            //场景类型
                            if (it.scene.list.isNotEmpty()) {
                                homeList?.add(DataListTitleBean(4))
                                homeList?.addAll(it.scene.list)
                                if (it.scene.list.size < it.scene.total) {
                                    homeList?.add(DataListFooterBean(4))
                                }
                            }
                            //设备类型
                            if (it.device.list.isNotEmpty()) {
                                homeList?.add(DataListTitleBean(3))
                                homeList?.addAll(it.device.list)
                                if (it.device.list.size < it.device.total) {
                                    homeList?.add(DataListFooterBean(3))
                                }
                            }
                        }
                    }
                }

                val homeRoomsResponse = homeRoomsDeferred.await()
                // Room sections always follow the favourite sections; if the favourites request
                // failed, the list holds rooms only.
                if(homeRoomsResponse.state == NetState.SUCCESS){
                    if(homeList == null) homeList = mutableListOf()
                    homeRoomsResponse.data?.let{
                        // A room with no devices adds nothing, not even a title.
                        it.list?.forEach { itemRoom->
                            if (itemRoom.devices.isNotEmpty()) {
                                // 共享家庭
                                if(itemRoom.area_type == "share"){
                                    homeList.add(DataListTitleBean(2))
                                    homeList.addAll(itemRoom.devices)
                                    if (itemRoom.devices.size < itemRoom.total) {
                                        homeList.add(DataListFooterBean(2))
                                    }
                                }else{
                                    homeList.add(
                                        DataListTitleBean(type = 0, title = itemRoom.room_name, extendedId = itemRoom.room_id)
                                    )
                                    homeList.addAll(itemRoom.devices)
                                    if (itemRoom.devices.size < itemRoom.total) {
                                        homeList.add(
                                            DataListFooterBean(
                                                type = 0,
                                                name = itemRoom.room_name,
                                                id = itemRoom.room_id
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Posts null, an empty list or the merged sections, depending on which requests
                // succeeded.
                homeDate.postValue(homeList)
            }
        }
    }


    /**
     * 获取收藏设备数据
     */
    fun findFavoriteDevice(homeId: Int,pageSize: Int,pageNo: Int) = launchFlow {
        // This overload calls repository.findFavorite, while the map overload below calls
        // repository.findFavoriteDevice, so the two reach different repository methods.
        repository.findFavorite(mapOf("home_id" to homeId,"page_size" to pageSize,"page_no" to pageNo))
    }

    /**
     * 获取设备数据
     */
    fun findFavoriteDevice(params: Map<String, Any>) = launchFlow {
        repository.findFavoriteDevice(params)
    }

    /**
     *  设备全部数据包含房间信息
     */
    fun findHomeEditData() = launchFlow {
        // Uses whatever home is current in HomeManager rather than a parameter.
        repository.findHomeEditData(mapOf("home_id" to HomeManager.CURRENT_HOME_ID))
    }

    fun updateHomeEditDataSort(favoriteDragPosition: List<String>?,roomIds:List<Int>?) =
        launchFlow {
            // Either list may be null and is passed on as it is.
            updateHomeEditDataSortRequest(favoriteDragPosition, roomIds)
        }


    /**
     * 获取场景列表
     */

    fun findFavoriteScene() {
        // Loads favourite and non-favourite scenes concurrently and publishes them together once
        // both requests have finished.
        launchMain {
            val sceneFavoriteDef = async {
                requestFavoriteScenes()
            }
            val sceneUnFavoriteDef = async {
                requestUnFavoriteScenes()
            }

            // A failed response or a null list leaves its key out of the map, so consumers must
            // handle a missing key; an empty map is still published.
            val sceneMap = mutableMapOf<String,List<SceneBeanV2>>()
            val favoriteResponse = sceneFavoriteDef.await()
            if(favoriteResponse.state == NetState.SUCCESS){
                favoriteResponse.data?.let{
                    it.list?.let { item->
                        sceneMap["favorite"] = item
                    }
                }
            }

            val unFavoriteResponse = sceneUnFavoriteDef.await()
            if(unFavoriteResponse.state == NetState.SUCCESS){
                unFavoriteResponse.data?.let{
                    it.list?.let {item->
                        sceneMap["unFavorite"] = item
                    }
                }
            }
            // A StateFlow does not emit a value equal to its current one, so a reload that returns
            // the same lists notifies no collector.
            _sceneData.value = sceneMap
        }
    }

    /**
     * 获取房间设备
     */
    fun findFavoriteRoomDevice(
        homeId: Int, areaType: String,
        roomId: Int?, pageNo: Int,
        pageSize: Int
    ) = launchFlow {
        // The arguments are passed in the order homeId, areaType, pageSize, pageNo, roomId, which
        // differs from this method's own parameter order.
        findFavoriteRoomDeviceBlock(homeId, areaType, pageSize, pageNo, roomId)
    }


    /**
     * 更新场景顺序
     */
    fun updateFavoriteSceneSort(sceneIds: List<Int>) = launchFlow {
        repository.updateFavoriteSceneSort(mapOf("home_id" to HomeManager.CURRENT_HOME_ID,"scene_id" to sceneIds))
    }

    /**
     *  收藏设备全部数据
     */
    fun findEditFavoriteDevice(): kotlinx.coroutines.flow.Flow<com.belderix.lib_http.response.NetStateResponse<com.belderix.mxapp.smarthome.bean.SmartHomeEditFavoriteDevice>> {
        // The home id is read here, when the method is called, rather than inside the launchFlow
        // block as in the neighbouring methods.
        val params = mutableMapOf<String, Any>("home_id" to HomeManager.CURRENT_HOME_ID)
        return launchFlow {
            repository.findEditFavoriteDevice(params)
        }
    }

    /**
     * 收藏设备首页排序
     */

    fun updateFavoriteDeviceSort(deviceIds: List<Map<String, Any?>>) = launchFlow {
        // Each map describes one device entry and is sent in list order under the "device" key.
        repository.updateFavoriteDeviceSort(mapOf("home_id" to HomeManager.CURRENT_HOME_ID,"device" to deviceIds))
    }


    /**
     * 获取区域收藏和排除收藏设备
     */

    fun findEditAreaDevice(roomId: Int) {
        // Follows the same pattern as findFavoriteScene, but for the devices of one room.
        launchMain {
            val areaFavoriteDef = async {
                requestFavoriteEditAreaDevices(roomId)
            }
            val areaUnFavoriteDef = async {
                requestUnFavoriteEditAreaDevices(roomId)
            }

            val areaMap = mutableMapOf<String,List<DeviceBean>>()
            val favoriteResponse = areaFavoriteDef.await()
            if(favoriteResponse.state == NetState.SUCCESS){
                favoriteResponse.data?.let{
                    it.list?.let { item->
                        areaMap["favorite"] = item
                    }
                }
            }

            val unFavoriteResponse = areaUnFavoriteDef.await()
            if(unFavoriteResponse.state == NetState.SUCCESS){
                unFavoriteResponse.data?.let{
                    it.list?.let {item->
                        areaMap["unFavorite"] = item
                    }
                }
            }
            // As with sceneData, a key is absent when its request failed, and an equal map does
            // not re-emit.
            _areaData.value = areaMap
        }
    }


    /**
     * 更新区域设备排序
     */
    fun updateAreaDeviceSort(
        roomId: Int,
        deviceIds: List<Any>
    ) = launchFlow {
        // Sends the current home, the room and the ordered device list in a single request.
        repository.updateAreaDeviceSort(mapOf("home_id" to HomeManager.CURRENT_HOME_ID,"room_id" to roomId,"device" to deviceIds))
    }


}
