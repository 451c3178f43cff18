/*
 * Forwards each room and scene request unchanged to the matching RoomApi call, wrapping each one
 * in stateApiCall from BaseRepository.
 */
package com.belderix.mxapp.room.api

import com.belderix.lib_base.repository.BaseRepository

/**
 * Passing the RoomApi class lets BaseRepository supply the apiService instance used by every
 * method.
 */
class RoomRepository : BaseRepository<RoomApi>(RoomApi::class.java) {

    suspend fun roomListV4(param: Map<String,Any>) = stateApiCall { apiService.roomListV4(param) }

    suspend fun createRoom(map: Map<String,Any>) = stateApiCall { apiService.createRoom(map) }

    suspend fun updateRoom(map: Map<String,Any>) =stateApiCall { apiService.updateRoom(map) }

    suspend fun deleteRoom(map: Map<String,Int>) = stateApiCall { apiService.deleteRoom(map) }

    suspend fun orderRoom(map: Map<String,Any>) = stateApiCall { apiService.orderRoom(map) }

    suspend fun roomRecommend() = stateApiCall { apiService.roomRecommend() }

    suspend fun getSceneList(param: Map<String,Any>) = stateApiCall { apiService.getSceneList(param) }

}
