/*
 * Stand-in for the app's cloud web socket (test side): a Java-WebSocket server on 127.0.0.1 at a
 * free port. The handshake must carry a live session token in its Authorization header; the
 * cloud then pushes text messages to the connections of a user.
 */
package com.belderix.standin.cloud

import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.drafts.Draft
import org.java_websocket.exceptions.InvalidDataException
import org.java_websocket.framing.CloseFrame
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.handshake.ServerHandshakeBuilder
import org.java_websocket.server.WebSocketServer

class PushSocketStandIn(private val cloud: CloudStandIn) : WebSocketServer(InetSocketAddress("127.0.0.1", 0)) {
    private val started = CountDownLatch(1)
    /** Text messages the app sent up, oldest first. */
    val received: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    val url: String get() = "ws://127.0.0.1:$port/"

    fun startAndWait() {
        isReuseAddr = true
        start()
        check(started.await(10, TimeUnit.SECONDS)) { "web socket stand-in did not start" }
    }

    override fun onWebsocketHandshakeReceivedAsServer(conn: WebSocket, draft: Draft, request: ClientHandshake): ServerHandshakeBuilder {
        val token = request.getFieldValue("Authorization")
        val userId = token?.let { cloud.store.tokens[it] }
            ?: throw InvalidDataException(CloseFrame.POLICY_VALIDATION, "token invalid")
        conn.setAttachment(userId)
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request)
    }

    override fun onStart() {
        started.countDown()
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}

    override fun onMessage(conn: WebSocket, message: String) {
        received.add(message)
    }

    override fun onError(conn: WebSocket?, ex: Exception) {}

    /** Sends [message] to each open connection of [userId] (all users when null); returns how many got it. */
    fun push(userId: Int?, message: String): Int {
        val targets = connections.filter { it.isOpen && (userId == null || it.getAttachment<Int>() == userId) }
        targets.forEach { it.send(message) }
        return targets.size
    }

    fun connectedUsers(): Set<Int> = connections.filter { it.isOpen }.mapNotNull { it.getAttachment<Int>() }.toSet()
}
