/*
 * Keeps two kinds of feature switch. Plain in-memory flags start from their declared values each
 * time the process starts. Persisted switches live in the MMKV store named "function_switch", and
 * their reads supply their own defaults when a key was never written.
 */
package com.belderix.module_base.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.tencent.mmkv.MMKV

/**
 *  @描述: 功能开关控制
 */
object FunctionConfigManager {

    private const val Device_Add = true
    private const val MATTER = false
    private var Select_Courty = false
    private var FastLogin = true
    var home_Message = true
    var home_AddDevice = true
    var home_CreateGroup = true
    var home_CreateScene = true
    var home_Scan = true
    var Scene_OneClick = true
    var Scene_CloudAuto = true
    var Scene_LocalAuto = true
    var Personal_MessageCenter = true
    var Personal_OTA = true
    var Personal_FAQ = true
    var Personal_About = true
    var Personal_MoreServices = true
    var Personal_Experience = true
    var Personal_Setting = true
    var setting_Language = true
    var setting_Dark = true

    /**
     * Exposes setting_Dark read-only under the Java getter name isSettingDark.
     */
    @get:JvmName("isSettingDark")
    val Setting_Dark: Boolean
        get() = setting_Dark

    fun getSelect_Courty() = Select_Courty

    fun getFastLogin() = FastLogin

    /**
     * Writes the compile-time defaults back to storage, with adding devices enabled and Matter
     * disabled.
     */
    fun resetFunctionConfigState() {
        setAddDeviceState(Device_Add)
        setMatterState(MATTER)
    }

    private const val LOG_WRITE_STATE = "log_write_state"
    private const val MANAGE_DEVICE_STATE = "manage_device_state"
    private const val MATTER_STATE = "matter_state"

    private val mmkv: MMKV by lazy {
        SharedPrefsUtils.get("function_switch")
    }

    fun setWriteLogState(enable: Boolean) {
        mmkv.encode(LOG_WRITE_STATE, enable)
    }

    val isWriteLog: Boolean
        get() = mmkv.decodeBool(LOG_WRITE_STATE, false)

    fun setAddDeviceState(enable: Boolean) {
        mmkv.encode(MANAGE_DEVICE_STATE, enable)
    }

    /**
     * Reads true until a value is stored; the JvmName keeps this getter from clashing with the
     * isAddDevice() function below.
     */
    @get:JvmName("addDeviceEnabled")
    val isAddDevice: Boolean
        get() = mmkv.decodeBool(MANAGE_DEVICE_STATE, true)

    fun isAddDevice(): Boolean = isAddDevice

    fun setMatterState(enable: Boolean) {
        mmkv.encode(MATTER_STATE, enable)
    }

    fun isMatterState(): Boolean = mmkv.decodeBool(MATTER_STATE, false)
}
