/*
 * Stand-in for the app's cloud MQTT broker (test side): a moquette broker on 127.0.0.1 at a free
 * port. A client signs in with its user id as user name and its session token as password (the
 * values /app/v3/mqtt/info hands out); the broker notes what each user subscribes to, so the cloud
 * can publish a device's status to the topics that user's app listens on.
 */
package com.belderix.standin.cloud

import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.broker.security.IAuthenticator
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptSubscribeMessage
import io.moquette.interception.messages.InterceptUnsubscribeMessage
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import java.net.ServerSocket
import java.nio.file.Files
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class MqttStandIn(private val cloud: CloudStandIn) {
    private val server = Server()
    private val dataDir = Files.createTempDirectory("cloud-mqtt").toFile()
    /** user name (user id) -> topic filters its clients subscribed to */
    private val subscriptions = ConcurrentHashMap<String, CopyOnWriteArraySet<String>>()

    var port = 0
        private set

    val url: String get() = "tcp://127.0.0.1:$port"

    /** The topic the cloud hands to a user's app for its device and service messages. */
    fun topicFor(userId: Int) = "app/user/$userId/message"

    fun start() {
        port = ServerSocket(0).use { it.localPort }
        val props = Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("allow_anonymous", "false")
            setProperty("persistence_enabled", "false")
            setProperty("data_path", dataDir.absolutePath)
            setProperty("telemetry_enabled", "false")
            setProperty("netty.epoll", "false")
        }
        val tokens = IAuthenticator { _, username, password ->
            val token = password?.let { String(it, Charsets.UTF_8) }
            token != null && cloud.store.tokens[token]?.toString() == username
        }
        val watcher = object : AbstractInterceptHandler() {
            override fun getID() = "cloud-subscriptions"
            override fun onSubscribe(msg: InterceptSubscribeMessage) {
                subscriptions.getOrPut(msg.username ?: "") { CopyOnWriteArraySet() }.add(msg.topicFilter)
            }
            override fun onUnsubscribe(msg: InterceptUnsubscribeMessage) {
                subscriptions[msg.username ?: ""]?.remove(msg.topicFilter)
            }
            override fun onSessionLoopError(error: Throwable?) {}
        }
        server.startServer(MemoryConfig(props), listOf(watcher), null, tokens, null)
    }

    fun stop() {
        server.stopServer()
        dataDir.deleteRecursively()
    }

    /** Topics [userId]'s app has subscribed to (wildcard filters as given). */
    fun subscribedTopics(userId: Int): Set<String> = subscriptions[userId.toString()]?.toSet() ?: emptySet()

    /**
     * Publishes [payload] to [userId]: on the topic it was handed, and on every concrete topic its
     * app subscribed to besides. Returns the topics used.
     */
    fun publish(userId: Int, payload: String): List<String> {
        val topics = (listOf(topicFor(userId)) + subscribedTopics(userId).filter { '+' !in it && '#' !in it }).distinct()
        topics.forEach { publishTo(it, payload) }
        return topics
    }

    fun publishTo(topic: String, payload: String) {
        val message = MqttMessageBuilders.publish()
            .topicName(topic)
            .retained(false)
            .qos(MqttQoS.AT_MOST_ONCE)
            .payload(Unpooled.copiedBuffer(payload.toByteArray(Charsets.UTF_8)))
            .build()
        server.internalPublish(message, "cloud")
    }
}
