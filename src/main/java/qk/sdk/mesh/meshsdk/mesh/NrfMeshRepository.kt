package qk.sdk.mesh.meshsdk.mesh

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.NodeKey
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus
import no.nordicsemi.android.mesh.transport.ConfigMessage
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils
import no.nordicsemi.android.support.v18.scanner.ScanResult
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.bean.provision.ProvisionerProgress
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType
import qk.sdk.mesh.meshsdk.util.LogUtil
import qk.sdk.mesh.meshsdk.util.Utils
import standin.mesh.MeshDeviceStandIn
import standin.mesh.SimulatedMeshDevice

/**
 * The mesh network of the app and its radio side: scanning, the connection to one device,
 * provisioning that device, and mesh messages through the connected proxy node.
 *
 * The radio side always goes to the device stand-in (standin.mesh.MeshDeviceStandIn): the mesh
 * library that would turn messages into encrypted GATT PDUs for BleMeshManager is not available.
 * Every operation runs on the main thread in call order; its callbacks come from there too.
 */
class NrfMeshRepository(context: Context) {
    companion object {
        private const val TAG = "NrfMeshRepository"
        // Time a PDU takes to reach the device, and a reply to come back.
        private const val RADIO_DELAY_MILLIS = 20L
        // Interval at which scanning reports the devices in range.
        private const val SCAN_REPORT_INTERVAL_MILLIS = 500L
    }

    private val handler = Handler(Looper.getMainLooper())
    private val bluetoothAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    var mMeshNetwork: MeshNetwork? = MeshNetwork.generateMeshNetwork()
        private set

    // Device being provisioned
    var mUnprovisionedMeshNode: UnprovisionedMeshNode? = null
        private set

    // Node selected for configuration and messages
    var mExtendedMeshNode: ProvisionedMeshNode? = null
        private set

    // Connected to a provisioned node (its proxy service)
    @Volatile
    var mIsMeshConnected = false
        private set

    @Volatile
    var mConnectDevice: ExtendedBluetoothDevice? = null
        private set

    private var mLink: SimulatedMeshDevice? = null
    private val mScanListeners = CopyOnWriteArrayList<AbsScanListener>()
    @Volatile
    private var mIsScanning = false
    private var mConnectionStateCallback: ((CallbackMsg) -> Unit)? = null
    private var mProvisioningStateCallback: ((ProvisionerProgress) -> Unit)? = null
    private var mMeshMessageCallback: ((MeshMessage) -> Unit)? = null

    fun setConnectionStateCallback(callback: (CallbackMsg) -> Unit) {
        mConnectionStateCallback = callback
    }

    fun setProvisioningStateCallback(callback: (ProvisionerProgress) -> Unit) {
        mProvisioningStateCallback = callback
    }

    fun setMeshMessageCallback(callback: (MeshMessage) -> Unit) {
        mMeshMessageCallback = callback
    }

    fun setSelectedMeshNode(node: ProvisionedMeshNode?) {
        mExtendedMeshNode = node
    }

    /**
     * A new network (new keys and provisioner); the app imports its own one afterwards.
     */
    fun resetMeshNetwork() {
        mMeshNetwork = MeshNetwork.generateMeshNetwork()
        mExtendedMeshNode = null
        mUnprovisionedMeshNode = null
    }

    // ---------------------------------------------------------------------------------- scanning
    fun registerScanDataListener(scanListener: AbsScanListener) {
        mScanListeners.addIfAbsent(scanListener)
    }

    fun unRegisterScanDataListener(scanListener: AbsScanListener) {
        mScanListeners.remove(scanListener)
    }

    fun clearScanDataListener() {
        mScanListeners.clear()
    }

    fun startScan() {
        stopScan()
        mIsScanning = true
        handler.post(scanReport)
    }

    fun stopScan() {
        mIsScanning = false
        handler.removeCallbacks(scanReport)
    }

    private val scanReport = object : Runnable {
        override fun run() {
            if (!mIsScanning) return
            // A connected device does not advertise.
            MeshDeviceStandIn.devicesInRange.filter { !it.isConnected }.forEach { device ->
                device.advertisement()?.let { onScanResult(device.mac, device.rssi, it) }
            }
            handler.postDelayed(this, SCAN_REPORT_INTERVAL_MILLIS)
        }
    }

