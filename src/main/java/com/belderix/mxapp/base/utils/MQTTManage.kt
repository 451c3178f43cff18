/*
 * Keeps one Paho async MQTT client, built from the info map given to setMQTTInfo, and passes
 * connection events and message text to every registered listener. Callers set the info and
 * register listeners, then call initConnect; close drops the client so the next initConnect builds
 * a fresh one. The client field and the connecting flag are shared with Paho's callback threads
 * and guarded by this object's monitor. A connect that finishes after its client was replaced is
 * released instead of reported.
 */
package com.belderix.mxapp.base.utils

import android.content.Context
import com.belderix.lib_log.MXLog
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * MQTT连接：设备状态等云端消息
 *
 * The connection info comes from the cloud (/app/v3/mqtt/info) as a map: "url" the broker
 * (e.g. tcp://host:1883), "topic" one topic or a list of topics, and optionally "client_id",
 * "username" and "password". Listeners get OPEN once connected and subscribed, MSG with each
 * message's text, CLOSE when the connection ends and ERROR when connecting fails.
 */
object MQTTManage {
    private const val TAG = "MQTTManage"

    private var mqttInfo: Map<String, Any>? = null
    private var client: MqttAsyncClient? = null
    /**
     * True from connect until its success, failure or close, so a repeated initConnect cannot
     * start a second connect.
     */
    @Volatile
    private var connecting = false

    private val listeners: CopyOnWriteArrayList<(MQTTType, String) -> Unit> = CopyOnWriteArrayList()

    fun setMQTTInfo(info: Map<String, Any>) {
        mqttInfo = info
    }

    fun subscribeMessage(listener: (MQTTType, String) -> Unit) {
        // The check compares lambdas by equality, so passing the same lambda instance twice
        // registers it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Does nothing without info or while a connection is being made; when already connected the
     * listeners get OPEN again.
     */
    @Synchronized
    fun initConnect(context: Context) {
        val info = mqttInfo
        val url = info?.get("url")?.toString()
        if (info == null || url.isNullOrBlank()) {
            MXLog.e(TAG, "mqtt info is null")
            return
        }
        // A disconnected client that is not mid-connect is closed here before a new one replaces
        // it.
        client?.let {
            if (it.isConnected) {
                notify(MQTTType.OPEN, "")
                return
            }
            if (connecting) return
            close()
        }
        // A missing or blank client_id becomes "<packageName>-<random UUID>".
        val clientId = info["client_id"]?.toString()?.ifBlank { null }
            ?: "${context.packageName}-${UUID.randomUUID()}"
        // For example ["a", null, "b"] gives ["a", "b"], a single value gives one topic, and no
        // topic connects without subscribing.
        val topics = when (val topic = info["topic"]) {
            is Collection<*> -> topic.mapNotNull { it?.toString() }
            null -> emptyList()
            else -> listOf(topic.toString())
        }
        // Without automatic reconnect, a CLOSE after connectionLost stays closed until initConnect
        // is called again; the timeout is in seconds.
        val options = MqttConnectOptions().apply {
            isCleanSession = true
            isAutomaticReconnect = false
            connectionTimeout = 10
            info["username"]?.toString()?.let { userName = it }
            info["password"]?.toString()?.let { password = it.toCharArray() }
        }
        val mqttClient = MqttAsyncClient(url, clientId, MemoryPersistence())
        client = mqttClient
        mqttClient.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable?) {
                MXLog.i(TAG, "mqtt connection lost: ${cause?.message}")
                notify(MQTTType.CLOSE, "")
            }

            override fun messageArrived(topic: String?, message: MqttMessage?) {
                val text = message?.payload?.let { String(it, Charsets.UTF_8) } ?: return
                MXLog.d(TAG, "mqtt message: $topic, $text")
                notify(MQTTType.MSG, text)
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
            }
        })
        // Set before connect because success and failure arrive later on Paho threads, after this
        // method has released the monitor.
        connecting = true
        try {
            mqttClient.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    synchronized(MQTTManage) {
                        // close or a newer initConnect replaced this client while it was
                        // connecting, so it is released and no OPEN is sent.
                        if (client !== mqttClient) {
                            release(mqttClient)
                            return
                        }
                        connecting = false
                    }
                    MXLog.i(TAG, "mqtt connected")
                    if (topics.isEmpty()) {
                        notify(MQTTType.OPEN, "")
                        return
                    }
                    // Every topic is subscribed at QoS 1, and OPEN waits for the subscription to
                    // succeed.
                    mqttClient.subscribe(topics.toTypedArray(), IntArray(topics.size) { 1 }, null,
                        object : IMqttActionListener {
                            override fun onSuccess(asyncActionToken: IMqttToken?) {
                                notify(MQTTType.OPEN, "")
                            }

                            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                                MXLog.e(TAG, "mqtt subscribe failed", exception)
                                notify(MQTTType.ERROR, "")
                            }
                        })
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    synchronized(MQTTManage) {
                        // A late failure from a replaced client must not clear the flag of the
                        // current pending connect.
                        if (client === mqttClient) connecting = false
                    }
                    MXLog.e(TAG, "mqtt connect failed", exception)
                    notify(MQTTType.ERROR, "")
                }
            })
        } catch (e: Exception) {
            // connect can throw before any callback runs, so the flag is cleared here as well.
            connecting = false
            MXLog.e(TAG, "mqtt connect failed", e)
            notify(MQTTType.ERROR, "")
        }
    }

    /**
     * Disconnects and releases the client; the next initConnect builds a new one.
     */
    @Synchronized
    fun close() {
        // Clearing client first makes a still-pending onSuccess for this client see it as
        // replaced.
        val mqttClient = client ?: return
        client = null
        connecting = false
        try {
            if (mqttClient.isConnected) {
                mqttClient.disconnect().waitForCompletion(1000)
            }
            mqttClient.close()
        } catch (e: Exception) {
            MXLog.w(TAG, "mqtt close: ${e.message}")
        }
    }

    private fun release(mqttClient: MqttAsyncClient) {
        // A separate thread keeps the blocking wait of up to 1000 ms off the Paho callback thread
        // that called this.
        Thread {
            try {
                mqttClient.disconnect().waitForCompletion(1000)
                mqttClient.close()
            } catch (e: Exception) {
                MXLog.w(TAG, "mqtt close: ${e.message}")
            }
        }.start()
    }

    private fun notify(type: MQTTType, msg: String) {
        listeners.forEach { it.invoke(type, msg) }
    }
}
