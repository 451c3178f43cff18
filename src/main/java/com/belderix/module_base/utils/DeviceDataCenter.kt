/*
 * Holds two process-wide device collections, each created lazily on first access and shared by
 * every caller.
 */
package com.belderix.module_base.utils

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

/**
 * 设备数据存储
 */
object DeviceDataCenter {

    /**
     * 存储 MeshProperties 相关数据
     */
    @get:JvmName("meshProperties")
    val meshPropertiesMap: ConcurrentHashMap<String, JSONObject> by lazy {
        ConcurrentHashMap()
    }

    /**
     * 存储更换地址的设备
     */
    @get:JvmName("replacedMeshAddresses")
    val replacedMeshAddressSet: MutableSet<Int> by lazy {
        mutableSetOf()
    }

    /**
     * The JvmName annotations rename the property getters for Java so they do not clash with these
     * explicit getters of the same signature.
     */
    fun getMeshPropertiesMap() = meshPropertiesMap

    fun getReplacedMeshAddressSet() = replacedMeshAddressSet

}
