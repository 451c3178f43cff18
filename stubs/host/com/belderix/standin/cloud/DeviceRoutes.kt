/*
 * Stand-in for the app's cloud (test side): the endpoints of DeviceAPIService (device list, info,
 * name, favourite, room, unbind, properties get/set, config properties, firmware version, panel,
 * product info, home recovery, cloud mesh messages) and the device views the other route files
 * share. A property set reaches the device through CloudStandIn.onDeviceCommand and comes back
 * to the app as an MQTT status message. PanelBridgeAPIService calls arbitrary URLs: those not in
 * the route table get 404.
 */
package com.belderix.standin.cloud

/** The device [iotid] if the caller sees it (member of its home, or shared with it). */
internal fun CloudRequest.device(iotid: String?, manage: Boolean = false): Row {
    val d = store.devices[iotid ?: throw CloudError(CloudCode.BAD_PARAM, "iotid is required")]
        ?: throw CloudError(CloudCode.NOT_FOUND, "no device $iotid")
    val member = memberRow(store, d["home_id"], uid)
    val shared = store.deviceShares.first { it["iotid"] == iotid && it["user_id"] == uid && it["status"] == 1 } != null
    if (member == null && (manage || !shared)) throw CloudError(CloudCode.NO_RIGHT, "no right for this device")
    if (manage && member!!["role"] as Int > 1) throw CloudError(CloudCode.NO_RIGHT, "no right for this device")
    return d
}

internal fun groupNodeJson(store: CloudStore, d: Row): Map<String, Any?> {
    val p = productOf(store, d["product_key"])
    return linkedMapOf(
        "iotid" to d["iotid"], "uuid" to d["uuid"], "room_id" to d["room_id"], "room_name" to roomName(store, d["room_id"]),
        "product_key" to d["product_key"], "product_name" to p["name"], "product_image" to p["image"],
        "nick_name" to deviceName(store, d), "valid" to true, "status" to if (d["online"] == true) 1 else 0
    )
}

/**
 * A device as DeviceBean / DeviceInfoBean / SceneDeviceBean read it (one union of fields); device_type
 * 0 for a mesh device, 2 for one that only the cloud reaches (its product links otherwise).
 */
internal fun deviceJson(store: CloudStore, d: Row, userId: Int): Map<String, Any?> {
    val p = productOf(store, d["product_key"])
    val category = store.categories[p["category_id"]]
    val own = memberRow(store, d["home_id"], userId) != null
    return linkedMapOf(
        "iotid" to d["iotid"], "room_id" to d["room_id"], "room_name" to roomName(store, d["room_id"]),
        "product_key" to d["product_key"], "product_name" to p["name"], "product_image" to p["image"],
        "category_id" to p["category_id"], "category_pid" to category?.get("parent_id"), "link_type_id" to p["link_type_id"],
        "share_type" to if (own) 1 else 0, "is_share" to !own, "heartbeat_interval" to 60,
        "propertys" to propertiesJson(store, d), "uuid" to d["uuid"], "favorite" to d["favorite"],
        "nick_name" to deviceName(store, d), "device_name" to d["device_name"], "online" to d["online"],
        "device_id" to d["device_id"], "device_type" to if (p["link_type_id"] == MESH_LINK_TYPE) 0 else 2, "group_id" to 0, "group_address" to 0, "group_written" to false,
        "category_group_image" to "", "name" to deviceName(store, d), "firmware_version" to d["firmware_version"],
        "bind_time" to (d["bind_time"] as Long?)?.div(1000), "mesh_address" to d["mesh_address"]
    )
}

/** A group as DeviceBean (device_type 1) / DeviceGroup / SceneGroupBean read it. */
@Suppress("UNCHECKED_CAST")
internal fun groupJson(store: CloudStore, g: Row): Map<String, Any?> {
    val nodes = (g["iotids"] as List<String>).mapNotNull { store.devices[it] }
    val category = store.categories[g["category_id"]]
    val props = nodes.firstOrNull()?.let { propertiesJson(store, it) } ?: emptyList()
    return linkedMapOf(
        "group_id" to g["group_id"], "group_address" to g["group_address"], "name" to g["name"],
        "room_id" to g["room_id"], "room_name" to roomName(store, g["room_id"]), "ctime" to (g["ctime"] as Long?)?.div(1000),
        "favorite" to g["favorite"], "category_id" to g["category_id"], "category_group_image" to (category?.get("image") ?: ""),
        "propertys" to props, "nodes" to nodes.map { groupNodeJson(store, it) }, "device_type" to 1, "device_id" to g["group_id"],
        "group_written" to g["written"], "online" to nodes.any { it["online"] == true }, "iotid" to "", "uuid" to "",
        "nick_name" to g["name"], "product_key" to "", "product_name" to "", "product_image" to ""
    )
}

