/*
 * Keeps pairing data in the MMKV store named "pair": the Wi-Fi SSID and password, an id under
 * REPLACE_IOTID, and the last location as text. The store is opened lazily on first use. The Wi-Fi
 * and location reads return an empty string when nothing is saved, while getReplaceIotId can
 * return null.
 */
package com.belderix.mxapp.pair.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.tencent.mmkv.MMKV

/**
 * desc : 配网相关缓存数据
 */
object PairSPManage {

    private const val PAIR_SSID = "com.belderix.mxapp.ssid"
    private const val PAIR_PASSWORD = "com.belderix.mxapp.password"

    private const val REPLACE_IOTID = "replace_iotid"

    private const val LOCATION_CURRENT = "location.current"

    private val mmkv: MMKV by lazy {
        SharedPrefsUtils.get("pair")
    }

    /**
     * 缓存wifi信息
     */

    fun setCacheWifi(ssid: String, pwd: String) {
        // Both keys are written in one editor chain that ends in commit.
        mmkv.putString(PAIR_SSID, ssid)
            .putString(PAIR_PASSWORD, pwd)
            .commit()
    }

    val cacheSSID: String @JvmName("cacheSSIDValue") get() = getCacheSSID()

    val cachePwd: String @JvmName("cachePwdValue") get() = getCachePwd()

    val replaceIotId: String? @JvmName("replaceIotIdValue") get() = getReplaceIotId()

    val locationCurrent: String @JvmName("locationCurrentValue") get() = getLocationCurrent()

    fun getCacheSSID(): String {
        return SharedPrefsUtils.read(mmkv, PAIR_SSID, "")
    }

    fun getCachePwd(): String {
        return SharedPrefsUtils.read(mmkv, PAIR_PASSWORD, "")
    }

    fun removeCacheWifiInfo() {
        mmkv.remove(PAIR_SSID).remove(PAIR_PASSWORD).commit()
    }

    fun setReplaceIotId(iotId: String) {
        mmkv.encode(REPLACE_IOTID, iotId)
    }

    fun getReplaceIotId(): String? {
        return mmkv.decodeString(REPLACE_IOTID)
    }

    fun removeReplaceIotId() {
        mmkv.remove(REPLACE_IOTID)
    }

    fun saveLocationCurrent(latitude: Double, longitude: Double) {
        val latitudeArray = latitude.toString().split(".")
        var latitudeV1 = latitudeArray[0]
        // Keeps at most six digits after the point, cutting the rest rather than rounding.
        val latitudeV2 =
            if (latitudeArray[1].length > 6) latitudeArray[1].substring(
                0,
                6
            ) else latitudeArray[1]

        val longitudeArray = longitude.toString().split(".")
        var longitudeV1 = longitudeArray[0]
        val longitudeV2 =
            if (longitudeArray[1].length > 6) longitudeArray[1].substring(
                0,
                6
            ) else longitudeArray[1]


        // Stored as "lat_lon"; for example 31.2304167 and 121.4737 give "31.230416_121.4737".
        val sb = StringBuilder()
        sb.append(latitudeV1).append(".").append(latitudeV2).append("_")
            .append(longitudeV1).append(".").append(longitudeV2)

        SharedPrefsUtils.writeString(mmkv, LOCATION_CURRENT, sb.toString())
    }

    fun removeLocationCurrent() {
        mmkv.remove(LOCATION_CURRENT)
    }

    fun getLocationCurrent(): String {
        return SharedPrefsUtils.read(mmkv, LOCATION_CURRENT, "")
    }

}
