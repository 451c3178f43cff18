package com.belderix.mxapp.device.bean

import com.squareup.moshi.Json

/**
 *describe：设备详细信息
 */
data class DeviceInfoBean(
    //房间Id
    @Json(name = "room_id") val roomId: Int,
    @Json(name = "room_name") val roomName: String,
    //设备所属的产品key
    @Json(name = "product_key") val productKey: String,
    @Json(name = "product_name") val productName: String,
    @Json(name = "product_image") val productImage: String,
    @Json(name = "category_pid") val categoryPid: Int,
    //设备品类的id
    @Json(name = "category_id") val categoryId: Int,
    //设备连接类型id
    @Json(name = "link_type_id") val linkTypeId: Int,
    //设备名称
    @Json(name = "device_name") val deviceName: String,
    //设备昵称
    @Json(name = "nick_name") val nickName: String,
    //组成员的设备操作权限
    @Json(name = "share_type") val shareType: Int,
    //是否为共享设备
    @Json(name = "is_share") val isShare: Boolean,
    val favorite: Boolean,
    //设备固件版本号
    @Json(name = "firmware_version") val firmwareVersion: String,
    @Json(name = "bind_time") val bindTime: Long,
    val uuid: String
)
