/*
 * Stand-in for the app's cloud (test side): the endpoints of PairApiService (product catalogue,
 * bind a device (also as replacement of another), batch settings after pairing, pairing guide,
 * Wi-Fi (fog) device random / BLE key, the Ali links' cipher). Mesh address, room list / create and
 * device rules are in HomeRoutes / RoomRoutes / DeviceRoutes (same paths). A fog device's cipher is
 * HMAC-SHA256(secret, random) in hex, and its BLE key is derived from the same secret and random
 * (fogBleKey), as the module derives it; its secret is registered with CloudStandIn.addFogDevice.
 * An Ali module's keys (aliKey) come alike from its own secret or, for the key of its encrypted
 * device name, its product's secret (CloudStandIn.addAliDevice).
 */
package com.belderix.standin.cloud

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A Wi-Fi (fog) device as made at the factory: the cloud knows its secret. */
fun CloudStandIn.addFogDevice(productKey: String, deviceName: String, secret: String): Unit = synchronized(lock) {
    productOf(store, productKey)
    store.fogDevices.add("key" to "$productKey/$deviceName", "secret" to secret, "connected" to false)
}

/** The fog device has joined the Wi-Fi and reached the cloud. */
fun CloudStandIn.fogDeviceConnected(productKey: String, deviceName: String): Unit = synchronized(lock) {
    val fog = store.fogDevices["$productKey/$deviceName"] ?: error("unknown fog device $productKey/$deviceName")
    fog["connected"] = true
}

/** A Wi-Fi module of the Ali links (FeiYan BLE, TMall) as made at the factory: the cloud knows its secret and its product's. */
fun CloudStandIn.addAliDevice(productKey: String, productSecret: String, deviceName: String, secret: String): Unit = synchronized(lock) {
    productOf(store, productKey)["secret"] = productSecret
    store.fogDevices.add("key" to "$productKey/$deviceName", "secret" to secret, "connected" to false)
}

/** An Ali pairing key (AES-128, hex): HMAC-SHA256(secret, random in lower-case hex), first 16 bytes. */
fun aliKey(secret: String, random: String): String = fogCipher(secret, random.lowercase()).substring(0, 32)

fun fogCipher(secret: String, random: String): String =
    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        .doFinal(random.toByteArray()).joinToString("") { "%02x".format(it) }

/** The key a fog device's Wi-Fi settings are encrypted with: HMAC-SHA256(secret, "ble_key" + random), first 16 bytes. */
fun fogBleKey(secret: String, random: String): String = fogCipher(secret, "ble_key$random").substring(0, 32)

@Suppress("UNCHECKED_CAST")
private fun CloudRequest.bind(home: Row): Row {
    val product = productOf(store, needStr("product_key"))
    val deviceName = needStr("device_name")
    val meshUuid = str("mesh_uuid") ?: str("uuid")?.replace("-", "")
    val homeId = home["home_id"]
    val same = store.devices.first { (meshUuid != null && it["mesh_uuid"] == meshUuid) || (it["product_key"] == product["product_key"] && it["device_name"] == deviceName) }
    if (same != null && same["home_id"] != homeId) throw CloudError(CloudCode.EXISTS, "the device is bound to another home")
    val defs = propertyDefs(store, product["product_key"])
    val d = same ?: store.devices.insert(row(
        "iotid" to "I" + store.hex(10), "home_id" to homeId, "room_id" to 0, "device_id" to store.deviceSeq++,
        "favorite" to false, "nick_name" to "", "owner_id" to uid, "firmware_version" to "1.0.0",
        "values" to defs.associateTo(LinkedHashMap()) { it["identifier"].toString() to it["default"] },
        "property_ids" to defs.map { it["identifier"].toString() }, "config" to LinkedHashMap<String, Map<String, Any?>>(),
        "recovery_status" to 1
    ))
    d["product_key"] = product["product_key"]
    d["device_name"] = deviceName
    d["uuid"] = str("uuid") ?: ""
    d["mesh_uuid"] = meshUuid
    d["mesh_address"] = int("mesh_address")
    d["device_key"] = str("device_key")
    d["lat"] = str("lat"); d["lon"] = str("lon")
    d["online"] = true
    d["bind_time"] = store.now()
    str("replaced_iotid")?.let { replace(d, it) }
    return d
}

/** [d] takes the place of the device [oldIotid]: its room, name, groups, scene actions and settings. */
@Suppress("UNCHECKED_CAST")
private fun CloudRequest.replace(d: Row, oldIotid: String) {
    val old = device(oldIotid, manage = true)
    if (old["home_id"] != d["home_id"]) throw CloudError(CloudCode.BAD_PARAM, "the replaced device is in another home")
    listOf("room_id", "nick_name", "favorite", "config").forEach { d[it] = old[it] }
    store.groups.all().forEach { g -> g["iotids"] = (g["iotids"] as List<String>).map { if (it == oldIotid) d["iotid"] else it } }
    store.scenes.all().forEach { s ->
        listOf("actions", "conditions").forEach { k -> s[k] = swapIotid(s[k], oldIotid, d["iotid"] as String) }
    }
    store.deviceShares.where { it["iotid"] == oldIotid }.forEach { it["iotid"] = d["iotid"] }
    store.rules.where { it["iotid"] == oldIotid }.forEach { it["iotid"] = d["iotid"] }
    store.devices.remove(oldIotid)
}

