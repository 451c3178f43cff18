/*
 * Stand-in for the app's cloud (test side): the endpoints of HomeAPIService (homes, members,
 * hand-over, mesh keys / addresses / sequence, location and weather) and the home helpers the
 * other route files share. Roles: 0 owner, 1 admin, 2 member.
 */
package com.belderix.standin.cloud

internal fun memberRow(store: CloudStore, homeId: Any?, userId: Int): Row? =
    store.members.first { it["home_id"] == homeId && it["user_id"] == userId }

/** The home [homeId] if the caller belongs to it with at most role [maxRole]. */
internal fun CloudRequest.home(homeId: Int?, maxRole: Int = 2): Row {
    val home = store.homes[homeId ?: throw CloudError(CloudCode.BAD_PARAM, "home_id is required")]
        ?: throw CloudError(CloudCode.NOT_FOUND, "no home $homeId")
    val member = memberRow(store, homeId, uid) ?: throw CloudError(CloudCode.NO_RIGHT, "not a member of this home")
    if (member["role"] as Int > maxRole) throw CloudError(CloudCode.NO_RIGHT, "no right for this home")
    return home
}

/** The home named by home_id, or the caller's current home. */
internal fun CloudRequest.homeOrCurrent(maxRole: Int = 2): Row = home(int("home_id") ?: currentHomeId(store, uid), maxRole)

internal fun currentHomeId(store: CloudStore, userId: Int): Int? {
    val user = store.users[userId]!!
    val mine = store.members.where { it["user_id"] == userId }.map { it["home_id"] as Int }
    return (user["current_home_id"] as? Int)?.takeIf { it in mine } ?: mine.firstOrNull()
}

/** Next free unicast address(es) of a home's mesh network. */
internal fun allocUnicast(home: Row, count: Int): Int {
    val next = home["next_unicast"] as Int
    home["next_unicast"] = next + count
    return next
}

internal fun allocGroupAddress(home: Row): Int {
    val next = home["next_group"] as Int
    home["next_group"] = next + 1
    return next
}

internal fun homeJson(store: CloudStore, home: Row, userId: Int): Map<String, Any?> {
    val id = home["home_id"]
    return linkedMapOf(
        "home_id" to id, "network_key" to home["network_key"], "app_key" to home["app_key"], "name" to home["name"],
        "room_count" to store.rooms.where { it["home_id"] == id }.size,
        "device_count" to store.devices.where { it["home_id"] == id }.size,
        "member_count" to store.members.where { it["home_id"] == id }.size,
        "current_home" to (currentHomeId(store, userId) == id),
        "address" to home["address"], "country_name" to home["country_name"], "province_name" to home["province_name"],
        "city_name" to home["city_name"], "location_key" to home["location_key"],
        "role" to memberRow(store, id, userId)?.get("role"),
        "group_address" to home["group_address"], "light_group_address" to home["light_group_address"],
        "switch_group_address" to home["switch_group_address"]
    )
}

internal fun createHome(store: CloudStore, owner: Int, name: String, roomNames: List<String>): Row {
    val home = store.homes.add(
        "name" to name, "network_key" to store.hex(16), "app_key" to store.hex(16), "owner_id" to owner,
        "address" to "", "country_name" to "", "province_name" to "", "city_name" to "", "location_key" to null,
        "next_unicast" to 0x0002, "next_group" to 0xC000, "sequence_number" to 0, "provisioners" to LinkedHashMap<String, Int>(),
        "recovery_status" to 0, "ctime" to store.now()
    )
    home["group_address"] = allocGroupAddress(home)
    home["light_group_address"] = allocGroupAddress(home)
    home["switch_group_address"] = allocGroupAddress(home)
    val user = store.users[owner]!!
    store.members.add(
        "home_id" to home["home_id"], "user_id" to owner, "role" to 0, "name" to user["nickname"], "room_ids" to null
    )
    roomNames.forEach { createRoom(store, home, it, null) }
    if (currentHomeId(store, owner) == null || user["current_home_id"] == 0) user["current_home_id"] = home["home_id"]
    return home
}

/** Removes a home and all it holds. */
internal fun dropHome(store: CloudStore, homeId: Any?) {
    val iotids = store.devices.removeWhere { it["home_id"] == homeId }.map { it["iotid"] }
    store.deviceShares.removeWhere { it["iotid"] in iotids }
    listOf(store.rooms, store.groups, store.scenes, store.homeShareCodes, store.homeInvites, store.members, store.homeAlarms)
        .forEach { t -> t.removeWhere { it["home_id"] == homeId } }
    store.homes.remove(homeId)
}