    /**
     * Hands one advertisement to the listeners of its kind: unprovisioned devices (the unprovisioned
     * device beacon: 0x00, device UUID, OOB info) to PROVISIONING listeners, proxy nodes of this
     * network (the proxy service data) to PROXY listeners, the whole scan record to OTHER listeners.
     */
    private fun onScanResult(address: String, rssi: Int, scanRecord: ByteArray) {
        val bluetoothDevice = bluetoothAdapter?.getRemoteDevice(address) ?: return
        var name: String? = null
        val serviceData = HashMap<Int, ByteArray>()
        var i = 0
        while (i < scanRecord.size) {
            val length = scanRecord[i].toInt() and 0xFF
            if (length == 0 || i + length >= scanRecord.size) break
            val data = scanRecord.copyOfRange(i + 2, i + 1 + length)
            when (scanRecord[i + 1].toInt() and 0xFF) {
                0x09 -> name = String(data)
                0x16 -> if (data.size >= 2) {
                    serviceData[MeshParserUtils.unsignedBytesToInt(data[0], data[1])] = data.copyOfRange(2, data.size)
                }
            }
            i += length + 1
        }
        val beacon = serviceData[SimulatedMeshDevice.MESH_PROVISIONING_SERVICE]?.takeIf { it.size >= 16 }
            ?.let { MeshBeacon(byteArrayOf(MeshBeacon.UNPROVISIONED_DEVICE_BEACON) + it) }
        val proxyData = serviceData[SimulatedMeshDevice.MESH_PROXY_SERVICE]?.takeIf { isOwnNetwork(it) }
        val uuid = beacon?.let {
            MeshParserUtils.formatUuid(MeshParserUtils.bytesToHex(it.beaconData.copyOfRange(1, 17), false))
        } ?: proxyData?.let { getNodeUuidByAddress(address) }
        val scanResult = ScanResult(bluetoothDevice, null, rssi, SystemClock.elapsedRealtimeNanos())
        for (listener in mScanListeners) {
            val data = when (listener.scanListenerType) {
                ScanListenerType.PROVISIONING -> beacon?.beaconData
                ScanListenerType.PROXY -> proxyData
                ScanListenerType.OTHER -> scanRecord
            } ?: continue
            if (!listener.shouldResult(data)) continue
            listener.onResult(ExtendedBluetoothDevice(scanResult, beacon, name = name, uuid = uuid,
                businessDataMap = listener.parseBusinessData(data)))
        }
    }

    // Proxy service data with a network ID (type 0x00) of one of the network's keys
    private fun isOwnNetwork(proxyData: ByteArray): Boolean {
        if (proxyData.size < 9 || proxyData[0] != 0x00.toByte()) return false
        val networkId = proxyData.copyOfRange(1, 9)
        return mMeshNetwork?.netKeys?.any { SecureUtils.calculateNetworkId(it.key).contentEquals(networkId) } == true
    }

    // The node whose UUID carries this Bluetooth address
    private fun getNodeUuidByAddress(address: String): String? {
        val addressId = address.replace(":", "")
        return mMeshNetwork?.nodes?.firstOrNull { Utils.getAddressIdByUUID(it.uuid).equals(addressId, true) }?.uuid
    }

    // ---------------------------------------------------------------------------------- connection
    /**
     * Connects to the device (closing any other link) and reports CONNECTING, DEVICE_CONNECTED,
     * DISCOVERED_SERVICE, then COMMON_SUCCESS when it is ready, or DISCONNECTED when it is not in
     * range. Connected to a provisioned node, mesh messages can be sent.
     */
    fun connect(device: ExtendedBluetoothDevice) {
        handler.post {
            closeLink()
            mConnectDevice = device
            emitConnectionState(MeshState.CONNECTING)
            val link = MeshDeviceStandIn.connect(device.address) { closed -> handler.post { onLinkLost(closed) } }
            if (link == null) {
                mConnectDevice = null
                emitConnectionState(MeshState.DISCONNECTED)
                return@post
            }
            mLink = link
            emitConnectionState(MeshState.DEVICE_CONNECTED)
            emitConnectionState(MeshState.DISCOVERED_SERVICE)
            mIsMeshConnected = link.isProvisioned
            LogUtil.printMesh(TAG, "device ready->${device.address},proxy->$mIsMeshConnected")
            emitConnectionState(MeshState.COMMON_SUCCESS)
        }
    }

    fun disconnect() {
        handler.post {
            if (closeLink()) {
                emitConnectionState(MeshState.DISCONNECTED)
            }
        }
    }

    /**
     * Drops the link without reporting a state.
     */
    fun clearGatt() {
        handler.post { closeLink() }
    }

    private fun closeLink(): Boolean {
        val link = mLink ?: return false
        mLink = null
        link.disconnect()
        mIsMeshConnected = false
        mConnectDevice = null
        return true
    }

    private fun onLinkLost(device: SimulatedMeshDevice) {
        if (mLink !== device) return
        mLink = null
        mIsMeshConnected = false
        mConnectDevice = null
        emitConnectionState(MeshState.DISCONNECTED)
    }

