/*
 * Stand-in for the app's cloud (test side): the endpoints of CCSmartApi (what a central control
 * switch controls: devices, groups, scenes; type 0 lists what it holds, type 1 what it may take)
 * and its update. The config property set is in DeviceRoutes (same path).
 */
package com.belderix.standin.cloud

private val KIND_KEYS = mapOf("device" to "iotids", "scene" to "scene_ids", "group" to "group_ids")

/** The ids (iotid / scene_id / group_id) switch [iotid] holds for [kind]. */
@Suppress("UNCHECKED_CAST")
private fun held(store: CloudStore, iotid: Any?, kind: String): List<Any?> =
    store.centralControl.first { it["iotid"] == iotid && it["kind"] == kind }?.get("ids") as? List<Any?> ?: emptyList()

internal fun Routes.centralControlRoutes() {
    get("/app/v3/centralControl/{kind}/list") {
        val kind = vars["kind"]!!
        if (kind !in KIND_KEYS) throw CloudError(CloudCode.NOT_FOUND, "unknown list $kind")
        val switch = device(str("iotid"))
        val homeId = switch["home_id"]
        val ids = held(store, switch["iotid"], kind)
        val inside = int("type") == 0
        val rows = when (kind) {
            "device" -> store.devices.where { it["home_id"] == homeId && it["iotid"] != switch["iotid"] && (it["iotid"] in ids) == inside }.map {
                val p = productOf(store, it["product_key"])
                linkedMapOf(
                    "iotid" to it["iotid"], "room_name" to roomName(store, it["room_id"]), "room_id" to it["room_id"],
                    "product_name" to p["name"], "product_image" to p["image"], "nick_name" to deviceName(store, it)
                )
            }
            "group" -> store.groups.where { it["home_id"] == homeId && (it["group_id"] in ids) == inside }.map {
                linkedMapOf(
                    "group_id" to it["group_id"], "room_name" to roomName(store, it["room_id"]), "room_id" to it["room_id"],
                    "category_group_image" to store.categories[it["category_id"]]?.get("image"), "name" to it["name"]
                )
            }
            else -> store.scenes.where { it["home_id"] == homeId && it["scene_type"] == "one_click" && (it["scene_id"] in ids) == inside }.map {
                linkedMapOf("scene_id" to it["scene_id"], "name" to it["name"], "icon_image" to it["icon_image"], "icon_color" to it["icon_color"])
            }
        }
        page(rows)
    }
    post("/app/v3/centralControl/{kind}/update") {
        val kind = vars["kind"]!!
        val key = KIND_KEYS[kind] ?: throw CloudError(CloudCode.NOT_FOUND, "unknown list $kind")
        val switch = device(str("iotid"), manage = true)
        val ids: List<Any?> = if (kind == "device") strs(key) else ints(key)
        ids.forEach { id ->
            val ok = when (kind) {
                "device" -> store.devices[id]?.get("home_id") == switch["home_id"]
                "group" -> store.groups[id]?.get("home_id") == switch["home_id"]
                else -> store.scenes[id]?.get("home_id") == switch["home_id"]
            }
            if (!ok) throw CloudError(CloudCode.NOT_FOUND, "no $kind $id in this home")
        }
        store.centralControl.removeWhere { it["iotid"] == switch["iotid"] && it["kind"] == kind }
        store.centralControl.add("iotid" to switch["iotid"], "kind" to kind, "ids" to ids)
        null
    }
}
