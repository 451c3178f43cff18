/*
 * Stand-in for the app's cloud (test side): the endpoints of ShareApiService (invite to a home by
 * account or by code, pending invites, share devices, who a device is shared with, shared device
 * lists) and the invite acceptance of UserApi (/app/v3/user/share/bind). An invite by account or a
 * device share waits in the receiver's share messages until accepted; a code joins at once.
 */
package com.belderix.standin.cloud

private fun CloudRequest.userByAccount(): Row =
    findUser(store, needStr("account")) ?: throw CloudError(CloudCode.NOT_FOUND, "account not registered")

/** Adds [userId] to a home with [role] (and [roomIds] for a member). */
internal fun joinHome(store: CloudStore, home: Row, userId: Int, role: Int, roomIds: List<Int>?) {
    if (memberRow(store, home["home_id"], userId) != null) throw CloudError(CloudCode.EXISTS, "already a member of this home")
    store.members.add(
        "home_id" to home["home_id"], "user_id" to userId, "role" to role.coerceIn(1, 2),
        "name" to store.users[userId]!!["nickname"], "room_ids" to roomIds
    )
    val user = store.users[userId]!!
    if (user["current_home_id"] == 0) user["current_home_id"] = home["home_id"]
}

/** The receiver's share messages: home invites (type 1) and device shares (type 2). */
internal fun shareMessages(store: CloudStore, userId: Int): List<Map<String, Any?>> {
    val invites = store.homeInvites.where { it["to_user"] == userId && it["deleted"] != true }.map {
        val from = store.users[it["from_user"]]
        linkedMapOf(
            "id" to it["id"], "type" to 1, "status" to it["status"], "ctime" to it["ctime"],
            "obj_name" to store.homes[it["home_id"]]?.get("name"), "obj_image_url" to "",
            "description" to "${from?.get("nickname")} invites you to join ${store.homes[it["home_id"]]?.get("name")}",
            "share_username" to from?.get("account"), "home_id" to it["home_id"]
        )
    }
    val devices = store.deviceShares.where { it["user_id"] == userId && it["deleted"] != true }.mapNotNull { s ->
        val d = store.devices[s["iotid"]] ?: return@mapNotNull null
        val p = productOf(store, d["product_key"])
        linkedMapOf(
            "id" to s["id"], "type" to 2, "status" to s["status"], "ctime" to s["ctime"],
            "obj_name" to deviceName(store, d), "obj_image_url" to p["image"],
            "description" to "${store.users[s["from_user"]]?.get("nickname")} shares ${deviceName(store, d)} with you",
            "share_username" to store.users[s["from_user"]]?.get("account"), "iotid" to d["iotid"]
        )
    }
    return (invites + devices).sortedByDescending { it["ctime"] as Long }
}

