package com.belderix.lib_webhook.hook

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Posts the crash report as a text message to a DingTalk group robot. Subclasses give the robot's
 * access token (getToken) or another robot address (getUrl).
 */
abstract class DingTalkWebHook : IWebHook {

    private val client by lazy { OkHttpClient() }

    override fun getToken(): String {
        return ""
    }

    open fun getUrl(): String {
        return "https://oapi.dingtalk.com/robot/send?access_token=${getToken()}"
    }

    override fun report(msg: String, stopService: () -> Unit) {
        val content = JSONObject()
            .put("msgtype", "text")
            .put("text", JSONObject().put("content", msg))
        val request = Request.Builder()
            .url(getUrl())
            .post(content.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        // Sent off the main thread; the service is stopped whether the post succeeds or fails.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                stopService()
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                stopService()
            }
        })
    }
}
