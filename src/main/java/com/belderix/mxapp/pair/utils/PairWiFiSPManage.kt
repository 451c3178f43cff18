/*
 * Keeps Wi-Fi passwords keyed by SSID in the "pair.wifi" MMKV store, opened lazily on first use;
 * saving an SSID again overwrites its password.
 */
package com.belderix.mxapp.pair.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.tencent.mmkv.MMKV

object PairWiFiSPManage {

    private val mmkv: MMKV by lazy { SharedPrefsUtils.get("pair.wifi") }
    private const val LOCATION_CURRENT = "location.current"

    fun saveWifi(ssid: String, pwd: String) {
        SharedPrefsUtils.writeString(mmkv, ssid, pwd)
    }

    fun getWifiSSIDArray() = mmkv.allKeys()

    /**
     * Returns an empty string for an unknown SSID.
     */
    fun getWifiPwd(ssid: String) = SharedPrefsUtils.read(mmkv, ssid, "")


}