internal fun Routes.shareRoutes() {
    post("/app/v3/home/share/account") {
        val home = home(int("home_id"), maxRole = 1)
        val to = userByAccount()
        if (memberRow(store, home["home_id"], to["user_id"] as Int) != null) throw CloudError(CloudCode.EXISTS, "already a member of this home")
        store.homeInvites.add(
            "home_id" to home["home_id"], "from_user" to uid, "to_user" to to["user_id"], "role" to (int("role") ?: 2),
            "room_ids" to if (has("room_ids")) ints("room_ids") else null, "status" to 0, "ctime" to store.now()
        )
        null
    }
    get("/app/v3/home/share/inprogress") {
        val home = home(int("home_id"), maxRole = 1)
        page(store.homeInvites.where { it["home_id"] == home["home_id"] && it["status"] == 0 }
            .map { mapOf("id" to it["id"], "share_username" to store.users[it["to_user"]]?.get("account")) })
    }
    post("/app/v3/home/share/cancel") {
        val invite = store.homeInvites[needInt("share_id")] ?: throw CloudError(CloudCode.NOT_FOUND, "no such invite")
        home(invite["home_id"] as Int, maxRole = 1)
        store.homeInvites.remove(invite["id"])
        null
    }
    post("/app/v3/home/share/code") {
        val home = home(int("home_id"), maxRole = 1)
        var code: String
        do code = store.digits(6) while (store.homeShareCodes[code] != null)
        store.homeShareCodes.add(
            "code" to code, "type" to (int("type") ?: 0), "home_id" to home["home_id"], "role" to (int("role") ?: 2),
            "room_ids" to if (has("room_ids")) ints("room_ids") else null, "from_user" to uid,
            "expires" to store.now() + 24 * 3600 * 1000L
        )
        mapOf("code" to code, "home_id" to home["home_id"], "expire_time" to store.homeShareCodes[code]!!["expires"])
    }
    post("/app/v3/home/share/code/bind") {
        val share = store.homeShareCodes[needStr("code")]?.takeIf { (it["expires"] as Long) > store.now() }
            ?: throw CloudError(CloudCode.WRONG, "invite code is invalid or expired")
        val home = store.homes[share["home_id"]] ?: throw CloudError(CloudCode.NOT_FOUND, "the home no longer exists")
        @Suppress("UNCHECKED_CAST")
        joinHome(store, home, uid, share["role"] as Int, share["room_ids"] as List<Int>?)
        mapOf("home_id" to home["home_id"])
    }
    post("/app/v3/user/share/bind") {
        val id = needInt("share_id")
        val agree = bool("agree") ?: true
        val invite = store.homeInvites[id]?.takeIf { it["to_user"] == uid }
        val share = store.deviceShares[id]?.takeIf { it["user_id"] == uid }
        val target = invite ?: share ?: throw CloudError(CloudCode.NOT_FOUND, "no such share")
        if (target["status"] != 0) throw CloudError(CloudCode.EXISTS, "already answered")
        if (invite != null && agree) {
            val home = store.homes[invite["home_id"]] ?: throw CloudError(CloudCode.NOT_FOUND, "the home no longer exists")
            @Suppress("UNCHECKED_CAST")
            joinHome(store, home, uid, invite["role"] as Int, invite["room_ids"] as List<Int>?)
        }
        target["status"] = if (agree) 1 else 2
        null
    }
    post("/app/v3/device/share") {
        val to = userByAccount()
        val toId = to["user_id"] as Int
        if (toId == uid) throw CloudError(CloudCode.BAD_PARAM, "cannot share with yourself")
        strs("iotids").map { device(it, manage = true) }.forEach { d ->
            if (memberRow(store, d["home_id"], toId) != null) throw CloudError(CloudCode.EXISTS, "the account is a member of this home")
            if (store.deviceShares.first { it["iotid"] == d["iotid"] && it["user_id"] == toId && it["status"] != 2 } == null) {
                store.deviceShares.add(
                    "iotid" to d["iotid"], "home_id" to d["home_id"], "user_id" to toId, "from_user" to uid,
                    "status" to 0, "ctime" to store.now()
                )
            }
        }
        null
    }
    get("/app/v3/device/share/user/list") {
        val d = device(str("iotid"), manage = true)
        page(store.deviceShares.where { it["iotid"] == d["iotid"] && it["status"] == 1 }.map {
            val user = store.users[it["user_id"]]!!
            linkedMapOf("user_id" to it["user_id"], "username" to user["account"], "share_time" to ((it["ctime"] as Long) / 1000).toInt())
        })
    }
    post("/app/v3/device/share/user/cancel") {
        val d = device(str("iotid"), manage = true)
        val users = ints("user_ids")
        store.deviceShares.removeWhere { it["iotid"] == d["iotid"] && it["user_id"] in users }
        null
    }
    get("/app/v3/device/share/list") {
        // type 0: my home's devices I shared out; otherwise devices shared with me
        val homeId = int("home_id")
        val rows = if (int("type") == 0) {
            store.deviceShares.where { it["home_id"] == homeId && it["status"] == 1 && memberRow(store, homeId, uid) != null }
                .distinctBy { it["iotid"] }
        } else store.deviceShares.where { it["user_id"] == uid && it["status"] == 1 }
        page(rows.mapNotNull { s ->
            val d = store.devices[s["iotid"]] ?: return@mapNotNull null
            linkedMapOf(
                "image_url" to productOf(store, d["product_key"])["image"], "iotid" to d["iotid"], "name" to deviceName(store, d),
                "master_username" to store.users[s["from_user"]]?.get("account"), "share_type" to if (int("type") == 0) 1 else 0
            )
        })
    }
}
