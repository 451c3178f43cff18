/*
 * Stores whether the user has agreed as one boolean in an MMKV store, and isAgree reads false
 * until agree has been called once.
 */
package com.belderix.module_base.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.tencent.mmkv.MMKV

/**
 *  @描述: 协议控制相关
 */
object AgreementManager {

    private const val AGREEMENT = "com.belderix.mxapp.agreement"

    private val mmkv: MMKV by lazy {
        SharedPrefsUtils.get("agreement")
    }

    fun agree() {
        mmkv.encode(AGREEMENT, true)
    }

    fun isAgree(): Boolean = get()

    private fun get(): Boolean {
        return mmkv.decodeBool(AGREEMENT, false)
    }
}
