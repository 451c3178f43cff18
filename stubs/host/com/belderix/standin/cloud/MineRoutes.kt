/*
 * Stand-in for the app's cloud (test side): the endpoints of UserApi (user info and its update,
 * image / log upload, account deletion, logout, FAQ, app upgrade info, message centre: unread
 * counts, notifications, share messages, device alarms, switches, deletion; more services,
 * product help list, product experiences). Uploaded files are served back by the stand-in. Message
 * times go out in seconds, as the app reads them.
 */
package com.belderix.standin.cloud

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

private const val SWITCHES = "device_message_switch,share_message_switch,notify_message_switch"

internal fun seedServices(cloud: CloudStandIn) {
    val store = cloud.store
    listOf("Voice assistant A", "Voice assistant B").forEachIndexed { i, name ->
        val path = "/services/voice-${i + 1}.html"
        store.files[path] = "text/html;charset=UTF-8" to "<html><body><h1>$name</h1></body></html>".toByteArray()
        store.services.add("title" to name, "name" to name, "url" to cloud.url(path), "image" to cloud.url("/images/pk_ct_light.png"))
    }
    val zip = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z ->
            z.putNextEntry(ZipEntry("dist/index.html"))
            z.write("<html><body><h1>Light experience</h1></body></html>".toByteArray())
            z.closeEntry()
        }
    }.toByteArray()
    store.files["/experience/1/1.0.0.zip"] = "application/zip" to zip
    store.experiences.add(
        "name" to "Light experience", "title" to "Light experience", "category_id" to 100103,
        "image" to cloud.url("/images/pk_ct_light.png"), "category_image" to cloud.url("/images/pk_ct_light.png"),
        "url" to cloud.url("/experience/1/1.0.0.zip")
    )
}

internal fun Routes.mineRoutes() {
    get("/app/v1/user/info") { userJson(store.users[uid]!!) }
    put("/app/v1/user/updateInfo") {
        val user = store.users[uid]!!
        str("nickname")?.let { user["nickname"] = it }
        str("head_url")?.let { user["avatar"] = it }
        int("theme_mode")?.let { user["theme_mode"] = it }
        int("whole_home_switch")?.let { user["whole_home_switch"] = it }
        null
    }
    post("/app/v1/oss/uploadImage") {
        val (name, data) = parts()["image"] ?: throw CloudError(CloudCode.BAD_PARAM, "image is required")
        val ext = name?.substringAfterLast('.', "png")?.lowercase() ?: "png"
        val path = "/oss/images/$uid-${store.digits(8)}.$ext"
        store.files[path] = (if (ext == "jpg" || ext == "jpeg") "image/jpeg" else "image/$ext") to data
        mapOf("file_url" to cloud.url(path), "url" to cloud.url(path))
    }
    post("/app/v1/oss/uploadLog") {
        val parts = parts()
        val file = parts.values.firstOrNull { it.first != null } ?: throw CloudError(CloudCode.BAD_PARAM, "file is required")
        store.files["/oss/logs/$uid-${store.digits(8)}-${file.first}"] = "application/octet-stream" to file.second
        null
    }
    delete("/app/v1/user/delete") {
        store.members.where { it["user_id"] == uid && it["role"] == 0 }.forEach { dropHome(store, it["home_id"]) }
        store.members.removeWhere { it["user_id"] == uid }
        store.deviceShares.removeWhere { it["user_id"] == uid }
        store.tokens.values.removeAll { it == uid }
        store.users.remove(uid)
        null
    }
    get("/app/v1/user/logout") {
        store.tokens.remove(raw.getHeader("authorization"))
        null
    }
    get("/app/v1/help/faqList", open = true) {
        // the FAQs of one kind (1 device, 2 app, 3 gateway, 4 other); device FAQs are per product
        val pk = str("product_key").orEmpty()
        page(store.faqs.where { it["faq_type"] == int("faq_type") && (it["product_key"] ?: "") == pk }.map { mapOf("title" to it["title"], "url" to it["url"]) })
    }
    get("/app/v1/help/upgradeInfo") { latestRelease(store) }
    get("/app/v3/user/message/count") {
        linkedMapOf(
            "device_message_count" to store.alarms.where { it["user_id"] == uid && it["is_read"] != 1 && it["deleted"] != true }.size,
            "notify_message_count" to store.notices.where { it["user_id"] == uid && it["is_read"] != 1 && it["deleted"] != true }.size,
            "share_message_count" to shareMessages(store, uid).count { it["status"] == 0 }
        )
    }
    get("/app/v3/user/notify/list") {
        val rows = store.notices.where { it["user_id"] == uid && it["deleted"] != true }.sortedByDescending { it["ctime"] as Long }
        val answer = page(rows.map {
            linkedMapOf("id" to it["id"], "title" to it["title"], "content" to it["content"], "message" to it["content"], "url" to it["url"], "ctime" to (it["ctime"] as Long) / 1000, "is_read" to it["is_read"])
        })
        rows.forEach { it["is_read"] = 1 }
        answer
    }
    get("/app/v3/user/share/list") { page(shareMessages(store, uid).map { it + ("ctime" to (it["ctime"] as Long) / 1000) }) }
    get("/app/v4/user/device/alarm") {
        val rows = store.alarms.where { it["user_id"] == uid && it["deleted"] != true }.sortedByDescending { it["ctime"] as Long }
        val answer = page(rows.map {
            linkedMapOf(
                "id" to it["id"].toString(), "iotid" to it["iotid"], "name" to it["name"], "product_name" to it["product_name"],
                "product_image" to it["product_image"], "title" to it["title"], "content" to it["content"], "ctime" to (it["ctime"] as Long) / 1000
            )
        })
        rows.forEach { it["is_read"] = 1 }
        answer
    }
    delete("/app/v3/user/message/delete") {
        val ids = ints("ids") + ints("alarm_ids")
        when (int("type")) {
            0 -> (store.homeInvites.where { it["to_user"] == uid } + store.deviceShares.where { it["user_id"] == uid })
                .filter { it["id"] in ids }.forEach { it["deleted"] = true }
            1 -> store.notices.where { it["user_id"] == uid && it["id"] in ids }.forEach { it["deleted"] = true }
            2 -> store.alarms.where { it["user_id"] == uid && it["id"] in ids }.forEach { it["deleted"] = true }
            else -> throw CloudError(CloudCode.BAD_PARAM, "unknown message type")
        }
        null
    }
    get("/app/v3/user/message/switch/status") {
        val user = store.users[uid]!!
        SWITCHES.split(",").associateWith { user[it] }
    }
    post("/app/v3/user/message/switch/change") {
        val user = store.users[uid]!!
        SWITCHES.split(",").forEach { k -> int(k)?.let { user[k] = it } }
        null
    }
    get("/app/v3/user/more/service/list") { page(store.services.all().map { it.toMap() }) }
    get("/app/v3/user/product/list") {
        val homes = store.members.where { it["user_id"] == uid }.map { it["home_id"] }
        val keys = store.devices.where { it["home_id"] in homes }.map { it["product_key"] }.distinct()
        page(keys.map { productOf(store, it) }.map {
            linkedMapOf("product_key" to it["product_key"], "name" to it["name"], "product_name" to it["name"], "image" to it["image"], "product_image" to it["image"], "category_id" to it["category_id"])
        })
    }
    get("/app/v3/user/exper/list") { page(store.experiences.all().map { it.toMap() }) }
}
