/*
 * Runs an in-memory Moquette broker on a free local port, gives MQTTManage the broker URL and one
 * topic, and connects it. The subscriber must first see OPEN. A message then published to the
 * topic by a separate Paho client must arrive as MSG with its exact payload. The blocking queue
 * carries events from the client's threads to the test, which waits up to ten seconds for each.
 */
package com.belderix.mxapp.base.utils

import androidx.test.core.app.ApplicationProvider
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import java.net.ServerSocket
import java.util.Properties
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MQTTManageTest {

    private val broker = Server()

    @After
    fun stop() {
        // MQTTManage is closed before the broker stops, so the client is shut down while the
        // broker is still up.
        MQTTManage.close()
        broker.stopServer()
    }

    @Test
    fun messageOnTheCloudTopicReachesTheSubscriber() {
        // Opening and closing a socket on port 0 borrows a free port number for the broker.
        val port = ServerSocket(0).use { it.localPort }
        broker.startServer(MemoryConfig(Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("websocket_port", "disabled")
            setProperty("persistence_enabled", "false")
            setProperty("allow_anonymous", "true")
        }))
        val events = LinkedBlockingQueue<Pair<MQTTType, String>>()
        // The subscriber is registered before initConnect, so the OPEN event has a receiver.
        MQTTManage.subscribeMessage { type, msg -> events.put(type to msg) }
        MQTTManage.setMQTTInfo(mapOf("url" to "tcp://127.0.0.1:$port", "topic" to listOf("app/user-7")))

        MQTTManage.initConnect(ApplicationProvider.getApplicationContext())
        assertEquals(MQTTType.OPEN, events.poll(10, TimeUnit.SECONDS)?.first)

        MqttClient("tcp://127.0.0.1:$port", "cloud", MemoryPersistence()).apply {
            connect()
            publish("app/user-7", """{"iotId":"d1","status":1}""".toByteArray(), 1, false)
            disconnect()
            close()
        }
        assertEquals(MQTTType.MSG to """{"iotId":"d1","status":1}""", events.poll(10, TimeUnit.SECONDS))
    }
}
