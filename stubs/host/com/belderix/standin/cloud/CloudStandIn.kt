/*
 * Stand-in for the app's cloud (test side), on 127.0.0.1 only: the HTTP API of the app's Retrofit
 * interfaces (mockwebserver), the MQTT broker (moquette) and the web socket (Java-WebSocket). It
 * holds in memory what the app posts and answers from it. start() sets the system property
 * "mxapp.baseUrl" to its base URL, which the app's HttpEnvManager takes as base URL when set;
 * /app/v3/mqtt/info and /app/v3/websocket/info hand out the broker and socket addresses.
 *
 *   val cloud = CloudStandIn().start()
 *   val token = cloud.addAccount("13800000000", "abc12345")   // or sign up through the app
 *   val home = cloud.api(token, "POST", "/app/v3/home/create", mapOf("name" to "Home", "room_names" to listOf("Hall")))
 *   cloud.publishDeviceStatus(iotId, mapOf("LightSwitch" to 1))
 *   cloud.pushServiceMessage(homeId, "ROOM_ADD", mapOf("roomId" to 5))
 *   cloud.stop()
 */
package com.belderix.standin.cloud

import java.net.InetAddress
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockWebServer

class CloudStandIn {
    val lock = Any()
    val store = CloudStore()
    val http = MockWebServer()
    val mqtt = MqttStandIn(this)
    val socket = PushSocketStandIn(this)

    /** Base URL of the HTTP API, ending in "/". */
    lateinit var baseUrl: String
        private set

    /** Called with (iotid, items) when the app commands a device through the cloud. */
    var onDeviceCommand: ((String, Map<String, Any?>) -> Unit)? = null

    fun start(): CloudStandIn {
        val routes = Routes(this).apply {
            startRoutes(); accountRoutes(); homeRoutes(); roomRoutes(); deviceRoutes(); devicePageRoutes(); groupRoutes()
            sceneRoutes(); shareRoutes(); feedbackRoutes(); mineRoutes(); otaRoutes(); pairRoutes()
            smartHomeRoutes(); centralControlRoutes()
        }
        mqtt.start()
        socket.startAndWait()
        http.dispatcher = routes
        http.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${http.port}/"
        seedCatalog(this)
        System.setProperty(BASE_URL_PROPERTY, baseUrl)
        return this
    }

    fun stop() {
        if (System.getProperty(BASE_URL_PROPERTY) == baseUrl) System.clearProperty(BASE_URL_PROPERTY)
        runCatching { http.shutdown() }
        runCatching { socket.stop(1000) }
        runCatching { mqtt.stop() }
    }

    /**
     * Calls the stand-in's own HTTP API as the app would (set-up in tests: create a home, bind a
     * device, ...); returns the "data" part and throws [CloudError] when the cloud refuses.
     */
    fun api(token: String?, method: String, path: String, body: Map<String, Any?>? = null): Any? {
        val request = Request.Builder().url(url(path)).header("authorization", token ?: "")
            .method(method, body?.let { CloudJson.write(it).toRequestBody("application/json".toMediaType()) })
            .build()
        val text = OkHttpClient().newCall(request).execute().use { it.body?.string() ?: "" }
        val answer = CloudJson.read(text) as? Map<*, *> ?: throw CloudError(CloudCode.NOT_FOUND, "no answer for $method $path")
        val code = (answer["code"] as Number).toInt()
        if (code != CloudCode.OK) throw CloudError(code, answer["message"]?.toString() ?: "")
        return answer["data"]
    }

    /** Absolute URL of a path on the stand-in (files it serves: uploads, firmware, APKs). */
    fun url(path: String): String = baseUrl.trimEnd('/') + path

    // ---- accounts -------------------------------------------------------------------------

    /** Registers an account (as sign-up would) and returns a session token for it. */
    fun addAccount(account: String, password: String, area: String = "86"): String = synchronized(lock) {
        val user = createUser(store, account, password, area)
        newToken(store, user["user_id"] as Int)
    }

    /** A fresh session token for an existing account, as a successful login would give. */
    fun tokenFor(account: String): String = synchronized(lock) {
        val user = findUser(store, account) ?: error("no account $account")
        newToken(store, user["user_id"] as Int)
    }

    fun userIdOf(token: String): Int? = synchronized(lock) { store.tokens[token] }

    /** The last verification code the cloud "sent" to [account] (SMS / mail). */
    fun verificationCode(account: String): String? = synchronized(lock) { store.codes[account] }

    /** The number the carrier reports for a one-tap sign-in (null: the carrier cannot tell). */
    var simPhone: String?
        get() = synchronized(lock) { store.simPhone }
        set(value) = synchronized(lock) { store.simPhone = value }

    // ---- device status over MQTT ----------------------------------------------------------

    /**
     * A device reports property values: the cloud keeps them and publishes
     * {"iotId":..,"items":{identifier:{"value":..,"time":..}}} to every user who sees the device.
     * Returns the number of users it went to.
     */
    fun publishDeviceStatus(iotId: String, items: Map<String, Any?>): Int = synchronized(lock) {
        val device = store.devices[iotId] ?: error("no device $iotId")
        applyProperties(device, items)
        device["online"] = true
        val time = store.now()
        device["report_time"] = time
        val payload = CloudJson.write(linkedMapOf(
            "iotId" to iotId,
            "items" to items.mapValues { linkedMapOf("value" to it.value, "time" to time) }
        ))
        val reached = viewersOf(store, device).onEach { mqtt.publish(it, payload) }.size
        if (!inAutomation) {
            inAutomation = true
            try { runAutomations(this, device, items) } finally { inAutomation = false }
        }
        reached
    }

