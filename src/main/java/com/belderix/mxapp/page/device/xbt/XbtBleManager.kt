/*
 * Runs a fixed chain of GATT steps: connect, discover services, enable notifications, negotiate
 * the MTU, then mark the link ready and drain the write queue. Every binder callback is reposted
 * to a main-looper handler and dropped unless its BluetoothGatt is still the current one, so
 * events from a closed or replaced link do nothing. The fields gatt, writeCharacteristic,
 * writeQueue, writing and ready are shared by these steps. close() resets them all and clears
 * pending handler tasks, which lets connect() start again from a clean state.
 */
package com.belderix.mxapp.page.device.xbt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.util.ArrayDeque
import java.util.UUID

/**
 * The GATT link to one XBT device: connects, finds the service of [configureParams], turns on
 * notifications of its notify characteristic, asks for a larger MTU, then writes the posted frames
 * one at a time to the write characteristic and hands every notification to the data callback.
 *
 * The connect callback gets STATE_CONNECTING, STATE_CONNECTED, then STATE_SUCCESS once frames can be
 * written; STATE_FAILED when the link or the service set-up fails, STATE_DISCONNECTED when a ready
 * link drops. All callbacks run on the main thread.
 */
@SuppressLint("MissingPermission")
class XbtBleManager(private val configureParams: XbtConfigureParams) {

    companion object {
        private const val TAG = "XbtBleManager"
        /**
         * The BLE default ATT MTU, so until negotiation succeeds a frame carries at most 23 - 3 =
         * 20 bytes.
         */
        private const val DEFAULT_ATT_MTU = 23
        /**
         * The device may grant less than this; onMtuChanged keeps whatever it grants above 23,
         * e.g. 185 gives gattMtu 182.
         */
        private const val REQUEST_ATT_MTU = 247
        /**
         * Notifications start only after ENABLE_NOTIFICATION_VALUE is written to this descriptor
         * on the notify characteristic.
         */
        private val CLIENT_CHARACTERISTIC_CONFIG: UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Largest frame one write carries: the ATT MTU less its 3-byte header.
     */
    var gattMtu = DEFAULT_ATT_MTU - 3
        /**
         * Only this class changes it: connect() resets it and onMtuChanged raises it.
         */
        private set

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The current link; each callback compares its BluetoothGatt with this to ignore older links.
     */
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var stateCallback: ((XbtState) -> Unit)? = null
    private var dataCallback: ((ByteArray) -> Unit)? = null
    /**
     * Frames wait here while a write is in flight or the link is not yet ready; close() empties
     * it.
     */
    private val writeQueue = ArrayDeque<ByteArray>()
    /**
     * Keeps at most one write outstanding, since the GATT client accepts one pending operation at
     * a time; cleared by onCharacteristicWrite.
     */
    private var writing = false
    /**
     * Set only by onLinkReady; a drop while ready reports DISCONNECTED, a drop before it reports
     * FAILED.
     */
    private var ready = false

    fun setDataCallback(callback: (ByteArray) -> Unit) {
        dataCallback = callback
    }

    fun connect(context: Context, bluetoothDevice: BluetoothDevice, callback: (XbtState) -> Unit) {
        // Drops any previous link and its queued frames first, so only one link exists at a time.
        close()
        stateCallback = callback
        // Each new link negotiates its MTU again, so the previous link's value must not carry
        // over.
        gattMtu = DEFAULT_ATT_MTU - 3
        callback(XbtState.STATE_CONNECTING)
        XbtLog.d(TAG, "connect ${bluetoothDevice.address}")
        // autoConnect false makes a direct connection; TRANSPORT_LE forces LE on dual-mode
        // devices.
        gatt = bluetoothDevice.connectGatt(
            context.applicationContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE
        )
        // A null return means no link was started, so the caller sees CONNECTING followed by
        // FAILED.
        if (gatt == null) {
            fail("connectGatt refused")
        }
    }

    fun disconnect() {
        // Read before close() clears them.
        val wasReady = ready
        val hadLink = gatt != null
        close()
        // A link that never became ready gets no callback here.
        if (hadLink && wasReady) stateCallback?.invoke(XbtState.STATE_DISCONNECTED)
    }

    /**
     * Queues one frame; frames go out in the order posted, each after the previous write is confirmed.
     */
    fun postData(data: ByteArray) {
        // Posting keeps all queue access on the main thread, whatever thread calls this.
        handler.post {
            writeQueue.add(data)
            writeNext()
        }
    }

    private fun writeNext() {
        // Frames posted before the link is ready stay queued until onLinkReady drains them.
        if (writing || !ready) return
        val data = writeQueue.poll() ?: return
        val gatt = gatt ?: return
        val characteristic = writeCharacteristic ?: return
        writing = true
        XbtLog.d(TAG, "write ${XbtByteUtil.bytesToHex(data)}")
        // From API 33 the write returns a status code; older versions return a boolean.
        val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(
                characteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            ) == BluetoothGatt.GATT_SUCCESS
        } else {
            @Suppress("DEPRECATION")
            characteristic.value = data
            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            @Suppress("DEPRECATION")
            gatt.writeCharacteristic(characteristic)
        }
        // A refused frame is not retried; the next queued frame is tried at once.
        if (!started) {
            writing = false
            XbtLog.e(TAG, "write refused, frame dropped")
            writeNext()
        }
    }