/** The home's mesh network as the app's MeshHelper.importMeshNetwork reads it. */
internal fun meshConfig(store: CloudStore, home: Row): Map<String, Any?> {
    val nk = home["network_key"]
    val ak = home["app_key"]
    val nodes = store.devices.where { it["home_id"] == home["home_id"] && it["mesh_address"] != null }.map {
        linkedMapOf(
            "UUID" to it["mesh_uuid"], "unicastAddress" to "%04X".format(it["mesh_address"] as Int),
            "deviceKey" to it["device_key"], "appKeys" to listOf(mapOf("netKey" to nk, "key" to ak)),
            "elements" to emptyList<Any>(), "iotid" to it["iotid"], "productKey" to it["product_key"]
        )
    }
    return linkedMapOf(
        "netKeys" to listOf(mapOf("key" to nk, "appKeys" to listOf(ak))),
        "nodes" to nodes, "sequence_number" to home["sequence_number"]
    )
}

private fun memberJson(store: CloudStore, m: Row): Map<String, Any?> {
    val user = store.users[m["user_id"]]!!
    return linkedMapOf(
        "member_id" to m["user_id"], "user_id" to m["user_id"], "account" to user["account"], "area" to user["area"],
        "avatar_url" to user["avatar"], "name" to m["name"], "role" to m["role"], "room_ids" to m["room_ids"]
    )
}

private fun locationJson(city: Row): Map<String, Any?> = linkedMapOf(
    "city_name" to city["city_name"], "country_english_name" to city["country_english_name"],
    "country_id" to city["country_id"], "country_name" to city["country_name"],
    "location_key" to city["location_key"], "province_name" to city["province_name"]
)

internal fun Routes.homeRoutes() {
    get("/app/v3/home/list") {
        val homes = store.members.where { it["user_id"] == uid }.mapNotNull { store.homes[it["home_id"]] }
        page(homes.map { homeJson(store, it, uid) })
    }
    post("/app/v3/home/create") {
        val name = needStr("name")
        val home = createHome(store, uid, name, strs("room_names"))
        listOf("address", "country_name", "province_name", "city_name", "location_key").forEach { k -> str(k)?.let { home[k] = it } }
        homeJson(store, home, uid)
    }
    delete("/app/v3/home/delete") {
        val home = home(int("home_id"))
        val homeId = home["home_id"]
        if (memberRow(store, homeId, uid)!!["role"] == 0) {
            val others = store.members.where { it["home_id"] == homeId && it["user_id"] != uid }.map { it["user_id"] as Int }
            others.forEach { cloud.pushTo(it, homeId as Int, "HOME_QUIT") }
            dropHome(store, homeId)
        } else {
            // a member who is not the owner leaves the home
            store.members.removeWhere { it["home_id"] == homeId && it["user_id"] == uid }
        }
        null
    }
    put("/app/v3/home/current/update") {
        val home = home(int("home_id"))
        store.users[uid]!!["current_home_id"] = home["home_id"]
        null
    }
    put("/app/v3/home/update") {
        val home = home(int("home_id"), maxRole = 1)
        listOf("name", "address", "country_name", "province_name", "city_name", "location_key").forEach { k -> str(k)?.let { home[k] = it } }
        null
    }
    get("/app/v3/home/member/list") {
        val home = home(int("home_id"))
        page(store.members.where { it["home_id"] == home["home_id"] }.sortedBy { it["role"] as Int }.map { memberJson(store, it) })
    }
    put("/app/v3/home/member/update") {
        val home = home(int("home_id"), maxRole = 1)
        val m = memberRow(store, home["home_id"], needInt("member_id"))
            ?: throw CloudError(CloudCode.NOT_FOUND, "no such member")
        str("name")?.let { m["name"] = it }
        if (has("room_ids")) m["room_ids"] = ints("room_ids")
        int("role")?.let {
            if (m["role"] != it) {
                if (m["role"] == 0 || it == 0) throw CloudError(CloudCode.NO_RIGHT, "the owner changes only by hand-over")
                m["role"] = it
                cloud.pushTo(m["user_id"] as Int, home["home_id"] as Int, "HOME_ROLE_CHANGE")
            }
        }
        null
    }
    post("/app/v3/home/member/cancel") {
        val homeId = needInt("home_id")
        val m = memberRow(store, homeId, needInt("member_id"))
            ?: throw CloudError(CloudCode.NOT_FOUND, "no such member")
        if (m["user_id"] != uid) home(homeId, maxRole = 1) else home(homeId)
        if (m["role"] == 0) throw CloudError(CloudCode.NO_RIGHT, "the owner cannot be removed")
        store.members.remove(m["member_id"])
        store.deviceShares.removeWhere { it["home_id"] == homeId && it["user_id"] == m["user_id"] }
        if (m["user_id"] != uid) cloud.pushTo(m["user_id"] as Int, homeId, "HOME_QUIT")
        null
    }
    post("/app/v3/home/handover/code") {
        val home = home(int("home_id"), maxRole = 0)
        memberRow(store, home["home_id"], needInt("member_id"))
            ?: throw CloudError(CloudCode.NOT_FOUND, "no such member")
        store.codes[store.users[uid]!!["account"] as String] = store.digits(6)
        null
    }
    post("/app/v3/home/handover") {
        val home = home(int("home_id"), maxRole = 0)
        val m = memberRow(store, home["home_id"], needInt("member_id"))?.takeIf { it["user_id"] != uid }
            ?: throw CloudError(CloudCode.NOT_FOUND, "no such member")
        val account = store.users[uid]!!["account"] as String
        if (store.codes[account] != needStr("code")) throw CloudError(CloudCode.WRONG, "verification code is wrong")
        store.codes.remove(account)
        memberRow(store, home["home_id"], uid)!!["role"] = 1
        m["role"] = 0
        home["owner_id"] = m["user_id"]
        cloud.pushTo(m["user_id"] as Int, home["home_id"] as Int, "HOME_ROLE_CHANGE")
        null
    }
    get("/app/v3/mesh/config") { meshConfig(store, home(int("home_id"))) }
    post("/app/v3/mesh/address") {
        val home = home(int("home_id"))
        val address = if (int("type") == 1) {
            // the phone's own (provisioner) address, one per user and home
            @Suppress("UNCHECKED_CAST")
            val provisioners = home["provisioners"] as MutableMap<String, Int>
            provisioners.getOrPut(uid.toString()) { allocUnicast(home, 1) }
        } else {
            val uuid = needStr("uuid").replace("-", "")
            store.devices.first { it["home_id"] == home["home_id"] && it["mesh_uuid"] == uuid }?.get("mesh_address") as? Int
                ?: allocUnicast(home, 8)
        }
        mapOf("mesh_address" to address)
    }
    get("/app/v3/mesh/sequence/info") { mapOf("sequence_number" to home(int("home_id"))["sequence_number"]) }
    put("/app/v3/mesh/sequence/update") {
        val home = home(int("home_id"))
        home["sequence_number"] = maxOf(home["sequence_number"] as Int, needInt("sequence_number"))
        null
    }
    get("/app/v1/weather/geoToLocation") {
        val lat = needStr("lat").toDouble()
        val lon = needStr("lon").toDouble()
        store.cities.all().minByOrNull {
            val dLat = (it["lat"] as Double) - lat
            val dLon = (it["lon"] as Double) - lon
            dLat * dLat + dLon * dLon
        }?.let { locationJson(it) }
    }
    get("/app/v1/weather/location") {
        val key = needStr("keyword").lowercase()
        page(store.cities.where { c -> listOf("city_name", "province_name", "country_name").any { (c[it] as String).lowercase().contains(key) } }
            .map { locationJson(it) })
    }
    get("/app/v1/weather/oneHour") {
        val city = store.cities[needStr("location_key")] ?: throw CloudError(CloudCode.NOT_FOUND, "unknown location")
        @Suppress("UNCHECKED_CAST")
        LinkedHashMap(city["weather"] as Map<String, Any?>).apply { put("city_name", city["city_name"]) }
    }
}

