/*
 * Stand-in for the app's cloud (test side): the route table of the HTTP stand-in. A route is a
 * method plus a path pattern ("{name}" matches one segment) and a handler that reads the request
 * and returns the "data" part; the answer goes out in the app's BaseResponse shape
 * {"code":0,"message":"success","data":...}. A refused request throws [CloudError].
 */
package com.belderix.standin.cloud

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** Codes the stand-in answers with; 10401 is the one the app treats as a lost token. */
object CloudCode {
    const val OK = 0
    const val BAD_PARAM = 10400
    const val TOKEN = 10401
    const val NOT_FOUND = 10404
    const val NO_RIGHT = 10406
    const val EXISTS = 10409
    const val WRONG = 10410
    const val OFFLINE = 10411
}

class CloudError(val code: Int, message: String) : Exception(message)

internal object CloudJson {
    private val moshi: Moshi = Moshi.Builder().build()
    private val adapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)

    fun write(value: Any?): String = adapter.toJson(value)

    /** Parses JSON; integral numbers come back as Int (or Long), the others as Double. */
    fun read(text: String): Any? = if (text.isBlank()) null else ints(adapter.fromJson(text))

    private fun ints(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0) (if (v >= Int.MIN_VALUE && v <= Int.MAX_VALUE) v.toInt() else v.toLong()) else v
        is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to ints(it.value) }
        is List<*> -> v.map { ints(it) }
        else -> v
    }
}

/** One request as a handler sees it: body fields first, then query fields. */
class CloudRequest(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val body: Map<String, Any?>,
    val userId: Int?,
    val vars: Map<String, String>,
    val raw: RecordedRequest,
    val bytes: ByteArray,
    val cloud: CloudStandIn,
) {
    val store: CloudStore get() = cloud.store

    /** The signed-in user; routes reached without a valid token never get here. */
    val uid: Int get() = userId ?: throw CloudError(CloudCode.TOKEN, "token invalid")

    /** The parts of a multipart body: form name -> (file name, bytes). */
    fun parts(): Map<String, Pair<String?, ByteArray>> {
        val type = raw.getHeader("Content-Type")?.toMediaTypeOrNull() ?: return emptyMap()
        val boundary = type.parameter("boundary") ?: return emptyMap()
        val out = LinkedHashMap<String, Pair<String?, ByteArray>>()
        MultipartReader(Buffer().write(bytes), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: ""
                val name = Regex("(?<!file)name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                out[name] = fileName to part.body.readByteArray()
            }
        }
        return out
    }

    fun has(k: String): Boolean = body[k] != null || query[k] != null

    fun any(k: String): Any? = body[k] ?: query[k]

    fun str(k: String): String? = any(k)?.toString()

    fun int(k: String): Int? = when (val v = any(k)) {
        is Number -> v.toInt()
        is String -> v.toIntOrNull()
        else -> null
    }

    fun bool(k: String): Boolean? = when (val v = any(k)) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v == "true" || v == "1"
        else -> null
    }

    fun list(k: String): List<Any?> = when (val v = any(k)) {
        is List<*> -> v
        is String -> v.split(",").filter { it.isNotBlank() }.map { it.trim().toIntOrNull() ?: it.trim() }
        null -> emptyList()
        else -> listOf(v)
    }

    fun ints(k: String): List<Int> = list(k).mapNotNull { (it as? Number)?.toInt() ?: it?.toString()?.toIntOrNull() }

    fun strs(k: String): List<String> = list(k).mapNotNull { it?.toString() }

    fun need(k: String): Any = any(k) ?: throw CloudError(CloudCode.BAD_PARAM, "$k is required")

    fun needStr(k: String): String = str(k)?.takeIf { it.isNotEmpty() } ?: throw CloudError(CloudCode.BAD_PARAM, "$k is required")

    fun needInt(k: String): Int = int(k) ?: throw CloudError(CloudCode.BAD_PARAM, "$k is required")

    /** One page of [items] by page_no / page_size, in the app's BaseListWrapperData shape. */
    fun page(items: List<Any?>): Map<String, Any?> {
        val no = (int("page_no") ?: 1).coerceAtLeast(1)
        val size = (int("page_size") ?: 20).coerceAtLeast(1)
        val from = ((no - 1) * size).coerceAtMost(items.size)
        val to = (from + size).coerceAtMost(items.size)
        return linkedMapOf(
            "list" to items.subList(from, to),
            "page" to linkedMapOf("total" to items.size, "page_no" to no, "page_size" to size)
        )
    }
}

typealias Handler = CloudRequest.() -> Any?

class Routes(val cloud: CloudStandIn) : Dispatcher() {
    private class Route(val method: String, val regex: Regex, val names: List<String>, val open: Boolean, val handler: Handler)

    private val table = ArrayList<Route>()

    val store: CloudStore get() = cloud.store

    /** open = reachable without a token (sign-in, help pages, files). */
    fun route(method: String, pattern: String, open: Boolean = false, handler: Handler) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.split(Regex("\\{\\w+}")).joinToString("([^/]+)") { Regex.escape(it) })
        table.add(Route(method, regex, names, open, handler))
    }

    fun get(p: String, open: Boolean = false, h: Handler) = route("GET", p, open, h)
    fun post(p: String, open: Boolean = false, h: Handler) = route("POST", p, open, h)
    fun put(p: String, open: Boolean = false, h: Handler) = route("PUT", p, open, h)
    fun delete(p: String, open: Boolean = false, h: Handler) = route("DELETE", p, open, h)

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val path = url.encodedPath
        val method = request.method ?: "GET"
        val file = synchronized(cloud.lock) { store.files[path] }
        if (method == "GET" && file != null) {
            return MockResponse().setHeader("Content-Type", file.first).setBody(Buffer().write(file.second))
        }
        var match: MatchResult? = null
        val r = table.firstOrNull { it.method == method && it.regex.matchEntire(path)?.also { m -> match = m } != null }
            ?: return answer(404, CloudCode.NOT_FOUND, "no api $method $path", null)
        val query = (0 until url.querySize).associate { url.queryParameterName(it) to (url.queryParameterValue(it) ?: "") }
        val bytes = request.body.readByteArray()
        val json = request.getHeader("Content-Type")?.contains("multipart") != true
        val body = (if (json) runCatching { CloudJson.read(String(bytes, Charsets.UTF_8)) }.getOrNull() else null) as? Map<*, *>
        return synchronized(cloud.lock) {
            val token = request.getHeader("authorization")
            val userId = token?.let { store.tokens[it] }?.takeIf { store.users[it] != null }
            if (!r.open && userId == null) return@synchronized answer(200, CloudCode.TOKEN, "token invalid", null)
            val req = CloudRequest(
                method, path, query,
                body?.entries?.associate { it.key.toString() to it.value } ?: emptyMap(),
                userId, r.names.zip(match!!.groupValues.drop(1)).toMap(), request, bytes, cloud
            )
            try {
                // the Ali pairing service (/awss/) tells success as 200
                answer(200, if (path.startsWith("/awss/")) 200 else CloudCode.OK, "success", r.handler(req))
            } catch (e: CloudError) {
                answer(200, e.code, e.message ?: "error", null)
            }
        }
    }

    private fun answer(status: Int, code: Int, message: String, data: Any?): MockResponse =
        MockResponse().setResponseCode(status)
            .setHeader("Content-Type", "application/json;charset=UTF-8")
            .setBody(CloudJson.write(linkedMapOf("code" to code, "message" to message, "data" to data)))
}
