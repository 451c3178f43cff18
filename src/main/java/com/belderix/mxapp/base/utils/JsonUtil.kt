/*
 * Converts between JSON text and objects through one Moshi instance that falls back to Kotlin
 * reflection adapters, and wraps JSON text in an OkHttp request body. Reads return null when the
 * JSON is the literal null and throw on malformed input. List and map conversions build a
 * parameterized type because element types are erased at runtime.
 */
package com.belderix.mxapp.base.utils

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@Suppress("MemberVisibilityCanBePrivate")
object JsonUtil {
    /**
     * Built on first use; adding the reflection factory last lets built-in adapters handle
     * standard types first.
     */
    private val moshi by lazy {
        Moshi
            .Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()

    }


    /**
     *    json2Model by type
     */
    @Throws(IOException::class)
    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        return moshi.adapter(clazz).fromJson(json)
    }

    /**
     *    json2Model by type
     */
    fun <T> fromJsonToArray(json: String, clazz: Class<T>): List<T>? {
        val params = Types.newParameterizedType(
            MutableList::class.java,
            clazz
        )
        return moshi.adapter<List<T>>(params).fromJson(json)

    }


    /***
     * toJson
     */
    fun toJson(entity: Any): String {
        // A map (a decoded JSON object) is written as a map, whatever map class holds it.
        if (entity is Map<*, *>) {
            return moshi.adapter<Map<*, *>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
                .toJson(entity)
        }
        // Other values get an adapter for their runtime class, so a subclass is written with its
        // own declared fields.
        return moshi.adapter(entity.javaClass).toJson(entity)
    }


    /***
     * toJson
     */
    fun toJson(list: List<Any>): String {
        // Elements are written through Moshi's Object adapter, which picks an adapter from each
        // element's runtime type.
        val params = Types.newParameterizedType(
            MutableList::class.java,
            Any::class.java
        )
        return moshi.adapter<List<Any>>(params).toJson(list)
    }

    /***
     * toJson
     */
    fun toJson(map: Map<String, Any>): String {
        val params = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            Any::class.java
        )
        return moshi.adapter<Map<String, Any>>(params).toJson(map)
    }

    fun toRequestBody(content: String): RequestBody {
        return content.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

}
