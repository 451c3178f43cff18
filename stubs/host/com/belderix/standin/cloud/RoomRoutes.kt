/*
 * Stand-in for the app's cloud (test side): the endpoints of RoomApi (room list, create, update,
 * delete, order, name suggestions) and the room helpers the other route files share. Rooms of a
 * home keep their order; a member (role 2) with room_ids set sees those rooms only.
 */
package com.belderix.standin.cloud

internal fun createRoom(store: CloudStore, home: Row, name: String, bgColor: String?): Row {
    val homeId = home["home_id"]
    if (store.rooms.first { it["home_id"] == homeId && it["name"] == name } != null) {
        throw CloudError(CloudCode.EXISTS, "a room of that name exists")
    }
    return store.rooms.add(
        "home_id" to homeId, "name" to name, "bg_color" to bgColor, "is_default" to false,
        "order" to store.rooms.where { it["home_id"] == homeId }.size,
        "light_group_address" to allocGroupAddress(home), "switch_group_address" to allocGroupAddress(home)
    )
}

/** Rooms of a home the user may see, in order. */
@Suppress("UNCHECKED_CAST")
internal fun visibleRooms(store: CloudStore, homeId: Any?, userId: Int): List<Row> {
    val member = memberRow(store, homeId, userId)
    val allowed = (member?.get("room_ids") as? List<Int>)?.takeIf { member["role"] == 2 }
    return store.rooms.where { it["home_id"] == homeId && (allowed == null || it["room_id"] in allowed) }
        .sortedBy { it["order"] as Int }
}

internal fun roomName(store: CloudStore, roomId: Any?): String = store.rooms[roomId]?.get("name") as? String ?: ""

internal fun roomJson(store: CloudStore, room: Row): Map<String, Any?> = linkedMapOf(
    "room_id" to room["room_id"], "name" to room["name"],
    "device_count" to store.devices.where { it["room_id"] == room["room_id"] }.size,
    "bg_color" to room["bg_color"], "is_default" to room["is_default"],
    "light_group_address" to room["light_group_address"], "switch_group_address" to room["switch_group_address"]
)

/** The room [roomId] if the caller may manage its home. */
internal fun CloudRequest.room(roomId: Int?, maxRole: Int = 1): Row {
    val room = store.rooms[roomId ?: throw CloudError(CloudCode.BAD_PARAM, "room_id is required")]
        ?: throw CloudError(CloudCode.NOT_FOUND, "no room $roomId")
    home(room["home_id"] as Int, maxRole)
    return room
}

internal fun Routes.roomRoutes() {
    get("/app/v4/room/list") {
        val home = homeOrCurrent()
        page(visibleRooms(store, home["home_id"], uid).map { roomJson(store, it) })
    }
    post("/app/v3/room/create") {
        val home = home(int("home_id"), maxRole = 1)
        val room = createRoom(store, home, needStr("name"), str("bg_color"))
        cloud.pushServiceMessage(home["home_id"] as Int, "ROOM_ADD", mapOf("roomId" to room["room_id"]), except = uid)
        mapOf("room_id" to room["room_id"])
    }
    put("/app/v3/room/update") {
        val room = room(int("room_id"))
        str("name")?.let { name ->
            if (store.rooms.first { it["home_id"] == room["home_id"] && it["name"] == name && it !== room } != null) {
                throw CloudError(CloudCode.EXISTS, "a room of that name exists")
            }
            room["name"] = name
        }
        str("bg_color")?.let { room["bg_color"] = it }
        null
    }
    delete("/app/v3/room/delete") {
        val room = room(int("room_id"))
        val roomId = room["room_id"]
        store.rooms.remove(roomId)
        store.devices.where { it["room_id"] == roomId }.forEach { it["room_id"] = 0 }
        store.groups.where { it["room_id"] == roomId }.forEach { it["room_id"] = 0 }
        cloud.pushServiceMessage(room["home_id"] as Int, "ROOM_DELETE", mapOf("roomId" to roomId), except = uid)
        null
    }
    put("/app/v3/room/order") {
        val home = home(int("home_id"), maxRole = 1)
        ints("rooms").forEachIndexed { i, id -> store.rooms[id]?.takeIf { it["home_id"] == home["home_id"] }?.set("order", i) }
        null
    }
    get("/app/v3/room/roomNameRecommend") { store.roomNames.mapIndexed { i, n -> mapOf("id" to i + 1, "name" to n) } }
}
