/*
 * Holds the process-wide webhook and account text used in crash reports; init must run before
 * getWebHook, because the lateinit webhook stays unset until then.
 */
package com.belderix.lib_webhook

import android.content.Context
import com.belderix.lib_webhook.hook.IWebHook
import com.belderix.lib_webhook.uncaught.ICrashHandler

object WebHookHelper {

    private lateinit var webhook: IWebHook
    internal var necessaryInfo: String? = null

    fun setNecessaryInfo(info: String) {
        necessaryInfo = info
    }

    internal fun getWebHook(): IWebHook {
        return webhook
    }

    fun init(context: Context, crashHandler: ICrashHandler, webhook: IWebHook) {
        this.webhook = webhook
        crashHandler.init(context)
    }

}
