/*
 * Stand-in for the app's cloud (test side): the endpoints of OtaApiService (devices of a home with
 * newer firmware, fog upgrade confirm / cancel). Firmware comes from CloudStandIn.releaseFirmware;
 * a confirmed fog upgrade is carried out by CloudStandIn.finishFirmwareUpgrade (the device side).
 */
package com.belderix.standin.cloud

private fun otaJson(store: CloudStore, d: Row, fw: Row): Map<String, Any?> {
    val p = productOf(store, d["product_key"])
    return linkedMapOf(
        "product_key" to d["product_key"], "iotid" to d["iotid"], "current_version" to d["firmware_version"],
        "target_version" to fw["version"], "name" to deviceName(store, d), "image" to p["image"],
        "cloud_platform" to p["cloud_platform"], "task_id" to fw["id"], "ota_type" to fw["ota_type"], "ota_state" to d["ota_state"]
    )
}

internal fun Routes.otaRoutes() {
    listOf("v1", "v3").forEach { v ->
        get("/app/$v/ota/device") {
            val home = homeOrCurrent()
            page(store.devices.where { it["home_id"] == home["home_id"] }.mapNotNull { d -> newerFirmware(store, d)?.let { otaJson(store, d, it) } })
        }
    }
    put("/app/v3/ota/upgrade/confirmation") {
        val d = device(str("iotid"), manage = true)
        val fw = store.firmware[needInt("task_id")]?.takeIf { it["product_key"] == d["product_key"] }
            ?: throw CloudError(CloudCode.NOT_FOUND, "no such upgrade task")
        d["ota_state"] = "confirmed"
        d["ota_target"] = fw["version"]
        null
    }
    put("/app/v3/ota/upgrade/cancel") {
        val d = device(str("iotid"), manage = true)
        if (d["ota_state"] != "confirmed") throw CloudError(CloudCode.NOT_FOUND, "no upgrade to cancel")
        d["ota_state"] = "cancelled"
        d.remove("ota_target")
        null
    }
}

/** The device side finishes a confirmed fog upgrade: the device now runs the target version. */
fun CloudStandIn.finishFirmwareUpgrade(iotId: String): String = synchronized(lock) {
    val d = store.devices[iotId] ?: error("no device $iotId")
    val target = d["ota_target"] as? String ?: error("no confirmed upgrade for $iotId")
    d["firmware_version"] = target
    d["ota_state"] = "done"
    d.remove("ota_target")
    target
}
