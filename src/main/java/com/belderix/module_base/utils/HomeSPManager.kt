/*
 * Stores home-screen flags, a location string and group addresses in the MMKV store named "home",
 * and each getter returns a fixed default when nothing was saved.
 */
package com.belderix.module_base.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.tencent.mmkv.MMKV

/**
 * Home SharedPref 存储
 */

object HomeSPManager {

    private const val HOME_GUIDE = "home.guide"

    fun saveHomeGuideShowState(hasShow: Boolean) {
        mmkv.encode(HOME_GUIDE, hasShow)
    }

    val homeGuideShowState: Boolean
    get() = mmkv.decodeBool(HOME_GUIDE, false)

    private const val LOCATION_INFO = "location.info"

    fun saveLocationInfo(info: String) {
        SharedPrefsUtils.writeString(mmkv, LOCATION_INFO, info)
    }

    private const val SELECT_CODE_STATE = "select.region.state"

    /**
     * Only ever sets the flag to true; nothing here clears it.
     */
    fun saveSelectRegionCodeState() {
        mmkv.encode(SELECT_CODE_STATE, true)
    }

    fun getSelectRegionCodeState(): Boolean {
        return mmkv.decodeBool(SELECT_CODE_STATE, false)
    }

    fun getLocationInfo(): String {
        // Returns an empty string when no location was saved.
        return SharedPrefsUtils.read(mmkv, LOCATION_INFO, "")
    }

    private val mmkv: MMKV by lazy {
        SharedPrefsUtils.get("home")
    }

    private const val GROUP = "group"
    private const val LIGHT_GROUP = "light.group"
    private const val SWITCH_GROUP = "switch.group"

    /**
     * Saves all three addresses together, so the getters below read values written by the same
     * call.
     */
    fun saveGroup(groupAddress: Int, lightGroupAddress: Int, switchGroupAddress: Int) {
        mmkv.encode(GROUP, groupAddress)
        mmkv.encode(LIGHT_GROUP, lightGroupAddress)
        mmkv.encode(SWITCH_GROUP, switchGroupAddress)
    }

    /**
     * MMKV returns 0 for a key that was never written, and this applies to all three group
     * getters.
     */
    fun getGroup(): Int {
        return mmkv.decodeInt(GROUP)
    }

    fun getLightGroup(): Int {
        return mmkv.decodeInt(LIGHT_GROUP)
    }

    fun getSwitchGroup(): Int {
        return mmkv.decodeInt(SWITCH_GROUP)
    }
}
