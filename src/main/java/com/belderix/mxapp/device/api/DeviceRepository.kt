/*
 * Exposes device, OTA, group, mesh-message and home-recovery requests as suspend functions, each
 * forwarding its arguments unchanged to the inherited apiService. The DeviceAPIService class
 * literal goes to the BaseRepository constructor, and apiService is inherited from BaseRepository.
 * Almost every function wraps its call in the inherited stateApiCall, so callers get whatever that
 * wrapper returns rather than the raw service result. setDeviceFavorite is the exception: it
 * returns the service result directly, so its callers receive a different result shape from the
 * rest. No state is kept between calls, so they may be made in any order.
 */
package com.belderix.mxapp.device.api

import com.belderix.lib_base.repository.BaseRepository
import com.belderix.mxapp.base.utils.JsonUtil

/**
 * 设备相关
 */
class DeviceRepository :
    BaseRepository<DeviceAPIService>(DeviceAPIService::class.java) {
    /**
     * The companion object is the factory used to get a repository without calling the constructor
     * directly.
     */
    companion object {
        /**
         * Builds a new DeviceRepository on every call, with no caching, so two callers never share
         * an instance through this method.
         */
        fun obtain() = DeviceRepository()
    }

    /**
     * 根据产品key获取 产品信息
     * @param productKey 产品key
     */
    suspend fun getDeviceProduct(productKey: String) = stateApiCall {
        // The product key is passed as a single string argument, unlike most requests here, which
        // take a parameter map whose keys the caller must build.
        apiService.getDeviceProduct(productKey)
    }

    /**
     * 更新设备写入状态(网关和子设备)
     */
    suspend fun updateGroupsWrittenState(params: Map<String, Any>) = stateApiCall {
        // The params map is forwarded unchanged, with no validation or key defaults, so its keys
        // and values must already match what the service expects.
        apiService.updateGroupsWrittenState(params)
    }

    /**
     * 根据home搜索设备
     */
    suspend fun findDevices(map: Map<String, Any>) = stateApiCall {
        apiService.findDevices(map)
    }

    /**
     * 更新设备位置
     */
    suspend fun updateDeviceLocation(params: Map<String, Any>) = stateApiCall {
        apiService.updateDeviceLocation(params)
    }

    /**
     * 查询设备所有属性
     */
    suspend fun getAllProperties(params: Map<String, Any>) = stateApiCall {
        apiService.getAllProperties(params)
    }

    /**
     * 调整设备属性
     */
    suspend fun setProperties(map: Map<String, Any>) = stateApiCall {
        apiService.setProperties(map)
    }

    /**
     * 获取面板信息
     */
    suspend fun getPanelInfo(params: Map<String, Any>) = stateApiCall {
        apiService.getPanelInfo(params)
    }

    /**
     * 解绑设备
     */
    suspend fun unBindDevice(params: Map<String, List<String>>) = stateApiCall {
        // The values here are lists of strings, so several ids can be sent under one key in a
        // single request.
        apiService.unBindDevice(params)
    }

    /**
     * 解除共享设备
     */
    suspend fun unBindSharedDevice(params: Map<String, List<String>>) = stateApiCall {
        // Uses the same list-valued map shape as unBindDevice but calls a separate service method
        // for devices that are shared rather than owned.
        apiService.unBindSharedDevice(params)
    }

    /**
     * 根据DeviceId查询
     */
    suspend fun getDevice(params: Map<String, Any>) = stateApiCall {
        apiService.getDevice(params)
    }

    /**
     * 获取设备信息
     */
    suspend fun getDeviceInfo(params: Map<String, Any>) = stateApiCall {
        apiService.getDeviceInfo(params)
    }

    /**
     * 修改设备名称
     * @param map Map<String, String>
     */
    suspend fun setDeviceName(map: Map<String, String>) = stateApiCall {
        // Only string values are accepted for the name change, which is narrower than the
        // Map<String, Any> used by the other requests.
        apiService.setDeviceName(map)
    }

    /**
     * 设置个人常用
     */
    suspend fun setDeviceFavorite(map: Map<String, Any>) = apiService.setDeviceFavorite(map)


    /**
     * 开发者获取产品的最新版本
     */
    suspend fun getDeviceNewVersion(params: Map<String, Any>) = stateApiCall {
        apiService.getDeviceNewVersion(params)
    }

    /**
     * 更新设备版本MCU-WiFi/网关
     */
    suspend fun updateOTAVersion(params: Map<String, Any>) = stateApiCall {
        apiService.updateOTAVersion(params)
    }

    /**
     * 获取OTA升级信息
     */
    suspend fun getOtaUpgradeInfo(params: Map<String, Any>) = stateApiCall {
        apiService.getOtaUpgradeInfo(params)
    }

    /**
     * 获取OTA升级信息V3
     */
    suspend fun getOtaUpgradeInfoV3(params: Map<String, Any>) = stateApiCall {
        // Uses a different service method from getOtaUpgradeInfo but takes the same map shape, so
        // the caller chooses which one to call.
        apiService.getOtaUpgradeInfoV3(params)
    }

    /**
     * 检查设备是否有升级提示
     */
    suspend fun hasOtaUpgrade(params: Map<String, Any>) = stateApiCall {
        apiService.hasOtaUpgrade(params)
    }

    /**
     * 获取分组下的设备
     */
    suspend fun findGroups(params: Map<String, Any>) = stateApiCall {
        apiService.findGroups(params)
    }

    /**
     * 发送mesh消息
     */
    suspend fun sendCloudMeshMessage(param: Map<String, Any>) = stateApiCall {
        apiService.sendCloudMeshMessage(param)
    }

    /**
     * 更新设备的房间列表
     */
    suspend fun updateRoomDevice(param: Map<String, Any>) = stateApiCall {
        apiService.updateRoomDevice(param)
    }

    /**
     * 智能分组-上报埋点
     */
    suspend fun smartSortTrackEvent(json: String) = stateApiCall {
        // The JSON text is turned into a request body inside the block passed to stateApiCall, so
        // the conversion runs only when that block runs.
        val requestBody = JsonUtil.toRequestBody(json)
        apiService.smartSortTrackEvent(requestBody)
    }

    /**
     * 蓝牙配网
     */
    suspend fun bleConfigNetworking(map: Map<String, Any>) = stateApiCall {
        apiService.bleConfigNetworking(map)
    }

    /**
     * 获取当前家室恢复状态
     *
     */
    suspend fun getRecoveryStatus(map: Map<String, Any>) = stateApiCall {
        apiService.getRecoveryStatus(map)
    }

    /**
     * 获取家庭恢复中设备列表
     */
    suspend fun findRecoveryDeviceList(map: Map<String, Any>) = stateApiCall {
        apiService.findRecoveryDeviceList(map)
    }

    /**
     * 开始家庭恢复
     */
    suspend fun startHomeRecovery(map: Map<String, Any>) = stateApiCall {
        // Starts the recovery flow; getRecoveryStatus and findRecoveryDeviceList read its
        // progress, and recoveryCompleted finishes it.
        apiService.startHomeRecovery(map)
    }

    /**
     * 获取设备的灯色规则
     */
    suspend fun getRecoveryDeviceRule(map: Map<String, Any>) = stateApiCall {
        apiService.getRecoveryDeviceRule(map)
    }

    /**
     * 设备状态更新(网关和子设备)
     */
    suspend fun updateRecoveryDeviceWriteState(map: Map<String, Any>) = stateApiCall {
        apiService.updateRecoveryDeviceWriteState(map)
    }

    /**
     * 完成家庭恢复
     */
    suspend fun recoveryCompleted(map: Map<String, Any>) = stateApiCall {
        apiService.recoveryCompleted(map)
    }

    /**
     * 设置功能状态
     */
    suspend fun setDevicePropertiesFunction(data: Map<String, Any>) = stateApiCall {
        apiService.setDevicePropertiesFunction(data)
    }

    /**
     * 查询功能列表
     */
    suspend fun findDevicePropertiesFunction(params: Map<String, Any>) = stateApiCall {
        // Reads back the function list whose state setDevicePropertiesFunction changes, using the
        // same map-based request shape.
        apiService.findDevicePropertiesFunction(params)
    }
}
