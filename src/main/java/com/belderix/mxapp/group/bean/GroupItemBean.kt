package com.belderix.mxapp.group.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, so any added field must itself be parcelable; the
 * var fields can be changed in place.
 */
@Parcelize
data class GroupItemBean(
    //显示布局形式
    val type: Int,
    //房间id
    val roomId:Int=0,
    //房间名称
    val roomName:String,
    //设备的id
    var iotId:String="",
    //设备的uuid
    var uuid: String="",
    //设备的图片
    var deviceImg:String="",
    //设备的名称
    var deviceName:String="",
    //产品名称
    var productName:String="",
    //设备的productKey
    var productKey:String="",
    //设备是否在线
    var onlice:Boolean=false,

    //设备是否选中
    var isSelected:Boolean=false
    ): Parcelable
