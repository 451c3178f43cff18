package com.belderix.mxapp.room.bean

/**
 * @Description  （添加房间时候，推荐房间数据）
 */
data class RoomRecommendBean(
    val id: Int,//推荐的房间icon
    val name: String//推荐的房间名称
)
