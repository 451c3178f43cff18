/*
 * Copies the "url" entry of a map into WebSocketMange.url. A null map, or one without that key,
 * leaves the stored url unchanged.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.base.utils.WebSocketMange

internal object SaveWebSocketUrl : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
        if (map != null && map.containsKey("url")) {
            WebSocketMange.url = map.get("url")!!
        }
    }
}
