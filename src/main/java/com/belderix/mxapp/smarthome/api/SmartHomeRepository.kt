/*
 * Wraps each endpoint of SmartHomeApiService in a suspend function that passes its map unchanged
 * to the same-named service method inside stateApiCall. apiService and stateApiCall come from
 * BaseRepository, and this class keeps no state of its own. The calls do not depend on one
 * another, so they need no particular order.
 */
package com.belderix.mxapp.smarthome.api

import com.belderix.lib_base.repository.BaseRepository

/**
 * The class object given here tells the generic base class which service interface apiService
 * stands for.
 */
class SmartHomeRepository: BaseRepository<SmartHomeApiService>(SmartHomeApiService::class.java) {
    /**
     * Each return type is inferred from stateApiCall, so changing that base method changes what
     * every function here returns.
     */
    suspend fun findHomeStatus(params: Map<String, Any>) = stateApiCall {
        apiService.findHomeStatus(params)
    }
    suspend fun updateHomeStatusRead(params: Map<String, Any>) = stateApiCall {
        apiService.updateHomeStatusRead(params)
    }
    suspend fun setHomeProperties(params: Map<String, Any>) = stateApiCall {
        apiService.setHomeProperties(params)
    }
    suspend fun findFavorite(params: Map<String, Any>) = stateApiCall {
        apiService.findFavorite(params)
    }

    // 首页相关接口
    // 查询收藏设备
    suspend fun findFavoriteDevice(params: Map<String, Any>) = stateApiCall {
        apiService.findFavoriteDevice(params)
    }
    // 区域设备
    suspend fun findAreaDevice(params: Map<String, Any>) = stateApiCall {
        apiService.findAreaDevice(params)
    }
    // 查询首页编辑数据
    suspend fun findHomeEditData(params: Map<String, Any>) = stateApiCall {
        apiService.findHomeEditData(params)
    }
    // 更新首页排序
    suspend fun updateHomeEditDataSort(params: Map<String, Any>) = stateApiCall {
        apiService.updateHomeEditDataSort(params)
    }
    //查询收藏场景
    suspend fun findFavoriteScene(params: Map<String, Any>) = stateApiCall {
        apiService.findFavoriteScene(params)
    }
    // 更新收藏场景排序
    suspend fun updateFavoriteSceneSort(params: Map<String, Any>) = stateApiCall {
        apiService.updateFavoriteSceneSort(params)
    }
    // 查询收藏设备
    suspend fun findEditFavoriteDevice(params: Map<String, Any>) = stateApiCall {
        apiService.findEditFavoriteDevice(params)
    }
    // 更新收藏设备排序
    suspend fun updateFavoriteDeviceSort(params: Map<String, Any>) = stateApiCall {
        apiService.updateFavoriteDeviceSort(params)
    }
    // 查询区域设备
    suspend fun findEditAreaDevice(params: Map<String, Any>) = stateApiCall {
        apiService.findEditAreaDevice(params)
    }
    // 更新区域内设备排序
    suspend fun updateAreaDeviceSort(params: Map<String, Any>) = stateApiCall {
        apiService.updateAreaDeviceSort(params)
    }

    // 分组相关接口 查询所有组
    suspend fun findGroups(params: Map<String, Any>) = stateApiCall {
        apiService.findGroups(params)
    }
    // 删除分组
    suspend fun delGroups(data: Map<String, List<Int>>) = stateApiCall {
        apiService.delGroups(data)
    }
    // 修改分组
    suspend fun updateGroup(data: Map<String, Any>) = stateApiCall {
        apiService.updateGroup(data)
    }
}
