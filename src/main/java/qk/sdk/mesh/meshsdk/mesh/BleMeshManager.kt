/*
 * Manages a BLE GATT link to a mesh node through the Nordic BLE library. After service discovery
 * it picks the provisioning or the proxy characteristic pair and subscribes to the Data Out
 * notifications. Outgoing PDUs go to the matching Data In characteristic. Both incoming
 * notifications and completed writes are forwarded to mCallbacks along with the current maximum
 * packet size. The flags isProvisioningComplete, mIsDeviceReady and mNodeReset are shared between
 * the inner GATT callback class and the outer methods. sendPdu does nothing until onDeviceReady
 * has run, and a disconnect or service invalidation clears the characteristics and sets the MTU
 * back to 23.
 */
package qk.sdk.mesh.meshsdk.mesh

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context

import java.util.UUID

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.data.Data

class BleMeshManager(context: Context)
    : LoggableBleManager<BleMeshManagerCallbacks>(context) {
    /**
     * Set by isRequiredServiceSupported and set back to null on disconnect or service
     * invalidation. The provisioning pair is left unassigned when the node exposes only the proxy
     * service.
     */
    private var mMeshProvisioningDataInCharacteristic: BluetoothGattCharacteristic? = null
    private var mMeshProvisioningDataOutCharacteristic: BluetoothGattCharacteristic? = null
    private var mMeshProxyDataInCharacteristic: BluetoothGattCharacteristic? = null
    private var mMeshProxyDataOutCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * True only while the node exposes the proxy service without the provisioning service. It
     * decides which notifications initialize enables and whether the GATT cache is cleared on
     * disconnect.
     */
    private var isProvisioningComplete = false
    /**
     * Set by setClearCacheRequired and consumed by the next shouldClearCacheWhenDisconnected call.
     */
    private var mNodeReset = false
    /**
     * Gate for sendPdu: true from onDeviceReady until the next disconnect or service invalidation.
     */
    private var mIsDeviceReady = false
    /**
     * Returns a new callback object on each call. Because it is an inner class, it reads and
     * writes the outer fields directly.
     */
    override fun getGattCallback(): BleManager.BleManagerGattCallback {
        return BleMeshGattCallbacks()
    }

    /**
     * Clears the cache when the node is unprovisioned or a reset was flagged. Example: for a
     * provisioned node after setClearCacheRequired, this returns true, and the following
     * disconnect returns false.
     */
    override fun shouldClearCacheWhenDisconnected(): Boolean {
        val shouldClearCache = !isProvisioningComplete || mNodeReset
        // Resetting the flag here makes one setClearCacheRequired call affect only one disconnect.
        mNodeReset = false
        return shouldClearCache
    }

    /**
     * Clearing the cached services is required after resetting the node.
     */
    fun setClearCacheRequired() {
        mNodeReset = true
    }

    /**
     * @param pdu pdu
     * @desc 发送数据到特征值，其内会判断选择使用代理特征值还是配置特征值
     */
    fun sendPdu(pdu: ByteArray) {
        // Writes made before onDeviceReady, or after a disconnect, are dropped silently with no
        // callback.
        if (!mIsDeviceReady) {
            return
        }
        // Reports each completed write to mCallbacks with the current maximumPacketSize. A null
        // payload is reported as a single zero byte.
        val dataSentCallback: DataSentCallback = object : DataSentCallback {
            override fun onDataSent(device: BluetoothDevice, data: Data) {
                mCallbacks.onDataSent(device, maximumPacketSize, data.value?:byteArrayOf(0))
            }
        }
        // 首字节为3时为配置PDU
        if (pdu[0] == 3.toByte()) {
            val characteristic = mMeshProvisioningDataInCharacteristic
            // split() lets the library cut a PDU longer than one packet into several writes
            // without response, queued in order behind earlier requests.
            writeCharacteristic(
                characteristic,
                pdu,
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            ).split().with(dataSentCallback).enqueue()
        } else {
            // If the proxy Data In characteristic was never found, the PDU is dropped without a
            // callback.
            val characteristic = mMeshProxyDataInCharacteristic ?: return
            writeCharacteristic(
                characteristic,
                pdu,
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            ).split().with(dataSentCallback).enqueue()
        }
    }

    /**
     * Room for payload in each write is the MTU minus 3 bytes: 20 with the default 23, and 514 if
     * a 517 request is granted in full.
     */
    val maximumPacketSize: Int
        get() = super.getMtu() - 3

    fun isProvisioningComplete(): Boolean {
        return isProvisioningComplete
    }

    fun clearGatt() {
    }

    /**
     * isRequiredServiceSupported rejects a node whose Data In characteristic cannot take writes
     * without response, which is the only write type sendPdu uses.
     */
    private fun hasWriteNoResponseProperty(characteristic: BluetoothGattCharacteristic): Boolean {
        val rxProperties = characteristic.properties
        return (rxProperties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
    }

    /**
     * Data Out must support notifications, because initialize subscribes to it to receive every
     * incoming PDU.
     */
    private fun hasNotifyProperty(characteristic: BluetoothGattCharacteristic): Boolean {
        val rxProperties = characteristic.properties
        return (rxProperties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
    }

    /**
     * Follows the library's connection lifecycle: isRequiredServiceSupported after service
     * discovery, then initialize, then onDeviceReady. The two reset methods undo what the first
     * two set.
     */
    private inner class BleMeshGattCallbacks : BleManager.BleManagerGattCallback() {

        /**
         * Chooses provisioning or proxy mode. Example: a node exposing both services ends with
         * isProvisioningComplete false and the provisioning pair stored, but acceptance still
         * depends only on the proxy pair's checks. A node with only the provisioning service is
         * checked on the provisioning pair, and one with neither service is rejected.
         */
        override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            // Check if required service is supported (either provisioning or proxy)
            val service = gatt.getService(MESH_PROXY_UUID)
            // Finding the proxy service alone marks the node as provisioned.
            if (service != null) {
                isProvisioningComplete = true
                mMeshProxyDataInCharacteristic = service.getCharacteristic(MESH_PROXY_DATA_IN)
                mMeshProxyDataOutCharacteristic = service.getCharacteristic(MESH_PROXY_DATA_OUT)

                // If the provisioning service is available then provisioning should be required
                val service1 = gatt.getService(MESH_PROVISIONING_UUID)
                if (service1 != null) {
                    isProvisioningComplete = false
                    mMeshProvisioningDataInCharacteristic =
                        service1.getCharacteristic(MESH_PROVISIONING_DATA_IN)
                    mMeshProvisioningDataOutCharacteristic =
                        service1.getCharacteristic(MESH_PROVISIONING_DATA_OUT)
                }
                return mMeshProxyDataInCharacteristic != null && mMeshProxyDataOutCharacteristic != null && hasNotifyProperty(
                    mMeshProxyDataOutCharacteristic!!
                ) && hasWriteNoResponseProperty(mMeshProxyDataInCharacteristic!!)
            }
            // Reached only when the proxy service is absent.
            val provisioningService = gatt.getService(MESH_PROVISIONING_UUID)
            if (provisioningService != null) {
                isProvisioningComplete = false
                mMeshProvisioningDataInCharacteristic =
                    provisioningService.getCharacteristic(MESH_PROVISIONING_DATA_IN)
                mMeshProvisioningDataOutCharacteristic =
                    provisioningService.getCharacteristic(MESH_PROVISIONING_DATA_OUT)
                return mMeshProvisioningDataInCharacteristic != null && mMeshProvisioningDataOutCharacteristic != null && hasNotifyProperty(
                    mMeshProvisioningDataOutCharacteristic!!
                ) && hasWriteNoResponseProperty(mMeshProvisioningDataInCharacteristic!!)
            }
            return false
        }


        /**
         * Requests are enqueued and run in this order: the MTU first, then provisioning
         * notifications if the node is unprovisioned, then proxy notifications.
         */
        override fun initialize() {
            // Request a new MTU. A Mesh packet will most likely not fit into a single 23 byte packet
            requestMtu(MTU_SIZE_MAX).enqueue()
            // Forwards every notification from either Data Out characteristic to mCallbacks. A
            // null value becomes a single zero byte.
            val dr: DataReceivedCallback = object : DataReceivedCallback {
                override fun onDataReceived(device: BluetoothDevice, data: Data) {
                    mCallbacks.onDataReceived(device, maximumPacketSize, data.value?:
                    byteArrayOf(0)
                    )
                }
            }
            if (!isProvisioningComplete) {
                // Enable notifications is mandatory for provisioning
                val setNotificationCallback = setNotificationCallback(
                    mMeshProvisioningDataOutCharacteristic
                )
                setNotificationCallback.with(dr)
                enableNotifications(mMeshProvisioningDataOutCharacteristic).enqueue()
            }
            // This subscription is queued whichever mode was chosen above.
            val setNotificationCallback = setNotificationCallback(
                mMeshProxyDataOutCharacteristic
            )
            setNotificationCallback.with(dr)
            enableNotifications(mMeshProxyDataOutCharacteristic).enqueue()
        }

        /**
         * 设备断开连接时调用。
         */
        override fun onDeviceDisconnected() {
            // The MTU is set back locally without a request, so maximumPacketSize returns 20 until
            // a new connection negotiates again.
            overrideMtu(MTU_SIZE_DEFAULT)
            // The proxy branch of isRequiredServiceSupported does not assign the provisioning
            // pair. Without this clearing, a proxy-only node connected after an unprovisioned one
            // would keep the old provisioning characteristics.
            mIsDeviceReady = false
            isProvisioningComplete = false
            mMeshProvisioningDataInCharacteristic = null
            mMeshProvisioningDataOutCharacteristic = null
            mMeshProxyDataInCharacteristic = null
            mMeshProxyDataOutCharacteristic = null
        }

        override fun onDeviceReady() {
            // Enables sendPdu once the initialization queue, meaning the MTU request and the
            // notification subscriptions, has finished.
            mIsDeviceReady = true
            super.onDeviceReady()
        }

        /**
         * 当已建立连接的服务失效时调用。
         */
        override fun onServicesInvalidated() {
            // Performs the same reset as onDeviceDisconnected, so services discovered again later
            // start from a clean state.
            overrideMtu(MTU_SIZE_DEFAULT)
            mIsDeviceReady = false
            isProvisioningComplete = false
            mMeshProvisioningDataInCharacteristic = null
            mMeshProvisioningDataOutCharacteristic = null
            mMeshProxyDataInCharacteristic = null
            mMeshProxyDataOutCharacteristic = null
        }
    }

    companion object {
        /**
         * Requested in initialize. The peer may grant less, in which case maximumPacketSize
         * follows the granted value.
         */
        private const val MTU_SIZE_MAX = 517 // Max MTU size.
        /**
         * Restored on disconnect and on service invalidation.
         */
        private const val MTU_SIZE_DEFAULT = 23 // Default MTU size.

        /**
         * Nordic Mesh Provisioning Service UUID
         */
        val MESH_PROVISIONING_UUID: UUID =
            UUID.fromString("00001827-0000-1000-8000-00805F9B34FB")

        /**
         * Nordic Mesh Provisioning Data In characteristic UUID
         */
        private val MESH_PROVISIONING_DATA_IN: UUID =
            UUID.fromString("00002ADB-0000-1000-8000-00805F9B34FB")

        /**
         * Nordic Mesh Provisioning Data Out characteristic UUID
         */
        private val MESH_PROVISIONING_DATA_OUT: UUID =
            UUID.fromString("00002ADC-0000-1000-8000-00805F9B34FB")

        /**
         * Nordic Mesh Proxy Service UUID
         */
        val MESH_PROXY_UUID: UUID =
            UUID.fromString("00001828-0000-1000-8000-00805F9B34FB")

        /**
         * Nordic Mesh Proxy Data In characteristic UUID
         */
        private val MESH_PROXY_DATA_IN: UUID =
            UUID.fromString("00002ADD-0000-1000-8000-00805F9B34FB")

        /**
         * Nordic Mesh Proxy Data Out characteristic UUID
         */
        private val MESH_PROXY_DATA_OUT: UUID =
            UUID.fromString("00002ADE-0000-1000-8000-00805F9B34FB")
    }
}
