/*
 * Caches a smart sort report as one JSON string under a single key in the "home" store. Entities
 * are serialized through JsonUtil on save and parsed back on read. Clearing writes an empty string
 * instead of removing the key.
 */
package com.belderix.base_device.utils

import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.belderix.mxapp.device.bean.SmartSortReportBean
import java.io.IOException

/**
 * 智能排序数据的缓存
 */
object SmartOrderManager {
    private val mmkv by lazy { SharedPrefsUtils.get("home") }
    private const val SMART_ORDER = "smart.order";

    fun saveSmartOrderEntity(bean: SmartSortReportBean) {
        val json = JsonUtil.toJson(bean)
        saveSmartOrder(json)
    }

    fun saveSmartOrder(json: String) {
        SharedPrefsUtils.writeString(mmkv, SMART_ORDER, json)
    }

    fun clearSmartOrder() {
        SharedPrefsUtils.writeString(mmkv, SMART_ORDER, "")
    }

    fun getSmartOrder(): String {
        return SharedPrefsUtils.read(mmkv, SMART_ORDER, "")
    }

    @Throws(IOException::class)
    fun getSmartOrderEntity(): SmartSortReportBean {
        val json = getSmartOrder()
        // An empty or cleared cache yields a report with an empty mutable list instead of being
        // parsed.
        return if (json.isNullOrEmpty()) {
            SmartSortReportBean(mutableListOf())
        } else {
            JsonUtil.fromJson(json, SmartSortReportBean::class.java)!!
        }

    }
}
