/*
 * Persists and reads a client ID string in the "account" preferences store, returning an empty
 * string when none was saved.
 */
package com.belderix.page_account.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils

object ClientIdManager {
    private val mmkv by lazy { SharedPrefsUtils.get("account") }
    private const val CLIENT_ID = "mob.client.id"

    fun saveClientId(clientId: String) {
        SharedPrefsUtils.writeString(mmkv, CLIENT_ID, clientId)
    }

    fun getClientId() = SharedPrefsUtils.read(mmkv, CLIENT_ID, "")
}
