/*
 * Stand-in for the app's cloud (test side): the endpoints of MainApiService (app upgrade info,
 * user stat, one-tap login, home attribute map, privacy change, MQTT and web socket info).
 */
package com.belderix.standin.cloud

internal fun Routes.startRoutes() {
    get("/app/v2/help/upgradeInfo", open = true) { latestRelease(store) }
    get("/app/v1/user/stat") {
        val user = store.users[uid]!!
        user["last_active"] = store.now()
        val homes = store.members.where { it["user_id"] == uid }.map { it["home_id"] }
        linkedMapOf(
            "home_count" to homes.size,
            "device_count" to store.devices.where { it["home_id"] in homes }.size,
            "scene_count" to store.scenes.where { it["home_id"] in homes }.size
        )
    }
    post("/app/v3/auth/auto/login", open = true) {
        needStr("mob_token"); needStr("op_token")
        // the carrier resolves the one-tap tokens to the SIM's number
        val phone = store.simPhone ?: throw CloudError(CloudCode.WRONG, "one-tap verification failed")
        val known = findUser(store, phone)
        val user = known ?: createUser(store, phone, null, "86")
        val token = newToken(store, user["user_id"] as Int)
        linkedMapOf(
            "token" to token, "phone" to phone,
            "is_first" to if (known == null || known["password"] == null) 1 else 0,
            "identityid" to user["user_id"].toString()
        )
    }
    get("/app/v3/whole/home/attr/map") { mapOf("attr_map" to CloudJson.write(ATTR_MAP)) }
    get("/app/v1/privacy/change") {
        val doc = store.helpDocs[1]!!
        val read = store.users[uid]!!["privacy_read"] as? Int ?: 0
        mapOf("doc_id" to if (read < doc["version"] as Int) 1 else 0)
    }
    post("/app/v1/privacy/read") {
        val doc = store.helpDocs[needInt("doc_id")] ?: throw CloudError(CloudCode.NOT_FOUND, "no such document")
        store.users[uid]!!["privacy_read"] = doc["version"]
        null
    }
    get("/app/v3/mqtt/info") {
        linkedMapOf(
            "host" to "127.0.0.1", "port" to cloud.mqtt.port, "url" to cloud.mqtt.url,
            "client_id" to "app_${uid}_${store.digits(6)}", "username" to uid.toString(),
            "password" to raw.getHeader("authorization"), "topic" to cloud.mqtt.topicFor(uid)
        )
    }
    get("/app/v3/websocket/info") { mapOf("url" to cloud.socket.url) }
}

internal fun latestRelease(store: CloudStore): Row? = store.appReleases.all().maxByOrNull { it["version_code"] as Long }