/** Sets what the weather service reports for a location. */
fun CloudStandIn.setWeather(locationKey: String, phrase: String, temperature: String, humidity: Int, aqi: Int): Unit = synchronized(lock) {
    val city = store.cities[locationKey] ?: error("unknown location $locationKey")
    store.files["/images/weather-$phrase.png"] = "image/png" to PNG_PIXEL
    city["weather"] = linkedMapOf(
        "icon_image" to url("/images/weather-$phrase.png"), "icon_phrase" to phrase, "temperature" to temperature,
        "wind_level" to "2", "wind_direction" to "NE", "relative_humidity" to humidity, "aqi" to aqi,
        "aqi_level" to when { aqi <= 50 -> "good"; aqi <= 100 -> "moderate"; else -> "unhealthy" },
        "tips" to "", "weather_icon" to phrase.length % 40
    )
}

internal fun seedCities(cloud: CloudStandIn) {
    data class C(val key: String, val city: String, val province: String, val country: String, val en: String, val id: String, val lat: Double, val lon: Double)
    listOf(
        C("101020100", "Shanghai", "Shanghai", "China", "China", "CN", 31.23, 121.47),
        C("101010100", "Beijing", "Beijing", "China", "China", "CN", 39.90, 116.40),
        C("101280601", "Shenzhen", "Guangdong", "China", "China", "CN", 22.54, 114.06),
        C("2643743", "London", "England", "United Kingdom", "United Kingdom", "GB", 51.51, -0.13),
        C("5128581", "New York", "New York", "United States", "United States", "US", 40.71, -74.01)
    ).forEach {
        cloud.store.cities.add(
            "location_key" to it.key, "city_name" to it.city, "province_name" to it.province, "country_name" to it.country,
            "country_english_name" to it.en, "country_id" to it.id, "lat" to it.lat, "lon" to it.lon
        )
        cloud.setWeather(it.key, "Sunny", "22", 45, 40)
    }
}
