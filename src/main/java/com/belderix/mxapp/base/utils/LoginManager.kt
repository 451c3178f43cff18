/*
 * Stores the login token, account, user id and an extra info string in the "login" MMKV store. A
 * user counts as logged in while a non-blank token is stored.
 */
package com.belderix.mxapp.base.utils

import com.tencent.mmkv.MMKV

/**
@Description 存储登录信息以及其他相关信息
 */
@Suppress("unused")
object LoginManager {
    private val mmkv: MMKV by lazy { SharedPrefsUtils.get("login") }
    private const val TOKEN = "com.belderix.mxapp.token"
    private const val ACCOUNT = "current.account"
    private const val USER_ID = "current.user.id"

    //保存token
    fun saveToken(token: String) {
        SharedPrefsUtils.writeString(mmkv, TOKEN, token)
    }

    fun getToken(): String {
        // An empty string comes back when no token was saved, which isLogin reads as logged out.
        return SharedPrefsUtils.read(mmkv, TOKEN, "")
    }

    fun saveAccount(account: String) {
        SharedPrefsUtils.writeString(mmkv, ACCOUNT, account)
    }

    fun getAccount(): String {
        return SharedPrefsUtils.read(mmkv, ACCOUNT, "")
    }

    fun saveLoginUserId(userId: Int) {
        SharedPrefsUtils.writeInt(mmkv, USER_ID, userId)
    }

    //获取当前登录用户的id，默认为-1
    fun getLoginUserId(): Int {
        return SharedPrefsUtils.read(mmkv, USER_ID, -1)
    }

    /**
     * 是否登录账号
     * @return Boolean
     */
    fun isLogin(): Boolean {
        // A token of only whitespace also counts as logged out.
        return !getToken().isNullOrBlank()
    }
    fun reportNecessaryInfo(info: String) {
        // Each call overwrites the previous value under this key.
        SharedPrefsUtils.writeString(mmkv, "necessaryInfo", info)
    }

    fun getNecessaryInfo(): String {
        return SharedPrefsUtils.read(mmkv, "necessaryInfo", "")
    }




}
