/*
 * Wraps HomeRepository and DeviceRepository requests for homes, members, scenes, mesh setup,
 * location and weather. Most methods return one request as a Flow through launchFlow, or as paged
 * data through paging, both from BasePagingViewModel. A few methods push results into the state
 * holders instead. The current home lives in the global HomeManager and RoleManager: findHomes and
 * setCurrentHome write it, and getMeshInfo reads the network key that only findHomes sets here, so
 * findHomes should run first.
 */
package com.belderix.mxapp.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.device.api.DeviceRepository
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.home.api.HomeRepository
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.home.bean.HomeResponse
import com.belderix.mxapp.home.bean.LocationBean
import com.belderix.mxapp.home.bean.WeatherBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.callback.BooleanCallback

class HomeViewModel : BasePagingViewModel() {
    // ---------------------------------------------repository----------------------------------------------------

    internal val homeRepository by lazy { HomeRepository() }
    private val deviceRepository by lazy { DeviceRepository() }

    // ---------------------------------------------state----------------------------------------------------

    private val _exchangeHomeState = MutableStateFlow(0)
    val exchangeHomeState: StateFlow<Int> = _exchangeHomeState

    /**
     * Filled by updateHomeName through launchFlowUnit, so observers get the result rather than a
     * returned Flow.
     */
    val updateHomeState = MutableLiveData<NetStateResponse<Any>>()

    val deleteHomeState = MutableSharedFlow<NetStateResponse<Any>>()
    val memberDeleteState = MutableSharedFlow<NetStateResponse<Any>>()
    val memberRoleState = MutableSharedFlow<NetStateResponse<Any>>()
    val memberRoomState = MutableSharedFlow<NetStateResponse<Any>>()
    val deleteRoomState = MutableSharedFlow<NetStateResponse<Any>>()

    /**
     * The current home's id. Setting it switches the current home through setCurrentHome.
     */
    var currentHome: Int
        get() = HomeManager.CURRENT_HOME_ID
        /**
         * The renamed JVM setter avoids a clash with the setCurrentHome(Int) function below, which
         * has the same signature as the default setter. Assigning does not change the getter's
         * value at once: HomeManager is updated only after the server call succeeds,
         * asynchronously.
         */
        @JvmName("switchCurrentHome")
        set(value) = setCurrentHome(value)

    // ---------------------------------------------api----------------------------------------------------

    fun findHomes(): Flow<NetStateResponse<HomeResponse>> {
        return launchFlow {
            homeRepository.findHomes().also { res ->
                // The home the server marks as current becomes the app's current home.
                res.data?.list?.find { it.isSelected }?.let {
                    HomeManager.CURRENT_HOME_ID = it.homeId
                    HomeManager.CURRENT_HOME_NK = it.networkKey
                    RoleManager.CURRENT_HOME_ROLE = it.role
                }
            }
        }
    }


    /**
     * Posts home_id and, on success, updates only CURRENT_HOME_ID, not the network key or role,
     * then emits the id; any other state emits -1.
     */
    fun setCurrentHome(homeId: Int) {
        val map = mapOf("home_id" to homeId)
        launchMain {
            homeRepository.setCurrentHome(map).run {
                if (NetState.SUCCESS == this.state) {
                    HomeManager.CURRENT_HOME_ID = homeId
                    _exchangeHomeState.value = homeId
                } else _exchangeHomeState.value = -1
            }
        }
    }

    /**
     * Pages of 20; pageNo is supplied by the base class's paging helper for each load.
     */
    fun findHomesPaging(): Flow<PagingData<HomeBean>> =
        paging { pageNo ->
            with(homeRepository) {
                findHomesPaging(
                    mapOf("page_no" to pageNo, "page_size" to 20)
                )
            }
        }

    //创建家庭
    fun createFamilyFlow(
        name: String,
        rooms: List<String>
    ): Flow<NetStateResponse<HomeBean>> {
        val maps = mutableMapOf<String, Any>()
        maps["name"] = name
        // Room names are sent as a list, so the home and its rooms are created in one request.
        maps["room_names"] = rooms

        return launchFlow { homeRepository.createFamily(maps) }
    }

    //删除家庭
    fun deleteFamily(homeId: Int): Flow<NetStateResponse<Any>> {
        return launchFlow { homeRepository.deleteFamily(mapOf("home_id" to homeId)) }
    }

    //修改家庭
    fun updateHomeName(homeId: Int, name: String) {
        val map = mapOf("home_id" to homeId, "name" to name)
        launchMain {
            // launchFlowUnit runs inside launchMain because it needs a coroutine; it delivers the
            // request's states into updateHomeState.
            launchFlowUnit(updateHomeState) { homeRepository.updateHome(map) }
        }
    }

    //修改家庭位置
    fun updateHomeLocation(
        homeId: Int,
        country_name: String,
        province_name: String,
        city_name: String,
        locationKey: String
    ): Flow<NetStateResponse<Any>> {
        val map = mapOf(
            "home_id" to homeId,
            "country_name" to country_name,
            "province_name" to province_name,
            "city_name" to city_name,
            "location_key" to locationKey
        )
        // Uses the same updateHome request as updateHomeName, with location fields in place of the
        // name.
        return launchFlow { homeRepository.updateHome(map) }
    }

