/*
 * Stand-in for the app's cloud (test side): the in-memory store behind the HTTP stand-in. Each
 * table holds rows (maps keyed by the JSON field names the app reads) under one id field; the
 * route files fill it from what the app posts and answer from it.
 */
package com.belderix.standin.cloud

import java.security.SecureRandom

typealias Row = MutableMap<String, Any?>

fun row(vararg pairs: Pair<String, Any?>): Row = linkedMapOf(*pairs)

/** A table of rows keyed by [idKey]; rows without an id get the next number from [firstId]. */
class Table(private val idKey: String, firstId: Int = 1) {
    private val rows = LinkedHashMap<Any, Row>()
    private var next = firstId

    fun insert(r: Row): Row {
        val id = r[idKey] ?: next++.also { r[idKey] = it }
        rows[key(id)] = r
        return r
    }

    fun add(vararg pairs: Pair<String, Any?>): Row = insert(row(*pairs))

    operator fun get(id: Any?): Row? = id?.let { rows[key(it)] }

    fun all(): List<Row> = rows.values.toList()

    fun where(p: (Row) -> Boolean): List<Row> = rows.values.filter(p)

    fun first(p: (Row) -> Boolean): Row? = rows.values.firstOrNull(p)

    fun remove(id: Any?): Row? = id?.let { rows.remove(key(it)) }

    fun removeWhere(p: (Row) -> Boolean): List<Row> = where(p).onEach { rows.remove(key(it[idKey]!!)) }

    private fun key(id: Any): Any = if (id is Number) id.toInt() else id.toString()
}

/** Everything the stand-in holds. One lock ([CloudStandIn.lock]) guards it. */
class CloudStore {
    val users = Table("user_id", 10001)
    /** token -> user_id (concurrent: the broker and the socket read it without the lock) */
    val tokens: MutableMap<String, Int> = java.util.concurrent.ConcurrentHashMap()
    /** account -> last verification code sent to it */
    val codes = HashMap<String, String>()
    /** phone number the carrier reports for a one-tap sign-in token (set by the test) */
    var simPhone: String? = null

    val homes = Table("home_id", 101)
    val members = Table("member_id", 201)
    val rooms = Table("room_id", 301)
    val devices = Table("iotid")
    val groups = Table("group_id", 401)
    val scenes = Table("scene_id", 501)
    val products = Table("product_key")
    val categories = Table("category_id")
    val homeShareCodes = Table("code")
    val homeInvites = Table("id", 601)
    val deviceShares = Table("id", 100001)
    val feedbacks = Table("feedback_id", 801)
    val feedbackMsgs = Table("feedback_msg_id", 901)
    val notices = Table("id", 1001)
    val alarms = Table("id", 1101)
    val homeAlarms = Table("alarm_id", 1201)
    val firmware = Table("id", 1301)
    val appReleases = Table("id", 1)
    val lightModes = Table("id", 1401)
    val centralControl = Table("id", 1501)
    val rules = Table("ruleid", 1601)
    val helpDocs = Table("doc_type")
    val faqs = Table("id", 1)
    val sceneIcons = Table("id", 1)
    val roomNames = ArrayList<String>()
    val services = Table("id", 1)
    val experiences = Table("id", 1)
    val cities = Table("location_key")
    /** Wi-Fi devices (fog, Ali links) the cloud knows: "product_key/device_name" -> secret, connected */
    val fogDevices = Table("key")
    /** click tracking the app posted */
    val activity = ArrayList<Map<String, Any?>>()
    /** mesh messages the app asked the cloud to send through a gateway */
    val meshMessages = ArrayList<Map<String, Any?>>()
    /** path on the stand-in -> (content type, bytes): uploaded images and logs, firmware and APK files */
    val files = LinkedHashMap<String, Pair<String, ByteArray>>()
    /** makes device ids (iotid) */
    var deviceSeq = 1

    private val random = SecureRandom()

    fun hex(bytes: Int): String = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02X".format(it) }

    fun digits(n: Int): String = (1..n).joinToString("") { random.nextInt(10).toString() }

    fun now(): Long = System.currentTimeMillis()
}
