package com.belderix.module_base.utils

import com.belderix.mxapp.base.utils.SharedPrefsUtils
import com.tencent.mmkv.MMKV

/**
 * 网络环境管理
 *
 * The saved environment picks host, app id and secret; the Java system property mxapp.baseUrl,
 * when set, replaces the host alone.
 */
object HttpEnvManager {

    enum class HttpService(val baseUrl: String, val appId: String, val appSecret: String) {
        DEV("https://dev.api.example", "DEV_APP_ID", "DEV_APP_SECRET"),
        TEST("https://test.api.example", "TEST_APP_ID", "TEST_APP_SECRET"),
        DEMO("https://demo.api.example", "DEMO_APP_ID", "DEMO_APP_SECRET"),
        PREV("https://prev.api.example", "PREV_APP_ID", "PREV_APP_SECRET"),
        PROD("https://api.example", "PROD_APP_ID", "PROD_APP_SECRET")
    }

    class MobInfo(val key: String, val secret: String)

    private const val HTTP_ENV = "http.env"
    private const val BASE_URL_PROPERTY = "mxapp.baseUrl"

    private val mmkv: MMKV by lazy { SharedPrefsUtils.get("http_env") }

    val mobInfo = MobInfo("MOB_APP_KEY", "MOB_APP_SECRET")

    fun saveEnv(env: HttpService) {
        mmkv.encode(HTTP_ENV, env.name)
    }

    /**
     * PROD until another environment is saved; an unknown saved name also gives PROD.
     */
    private fun currentEnv(): HttpService {
        val name = mmkv.decodeString(HTTP_ENV, null)
        return HttpService.values().firstOrNull { it.name == name } ?: HttpService.PROD
    }

    fun getBaseUrl(): String {
        val override = System.getProperty(BASE_URL_PROPERTY)
        return if (override.isNullOrBlank()) currentEnv().baseUrl else override
    }

    fun getAppId(): String = currentEnv().appId

    fun getAppSecret(): String = currentEnv().appSecret
}
