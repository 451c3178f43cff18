/*
 * Thin wrappers over MMKV: get opens a named store or the default one, and the write functions
 * encode a value under a key. read picks the matching decode call from the runtime type of the
 * default value. Callers hold the MMKV instance and pass it to each call.
 */
package com.belderix.mxapp.base.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object  SharedPrefsUtils {
    /**
     * 名称为空时返回默认MMKV
     */
    fun get(name: String? = null): MMKV {
        return if (name.isNullOrBlank())
            // The !! turns a null store into a NullPointerException here rather than at a later
            // call.
            MMKV.defaultMMKV()!!
        else
            MMKV.mmkvWithID(name)!!
    }

    fun writeInt(mmkv: MMKV, key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun writeLong(mmkv: MMKV, key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun writeFloat(mmkv: MMKV, key: String, value: Float) {
        mmkv.encode(key, value)
    }

    fun writeByteArray(mmkv: MMKV, key: String, value: ByteArray) {
        mmkv.encode(key, value)
    }
    fun writeDouble(mmkv: MMKV, key: String, value: Double) {
        mmkv.encode(key, value)
    }
    fun writeString(mmkv: MMKV, key: String, value: String) {
        mmkv.encode(key, value)
    }
    fun writeParcelable(mmkv: MMKV, key: String, value: Parcelable) {
        mmkv.encode(key, value)
    }
    fun writeSetString(mmkv: MMKV, key: String, value: Set<String>) {
        mmkv.encode(key, value)
    }

    fun <T> read(mmkv: MMKV, key: String, defaultValue: T): T {
        // The default decides the type: read(mmkv, "id", -1) calls decodeInt and returns -1 when
        // the key is absent. Boolean, Set and Parcelable defaults fall through to the exception.
        return when (defaultValue) {
            is Int -> mmkv.decodeInt(key, defaultValue as Int)
            is Long -> mmkv.decodeLong(key, defaultValue as Long)
            is Float -> mmkv.decodeFloat(key, defaultValue as Float)
            is Double -> mmkv.decodeDouble(key, defaultValue as Double)
            is String -> mmkv.decodeString(key, defaultValue as String)
            is ByteArray -> mmkv.decodeBytes(key, defaultValue as ByteArray)
            else -> throw IllegalStateException("not support this type, please use mmkv.decodexxx to get value")
        } as T
    }


}