@Suppress("UNCHECKED_CAST")
internal fun deviceRuleJson(store: CloudStore, d: Row): Map<String, Any?> {
    val home = store.homes[d["home_id"]]!!
    val groups = store.groups.where { (it["iotids"] as List<String>).contains(d["iotid"]) }
        .map { mapOf("address" to it["group_address"], "is_master" to false, "service" to 0) }
    val room = store.rooms[d["room_id"]]
    val fixed = listOfNotNull(home["group_address"], room?.get("light_group_address"))
        .map { mapOf("address" to it, "is_master" to false, "service" to 0) }
    val config = d["config"] as Map<String, Map<String, Any?>>
    return linkedMapOf(
        "one_click" to store.rules.where { it["iotid"] == d["iotid"] && it["kind"] == "one_click" }
            .map { mapOf("ruleid" to it["slot"], "vid" to it["vid"], "actions" to it["actions"]) },
        "local_auto" to store.rules.where { it["iotid"] == d["iotid"] && it["kind"] == "local_auto" }
            .map { mapOf("ruleid" to it["slot"], "mesh_address" to (it["trigger_address"] ?: 0), "identifier" to it["identifier"], "value" to it["value"], "actions" to it["actions"]) },
        "extend_rule" to config.values.mapNotNull { it["extend_rule"] },
        "groups" to fixed + groups,
        "config_propertys" to config.map { mapOf("identifier" to it.key, "value" to it.value["value"], "name" to it.key) }
    )
}

/**
 * Devices (and groups, but for type 0) the caller sees in a home, filtered by room / category;
 * is_gateway=1 keeps the gateways, matter=1 the mesh devices a Matter gateway can bridge.
 */
internal fun CloudRequest.homeDevices(home: Row): List<Map<String, Any?>> {
    val homeId = home["home_id"]
    val rooms = visibleRooms(store, homeId, uid).map { it["room_id"] }
    val roomId = int("room_id")
    val category = int("category_id")
    val gateways = int("is_gateway") == 1
    val matter = int("matter") == 1
    fun isGateway(d: Row) = productOf(store, d["product_key"])["node_type_v2"] == "gateway"
    val devices = store.devices.where {
        it["home_id"] == homeId && (it["room_id"] in rooms || it["room_id"] == 0) &&
            (roomId == null || it["room_id"] == roomId) &&
            (category == null || productOf(store, it["product_key"])["category_id"] == category) &&
            (!gateways || isGateway(it)) && (!matter || (it["mesh_address"] != null && !isGateway(it)))
    }.map { deviceJson(store, it, uid) }
    if (gateways || matter) return devices
    val groups = if (int("type") == 0) emptyList() else store.groups.where {
        it["home_id"] == homeId && (roomId == null || it["room_id"] == roomId) && (category == null || it["category_id"] == category)
    }.map { groupJson(store, it) }
    val shared = if (int("type") == 0 || roomId != null) emptyList() else store.deviceShares.where { it["user_id"] == uid && it["status"] == 1 }
        .mapNotNull { store.devices[it["iotid"]] }.map { deviceJson(store, it, uid) }
    return devices + groups + shared
}

/** Removes a device and what refers to it. */
@Suppress("UNCHECKED_CAST")
internal fun dropDevice(store: CloudStore, d: Row) {
    store.devices.remove(d["iotid"])
    store.deviceShares.removeWhere { it["iotid"] == d["iotid"] }
    store.rules.removeWhere { it["iotid"] == d["iotid"] }
    store.groups.all().forEach { g -> g["iotids"] = (g["iotids"] as List<String>) - (d["iotid"] as String) }
}

/** The newest firmware of the device's product above its version, if any. */
internal fun newerFirmware(store: CloudStore, d: Row): Row? =
    store.firmware.where { it["product_key"] == d["product_key"] && compareVersions(it["version"] as String, d["firmware_version"] as String) > 0 }
        .maxWithOrNull { a, b -> compareVersions(a["version"] as String, b["version"] as String) }

internal fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}

