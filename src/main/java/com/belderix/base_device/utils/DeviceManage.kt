/*
 * Keeps device settings: an in-memory H5 debug flag that resets with the process, plus a panel
 * version per pk and a debug URL, both kept in the "device" store.
 */
package com.belderix.base_device.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils

object DeviceManage {

    private val mmkv by lazy { SharedPrefsUtils.get("device") }

    private const val PANEL_VERSION = "panel_version"

    private const val DEBUG_URL = "debug.url"

    private var debugH5 = false

    fun isDebugH5() = debugH5

    fun setDebugH5(debug: Boolean) {
        debugH5 = debug
    }

    fun savePanelVersion(pk: String, panelVersion: String) {
        mmkv.encode(PANEL_VERSION + "_" + pk, panelVersion)
    }

    /**
     * The key is panel_version_ plus pk, so pk "a1" reads "panel_version_a1"; nothing saved gives
     * an empty string.
     */
    fun getPanelVersion(pk: String): String {
        return mmkv.decodeString(PANEL_VERSION + "_" + pk, "")!!
    }

    fun saveDebugUrl(url: String?) {
        mmkv.encode(DEBUG_URL, url)
    }

    fun getDebugUrl(): String? {
        return mmkv.decodeString(DEBUG_URL)
    }

}