    //获取单播地址 & Sequence number & Mesh 配置
    fun getMeshInfo(homeId: Int) {
        launchMain {
            // The three requests start at once with async and are awaited in this order. Each
            // result is applied only when its state is SUCCESS, so one failed request does not
            // stop the others from being applied.
            val addressRes =
                async { homeRepository.getMeshAddress(mapOf("home_id" to homeId, "type" to 1)) }
            val seqRes = async { homeRepository.getMeshSeq(mapOf("home_id" to homeId)) }
            val configRes = async { homeRepository.getHomeMeshConfig(mapOf("home_id" to homeId)) }
            addressRes.await().run {
                if (NetState.SUCCESS == state) {
                    (data as? Map<String, Any?>)?.get("mesh_address")
                        ?.let { it as Int }
                        ?.run { MeshHelper.setProvisionUnicastAddress(this) }
                }
            }
            seqRes.await().run {
                if (NetState.SUCCESS == state) {
                    (data as? Map<String, Int?>)?.get("sequence_number")
                        ?.run { MeshHelper.setMeshMessageSequence(this + 50) }
                }
            }

            configRes.await().run {
                if (NetState.SUCCESS == state) {
                    (data as? Map<String, Any?>)?.run {
                        // The config map is serialized back to JSON for importMeshNetwork. The
                        // callback sets the network key from HomeManager whether or not the import
                        // reports success.
                        JsonUtil.toJson(this).run {
                            MeshHelper.importMeshNetwork(this, object : BooleanCallback() {
                                override fun onResult(networkImported: Boolean) {
                                    MeshHelper.setCurrentNetworkKey(HomeManager.CURRENT_HOME_NK)
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    //更新序列号
    fun setMeshSeq(homeId: Int, currentSeq: Int) {
        // Fire-and-forget: the response is not checked or exposed.
        launchMain {
            homeRepository.setMeshSeq(
                mapOf(
                    "home_id" to homeId,
                    "sequence_number" to currentSeq
                )
            )
        }
    }

    /**
     * 获取成员列表
     */
    suspend fun memberList(homeId: Int): Flow<NetStateResponse<BaseListWrapperData<MemberBean>>> {
        return launchFlow {
            // Fetches a single page of at most 199 members, so there is no paging for this list.
            homeRepository.memberList(
                mapOf(
                    "home_id" to homeId,
                    "page_size" to 199,
                    "page_no" to 1
                )
            )
        }
    }

    /**
     * 移除家庭成员
     */
    fun removeMember(homeId: Int, memberId: Int): Flow<NetStateResponse<Any>> {
        return launchFlow {
            homeRepository.removeFamilyMember(
                mapOf(
                    "home_id" to homeId,
                    "member_id" to memberId
                )
            )
        }
    }

    /**
     * 修改家庭成员信息
     */
    fun updateMember(
        home_id: Int,
        member_id: Int,
        name: String?,
        role: Int?,
        roomList: List<Int>?
    ): Flow<NetStateResponse<Any>> {
        // Only the fields given are sent: a blank name, a null role or an empty room list is left
        // out of the request. For example, roomList = emptyList() sends no room_ids key at all
        // rather than an empty list.
        val maps = HashMap<String, Any>()
        maps["home_id"] = home_id
        maps["member_id"] = member_id
        if (!name.isNullOrBlank())
            maps["name"] = name
        role?.let { maps["role"] = it }
        if (!roomList.isNullOrEmpty()) {
            maps["room_ids"] = roomList
        }
        return launchFlow { homeRepository.updateMember(maps) }
    }

    /**
     * 通过分享码绑定家庭
     */
    fun bindShareFamilyByCode(
        type: Int, code: String
    ): Flow<NetStateResponse<Map<String, Int>>> {
        return launchFlow {
            homeRepository.bindShareFamilyByCode(
                mapOf("type" to type, "code" to code)
            )
        }
    }

    //场景列表
    fun getSceneList(homeId: Int): Flow<PagingData<SceneBeanV2>> =
        paging { pageNo ->
            with(homeRepository) {
                // Loads only favorite scenes of type one_click, 20 per page.
                getSceneList(
                    mapOf(
                        "home_id" to homeId, "scene_types" to "one_click",
                        "favorite" to true, "page_size" to 20, "page_no" to pageNo
                    )
                )
            }
        }

    //设置设备属性
    fun setProperties(map: Map<String, Any>): Flow<NetStateResponse<Any>> {
        // The map is passed through unchanged, so callers build the property keys themselves.
        return launchFlow { deviceRepository.setProperties(map) }
    }

    /**
     * 模糊搜索地址
     */
    fun fetchLocationByKeyword(keyword: String): Flow<NetStateResponse<BaseListWrapperData<LocationBean>>> {
        return launchFlow { homeRepository.fetchLocationByKeyword(mapOf("keyword" to keyword)) }
    }

    fun geoToLocation(lat: String, lon: String):  Flow<NetStateResponse<LocationBean>> {
        // Turns coordinates into a LocationBean; its location key is the kind of value that
        // updateHomeLocation stores and getWeatherOneHour takes.
        return launchFlow { homeRepository.geoToLocation(mapOf("lat" to lat, "lon" to lon)) }
    }

    fun getWeatherOneHour(locationKey: String): Flow<NetStateResponse<WeatherBean>> {
        return launchFlow { homeRepository.getWeatherOneHour(mapOf("location_key" to locationKey)) }
    }

    /**
     * 获取家庭移交码
     */
    fun handOverCode(home_id: Int, member_id: Int): Flow<NetStateResponse<Any>> {
        val map = mapOf("home_id" to home_id, "member_id" to member_id)
        // Requests a code tied to this home and member. handOver below sends a code together with
        // the same two ids.
        return launchFlow { homeRepository.handOverCode(map) }
    }

    /**
     * 家庭移交
     */
    fun handOver(home_id: Int, member_id: Int, code: String): Flow<NetStateResponse<Any>> {
        val map = mapOf("home_id" to home_id, "member_id" to member_id, "code" to code)
        // Completes the transfer by sending the home, the member and the code in one request.
        return launchFlow { homeRepository.handOver(map) }
    }

}
