/*
 * Exposes the scene backend calls as suspend functions for coroutine callers. Each method passes
 * its argument unchanged to one apiService call and wraps that call in stateApiCall, so every
 * caller gets back a NetStateResponse instead of the raw service result. The repository declares
 * no state of its own; apiService comes from BaseRepository. No method here depends on another, so
 * calls can be made in any order.
 */
package com.belderix.mxapp.scene.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.lib.common.bean.SceneGroupBean
import com.belderix.mxapp.scene.bean.CreateSceneSuccessBean
import com.belderix.mxapp.scene.bean.LightSceneTemplateBean
import com.belderix.mxapp.scene.bean.SceneIconBean

/**
 * SceneApiService::class.java goes to the base constructor, and the apiService that every method
 * below uses is inherited from BaseRepository rather than declared here.
 */
class SceneRepository : BaseRepository<SceneApiService>(SceneApiService::class.java) {

    suspend fun getDeviceList(param: Map<String, Any>): NetStateResponse<BaseListWrapperData<SceneDeviceBean>> {
        return stateApiCall { apiService.getDeviceList(param) }
    }

    suspend fun getSceneAbilityList(param: Map<String, Any>): NetStateResponse<BaseListWrapperData<PropertyBean>> {
        return stateApiCall { apiService.getSceneAbilityList(param) }
    }

    /**
     * Creating a scene gives back a CreateSceneSuccessBean, while modifying one with the same bean
     * type gives back a SceneBeanV2.
     */
    suspend fun createScene(param: SceneBeanV2): NetStateResponse<CreateSceneSuccessBean> {
        return stateApiCall { apiService.createScene(param) }
    }

    suspend fun modifyScene(param: SceneBeanV2): NetStateResponse<SceneBeanV2> {
        return stateApiCall { apiService.modifyScene(param) }
    }

    /**
     * Overloaded by parameter type: a Map argument selects this version, whose result is untyped
     * Any, and a SceneBeanV2 argument selects the one above.
     */
    suspend fun modifyScene(param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.modifyScene(param) }
    }

    suspend fun deleteScene(map: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.deleteScene(map) }
    }

    /**
     * Takes no parameters, so the request carries nothing from the caller.
     */
    suspend fun getIconList(): NetStateResponse<BaseListWrapperData<SceneIconBean>> {
        return stateApiCall { apiService.getIconList() }
    }

    suspend fun getSceneList(param: Map<String, Any>): NetStateResponse<BaseListWrapperData<SceneBeanV2>> {
        return stateApiCall { apiService.getSceneList(param) }
    }

    suspend fun findGroups(params: Map<String, Any>): NetStateResponse<BaseListWrapperData<SceneGroupBean>> {
        return stateApiCall { apiService.findGroups(params) }
    }

    /**
     * Unlike findGroups, which lists SceneGroupBean items, this returns its groups as
     * SceneDeviceBean items.
     */
    suspend fun findGroupsNew(params: Map<String, Any>): NetStateResponse<BaseListWrapperData<SceneDeviceBean>> {
        return stateApiCall { apiService.findGroupsNew(params) }
    }

    /**
     * The map is typed Map<String, Int>, so every value must be an integer, unlike the Map<String,
     * Any> taken elsewhere.
     */
    suspend fun executeScene(params: Map<String, Int>): NetStateResponse<Any> {
        return stateApiCall { apiService.executeScene(params) }
    }

    suspend fun getSceneInfo(params: Map<String, Any>): NetStateResponse<SceneBeanV2> {
        return stateApiCall { apiService.getSceneInfo(params) }
    }

    suspend fun orderScene(param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.orderScene(param) }
    }

    /**
     * Forwards to written2; writtenV4 and writtenV5 below call service methods with their own
     * names.
     */
    suspend fun written(param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.written2(param) }
    }

    suspend fun writtenV4(param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.writtenV4(param) }
    }

    suspend fun writtenV5(param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.writtenV5(param) }
    }

    /**
     * Returns a single DeviceGroup rather than a BaseListWrapperData list.
     */
    suspend fun getGroup(params: Map<String, Any>): NetStateResponse<DeviceGroup> {
        return stateApiCall { apiService.getGroup(params) }
    }

    suspend fun getLightModeTemplateList(): NetStateResponse<BaseListWrapperData<LightSceneTemplateBean>> {
        return stateApiCall { apiService.getLightModeTemplateList() }
    }

    suspend fun getLightSceneProperty(): NetStateResponse<BaseListWrapperData<PropertyBean>> {
        return stateApiCall { apiService.getLightSceneProperty() }
    }

    /**
     * Create, update and delete of light mode templates all take a map and return
     * NetStateResponse<Any>, so callers get no typed body back.
     */
    suspend fun createLightModeTemplate(param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.createLightModeTemplate(param) }
    }

    suspend fun updateLightModeTemplate(param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.updateLightModeTemplate(param) }
    }

    suspend fun deleteLightModeTemplate(param: Map<String, Any>): NetStateResponse<Any> {
        return stateApiCall { apiService.deleteLightModeTemplate(param) }
    }
}
