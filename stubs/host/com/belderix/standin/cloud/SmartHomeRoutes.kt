/*
 * Stand-in for the app's cloud (test side): the endpoints of SmartHomeApiService (home status
 * strip, favourites (often used) of devices and scenes with their order, areas per room and what
 * they show, home page layout, whole-home property set). Group list / update / delete are in
 * DeviceRoutes / GroupRoutes (same paths).
 */
package com.belderix.standin.cloud

private val OFTEN_NAMES = mapOf("scene" to "Scenes", "device" to "Devices")

@Suppress("UNCHECKED_CAST")
private fun oftenOrder(home: Row): List<String> = home["often_order"] as? List<String> ?: listOf("scene", "device")

/** Favourite devices and groups of a home, in their favourite order. */
private fun CloudRequest.favoriteDevices(home: Row): List<Map<String, Any?>> {
    val homeId = home["home_id"]
    val devices = store.devices.where { it["home_id"] == homeId && it["favorite"] == true }.map { it to deviceJson(store, it, uid) }
    val groups = store.groups.where { it["home_id"] == homeId && it["favorite"] == true }.map { it to groupJson(store, it) }
    return (devices + groups).sortedBy { (it.first["fav_order"] as? Int) ?: Int.MAX_VALUE }.map { it.second }
}

private fun favoriteScenes(store: CloudStore, home: Row, favorite: Boolean): List<Map<String, Any?>> =
    store.scenes.where { it["home_id"] == home["home_id"] && (it["favorite"] == true) == favorite }
        .sortedBy { (it["fav_order"] as? Int) ?: Int.MAX_VALUE }.map { sceneJson(store, it) }

/** Rooms shown on the home page (in order) and the hidden ones. */
private fun CloudRequest.areas(home: Row): Pair<List<Row>, List<Row>> =
    visibleRooms(store, home["home_id"], uid).partition { it["hidden"] != true }

/** Devices a room's area shows ([shown]) or leaves out. */
private fun CloudRequest.areaDevices(home: Row, roomId: Int?, shown: Boolean): List<Map<String, Any?>> =
    store.devices.where { it["home_id"] == home["home_id"] && it["room_id"] == roomId && (it["area_hidden"] != true) == shown }
        .sortedBy { (it["area_order"] as? Int) ?: Int.MAX_VALUE }.map { deviceJson(store, it, uid) } +
        store.groups.where { it["home_id"] == home["home_id"] && it["room_id"] == roomId && (it["area_hidden"] != true) == shown }
            .map { groupJson(store, it) }

private fun CloudRequest.roomArea(home: Row, room: Row, size: Int): Map<String, Any?> {
    val devices = areaDevices(home, room["room_id"] as Int, true)
    return linkedMapOf(
        "area_type" to "room", "room_id" to room["room_id"], "room_name" to room["name"],
        "total" to devices.size, "devices" to devices.take(size)
    )
}

/** Devices / groups named by [entries] ({device_type, device_id}) in a home. */
@Suppress("UNCHECKED_CAST")
private fun CloudRequest.entriesOf(home: Row, key: String): List<Row> = list(key).mapNotNull { it as? Map<String, Any?> }.map { e ->
    val id = (e["device_id"] as? Number)?.toInt()
    val found = if ((e["device_type"] as? Number)?.toInt() == 1) store.groups[id] else store.devices.first { it["device_id"] == id }
    found?.takeIf { it["home_id"] == home["home_id"] } ?: throw CloudError(CloudCode.NOT_FOUND, "no device $id in this home")
}

