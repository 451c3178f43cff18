/*
 * Persists one attribute-config JSON string under a fixed key in an MMKV store opened lazily;
 * getAttrConfig and attrConfig both read it back, null when unsaved.
 */
package com.belderix.mxapp.base.utils

import com.tencent.mmkv.MMKV

object HomeAttrManager {

    private const val ATTR_CONFIG = "attr_config"

    private val mmkv: MMKV by lazy { SharedPrefsUtils.get("home_attr_config") }

    fun saveAttrConfig(jsonAttr: String) {
        mmkv.encode(ATTR_CONFIG, jsonAttr)
    }

    fun getAttrConfig(): String? = mmkv.decodeString(ATTR_CONFIG)

    @get:JvmName("attrConfigValue")
    val attrConfig: String?
        get() = getAttrConfig()
}
