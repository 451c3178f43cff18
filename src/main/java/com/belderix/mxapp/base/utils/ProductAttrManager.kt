/*
 * Saves and loads the set of product ids in the "product_config" MMKV store. Saving replaces the
 * whole set, and reading may return null when nothing was saved.
 */
package com.belderix.mxapp.base.utils

import com.tencent.mmkv.MMKV

object ProductAttrManager {
    private val mmkv: MMKV by lazy { SharedPrefsUtils.get("product_config") }
    private const val PRODUCT_PID = "product_id"
    /**
     * 存储所有产品id，用于过滤设备时使用
     * @param pids Set<String>
     */
    fun saveProductIds(pids: Set<String>) {
        mmkv.encode(PRODUCT_PID, pids)
    }

    fun getProductIds(): Set<String>? {
        return mmkv.decodeStringSet(PRODUCT_PID)
    }



}