@Suppress("UNCHECKED_CAST")
internal fun Routes.smartHomeRoutes() {
    get("/app/v3/whole/home/status") {
        val home = homeOrCurrent()
        val homeId = home["home_id"]
        val devices = store.devices.where { it["home_id"] == homeId }
        val alarms = store.homeAlarms.where { it["home_id"] == homeId && it["read"] != true }.map {
            val d = store.devices[it["iotid"]]
            linkedMapOf(
                "type" to 0, "alarm_id" to it["alarm_id"], "iotid" to it["iotid"], "alter_name" to it["title"],
                "room_name" to roomName(store, d?.get("room_id")), "room_id" to d?.get("room_id"),
                "image" to d?.let { productOf(store, it["product_key"])["image"] }, "device_name" to d?.let { deviceName(store, it) }
            )
        }
        val lightsOn = devices.count { (it["values"] as Map<String, Any?>)["LightSwitch"] == 1 }
        val light = linkedMapOf("type" to 2, "count" to lightsOn, "switch" to if (lightsOn > 0) 1 else 0)
        val ota = devices.count { newerFirmware(store, it) != null }
        page(alarms + listOf(light) + (if (ota > 0) listOf(linkedMapOf("type" to 3, "count" to ota)) else emptyList()))
    }
    put("/app/v3/whole/home/alarm/read") {
        val alarm = store.homeAlarms[needInt("alarm_id")] ?: throw CloudError(CloudCode.NOT_FOUND, "no such alarm")
        home(alarm["home_id"] as Int)
        alarm["read"] = true
        null
    }
    get("/app/v3/whole/home/homePage/position") {
        val home = homeOrCurrent()
        val (shown, hidden) = areas(home)
        linkedMapOf(
            "often_use" to oftenOrder(home).map { mapOf("name" to OFTEN_NAMES[it], "type" to it) },
            "area" to shown.map { mapOf("id" to it["room_id"], "name" to it["name"], "type" to "room") },
            "not_display" to hidden.map { mapOf("id" to it["room_id"], "name" to it["name"], "type" to "room") }
        )
    }
    put("/app/v3/whole/home/homePage/position") {
        val home = homeOrCurrent(maxRole = 1)
        val often = strs("often_use").ifEmpty { strs("position") }
        if (often.isNotEmpty()) home["often_order"] = often.filter { it in OFTEN_NAMES }
        if (has("room_ids") || has("area")) {
            val ids = ints("room_ids").ifEmpty { ints("area") }
            store.rooms.where { it["home_id"] == home["home_id"] }.forEach { r ->
                r["hidden"] = r["room_id"] !in ids
                if (r["room_id"] in ids) r["order"] = ids.indexOf(r["room_id"])
            }
        }
        null
    }
    get("/app/v3/whole/home/favorite/device") {
        val home = homeOrCurrent()
        // the rooms list the devices that are not favourites yet (the edit page moves them between the lists)
        linkedMapOf("device" to favoriteDevices(home), "room" to areas(home).first.map { r ->
            roomArea(home, r, 199).let { it + ("devices" to (it["devices"] as List<Map<String, Any?>>).filter { d -> d["favorite"] != true }) }
        })
    }
    get("/app/v3/whole/home/favorite/room/device") {
        val home = homeOrCurrent()
        page(areaDevices(home, int("room_id"), bool("favorite") ?: true))
    }
    put("/app/v3/whole/home/favorite/scene") {
        val home = homeOrCurrent()
        val ids = ints("scene_id") + ints("scene_ids")
        store.scenes.where { it["home_id"] == home["home_id"] }.forEach { s ->
            s["favorite"] = s["scene_id"] in ids
            s["fav_order"] = ids.indexOf(s["scene_id"]).takeIf { it >= 0 }
        }
        null
    }
    put("/app/v3/whole/home/favorite/device") {
        val home = homeOrCurrent()
        val chosen = entriesOf(home, "device")
        (store.devices.where { it["home_id"] == home["home_id"] } + store.groups.where { it["home_id"] == home["home_id"] }).forEach { d ->
            val i = chosen.indexOfFirst { it === d }
            d["favorite"] = i >= 0
            d["fav_order"] = i.takeIf { it >= 0 }
        }
        null
    }
    put("/app/v3/whole/home/favorite/room/device") {
        val home = homeOrCurrent()
        val roomId = needInt("room_id")
        val chosen = entriesOf(home, "device")
        (store.devices.where { it["home_id"] == home["home_id"] && it["room_id"] == roomId } +
            store.groups.where { it["home_id"] == home["home_id"] && it["room_id"] == roomId }).forEach { d ->
            val i = chosen.indexOfFirst { it === d }
            d["area_hidden"] = i < 0
            d["area_order"] = i.takeIf { it >= 0 }
        }
        null
    }
    get("/app/v4/whole/home/homePage/oftenUse") {
        val home = homeOrCurrent()
        val size = int("size") ?: int("page_size") ?: 4
        val devices = favoriteDevices(home)
        val scenes = favoriteScenes(store, home, true)
        val order = oftenOrder(home)
        linkedMapOf(
            "scene" to linkedMapOf("position" to order.indexOf("scene") + 1, "list" to scenes.take(size), "total" to scenes.size),
            "device" to linkedMapOf("position" to order.indexOf("device") + 1, "list" to devices.take(size), "total" to devices.size)
        )
    }
    get("/app/v4/whole/home/favorite/scene") { page(favoriteScenes(store, homeOrCurrent(), int("favorite") != 0)) }
    get("/app/v4/whole/home/oftenUse/device") { page(favoriteDevices(homeOrCurrent())) }
    get("/app/v3/whole/home/homePage/area") {
        val home = homeOrCurrent()
        val size = int("size") ?: 4
        val rooms = areas(home).first.map { roomArea(home, it, size) }
        val shared = store.deviceShares.where { it["user_id"] == uid && it["status"] == 1 }.mapNotNull { store.devices[it["iotid"]] }
            .map { deviceJson(store, it, uid) }
        val share = if (shared.isEmpty()) emptyList() else listOf(linkedMapOf(
            "area_type" to "share", "room_id" to 0, "room_name" to "", "total" to shared.size, "devices" to shared.take(size)
        ))
        page(rooms + share)
    }
    post("/app/v3/whole/home/properties/set") {
        val items = any("items") as? Map<String, Any?> ?: throw CloudError(CloudCode.BAD_PARAM, "items is required")
        val targets = when {
            str("iotid") != null -> listOf(device(str("iotid")))
            int("room_id") != null -> { val r = room(int("room_id"), maxRole = 2); store.devices.where { it["room_id"] == r["room_id"] } }
            else -> store.devices.where { it["home_id"] == homeOrCurrent()["home_id"] }
        }.filter { d -> d["online"] == true && (d["property_ids"] as List<String>).containsAll(items.keys) }
        targets.forEach { d ->
            cloud.onDeviceCommand?.invoke(d["iotid"] as String, items)
            cloud.publishDeviceStatus(d["iotid"] as String, items)
        }
        mapOf("count" to targets.size)
    }
}
