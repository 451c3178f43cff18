/*
 * Device record with room and product details, plus mutable write-progress fields that are set
 * after construction.
 */
package com.belderix.mxapp.device.bean

import android.text.SpannableStringBuilder

data class DeviceWriteStateBean(
    val iotid: String = "",
    val uuid: String = "",
    val room_id: Int? = null,
    val room_name: String? = null,
    val product_name: String? = null,
    val product_image: String? = null,
    val nick_name: String? = null,

    val recovery_status: Int = 0,

    @Transient val groupWriteType: Int? = null,
){
    /**
     * Body properties are left out of the generated equals, hashCode, copy and toString.
     */
    @Transient
    var writeDescription: SpannableStringBuilder? = null
    @Transient
    var writeState = -1
}
