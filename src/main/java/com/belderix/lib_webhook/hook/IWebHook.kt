/*
 * Sends a crash message; the stopService callback ends WebHookService's process.
 */
package com.belderix.lib_webhook.hook

interface IWebHook {

    fun getToken(): String

    fun report(msg: String, stopService: () -> Unit)

}