    private fun emitConnectionState(state: MeshState) {
        mConnectionStateCallback?.invoke(CallbackMsg(state.code, state.msg))
    }

    // ---------------------------------------------------------------------------------- provisioning
    /**
     * Provisioning invite to the connected unprovisioned device; its capabilities (number of
     * elements) end up in mUnprovisionedMeshNode.
     */
    fun identifyNode(device: ExtendedBluetoothDevice) {
        handler.post {
            val link = provisioningLink() ?: return@post failProvisioning()
            val node = UnprovisionedMeshNode(device.uuid ?: link.uuid)
            node.nodeName = device.name ?: ""
            mUnprovisionedMeshNode = node
            emitProvisioningState(ProvisioningState.States.PROVISIONING_INVITE)
            node.numberOfElements = link.onProvisioningInvite()
            node.isStaticOobSupported = link.isStaticOobSupported
            emitProvisioningState(ProvisioningState.States.PROVISIONING_CAPABILITIES)
        }
    }

    /**
     * Provisions without OOB: start, confirmation and random exchange, then the provisioning data.
     */
    fun startProvisioning(node: UnprovisionedMeshNode) {
        handler.post {
            val link = provisioningLink() ?: return@post failProvisioning()
            if (!link.onProvisioningStart(false)) return@post failProvisioning()
            node.authenticationValue = ByteArray(16)
            emitProvisioningState(ProvisioningState.States.PROVISIONING_START)
            exchangeConfirmation(node, true)
        }
    }

    /**
     * Provisions with the static OOB value, which setProvisioningAuthentication supplies.
     */
    fun startProvisioningWithStaticOOB(node: UnprovisionedMeshNode) {
        handler.post {
            val link = provisioningLink() ?: return@post failProvisioning()
            if (!link.onProvisioningStart(true)) return@post failProvisioning()
            emitProvisioningState(ProvisioningState.States.PROVISIONING_START)
            emitProvisioningState(ProvisioningState.States.PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING)
        }
    }

    /**
     * The provisioner random of this run (hex), over which the confirmation is computed; a static
     * OOB value worked out elsewhere may depend on it.
     */
    fun generateConfirmationKey(): String {
        val node = mUnprovisionedMeshNode ?: return ""
        val random = node.provisionerRandom ?: SecureUtils.generateRandomNumber().also { node.provisionerRandom = it }
        return MeshParserUtils.bytesToHex(random, false)
    }

    /**
     * The static OOB value (hex, 16 bytes) of the device being provisioned; provisioning goes on.
     */
    fun setProvisioningAuthentication(authentication: String) {
        handler.post {
            val node = mUnprovisionedMeshNode ?: return@post failProvisioning()
            node.authenticationValue = MeshParserUtils.toByteArray(authentication).copyOf(16)
            exchangeConfirmation(node, true)
        }
    }

    /**
     * Confirmation and random worked out outside the app (hex): sent as they are; the device's own
     * values are reported, and sendProvisioningData completes the provisioning.
     */
    fun sendProvisioningConfirmation(provisioningConfirmationValue: String, provisioningRandomConfirmationValue: String) {
        handler.post {
            val node = mUnprovisionedMeshNode ?: return@post failProvisioning()
            node.provisionerRandom = MeshParserUtils.toByteArray(provisioningRandomConfirmationValue)
            exchangeConfirmation(node, false, MeshParserUtils.toByteArray(provisioningConfirmationValue))
        }
    }

    fun sendProvisioningData(node: UnprovisionedMeshNode) {
        handler.post { provisionNode(node) }
    }

    private fun exchangeConfirmation(node: UnprovisionedMeshNode, checkAndProvision: Boolean, confirmation: ByteArray? = null) {
        val link = provisioningLink() ?: return failProvisioning()
        val authValue = node.authenticationValue ?: ByteArray(16)
        val random = node.provisionerRandom ?: SecureUtils.generateRandomNumber().also { node.provisionerRandom = it }
        emitProvisioningState(ProvisioningState.States.PROVISIONING_CONFIRMATION_SENT)
        val deviceConfirmation = link.onProvisioningConfirmation(confirmation ?: SecureUtils.calculateConfirmation(random, authValue))
        node.deviceConfirmation = deviceConfirmation
        emitProvisioningState(ProvisioningState.States.PROVISIONING_CONFIRMATION_RECEIVED, deviceConfirmation)
        emitProvisioningState(ProvisioningState.States.PROVISIONING_RANDOM_SENT)
        // The device answers no random when the phone's confirmation does not match its auth value.
        val deviceRandom = link.onProvisioningRandom(random) ?: return failProvisioning()
        node.deviceRandom = deviceRandom
        emitProvisioningState(ProvisioningState.States.PROVISIONING_RANDOM_RECEIVED, deviceRandom)
        if (checkAndProvision) {
            if (!SecureUtils.calculateConfirmation(deviceRandom, authValue).contentEquals(deviceConfirmation)) {
                return failProvisioning()
            }
            provisionNode(node)
        }
    }

