/*
 * Stand-in for the app's cloud (test side): the endpoints of OtaApiService (devices of a home with
 * newer firmware, fog upgrade confirm / cancel). Firmware comes from CloudStandIn.releaseFirmware;
 * a confirmed fog upgrade is carried out at once by the device side (runFogUpgrade), which reports
 * over the web socket.
 */
package com.belderix.standin.cloud

import java.net.URL
import java.security.MessageDigest
import kotlin.concurrent.thread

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
        val user = uid
        thread(isDaemon = true) { cloud.runFogUpgrade(user, d["iotid"] as String, fw) }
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

/**
 * The fog device carries out a confirmed upgrade: it downloads the image, checks its MD5 and tells
 * [userId] its progress ({"biz_code":"ota_progress","data":{"step":n}}, -1 failed), then its new
 * version ({"biz_code":"ota_version","data":{"version":..}}) over the web socket. A cancel stops it.
 */
internal fun CloudStandIn.runFogUpgrade(userId: Int, iotId: String, fw: Row) {
    fun push(code: String, data: Map<String, Any?>) = pushWebSocket(userId, CloudJson.write(linkedMapOf("biz_code" to code, "data" to data + ("iotid" to iotId))))
    fun going() = synchronized(lock) { store.devices[iotId]?.get("ota_state") == "confirmed" }
    val image = runCatching { URL(fw["oss_url"] as String).readBytes() }.getOrNull()
    for (step in listOf(0, 25, 50, 75)) {
        Thread.sleep(200)
        if (!going()) return
        push("ota_progress", mapOf("step" to step))
    }
    val md5 = image?.let { MessageDigest.getInstance("MD5").digest(it).joinToString("") { b -> "%02x".format(b) } }
    if (md5 != fw["hash"]) {
        synchronized(lock) { store.devices[iotId]?.set("ota_state", "failed") }
        push("ota_progress", mapOf("step" to -1))
        return
    }
    push("ota_version", mapOf("version" to finishFirmwareUpgrade(iotId)))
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
