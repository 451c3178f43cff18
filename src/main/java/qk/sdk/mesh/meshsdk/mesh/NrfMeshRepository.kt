package qk.sdk.mesh.meshsdk.mesh

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.MeshBeacon
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.MeshManagerCallbacks
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks
import no.nordicsemi.android.mesh.MeshStatusCallbacks
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.bean.provision.ProvisionerProgress
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType
import qk.sdk.mesh.meshsdk.util.LogUtil
import qk.sdk.mesh.meshsdk.util.Utils

/**
 * The mesh network of the app and its radio side: scanning (the LE scanner), the GATT connection to
 * one device (BleMeshManager), provisioning that device, and mesh messages through the connected proxy
 * node. The mesh library (MeshManagerApi) holds the network and makes and reads the PDUs.
 * Every operation runs on the main thread in call order; its callbacks come from there too.
 */
class NrfMeshRepository(context: Context) : BleMeshManagerCallbacks, MeshManagerCallbacks,
    MeshProvisioningStatusCallbacks, MeshStatusCallbacks {
    companion object {
        private const val TAG = "NrfMeshRepository"
        // Time to give up on a device that does not answer the connection.
        private const val CONNECT_TIMEOUT_MILLIS = 5_000L
    }

    private val handler = Handler(Looper.getMainLooper())
    private val mBleMeshManager = BleMeshManager(context).apply { setGattCallbacks(this@NrfMeshRepository) }
    private val mMeshManagerApi = MeshManagerApi().apply {
        setMeshManagerCallbacks(this@NrfMeshRepository)
        setProvisioningStatusCallbacks(this@NrfMeshRepository)
        setMeshStatusCallbacks(this@NrfMeshRepository)
    }

    val mMeshNetwork: MeshNetwork?
        get() = mMeshManagerApi.meshNetwork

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

    // The device connected, or being connected
    @Volatile
    var mConnectDevice: ExtendedBluetoothDevice? = null
        private set

    // The device asked for, until its connection starts
    private var mConnectTarget: ExtendedBluetoothDevice? = null

    private val mScanListeners = CopyOnWriteArrayList<AbsScanListener>()
    @Volatile
    private var mIsScanning = false
    // Provisioning complete is reported once the link to the new node is closed.
    private var mPendingProvisioningComplete: UnprovisionedMeshNode? = null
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
        mMeshManagerApi.resetMeshNetwork()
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
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setReportDelay(0)
            .setUseHardwareFilteringIfSupported(false)
            .build()
        try {
            BluetoothLeScannerCompat.getScanner().startScan(null, settings, scanCallback)
            mIsScanning = true
        } catch (e: IllegalStateException) {
            // Bluetooth is off
            LogUtil.printMesh(TAG, "scan not started->${e.message}", LogUtil.Type.W)
        }
    }

    fun stopScan() {
        if (!mIsScanning) return
        mIsScanning = false
        try {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback)
        } catch (e: IllegalStateException) {
            LogUtil.printMesh(TAG, "scan not stopped->${e.message}", LogUtil.Type.W)
        }
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            onScanResult(result)
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            results.forEach { onScanResult(it) }
        }
    }

    /**
     * Hands one advertisement to the listeners of its kind: unprovisioned devices (the unprovisioned
     * device beacon: 0x00, device UUID, OOB info) to PROVISIONING listeners, proxy nodes of this
     * network (the proxy service data) to PROXY listeners, the whole scan record to OTHER listeners.
     */
    private fun onScanResult(result: ScanResult) {
        if (!mIsScanning) return
        val record = result.scanRecord ?: return
        val scanRecord = record.bytes ?: return
        val beacon = record.getServiceData(ParcelUuid(BleMeshManager.MESH_PROVISIONING_UUID))?.takeIf { it.size >= 16 }
            ?.let { MeshBeacon(byteArrayOf(MeshBeacon.UNPROVISIONED_DEVICE_BEACON) + it) }
        val proxyData = record.getServiceData(ParcelUuid(BleMeshManager.MESH_PROXY_UUID))
            ?.takeIf { mMeshManagerApi.networkIdMatches(it) }
        val uuid = beacon?.let {
            MeshParserUtils.formatUuid(MeshParserUtils.bytesToHex(it.beaconData.copyOfRange(1, 17), false))
        } ?: proxyData?.let { getNodeUuidByAddress(result.device.address) }
        for (listener in mScanListeners) {
            val data = when (listener.scanListenerType) {
                ScanListenerType.PROVISIONING -> beacon?.beaconData
                ScanListenerType.PROXY -> proxyData
                ScanListenerType.OTHER -> scanRecord
            } ?: continue
            if (!listener.shouldResult(data)) continue
            listener.onResult(ExtendedBluetoothDevice(result, beacon, uuid = uuid,
                businessDataMap = listener.parseBusinessData(data)))
        }
    }

    // The node whose UUID carries this Bluetooth address
    private fun getNodeUuidByAddress(address: String): String? {
        val addressId = address.replace(":", "")
        return mMeshNetwork?.nodes?.firstOrNull { Utils.getAddressIdByUUID(it.uuid).equals(addressId, true) }?.uuid
    }

    // ---------------------------------------------------------------------------------- connection
    /**
     * Connects to the device (closing any other link) and reports CONNECTING, DEVICE_CONNECTED,
     * DISCOVERED_SERVICE, then COMMON_SUCCESS when it is ready, or DISCONNECTED when it does not
     * answer. Connected to a provisioned node, mesh messages can be sent.
     */
    fun connect(device: ExtendedBluetoothDevice) {
        handler.post {
            val bluetoothDevice = device.getDevice() ?: return@post emitConnectionState(MeshState.DISCONNECTED)
            closeLink()
            mConnectTarget = device
            // The earlier link's callbacks come before this request starts.
            mBleMeshManager.connect(bluetoothDevice)
                .useAutoConnect(false)
                .timeout(CONNECT_TIMEOUT_MILLIS)
                .before { if (mConnectTarget === device) mConnectDevice = device }
                .fail { failed, status ->
                    LogUtil.printMesh(TAG, "connect failed->${failed.address},status->$status", LogUtil.Type.W)
                    if (mConnectDevice === device) onLinkClosed(failed)
                }
                .enqueue()
        }
    }

    fun disconnect() {
        handler.post {
            val device = mConnectTarget ?: return@post
            closeLink()
            emitConnectionState(MeshState.DISCONNECTED)
            LogUtil.printMesh(TAG, "disconnected->${device.address}")
        }
    }

    /**
     * Drops the link without reporting a state.
     */
    fun clearGatt() {
        handler.post { closeLink() }
    }

    // Closes the link (or the attempt); its later callbacks report nothing.
    private fun closeLink() {
        mConnectTarget = null
        mConnectDevice = null
        mIsMeshConnected = false
        mBleMeshManager.disconnect().enqueue()
    }

    // The link of the device connected (or connecting) ended by itself.
    private fun onLinkClosed(device: BluetoothDevice) {
        if (!isCurrent(device)) return
        mConnectTarget = null
        mConnectDevice = null
        mIsMeshConnected = false
        emitConnectionState(MeshState.DISCONNECTED)
    }

    private fun emitConnectionState(state: MeshState) {
        mConnectionStateCallback?.invoke(CallbackMsg(state.code, state.msg))
    }

    private fun isCurrent(device: BluetoothDevice) = device.address.equals(mConnectDevice?.address, true)

    override fun onDeviceConnecting(device: BluetoothDevice) {
        if (isCurrent(device)) emitConnectionState(MeshState.CONNECTING)
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        if (isCurrent(device)) emitConnectionState(MeshState.DEVICE_CONNECTED)
    }

    override fun onServicesDiscovered(device: BluetoothDevice, optionalServicesFound: Boolean) {
        if (isCurrent(device)) emitConnectionState(MeshState.DISCOVERED_SERVICE)
    }

    override fun onDeviceReady(device: BluetoothDevice) {
        if (!isCurrent(device)) return
        mIsMeshConnected = mBleMeshManager.isProvisioningComplete()
        LogUtil.printMesh(TAG, "device ready->${device.address},proxy->$mIsMeshConnected")
        emitConnectionState(MeshState.COMMON_SUCCESS)
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {}

    override fun onDeviceDisconnected(device: BluetoothDevice) {
        onLinkClosed(device)
        mPendingProvisioningComplete?.let {
            mPendingProvisioningComplete = null
            emitProvisioningState(ProvisioningState.States.PROVISIONING_COMPLETE)
        }
    }

    override fun onLinkLossOccurred(device: BluetoothDevice) = onLinkClosed(device)

    override fun onDeviceNotSupported(device: BluetoothDevice) {
        LogUtil.printMesh(TAG, "no mesh service->${device.address}", LogUtil.Type.W)
    }

    override fun onError(device: BluetoothDevice, message: String, errorCode: Int) {
        LogUtil.printMesh(TAG, "ble error->$message,code->$errorCode", LogUtil.Type.E)
    }

    override fun onBondingRequired(device: BluetoothDevice) {}

    override fun onBonded(device: BluetoothDevice) {}

    override fun onBondingFailed(device: BluetoothDevice) {}

    override fun onDataReceived(bluetoothDevice: BluetoothDevice, mtu: Int, pdu: ByteArray) {
        mMeshManagerApi.handleNotifications(pdu)
    }

    override fun onDataSent(device: BluetoothDevice, mtu: Int, pdu: ByteArray) {}

    // ---------------------------------------------------------------------------------- provisioning
    /**
     * Provisioning invite to the connected unprovisioned device; its capabilities (number of
     * elements) end up in mUnprovisionedMeshNode.
     */
    fun identifyNode(device: ExtendedBluetoothDevice) {
        handler.post {
            val uuid = device.uuid
            if (!isProvisioningLink() || uuid == null) return@post failProvisioning()
            mUnprovisionedMeshNode = mMeshManagerApi.identifyNode(uuid, device.name ?: "")
        }
    }

    /**
     * Provisions without OOB: start, confirmation and random exchange, then the provisioning data.
     */
    fun startProvisioning(node: UnprovisionedMeshNode) {
        handler.post {
            if (!isProvisioningLink()) return@post failProvisioning()
            mMeshManagerApi.startProvisioning(node)
        }
    }

    /**
     * Provisions with the static OOB value, which setProvisioningAuthentication supplies.
     */
    fun startProvisioningWithStaticOOB(node: UnprovisionedMeshNode) {
        handler.post {
            if (!isProvisioningLink()) return@post failProvisioning()
            mMeshManagerApi.startProvisioningWithStaticOOB(node)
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
            if (mUnprovisionedMeshNode == null) return@post failProvisioning()
            mMeshManagerApi.setProvisioningAuthentication(MeshParserUtils.toByteArray(authentication))
        }
    }

    /**
     * Confirmation and random worked out outside the app (hex): sent as they are; the device's own
     * values are reported, and sendProvisioningData completes the provisioning.
     */
    fun sendProvisioningConfirmation(provisioningConfirmationValue: String, provisioningRandomConfirmationValue: String) {
        handler.post {
            if (mUnprovisionedMeshNode == null) return@post failProvisioning()
            mMeshManagerApi.sendProvisioningConfirmation(MeshParserUtils.toByteArray(provisioningConfirmationValue),
                MeshParserUtils.toByteArray(provisioningRandomConfirmationValue))
        }
    }

    fun sendProvisioningData(node: UnprovisionedMeshNode) {
        handler.post { mMeshManagerApi.sendProvisioningData(node) }
    }

    // Connected to a device that still offers the provisioning service
    private fun isProvisioningLink(): Boolean =
        mConnectDevice != null && mBleMeshManager.isReady && !mBleMeshManager.isProvisioningComplete()

    private fun failProvisioning() {
        emitProvisioningState(ProvisioningState.States.PROVISIONING_FAILED)
    }

    private fun emitProvisioningState(state: ProvisioningState.States, data: ByteArray? = null) {
        mProvisioningStateCallback?.invoke(ProvisionerProgress(state, data))
    }

    override fun sendProvisioningPdu(meshNode: UnprovisionedMeshNode, pdu: ByteArray) {
        mBleMeshManager.sendPdu(pdu)
    }

    override fun onProvisioningStateChanged(meshNode: UnprovisionedMeshNode, state: ProvisioningState.States, data: ByteArray?) {
        mUnprovisionedMeshNode = meshNode
        if (state != ProvisioningState.States.PROVISIONING_COMPLETE) return emitProvisioningState(state, data)
        // The new node closes its provisioning link; complete is reported after the disconnection.
        mUnprovisionedMeshNode = null
        val device = mConnectDevice ?: return emitProvisioningState(state)
        mPendingProvisioningComplete = meshNode
        mBleMeshManager.disconnect().enqueue()
        LogUtil.printMesh(TAG, "provisioned, closing the link->${device.address}")
    }

    /**
     * The device is a node of the network (selected for its configuration).
     */
    override fun onProvisioningCompleted(meshNode: ProvisionedMeshNode) {
        mExtendedMeshNode = meshNode
        LogUtil.printMesh(TAG, "provisioned->${meshNode.uuid},address->" +
            MeshAddress.formatAddress(meshNode.unicastAddress, true))
    }

    // ---------------------------------------------------------------------------------- messages
    /**
     * Sends a mesh message from the provisioner's address to [dst] through the connected proxy.
     * Without a proxy connection the message is dropped.
     */
    fun createMeshPdu(dst: Int, message: MeshMessage) {
        handler.post { mMeshManagerApi.createMeshPdu(dst, message) }
    }

    override fun onMeshPduCreated(pdu: ByteArray) {
        if (!mIsMeshConnected) {
            LogUtil.printMesh(TAG, "not connected to a proxy, message dropped->" +
                MeshParserUtils.bytesToHex(pdu.copyOf(minOf(pdu.size, 8)), false), LogUtil.Type.W)
            return
        }
        mBleMeshManager.sendPdu(pdu)
    }

    override fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage) {
        mMeshMessageCallback?.invoke(meshMessage)
    }
}