    private var inAutomation = false

    /** A device goes on or off line: {"iotId":..,"status":"online"|"offline"} to its users. */
    fun publishDeviceOnline(iotId: String, online: Boolean): Int = synchronized(lock) {
        val device = store.devices[iotId] ?: error("no device $iotId")
        device["online"] = online
        val payload = CloudJson.write(linkedMapOf("iotId" to iotId, "status" to if (online) "online" else "offline"))
        viewersOf(store, device).onEach { mqtt.publish(it, payload) }.size
    }

    /**
     * A device raises an alarm event: kept as a device alarm message for its users and published
     * as {"iotId":..,"identifier":..,"value":..,"time":..}.
     */
    fun publishDeviceAlarm(iotId: String, identifier: String, value: Any?, title: String, content: String): Int = synchronized(lock) {
        val device = store.devices[iotId] ?: error("no device $iotId")
        val time = store.now()
        val users = viewersOf(store, device)
        val product = productOf(store, device["product_key"])
        users.forEach {
            store.alarms.add(
                "user_id" to it, "iotid" to iotId, "name" to deviceName(store, device),
                "product_name" to product["name"], "product_image" to product["image"],
                "title" to title, "content" to content, "ctime" to time
            )
        }
        store.homeAlarms.add("home_id" to device["home_id"], "iotid" to iotId, "title" to title, "read" to false, "ctime" to time)
        val payload = CloudJson.write(linkedMapOf("iotId" to iotId, "identifier" to identifier, "value" to value, "time" to time))
        users.onEach { mqtt.publish(it, payload) }.size
    }

    /** Publishes any text to [userId] over MQTT (the topic handed out plus those it subscribed to). */
    fun publishMqtt(userId: Int, payload: String): List<String> = mqtt.publish(userId, payload)

    // ---- service messages over the web socket ---------------------------------------------

    /**
     * Pushes {"mxMessageType":type,"data":{..,"homeId":homeId}} over the web socket to the
     * members of [homeId] (but [except]). Returns the number of connections reached.
     */
    fun pushServiceMessage(homeId: Int, type: String, data: Map<String, Any?> = emptyMap(), except: Int? = null): Int {
        val users = synchronized(lock) { store.members.where { it["home_id"] == homeId }.map { it["user_id"] as Int } }
        val text = CloudJson.write(linkedMapOf("mxMessageType" to type, "data" to LinkedHashMap(data).apply { put("homeId", homeId) }))
        return users.filter { it != except }.sumOf { socket.push(it, text) }
    }

    /** Pushes one service message about [homeId] to one user. */
    fun pushTo(userId: Int, homeId: Int, type: String, data: Map<String, Any?> = emptyMap()): Int =
        socket.push(userId, CloudJson.write(linkedMapOf("mxMessageType" to type, "data" to LinkedHashMap(data).apply { put("homeId", homeId) })))

    /** Pushes any text over the web socket to [userId] (all connections when null). */
    fun pushWebSocket(userId: Int?, text: String): Int = socket.push(userId, text)

    // ---- what the operator publishes ------------------------------------------------------

    /** Publishes an app release; its APK is served at the returned URL. */
    fun releaseApp(version: String, versionCode: Long, remark: String?, force: Boolean, apk: ByteArray): String = synchronized(lock) {
        val path = "/download/app-$version.apk"
        store.files[path] = "application/vnd.android.package-archive" to apk
        store.appReleases.add(
            "version" to version, "version_code" to versionCode, "remark" to remark, "url" to url(path),
            "upgrade_type" to if (force) 1 else 0, "showPolicyVersion" to null
        )
        url(path)
    }

    /**
     * Publishes a firmware image for [productKey]; devices on an older version are offered it. [otaType]
     * is how the task is carried out: 0 fog (the device fetches it once the app confirms), 2 mesh (the
     * app downloads the image and sends it to the device over Bluetooth).
     */
    fun releaseFirmware(productKey: String, version: String, image: ByteArray, remark: String = "", otaType: Int = 0): String = synchronized(lock) {
        val path = "/firmware/$productKey-$version.bin"
        store.files[path] = "application/octet-stream" to image
        val md5 = java.security.MessageDigest.getInstance("MD5").digest(image).joinToString("") { "%02x".format(it) }
        store.firmware.add(
            "product_key" to productKey, "version" to version, "oss_url" to url(path), "remark" to remark,
            "hash" to md5, "algorithms" to 0, "upgrade_type" to 0, "size" to image.size, "ota_type" to otaType
        )
        url(path)
    }

    /** Customer service answers a feedback thread. */
    fun replyFeedback(feedbackId: Int, content: String): Unit = synchronized(lock) {
        val thread = store.feedbacks[feedbackId] ?: error("no feedback $feedbackId")
        store.feedbackMsgs.add(
            "feedback_id" to feedbackId, "user_type" to 2, "content" to content,
            "app_is_read" to 0, "web_is_read" to 1, "msg_time" to store.now()
        )
        thread["status"] = 1
    }

    /** A notification for [userId]'s message centre. */
    fun notifyUser(userId: Int, title: String, content: String, url: String = ""): Unit = synchronized(lock) {
        store.notices.add("user_id" to userId, "title" to title, "content" to content, "url" to url, "ctime" to store.now(), "is_read" to 0)
    }

    companion object {
        const val BASE_URL_PROPERTY = "mxapp.baseUrl"
    }
}
