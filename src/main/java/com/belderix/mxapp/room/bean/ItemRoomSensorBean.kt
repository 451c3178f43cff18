package com.belderix.mxapp.room.bean

/**
 * @Description  （房间内传感器item）
 */
data class ItemRoomSensorBean(
    //传感器类型,联动中的模式，功能值类似
    val sensorType:Int,
    //传感器返回值
    val sensorValue:String,
    //传感返回值描述
    val sensorDesc :String,

)
