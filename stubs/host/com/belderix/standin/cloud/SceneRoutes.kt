/*
 * Stand-in for the app's cloud (test side): the endpoints of SceneApiService (scene list / info /
 * create / update / order / delete / run, icons, abilities, light properties, device rules and
 * their written state, light mode templates). A scene is kept as the app posted it. Running a
 * scene sets the properties of its actions' devices and groups (mx/action/device/property/set,
 * mx/action/group/property/set) and runs the scenes it names (mx/action/oneclick/do); an enabled
 * cloud_auto scene runs when a device reports a value its mx/condition/device/property item asks for.
 * A device's rules count as written (the scene's actions show it) from the app's rule/written report
 * until the scene changes.
 */
package com.belderix.standin.cloud

private val SCENE_FIELDS = listOf(
    "name", "icon_image", "icon_color", "scene_type", "actions", "conditions", "attachments", "favorite", "enable"
)

@Suppress("UNCHECKED_CAST")
private fun actionsOf(scene: Row): List<Map<String, Any?>> = (scene["actions"] as? List<Map<String, Any?>>) ?: emptyList()

@Suppress("UNCHECKED_CAST")
private fun paramsOf(item: Map<String, Any?>): Map<String, Any?> = item["params"] as? Map<String, Any?> ?: emptyMap()

@Suppress("UNCHECKED_CAST")
private fun propertyItems(params: Map<String, Any?>): Map<String, Any?> =
    (params["propertys"] as? List<Map<String, Any?>>)?.associate { it["identifier"].toString() to it["value"] } ?: emptyMap()

internal fun sceneJson(store: CloudStore, scene: Row): Map<String, Any?> = linkedMapOf<String, Any?>().apply {
    SCENE_FIELDS.forEach { put(it, scene[it]) }
    put("actions", actionsJson(store, scene))
    put("vid", scene["vid"]); put("scene_id", scene["scene_id"]); put("home_id", scene["home_id"])
}

/**
 * The scene's actions as the app posted them, with what the cloud knows: valid (what the action acts
 * on still exists) and, for each device holding one of the scene's rules (a group action lists its
 * members as nodes), status 1 once the app reported that device's rules written, else 0.
 */
@Suppress("UNCHECKED_CAST")
private fun actionsJson(store: CloudStore, scene: Row): List<Map<String, Any?>> = actionsOf(scene).map { a ->
    val p = LinkedHashMap(paramsOf(a))
    fun status(iotid: Any?) = store.rules.first { it["iotid"] == iotid && it["scene_id"] == scene["scene_id"] && it["dead"] != true }
        ?.let { if (it["written"] == true) 1 else 0 }
    when (a["uri"]) {
        "mx/action/device/property/set" -> { p["valid"] = store.devices[p["iotid"]] != null; p["status"] = status(p["iotid"]) }
        "mx/action/group/property/set" -> store.groups[p["group_id"]].let { g ->
            p["valid"] = g != null
            p["nodes"] = ((g?.get("iotids") as? List<String>) ?: emptyList()).mapNotNull { store.devices[it] }
                .map { groupNodeJson(store, it) + ("status" to status(it["iotid"])) }
        }
        "mx/action/oneclick/do", "mx/action/scene/switch" -> p["valid"] = store.scenes[p["scene_id"]] != null
    }
    a + ("params" to p)
}

/** Whether the scene acts on a device or group of [roomId]. */
@Suppress("UNCHECKED_CAST")
private fun inRoom(store: CloudStore, scene: Row, roomId: Int): Boolean = actionsOf(scene).any { a ->
    val p = paramsOf(a)
    store.devices[p["iotid"]]?.get("room_id") == roomId || store.groups[p["group_id"]]?.get("room_id") == roomId
}

/** Runs a scene's actions now; returns the devices commanded. */
@Suppress("UNCHECKED_CAST")
internal fun runScene(cloud: CloudStandIn, scene: Row, depth: Int = 0): Int {
    if (depth > 4) return 0
    val store = cloud.store
    var count = 0
    fun command(d: Row?, items: Map<String, Any?>) {
        if (d == null || d["online"] != true || items.isEmpty()) return
        cloud.onDeviceCommand?.invoke(d["iotid"] as String, items)
        cloud.publishDeviceStatus(d["iotid"] as String, items)
        count++
    }
    actionsOf(scene).forEach { a ->
        val p = paramsOf(a)
        when (a["uri"]) {
            "mx/action/device/property/set" -> command(store.devices[p["iotid"]], propertyItems(p))
            "mx/action/group/property/set" -> store.groups[p["group_id"]]?.let { g ->
                (g["iotids"] as List<String>).forEach { command(store.devices[it], propertyItems(p)) }
            }
            "mx/action/oneclick/do" -> store.scenes[p["scene_id"]]?.let { count += runScene(cloud, it, depth + 1) }
        }
    }
    scene["last_run"] = store.now()
    return count
}

