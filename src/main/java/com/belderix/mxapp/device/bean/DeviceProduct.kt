package com.belderix.mxapp.device.bean

import com.squareup.moshi.Json

/**
 * 设备关联产品属性
 */
data class DeviceProduct(
    @Json(name = "category_id")
    val categoryId: Int,
    @Json(name = "cloud_platform")
    val cloudPlatform: Int,
    @Json(name = "product_key")
    val productKey: String,
    val name: String,
    val image: String,
    @Json(name = "feiyan_product_id")
    val productId: String,
    @Json(name = "node_type_v2")
    val nodeType: String
)
