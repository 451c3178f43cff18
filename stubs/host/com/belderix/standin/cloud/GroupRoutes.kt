/*
 * Stand-in for the app's cloud (test side): the endpoints of GroupAPI (group products, devices to
 * choose, group info, create, update, delete, free group address, groups of a device). Group
 * list and room list are in DeviceRoutes / RoomRoutes (same paths).
 */
package com.belderix.standin.cloud

internal fun CloudRequest.group(groupId: Int?, maxRole: Int = 2): Row {
    val g = store.groups[groupId ?: throw CloudError(CloudCode.BAD_PARAM, "group_id is required")]
        ?: throw CloudError(CloudCode.NOT_FOUND, "no group $groupId")
    home(g["home_id"] as Int, maxRole)
    return g
}

/** Checks the devices exist in the home and share [categoryId]. */
private fun CloudRequest.groupMembers(home: Row, iotids: List<String>, categoryId: Any?): List<String> {
    iotids.forEach { id ->
        val d = store.devices[id]?.takeIf { it["home_id"] == home["home_id"] } ?: throw CloudError(CloudCode.NOT_FOUND, "no device $id in this home")
        if (productOf(store, d["product_key"])["category_id"] != categoryId) throw CloudError(CloudCode.BAD_PARAM, "device $id is of another category")
    }
    return iotids
}

@Suppress("UNCHECKED_CAST")
internal fun Routes.groupRoutes() {
    get("/app/v3/device/group/category/list") {
        val home = homeOrCurrent()
        val counts = store.devices.where { it["home_id"] == home["home_id"] }
            .groupingBy { productOf(store, it["product_key"])["category_id"] }.eachCount()
        page(counts.mapNotNull { (id, n) ->
            store.categories[id]?.let { c ->
                linkedMapOf("category_id" to id, "category_image" to c["image"], "category_name" to c["name"], "category_count" to n)
            }
        })
    }
    // type 0 (group members): the home's devices. A scene's pickers (type 1 manual scene, 2 local
    // automation, 3 cloud automation; ca_type 1 condition, 2 action) take groups from the group list
    // and get here the home's own devices with a property to report or set, for a local automation
    // only mesh devices (its rules run in them); device_type 1 (light scene) lights, 2 (switch several
    // devices) devices with a switch, each with its switch (bool) properties only, which that screen
    // turns on or off.
    get("/app/v3/device/group/select/list") {
        val type = int("type") ?: 0
        val deviceType = if (int("ca_type") == 2) int("device_type") else null
        page(homeDevices(homeOrCurrent()).filter { d ->
            val ids = (d["propertys"] as List<Map<String, Any?>>).map { it["identifier"] }
            type == 0 || d["device_type"] != 1 && d["is_share"] == false && ids.isNotEmpty() && (type != 2 || d["link_type_id"] == MESH_LINK_TYPE) &&
                (deviceType != 1 || "Brightness" in ids) && (deviceType != 2 || "LightSwitch" in ids)
        }.map { d ->
            if (deviceType != 2) d
            else d + ("propertys" to (d["propertys"] as List<Map<String, Any?>>).filter { (it["dataType"] as Map<*, *>)["type"] == "bool" })
        })
    }
    get("/app/v3/device/group/info") { groupJson(store, group(int("group_id"))) }
    get("/app/v3/device/group/address") {
        val home = homeOrCurrent(maxRole = 1)
        mapOf("group_address" to allocGroupAddress(home))
    }
    get("/app/v3/device/group/all/address") {
        val d = device(needStr("iotid"))
        mapOf("groups" to store.groups.where { (it["iotids"] as List<String>).contains(d["iotid"]) }
            .map { mapOf("address" to it["group_address"], "is_master" to false, "service" to 0) })
    }
    post("/app/v3/device/group/create") {
        val home = home(int("home_id"), maxRole = 1)
        val categoryId = needInt("category_id")
        val address = needInt("group_address")
        if (store.groups.first { it["home_id"] == home["home_id"] && it["group_address"] == address } != null) {
            throw CloudError(CloudCode.EXISTS, "group address in use")
        }
        val g = store.groups.add(
            "home_id" to home["home_id"], "name" to needStr("name"), "category_id" to categoryId, "group_address" to address,
            "favorite" to (bool("favorite") ?: false), "room_id" to (int("room_id") ?: 0),
            "iotids" to groupMembers(home, strs("iotids"), categoryId), "written" to true, "ctime" to store.now()
        )
        cloud.pushServiceMessage(home["home_id"] as Int, "GROUP_ADD", mapOf("groupId" to g["group_id"]), except = uid)
        mapOf("group_id" to g["group_id"])
    }
    put("/app/v3/device/group/update") {
        val g = group(int("group_id"), maxRole = 1)
        str("name")?.let { g["name"] = it }
        int("room_id")?.let { g["room_id"] = it }
        bool("favorite")?.let { g["favorite"] = it }
        if (has("iotids")) g["iotids"] = groupMembers(store.homes[g["home_id"]]!!, strs("iotids"), g["category_id"])
        null
    }
    delete("/app/v3/device/group/delete") {
        val groups = ints("group_ids").map { group(it, maxRole = 1) }
        groups.forEach {
            store.groups.remove(it["group_id"])
            cloud.pushServiceMessage(it["home_id"] as Int, "GROUP_DELETE", mapOf("groupId" to it["group_id"]), except = uid)
        }
        null
    }
}