/** Runs the enabled cloud automations of the device's home whose device condition [items] meet. */
@Suppress("UNCHECKED_CAST")
internal fun runAutomations(cloud: CloudStandIn, device: Row, items: Map<String, Any?>) {
    cloud.store.scenes.where { it["home_id"] == device["home_id"] && it["scene_type"] == "cloud_auto" && it["enable"] != false }
        .filter { scene ->
            val conditions = scene["conditions"] as? Map<String, Any?> ?: return@filter false
            (conditions["items"] as? List<Map<String, Any?>>)?.any { c ->
                val p = paramsOf(c)
                c["uri"] == "mx/condition/device/property" && p["iotid"] == device["iotid"] &&
                    (p["propertys"] as? List<Map<String, Any?>>)?.any { prop ->
                        val id = prop["identifier"].toString()
                        items.containsKey(id) && compare(items[id], prop["value"], prop["compare_type"]?.toString())
                    } == true
            } == true
        }
        .forEach { runScene(cloud, it) }
}

private fun compare(actual: Any?, wanted: Any?, op: String?): Boolean {
    val a = (actual as? Number)?.toDouble()
    val w = (wanted as? Number)?.toDouble()
    if (a == null || w == null) return actual?.toString() == wanted?.toString()
    return when (op) {
        ">" -> a > w; ">=" -> a >= w; "<" -> a < w; "<=" -> a <= w; "!=" -> a != w
        else -> a == w
    }
}

/**
 * The rules a scene puts into its devices (one_click: the device's part of a manual scene;
 * local_auto: the device's part of a local automation, with the trigger device's address and
 * value). Rules of a changed or deleted scene stay, emptied, until the device reports them written,
 * so that the app clears them in the device.
 */
@Suppress("UNCHECKED_CAST")
internal fun rebuildRules(store: CloudStore, scene: Row, deleted: Boolean = false) {
    store.rules.where { it["scene_id"] == scene["scene_id"] }.forEach { it["actions"] = emptyList<Any>(); it["dead"] = true }
    if (deleted || scene["enable"] == false) return
    val perDevice = LinkedHashMap<String, MutableList<Map<String, Any?>>>()
    actionsOf(scene).forEach { a ->
        val p = paramsOf(a)
        val props = propertyItems(p).map { mapOf("identifier" to it.key, "value" to it.value) }
        val iotids = when (a["uri"]) {
            "mx/action/device/property/set" -> listOfNotNull(p["iotid"]?.toString())
            "mx/action/group/property/set" -> store.groups[p["group_id"]]?.get("iotids") as? List<String> ?: emptyList()
            else -> emptyList()
        }
        iotids.forEach { perDevice.getOrPut(it) { ArrayList() }.addAll(props) }
    }
    val trigger = ((scene["conditions"] as? Map<String, Any?>)?.get("items") as? List<Map<String, Any?>>)
        ?.firstOrNull { it["uri"] == "mx/condition/device/property" }?.let { paramsOf(it) }
    val triggerDevice = trigger?.let { store.devices[it["iotid"]] }
    val triggerProp = (trigger?.get("propertys") as? List<Map<String, Any?>>)?.firstOrNull()
    perDevice.forEach { (iotid, actions) ->
        val kind = when {
            scene["scene_type"] == "one_click" -> "one_click"
            scene["scene_type"] == "local_auto" && triggerDevice != null && triggerProp != null -> "local_auto"
            else -> return@forEach
        }
        val used = store.rules.where { it["iotid"] == iotid && it["dead"] != true }.map { it["slot"] as Int }.toSet()
        store.rules.add(
            "iotid" to iotid, "scene_id" to scene["scene_id"], "kind" to kind, "vid" to scene["vid"], "actions" to actions,
            "slot" to (1..255).first { it !in used }, "trigger_address" to triggerDevice?.get("mesh_address"),
            "identifier" to triggerProp?.get("identifier"), "value" to triggerProp?.get("value")
        )
    }
}

internal fun CloudRequest.scene(sceneId: Int?, maxRole: Int = 2): Row {
    val s = store.scenes[sceneId ?: throw CloudError(CloudCode.BAD_PARAM, "scene_id is required")]
        ?: throw CloudError(CloudCode.NOT_FOUND, "no scene $sceneId")
    home(s["home_id"] as Int, maxRole)
    return s
}