    private fun close() {
        // This also discards posted tasks not yet run, including frames from postData and pending
        // callback events.
        handler.removeCallbacksAndMessages(null)
        gatt?.let {
            it.disconnect()
            // disconnect() alone would keep the client registered; close() releases it.
            it.close()
        }
        gatt = null
        writeCharacteristic = null
        writeQueue.clear()
        writing = false
        ready = false
    }

    private fun fail(reason: String) {
        XbtLog.e(TAG, "link failed: $reason")
        close()
        // close() runs first, so the state is already reset when the caller hears of the failure.
        stateCallback?.invoke(XbtState.STATE_FAILED)
    }

    private fun onServicesFound(gatt: BluetoothGatt) {
        val service = gatt.getService(configureParams.serviceUUID)
        val write = service?.getCharacteristic(configureParams.writeUUID)
        val notify = service?.getCharacteristic(configureParams.notifyUUID)
        if (write == null || notify == null) {
            fail("service or characteristics missing")
            return
        }
        writeCharacteristic = write
        // This enables notifications only locally; the descriptor write asks the device to send
        // them.
        if (!gatt.setCharacteristicNotification(notify, true)) {
            fail("notifications refused")
            return
        }
        val descriptor = notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG)
        // A characteristic without the config descriptor skips straight to MTU negotiation.
        if (descriptor == null) {
            requestMtu(gatt)
            return
        }
        val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        val started = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS
        } else {
            @Suppress("DEPRECATION")
            descriptor.value = value
            @Suppress("DEPRECATION")
            gatt.writeDescriptor(descriptor)
        }
        // On success the chain resumes in onDescriptorWrite.
        if (!started) fail("notification descriptor refused")
    }

    private fun requestMtu(gatt: BluetoothGatt) {
        // If the request cannot be sent, the link becomes ready at the default 20-byte payload.
        if (!gatt.requestMtu(REQUEST_ATT_MTU)) onLinkReady()
    }

    private fun onLinkReady() {
        ready = true
        XbtLog.d(TAG, "link ready, mtu $gattMtu")
        stateCallback?.invoke(XbtState.STATE_SUCCESS)
        // Sends the frames queued before the link was ready.
        writeNext()
    }

    private fun onNotification(value: ByteArray) {
        XbtLog.d(TAG, "notify ${XbtByteUtil.bytesToHex(value)}")
        dataCallback?.invoke(value)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            handler.post {
                if (g != gatt) return@post
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    stateCallback?.invoke(XbtState.STATE_CONNECTED)
                    if (!g.discoverServices()) fail("service discovery refused")
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    if (ready) {
                        close()
                        stateCallback?.invoke(XbtState.STATE_DISCONNECTED)
                    } else {
                        fail("connection closed, status $status")
                    }
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            handler.post {
                if (g != gatt) return@post
                if (status == BluetoothGatt.GATT_SUCCESS) onServicesFound(g) else fail("discovery status $status")
            }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            handler.post {
                if (g != gatt) return@post
                if (status == BluetoothGatt.GATT_SUCCESS) requestMtu(g) else fail("descriptor status $status")
            }
        }

        override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
            handler.post {
                // Once the link is ready, a later MTU event neither changes gattMtu nor reports
                // SUCCESS again.
                if (g != gatt || ready) return@post
                // Granted 247 gives gattMtu 244; a failure or a value of 23 keeps 20.
                if (status == BluetoothGatt.GATT_SUCCESS && mtu > DEFAULT_ATT_MTU) {
                    gattMtu = mtu - 3
                }
                onLinkReady()
            }
        }

        override fun onCharacteristicWrite(
            g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int
        ) {
            handler.post {
                if (g != gatt) return@post
                if (status != BluetoothGatt.GATT_SUCCESS) XbtLog.e(TAG, "write status $status")
                // A failed write still frees the slot; that frame is not resent.
                writing = false
                writeNext()
            }
        }

        override fun onCharacteristicChanged(
            g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray
        ) {
            // The bytes are copied so the posted task holds its own array.
            val copy = value.copyOf()
            handler.post { if (g == gatt) onNotification(copy) }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            val copy = characteristic.value?.copyOf() ?: return
            handler.post { if (g == gatt) onNotification(copy) }
        }
    }
}