@Suppress("UNCHECKED_CAST")
internal fun Routes.deviceRoutes() {
    get("/app/v4/device/list") { page(homeDevices(homeOrCurrent())) }
    get("/app/v3/device/group/list") {
        val home = homeOrCurrent()
        val roomId = int("room_id")
        page(store.groups.where { it["home_id"] == home["home_id"] && (roomId == null || it["room_id"] == roomId) }.map { groupJson(store, it) })
    }
    get("/app/v3/device/info") { deviceJson(store, device(str("iotid")), uid) }
    put("/app/v1/device/updateNickname") {
        device(str("iotid"), manage = true)["nick_name"] = needStr("nickname")
        null
    }
    put("/app/v3/device/favorite") {
        device(str("iotid"))["favorite"] = bool("favorite") ?: throw CloudError(CloudCode.BAD_PARAM, "favorite is required")
        null
    }
    post("/app/v3/device/unbind") {
        val devices = strs("iotids").map { device(it, manage = true) }
        devices.forEach { d ->
            dropDevice(store, d)
            cloud.pushServiceMessage(d["home_id"] as Int, "DEVICE_UNBIND", mapOf("UUID" to d["uuid"], "iotid" to d["iotid"]), except = uid)
        }
        null
    }
    post("/app/v3/device/share/device/cancel") {
        // the receiver gives back devices shared with it
        val iotids = strs("iotids")
        val gone = store.deviceShares.removeWhere { it["iotid"] in iotids && it["user_id"] == uid }
        gone.forEach { s -> store.devices[s["iotid"]]?.let { cloud.pushServiceMessage(it["home_id"] as Int, "SHARE_DEVICE_UNBIND", mapOf("iotid" to s["iotid"]), except = uid) } }
        null
    }
    put("/app/v4/room/device/update") {
        val room = room(int("room_id"))
        val home = home(room["home_id"] as Int, maxRole = 1)
        val entries = list("device").mapNotNull { it as? Map<String, Any?> }
        // RoomEditActivity sends each entry as obj_type (1: a group) and obj_id
        val deviceIds = entries.filter { (it["obj_type"] as? Number)?.toInt() != 1 }.map { (it["obj_id"] as Number).toInt() }
        val groupIds = entries.filter { (it["obj_type"] as? Number)?.toInt() == 1 }.map { (it["obj_id"] as Number).toInt() }
        store.devices.where { it["home_id"] == home["home_id"] }.forEach {
            if (it["device_id"] in deviceIds) it["room_id"] = room["room_id"] else if (it["room_id"] == room["room_id"]) it["room_id"] = 0
        }
        store.groups.where { it["home_id"] == home["home_id"] }.forEach {
            if (it["group_id"] in groupIds) it["room_id"] = room["room_id"] else if (it["room_id"] == room["room_id"]) it["room_id"] = 0
        }
        null
    }
    post("/app/v3/device/properties/set") {
        val d = device(str("iotid"))
        val items = any("items") as? Map<String, Any?> ?: throw CloudError(CloudCode.BAD_PARAM, "items is required")
        if (d["online"] != true) throw CloudError(CloudCode.OFFLINE, "device is offline")
        applyProperties(d, items)
        cloud.onDeviceCommand?.invoke(d["iotid"] as String, items)
        // the device reports its new state back through the cloud
        cloud.publishDeviceStatus(d["iotid"] as String, items)
        null
    }
    get("/app/v3/device/properties/get") {
        val d = device(str("iotid"))
        val time = d["report_time"] ?: d["bind_time"]
        (d["values"] as Map<String, Any?>).mapValues { linkedMapOf("value" to it.value, "time" to time) }
    }
    post("/app/v3/activity") {
        // click tracking for smart sorting: counted per device
        (CloudJson.read(String(bytes, Charsets.UTF_8)) as? Map<String, Any?>)?.let { store.activity.add(it + ("user_id" to uid)) }
        null
    }
    get("/app/v1/panel/h5/upgradeInfo") {
        val pk = needStr("product_key")
        val p = productOf(store, pk)
        // the panel is a zip bundle the app unpacks and opens at dist/index.html
        val path = "/panel/$pk.zip"
        store.files.getOrPut(path) { "application/zip" to panelBundle(p["name"].toString()) }
        linkedMapOf("url" to cloud.url(path), "version" to "1.0.0", "desc" to p["name"])
    }
    get("/app/v1/product/info", open = true) {
        val p = productOf(store, needStr("product_key"))
        linkedMapOf(
            "category_id" to p["category_id"], "cloud_platform" to p["cloud_platform"], "product_key" to p["product_key"],
            "name" to p["name"], "image" to p["image"], "feiyan_product_id" to p["feiyan_product_id"], "node_type_v2" to p["node_type_v2"],
            "link_type_id" to p["link_type_id"]
        )
    }
    get("/app/v1/ota/newVersion") {
        val d = device(str("iotid"))
        newerFirmware(store, d)?.let {
            linkedMapOf(
                "oss_url" to it["oss_url"], "upgrade_type" to it["upgrade_type"], "version" to it["version"],
                "current_version" to d["firmware_version"], "algorithms" to it["algorithms"], "hash" to it["hash"], "remark" to it["remark"]
            )
        }
    }
    get("/app/v3/ota/newVersion") {
        val d = device(str("iotid"))
        newerFirmware(store, d)?.let {
            linkedMapOf(
                "oss_url" to it["oss_url"], "upgrade_type" to it["upgrade_type"].toString(), "version" to it["version"],
                "current_version" to d["firmware_version"], "algorithms" to it["algorithms"], "remark" to it["remark"],
                "sign" to it["hash"], "sign_method" to "MD5", "module" to "default", "task_id" to it["id"],
                "description" to it["remark"], "need_app_confirm" to false, "ota_type" to it["ota_type"]
            )
        }
    }
    put("/app/v1/device/version/update") {
        device(str("iotid"))["firmware_version"] = needStr("version")
        null
    }
    get("/app/v3/ota/remind") {
        val home = homeOrCurrent()
        mapOf("remind" to store.devices.where { it["home_id"] == home["home_id"] }.any { newerFirmware(store, it) != null })
    }
    get("/app/v3/fog/device/bleConfigNetworking") {
        val key = "${needStr("product_key")}/${needStr("device_name")}"
        mapOf("connected" to (store.fogDevices[key]?.get("connected") == true))
    }
    get("/app/v3/device/config/property/batch/get") {
        val d = device(str("iotid"))
        val config = d["config"] as Map<String, Map<String, Any?>>
        val wanted = strs("identifiers").ifEmpty { config.keys.toList() }
        page(wanted.mapNotNull { id ->
            config[id]?.let {
                linkedMapOf("name" to id, "product_key" to d["product_key"], "identifier" to id, "value" to it["value"], "extend_rule" to it["extend_rule"])
            }
        })
    }
    post("/app/v3/device/config/property/set") {
        list("list").mapNotNull { it as? Map<String, Any?> }.forEach { item ->
            val d = device(item["iotid"]?.toString())
            val config = d["config"] as MutableMap<String, Map<String, Any?>>
            val id = item["identifier"]?.toString() ?: throw CloudError(CloudCode.BAD_PARAM, "identifier is required")
            config[id] = linkedMapOf("value" to item["value"], "extend_rule" to item["extend_rule"])
        }
        null
    }
    post("/app/v3/device/gateway/mesh/message") {
        store.meshMessages.add(LinkedHashMap(body) + ("user_id" to uid))
        null
    }
    get("/app/v3/home/recovery/status") { mapOf("recovery_status" to home(int("home_id"))["recovery_status"]) }
    post("/app/v3/home/recovery/start") {
        val home = home(int("home_id"), maxRole = 1)
        home["recovery_status"] = 1
        store.devices.where { it["home_id"] == home["home_id"] }.forEach { it["recovery_status"] = 0 }
        null
    }
    get("/app/v3/home/recovery/device/list") {
        val home = home(int("home_id"))
        page(store.devices.where { it["home_id"] == home["home_id"] }.map {
            val p = productOf(store, it["product_key"])
            linkedMapOf(
                "iotid" to it["iotid"], "uuid" to it["uuid"], "room_id" to it["room_id"], "room_name" to roomName(store, it["room_id"]),
                "product_name" to p["name"], "product_image" to p["image"], "nick_name" to deviceName(store, it),
                "recovery_status" to it["recovery_status"]
            )
        })
    }
    get("/app/v3/home/recovery/device/rule") { deviceRuleJson(store, device(str("iotid"))) }
    get("/app/v3/device/all/rule") { deviceRuleJson(store, device(str("iotid"))) }
    post("/app/v3/home/recovery/device/rule/written") {
        val d = device(str("iotid"))
        d["recovery_status"] = 1
        store.rules.removeWhere { it["iotid"] == d["iotid"] && it["dead"] == true }
        null
    }
    post("/app/v3/device/group/default/address/written") {
        str("iotid")?.let { device(it)["groups_written"] = true }
        null
    }
    post("/app/v3/home/recovery/completed") {
        home(int("home_id"), maxRole = 1)["recovery_status"] = 2
        null
    }
}
