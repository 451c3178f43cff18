/*
 * Builds request parameter maps for scene, device, group and light-mode-template calls and passes
 * them to a lazily created repository or API service. Most methods wrap the repository call in
 * launchFlow and return a Flow of network state. List methods come in pairs: a paged variant,
 * where paging supplies the page number as `it` with 20 items per page, and a non-paged variant
 * that asks for one large first page. The device-rule and `written` callback methods instead
 * enqueue a call on apiService inside viewModelScope and report back through success and error
 * lambdas.
 */
package com.belderix.mxapp.scene.vm

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.belderix.lib_base.vm.BasePagingViewModel
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.scene.api.SceneApiService
import com.belderix.mxapp.scene.api.SceneRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SceneViewModel : BasePagingViewModel() {

    internal val sceneRepository: SceneRepository by lazy { SceneRepository() }
    /**
     * Only the callback-based methods (written with a success lambda, and the getDeviceRule
     * family) use this; every Flow-returning method goes through sceneRepository.
     */
    internal val apiService: SceneApiService by lazy { ApiServiceProvider() }

    /**
     * 获取场景管理部分可用的设备列表
     */
    fun getDeviceList(type: Int, caType: Int, deviceType: Int = -1): Flow<PagingData<SceneDeviceBean>> =
        paging {
            // `it` is the page number supplied by paging, so each page request also reads
            // CURRENT_HOME_ID at the time that page is loaded.
            val map = mutableMapOf<String, Any>(
                "type" to type,
                "ca_type" to caType,
                "order_by" to "room",
                "page_size" to 20,
                "page_no" to it,
                "home_id" to HomeManager.CURRENT_HOME_ID
            )
            // The device_type filter is sent only for caType 2 with an explicit deviceType. For
            // example, caType 2 with deviceType 5 adds device_type=5, while caType 1 with
            // deviceType 5 leaves it out. The default of -1 means no filter.
            if (caType == 2 && deviceType != -1) map["device_type"] = deviceType
            sceneRepository.getDeviceList(map)
        }

     /**
      * Takes the same parameters as getDeviceList but makes a single request for page 1 with
      * page_size 999. The result is one NetStateResponse capped at 999 devices rather than
      * PagingData. The home id is read when this method is called, not when the flow runs.
      */
     fun getDeviceListNoPaging(type: Int, caType: Int, deviceType: Int = -1): Flow<NetStateResponse<BaseListWrapperData<SceneDeviceBean>>> {
         val map = mutableMapOf<String, Any>(
             "type" to type,
             "ca_type" to caType,
             "order_by" to "room",
             "page_size" to 999,
             "page_no" to 1,
             "home_id" to HomeManager.CURRENT_HOME_ID
         )
         // Same device_type rule as the paged variant, so both variants filter identically.
         if (caType == 2 && deviceType != -1) map["device_type"] = deviceType
         return launchFlow {
             sceneRepository.getDeviceList(map)
         }
    }

    fun getGroupInfo(groupId: Int) = launchFlow {
        sceneRepository.getGroup(mapOf("group_id" to groupId))
    }

    /**
     * 获取场景选择属性列表
     */
    fun getSceneAbilityList(iotId: String, type: Int, sceneType: String) = launchFlow {
        sceneRepository.getSceneAbilityList(
            mapOf(
                "iotid" to iotId,
                "type" to type,
                "scene_type" to sceneType
            )
        )
    }

    /**
     * 创建场景
     */
    fun createScene(
        param:SceneBeanV2
    ) = launchFlow { sceneRepository.createScene(
        param) }

    /**
     * 编辑场景
     */
    fun modifyScene(
        param:SceneBeanV2
    ) = launchFlow {
        sceneRepository.modifyScene(
        param) }

    /**
     * This overload sends only scene_id and the enable flag instead of a full SceneBeanV2, so it
     * changes the flag without resubmitting the scene body.
     */
    fun modifyScene(sceneId: Int, enable: Boolean) = launchFlow {
        sceneRepository.modifyScene(
            mapOf(
                "scene_id" to sceneId,
                "enable" to enable
            )
        )
    }

    /**
     * 删除场景
     */
    fun deleteScene(sceneIds: List<Int>) = launchFlow { sceneRepository.deleteScene(mapOf("scene_ids" to sceneIds)) }

    /**
     * 获取场景icon
     */
    fun getIconList() = launchFlow { sceneRepository.getIconList() }

    /**
     * Paged scene list for the given scene_types string, 20 scenes per page.
     */
    fun getSceneList(type: String) = paging {
        sceneRepository.getSceneList(
            mapOf(
                "home_id" to HomeManager.CURRENT_HOME_ID,
                "scene_types" to type,
                "page_size" to 20,
                "page_no" to it
            )
        )
    }

    /**
     * Single-request variant where the caller picks the page; the default page size of 199 is
     * meant to fetch a whole list at once.
     */
    fun getSceneList(type: String, pageNo: Int, pageSize: Int = 199) = launchFlow {
        sceneRepository.getSceneList(
            mapOf(
                "home_id" to HomeManager.CURRENT_HOME_ID,
                "scene_types" to type,
                "page_size" to pageSize,
                "page_no" to pageNo
            )
        )
    }

    fun findGroupList() = paging {
        sceneRepository.findGroups(
            mapOf(
                "order_by" to "room",
                "page_size" to 20,
                "page_no" to it,
                "home_id" to HomeManager.CURRENT_HOME_ID
            )
        )
    }

    /**
     * Unlike findGroupList, this calls findGroupsNew and asks for page 1 with 199 groups,
     * returning the result as one response.
     */
    fun findGroupListNoPaging(): Flow<NetStateResponse<BaseListWrapperData<SceneDeviceBean>>> {
        val map = mapOf("order_by" to "room",
            "page_size" to 199,
            "page_no" to 1, "home_id" to HomeManager.CURRENT_HOME_ID
        )
        return launchFlow {
            sceneRepository.findGroupsNew(map)
        }
    }

    fun executeScene(sceneId: Int) = launchFlow { sceneRepository.executeScene(mapOf("scene_id" to sceneId)) }

    /**
     * The home id comes from the caller here rather than from CURRENT_HOME_ID, and scene_id ties
     * the listed devices to that scene.
     */
    fun written(homeId: Int, iotIds: List<String>, sceneId: Int) = launchFlow {
        val map = HashMap<String, Any>()
        map["home_id"] = homeId
        map["iotids"] = iotIds
        map["scene_id"] = sceneId
        sceneRepository.written(map)
    }

    fun writtenV4(param: Map<String, Any>) = launchFlow { sceneRepository.writtenV4(param) }

    fun writtenV5(param: Map<String, Any>) = launchFlow { sceneRepository.writtenV5(param) }

    /**
     * This overload sends no scene_id and returns no Flow. The outcome goes to WrittenCallback,
     * which decides when to call success.
     */
    fun written(homeId: Int, iotIds: List<String>, success: () -> Unit) {
        viewModelScope.launch {
            apiService.written(mapOf("home_id" to homeId, "iotids" to iotIds)).enqueue(WrittenCallback(success))
        }
    }

    fun getDeviceRule(
        homeId: Int,
        iotId: String,
        sceneId: Int?,
        success: (deviceRuleBean: DeviceRuleBean) -> Unit,
        error: (() -> Unit)? = null
    ) {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>("home_id" to homeId, "iotid" to iotId)
            // scene_id is added only when sceneId is non-null, so a null sceneId sends just
            // home_id and iotid.
            sceneId?.let { params["scene_id"] = it }
            apiService.getDeviceRule(params).enqueue(DeviceRuleCallback(success, error))
        }
    }

    /**
     * The caller builds the whole parameter map; it is passed through unchanged.
     */
    fun getDeviceRuleV4(param: Map<String, Any>,
        success: (deviceRuleBean: DeviceRuleBean) -> Unit,
        error: (() -> Unit)? = null
    ) {
        viewModelScope.launch {
            apiService.getDeviceRuleV4(param).enqueue(DeviceRuleV4Callback(success, error))
        }
    }

    /**
     * Same pattern as getDeviceRuleV4, but the response goes through the V5 endpoint and
     * DeviceRuleV5Callback.
     */
    fun getDeviceRuleV5(param: Map<String, Any>,
                        success: (deviceRuleBean: DeviceRuleBean) -> Unit,
                        error: (() -> Unit)? = null
    ) {
        viewModelScope.launch {
            apiService.getDeviceRuleV5(param).enqueue(DeviceRuleV5Callback(success, error))
        }
    }

    /**
     * Looks up a scene from a device property (home, device, identifier and value), whereas the
     * overload below looks it up by scene id.
     */
    fun getSceneInfo(homeId: Int,  iotId: String,identifier:String,  value: Int) =
        launchFlow { sceneRepository.getSceneInfo(
            mapOf("home_id" to homeId, "iotid" to iotId, "identifier" to identifier, "value" to value)) }

    fun getSceneInfo(sceneId: Int) =
        launchFlow { sceneRepository.getSceneInfo(
            mapOf("scene_id" to sceneId) ) }

    /**
     * The scenes list is sent in the given order, and scene_type is sent under the plural key
     * scene_types, matching getSceneList.
     */
    fun orderScene(home_id: Int, scene_type: String, scenes: List<Int>) =
        launchFlow { sceneRepository.orderScene(mapOf("home_id" to home_id, "scenes" to scenes, "scene_types" to scene_type)) }

    fun getLightModeTemplateList() = launchFlow { sceneRepository.getLightModeTemplateList() }

    fun getLightSceneProperty() = launchFlow { sceneRepository.getLightSceneProperty() }


    /**
     * Template create, update and delete all pass the caller's map through unchanged, so the
     * caller must supply every field the request needs.
     */
    fun updateLightModeTemplate(param:Map<String,Any>) = launchFlow {
        sceneRepository.updateLightModeTemplate(param)
    }

    fun createLightModeTemplate(param: Map<String, Any>) = launchFlow {
        sceneRepository.createLightModeTemplate(param)
    }

    fun deleteLightModeTemplate(param: Map<String, Any>) = launchFlow {
        sceneRepository.deleteLightModeTemplate(param)
    }



}
