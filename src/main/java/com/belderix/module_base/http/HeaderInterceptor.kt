/*
 * Adds fixed and per-request headers to each outgoing OkHttp request, including a signature. The
 * fixed headers are read once, when the interceptor is built. Language, timestamp, nonce,
 * signature and token are read again on every call.
 */
package com.belderix.module_base.http

import com.belderix.module_base.utils.AppUtil
import com.belderix.module_base.utils.HttpEnvManager
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.utils.SignUtil
import com.belderix.mxapp.base.utils.LoginManager
import okhttp3.Interceptor
import okhttp3.Response
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

/**
 * 网络请求头拦截器
 *
 */
class HeaderInterceptor : Interceptor {
    private val headers: MutableMap<String, String> = HashMap()

    init {
        headers["platform"] = "android"
        headers["Content-type"] = "application/json;charset=UTF-8"
        headers["appid"]  = HttpEnvManager.getAppId()
        headers["version"]  = AppUtil.getVersionPrimaryName()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val orignRequest = chain.request()
        val requestBuilder = orignRequest.newBuilder()
            .method(orignRequest.method, orignRequest.body)
        headers.forEach {
            requestBuilder.addHeader(it.key, it.value)
        }
        requestBuilder.addHeader("accept-language", LanguageUtil.language[1])
        // Whole seconds: 123456789 ms becomes 123456. The same value goes into ts and into the
        // signature, so the two always match.
        val timestamp = System.currentTimeMillis()/1000
        requestBuilder.addHeader("ts", timestamp.toString())
        //签名前认证校验
        val relativeUrl = orignRequest.url.toUrl().path
        val nonce = UUID.randomUUID().toString()
        requestBuilder.addHeader("nonce", nonce)
        // The order of app id, secret, path, nonce and timestamp matters to anyone who checks this
        // value.
        val sign = bit32(HttpEnvManager.getAppId() + HttpEnvManager.getAppSecret() + relativeUrl + nonce + timestamp)
        requestBuilder.addHeader("sign", sign)
        val authorization = LoginManager.getToken()
        // With no stored token the header is still sent, with an empty value.
        requestBuilder.addHeader("authorization", authorization ?: "")
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as lowercase hex.
     */
    private fun bit32(text: String):String{
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(text.toByteArray(Charsets.UTF_8))
        val bytes = md5.digest()
        return SignUtil.toHexString(bytes).lowercase(Locale.ROOT)
    }
}