    /**
     * Provisioning data: the network key in use and the unicast address assigned in the network.
     * The device becomes a node of the network (selected), and closes the provisioning link.
     */
    private fun provisionNode(node: UnprovisionedMeshNode) {
        val link = provisioningLink() ?: return failProvisioning()
        val network = mMeshNetwork ?: return failProvisioning()
        val networkKey = network.primaryNetworkKey ?: return failProvisioning()
        val address = network.unicastAddressToAssign ?: return failProvisioning()
        val provisionerRandom = node.provisionerRandom ?: return failProvisioning()
        val deviceRandom = node.deviceRandom ?: return failProvisioning()
        emitProvisioningState(ProvisioningState.States.PROVISIONING_DATA_SENT)
        if (!link.onProvisioningData(networkKey.key, networkKey.keyIndex, network.ivIndex, address)) {
            return failProvisioning()
        }
        val provisionedNode = ProvisionedMeshNode().apply {
            uuid = node.deviceUuid
            meshUuid = network.meshUuid
            nodeName = node.nodeName
            unicastAddress = address
            deviceKey = SecureUtils.calculateDeviceKey(provisionerRandom, deviceRandom)
            addedNetKeys.add(NodeKey(networkKey.keyIndex))
            setTimeStamp(System.currentTimeMillis())
        }
        network.addProvisionedNode(provisionedNode)
        mExtendedMeshNode = provisionedNode
        mUnprovisionedMeshNode = null
        LogUtil.printMesh(TAG, "provisioned->${provisionedNode.uuid},address->" +
            MeshAddress.formatAddress(address, true))
        if (closeLink()) {
            emitConnectionState(MeshState.DISCONNECTED)
        }
        emitProvisioningState(ProvisioningState.States.PROVISIONING_COMPLETE)
    }

    // The connected device, when it is unprovisioned
    private fun provisioningLink(): SimulatedMeshDevice? = mLink?.takeIf { !it.isProvisioned }

    private fun failProvisioning() {
        emitProvisioningState(ProvisioningState.States.PROVISIONING_FAILED)
    }

    private fun emitProvisioningState(state: ProvisioningState.States, data: ByteArray? = null) {
        mProvisioningStateCallback?.invoke(ProvisionerProgress(state, data))
    }

    // ---------------------------------------------------------------------------------- messages
    /**
     * Sends a mesh message from the provisioner's address to [dst] through the connected proxy.
     * Each message takes the next sequence number; configuration messages are secured with the
     * device key of the node at [dst]. Without a proxy connection the message is dropped.
     */
    fun createMeshPdu(dst: Int, message: MeshMessage) {
        val network = mMeshNetwork ?: return
        val provisioner = network.selectedProvisioner
        synchronized(this) {
            val provisionerNode = network.getNode(provisioner.provisionerUuid)
            message.src = provisioner.provisionerAddress ?: provisionerNode?.unicastAddress
                    ?: MeshAddress.DEFAULT_UNICASET_ADDRESS
            message.dst = dst
            provisionerNode?.let { it.sequenceNumber = it.sequenceNumber + 1 }
        }
        if (message is ConfigMessage) {
            message.accessKey = network.getNode(dst)?.deviceKey
        }
        handler.postDelayed({ transmit(message) }, RADIO_DELAY_MILLIS)
    }

    private fun transmit(message: MeshMessage) {
        val proxy = mLink
        if (proxy == null || !mIsMeshConnected) {
            LogUtil.printMesh(TAG, "not connected to a proxy, message dropped->" +
                String.format(Locale.US, "%04X", message.opCode), LogUtil.Type.W)
            return
        }
        MeshDeviceStandIn.transmit(proxy, message).forEach { reply ->
            handler.postDelayed({ onMeshMessageReceived(reply) }, RADIO_DELAY_MILLIS)
        }
    }

    // Keeps the network in step with what nodes report, then hands the message on.
    private fun onMeshMessageReceived(message: MeshMessage) {
        val node = mMeshNetwork?.getNode(message.src)
        if (node != null) {
            if (message is ConfigCompositionDataStatus) {
                node.setCompositionData(message)
            } else if (message is ConfigAppKeyStatus && message.isSuccessful
                && node.addedAppKeys.none { it.index == message.appKeyIndex }) {
                node.addedAppKeys.add(NodeKey(message.appKeyIndex))
            }
        }
        mMeshMessageCallback?.invoke(message)
    }
}