private fun swapIotid(v: Any?, old: String, new: String): Any? = when (v) {
    is Map<*, *> -> v.entries.associate { (k, x) -> k.toString() to (if (k == "iotid" && x == old) new else swapIotid(x, old, new)) }
    is List<*> -> v.map { swapIotid(it, old, new) }
    else -> v
}

internal fun Routes.pairRoutes() {
    get("/app/v3/category/product/info") {
        val firsts = store.categories.where { it["parent_id"] == 0 }
        page(firsts.map { first ->
            linkedMapOf(
                "category_id" to first["category_id"], "name" to first["name"],
                "categorys" to store.categories.where { it["parent_id"] == first["category_id"] }.map { second ->
                    linkedMapOf(
                        "category_id" to second["category_id"], "name" to second["name"],
                        "products" to store.products.where { it["category_id"] == second["category_id"] }.map {
                            linkedMapOf(
                                "category_id" to it["category_id"], "cloud_platform" to it["cloud_platform"], "product_key" to it["product_key"],
                                "name" to it["name"], "link_type_id" to it["link_type_id"], "image" to it["image"],
                                "feiyan_product_id" to it["feiyan_product_id"], "is_display" to it["is_display"]
                            )
                        }
                    )
                }
            )
        })
    }
    post("/app/v3/device/bind") {
        val home = home(int("home_id"), maxRole = 1)
        val d = bind(home)
        // an address the phone gave the device is not handed out again
        (d["mesh_address"] as? Int)?.let { home["next_unicast"] = maxOf(home["next_unicast"] as Int, it + 8) }
        cloud.pushServiceMessage(home["home_id"] as Int, "DEVICE_BIND", meshConfig(store, home), except = uid)
        mapOf("iotid" to d["iotid"])
    }
    post("/app/v3/device/batchSet") {
        val home = home(int("home_id"), maxRole = 1)
        list("device").mapNotNull { it as? Map<*, *> }.forEach { item ->
            val d = store.devices[item["iotid"]]?.takeIf { it["home_id"] == home["home_id"] }
                ?: throw CloudError(CloudCode.NOT_FOUND, "no device ${item["iotid"]} in this home")
            (item["nick_name"] as? String)?.takeIf { it.isNotEmpty() }?.let { d["nick_name"] = it }
            (item["favorite"] as? Boolean)?.let { d["favorite"] = it }
            (item["room_id"] as? Number)?.toInt()?.let { roomId ->
                if (roomId != 0 && store.rooms[roomId]?.get("home_id") != home["home_id"]) throw CloudError(CloudCode.NOT_FOUND, "no room $roomId in this home")
                d["room_id"] = roomId
            }
        }
        null
    }
    get("/app/v1/product/bindGuide", open = true) {
        val p = productOf(store, needStr("product_key"))
        linkedMapOf(
            "bind_confirm_text" to "Power on the ${p["name"]} and wait for its light to flash.", "bind_guide_image" to p["image"],
            "bind_guide_text" to "Keep the phone close to the ${p["name"]}.", "bind_help_image" to p["image"],
            "bind_help_text" to "Switch the ${p["name"]} off and on three times to reset it.", "id" to ((p["product_key"] as String).hashCode() and 0xffff),
            "mtime" to 0, "product_id" to ((p["product_key"] as String).hashCode() and 0xffff)
        )
    }
    post("/app/v3/fog/device/setNet/getRandom") {
        val fog = store.fogDevices["${needStr("product_key")}/${needStr("device_name")}"] ?: throw CloudError(CloudCode.NOT_FOUND, "unknown device")
        fog["random"] = store.hex(8)
        mapOf("random" to fog["random"])
    }
    post("/app/v3/fog/device/setNet/getBleKey") {
        val fog = store.fogDevices["${needStr("product_key")}/${needStr("device_name")}"] ?: throw CloudError(CloudCode.NOT_FOUND, "unknown device")
        val random = needStr("random")
        val ok = fog["random"] == random && fogCipher(fog["secret"] as String, random).equals(needStr("cipher"), ignoreCase = true)
        fog.remove("random")
        if (ok) linkedMapOf("Verify" to true, "ble_key" to fogBleKey(fog["secret"] as String, random).also { fog["ble_key"] = it }) else mapOf("Verify" to false)
    }
    post("/awss/cipher/get") {
        // without a device name: the key of the device name the module sent encrypted (its product's secret)
        val info = (any("params") as? Map<*, *>)?.get("deviceInfoForCipher") as? Map<*, *>
            ?: throw CloudError(CloudCode.BAD_PARAM, "deviceInfoForCipher is required")
        val random = info["random"]?.toString() ?: throw CloudError(CloudCode.BAD_PARAM, "random is required")
        val secret = info["deviceName"]?.let { store.fogDevices["${info["productKey"]}/$it"]?.get("secret") }
            ?: productOf(store, info["productKey"]).takeIf { info["deviceName"] == null }?.get("secret")
        aliKey(secret as? String ?: throw CloudError(CloudCode.NOT_FOUND, "unknown device"), random)
    }
}
