/*
 * Keeps one shared WebSocket connection and passes its events to subscribed callbacks. Callers set
 * url, subscribe, and then call initSocketAndConnect. That call builds a client that sends the
 * login token as an Authorization header and blocks until the handshake finishes. Open, message,
 * close and error events then reach every listener as a WebSocketType plus text. closeWebSocket
 * drops the client, so the next connect starts fresh.
 */
package com.belderix.mxapp.base.utils

import com.belderix.lib_log.MXLog
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

object WebSocketMange {
    private var socketUrl: String? = null
    private const val TAG = "WebSocketMange"
    private var mxWebSocket: WebSocketClient? = null
    /**
     * A copy-on-write list, so listeners can subscribe or unsubscribe while a callback is
     * iterating over it.
     */
    private val mWebSocketListeners: CopyOnWriteArrayList<(WebSocketType, String) -> Unit> =
        CopyOnWriteArrayList()

    /**
     * Each code equals its constant's name.
     */
    enum class MsgType(val code: String) {
        DEVICE_UNBIND("DEVICE_UNBIND"),
        SHARE_DEVICE_UNBIND("SHARE_DEVICE_UNBIND"),
        DEVICE_BIND("DEVICE_BIND"),
        GROUP_ADD("GROUP_ADD"),
        GROUP_DELETE("GROUP_DELETE"),
        HOME_QUIT("HOME_QUIT"),
        ROOM_ADD("ROOM_ADD"),
        ROOM_DELETE("ROOM_DELETE"),
        HOME_ROLE_CHANGE("HOME_ROLE_CHANGE")
    }

    fun subscribeWebSocketMessage(listener: (WebSocketType, String) -> Unit) {
        // Duplicates are checked with equals, so unsubscribing needs the same listener object that
        // was subscribed.
        if (!mWebSocketListeners.contains(listener)) {
            mWebSocketListeners.add(listener)
        }
    }

    fun unSubscribeWebSocketMessage(listener: (WebSocketType, String) -> Unit) {
        if (mWebSocketListeners.contains(listener)) {
            mWebSocketListeners.remove(listener)
        }
    }

    var url: String?
        get() = socketUrl
        set(value) {
            socketUrl = value
        }


    @Throws(InterruptedException::class)
    fun initSocketAndConnect() {
        if (socketUrl.isNullOrEmpty()) {
            MXLog.e(TAG, "webSocket url is null")
            return
        }
        // An open socket is reused, and listeners still get OPEN so that callers waiting for it
        // can proceed.
        if (mxWebSocket?.isOpen == true) {
            MXLog.w(TAG, "webSocket连接已开启,无须再次连接")
            mWebSocketListeners.forEach {
                it.invoke(WebSocketType.OPEN, "")
            }
            return
        }
        val token = LoginManager.getToken()
        // URI.create throws IllegalArgumentException on a malformed url.
        val create = URI.create(socketUrl)
        mxWebSocket = object : WebSocketClient(
            create, mapOf(
                Pair("Authorization", token)
            )
        ) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                MXLog.i(TAG, "webSocket连接开启")
                mWebSocketListeners.forEach {
                    it.invoke(WebSocketType.OPEN, "")
                }
            }

            override fun onMessage(message: String?) {
                MXLog.d(TAG, message.toString())
                // Null frames are skipped. Only MSG events carry text; the other events pass an
                // empty string.
                message?.let {
                    mWebSocketListeners.forEach {
                        it.invoke(WebSocketType.MSG, message)
                    }
                }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                MXLog.i(TAG, "webSocket连接关闭,remote->$remote")
                mWebSocketListeners.forEach {
                    it.invoke(WebSocketType.CLOSE, "")
                }
            }

            override fun onError(ex: Exception?) {
                MXLog.e(TAG, "webSocket连接异常->", ex)
                mWebSocketListeners.forEach {
                    it.invoke(WebSocketType.ERROR, "")
                }
            }
        }

        // connectBlocking returns once the handshake succeeds or fails, so the calling thread is
        // held until then.
        mxWebSocket?.connectBlocking()
    }

    fun closeWebSocket() {
        // Closing runs on the IO dispatcher. The reference is cleared at once, so the next
        // initSocketAndConnect builds a new client.
        val socket = mxWebSocket
        mxWebSocket = null
        CoroutineScope(Dispatchers.IO).launch {
            socket?.close()
        }
    }

}