@Suppress("UNCHECKED_CAST")
internal fun Routes.sceneRoutes() {
    get("/app/v5/scene/list") {
        val home = homeOrCurrent()
        val types = str("scene_types")?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
        val roomId = int("room_id")
        val favorite = bool("favorite")
        page(store.scenes.where {
            it["home_id"] == home["home_id"] && (types == null || it["scene_type"] in types) &&
                (roomId == null || inRoom(store, it, roomId)) && (favorite != true || it["favorite"] == true)
        }.sortedBy { it["order"] as Int }.map { sceneJson(store, it) })
    }
    get("/app/v5/scene/info") {
        if (has("scene_id")) return@get sceneJson(store, scene(int("scene_id")))
        // the scene bound to a device event (iotid + identifier + value)
        val d = device(str("iotid"))
        val bound = ((d["config"] as Map<String, Map<String, Any?>>).values.mapNotNull { it["extend_rule"] as? Map<String, Any?> }
            .flatMap { (it["event_bind_scene"] as? List<Map<String, Any?>>) ?: emptyList() })
            .firstOrNull { it["identifier"] == str("identifier") && (it["value"] as? Number)?.toInt() == int("value") }
            ?: throw CloudError(CloudCode.NOT_FOUND, "no scene bound to this event")
        sceneJson(store, scene((bound["scene_id"] as Number).toInt()))
    }
    post("/app/v5/scene/create") {
        val home = home((int("home_id") ?: -1).takeIf { it > 0 } ?: currentHomeId(store, uid), maxRole = 1)
        val homeId = home["home_id"]
        val scene = store.scenes.insert(row(
            "home_id" to homeId, "vid" to (store.scenes.where { it["home_id"] == homeId }.maxOfOrNull { it["vid"] as Int } ?: 0) + 1,
            "order" to store.scenes.where { it["home_id"] == homeId }.size
        ))
        SCENE_FIELDS.forEach { scene[it] = any(it) }
        if (scene["name"] == null) { store.scenes.remove(scene["scene_id"]); throw CloudError(CloudCode.BAD_PARAM, "name is required") }
        if (scene["favorite"] == null) scene["favorite"] = false
        if (scene["enable"] == null) scene["enable"] = true
        rebuildRules(store, scene)
        mapOf("vid" to scene["vid"], "scene_id" to scene["scene_id"])
    }
    put("/app/v5/scene/update") {
        val scene = scene(int("scene_id"), maxRole = 1)
        SCENE_FIELDS.forEach { if (body.containsKey(it) && body[it] != null) scene[it] = body[it] }
        rebuildRules(store, scene)
        sceneJson(store, scene)
    }
    put("/app/v5/scene/order") {
        val home = home(int("home_id"), maxRole = 1)
        ints("scenes").forEachIndexed { i, id -> store.scenes[id]?.takeIf { it["home_id"] == home["home_id"] }?.set("order", i) }
        null
    }
    delete("/app/v5/scene/delete") {
        val scenes = (ints("scene_ids") + listOfNotNull(int("scene_id"))).map { scene(it, maxRole = 1) }
        scenes.forEach { s ->
            store.scenes.remove(s["scene_id"])
            rebuildRules(store, s, deleted = true)
        }
        null
    }
    post("/app/v5/scene/exec") {
        val scene = scene(int("scene_id"))
        if (scene["scene_type"] != "one_click") throw CloudError(CloudCode.BAD_PARAM, "only a manual scene can be run")
        mapOf("count" to runScene(cloud, scene))
    }
    get("/app/v3/icon/list", open = true) { page(store.sceneIcons.all().map { mapOf("id" to it["id"], "image" to it["image"]) }) }
    get("/app/v3/scene/ability/list") {
        val d = device(str("iotid"))
        page(propertiesJson(store, d).map { it - "value" })
    }
    get("/app/v3/light/propertys") {
        val ids = listOf("LightSwitch", "Brightness", "ColorTemperature", "HSVColor")
        val defs = store.products.all().flatMap { propertyDefs(store, it["product_key"]) }.filter { it["identifier"] in ids }
            .distinctBy { it["identifier"] }
        page(defs.map { linkedMapOf("identifier" to it["identifier"], "name" to it["name"], "value" to it["default"], "dataType" to mapOf("type" to it["type"], "specs" to it["specs"])) })
    }
    listOf("v3", "v4", "v5").forEach { v ->
        get("/app/$v/scene/device/rule") { deviceRuleJson(store, device(str("iotid"))) }
        post("/app/$v/scene/device/rule/written") {
            (strs("iotids") + listOfNotNull(str("iotid"))).forEach { id ->
                device(id)["rules_written"] = store.now()
                store.rules.removeWhere { it["iotid"] == id && it["dead"] == true }
                store.rules.where { it["iotid"] == id }.forEach { it["written"] = true }
            }
            null
        }
    }
    get("/app/v3/light/mode/list") {
        page(store.lightModes.where { it["user_id"] == uid }.map { mapOf("id" to it["id"], "name" to it["name"], "propertys" to it["propertys"]) })
    }
    post("/app/v3/light/mode/create") {
        store.lightModes.add("user_id" to uid, "name" to needStr("name"), "propertys" to list("propertys"))
        null
    }
    put("/app/v3/light/mode/update") {
        val mode = store.lightModes[needInt("id")]?.takeIf { it["user_id"] == uid } ?: throw CloudError(CloudCode.NOT_FOUND, "no such template")
        str("name")?.let { mode["name"] = it }
        if (has("propertys")) mode["propertys"] = list("propertys")
        null
    }
    delete("/app/v3/light/mode/delete") {
        val ids = ints("ids") + listOfNotNull(int("id"))
        if (store.lightModes.removeWhere { it["id"] in ids && it["user_id"] == uid }.isEmpty()) throw CloudError(CloudCode.NOT_FOUND, "no such template")
        null
    }
}
