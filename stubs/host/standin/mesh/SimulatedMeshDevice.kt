// Stand-in for a real Bluetooth mesh device (light, switch, socket...) of the app's products (test side):
// under Robolectric there is no radio, so the device plays its part through Robolectric's Bluetooth
// shadows, put in range by MeshDeviceStandIn. It advertises (unprovisioned: mesh provisioning service
// data with its device UUID; provisioned: mesh proxy service data with its network ID) and takes the
// app's GATT connection: the provisioning service (Data In 0x2ADB, Data Out 0x2ADC) while unprovisioned,
// and the proxy service (Data In 0x2ADD, Data Out 0x2ADE). It answers the provisioning PDUs of
// MeshManagerApi, keeps the network key, address and device key it is given, and as a node reads the
// network PDUs of its network (NetworkLayer) and answers Config AppKey Add, Composition Data Get, GATT
// Proxy Get and Node Reset, plus the vendor attribute messages of the app's protocol: 0x10 get, 0x11 set,
// 0x12 set unacknowledged; answers are 0x13 status or 0x14 indication, each "tid + (attribute type,
// 2 bytes LSB first, + value)*". As the proxy of the phone's link it passes the phone's PDUs on to the
// mesh (MeshDeviceStandIn.relay) and the answers addressed to its filter back (the phone's address,
// added when it sends, and the addresses of Proxy Config Add Address To Filter).
// Attribute values are what the device was created with or was last set to; a set of an attribute
// the device does not know takes the rest of the message as its value; a switch (0 or 1) set to 2
// toggles and reports its new state. onAttributesSet may be
// overridden to report other attributes after a set (e.g. a Wi-Fi state after Wi-Fi settings).
// Group and rule attributes are commands, answered with a 4-byte status (0: done) in place of the
// value: 0x000F sets the device's groups, 0x000D adds groups (each a service byte and the address,
// 2 bytes LSB first), 0x000E removes one (address); 0x0017 writes a rule (00 + rule id + rule),
// clears one (01 + rule id) or all (02). The groups are the addresses the device listens to.
package standin.mesh

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus
import no.nordicsemi.android.mesh.transport.ConfigMessage
import no.nordicsemi.android.mesh.transport.ConfigNodeReset
import no.nordicsemi.android.mesh.transport.ConfigProxyGet
import no.nordicsemi.android.mesh.transport.ConfigProxyStatus
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.NetworkLayer
import no.nordicsemi.android.mesh.transport.ProxyConfigAddAddressToFilter
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils
import org.robolectric.Shadows.shadowOf

/**
 * @param mac Bluetooth address "AA:BB:CC:DD:EE:FF"
 * @param productId product id carried in the device UUID (as the app's cloud products list it)
 * @param featureFlags byte 13 of the device UUID (feature tag of the product)
 * @param staticOob static OOB value, null when the device has none
 * @param attributes initial attribute values by attribute type
 */
open class SimulatedMeshDevice(
    mac: String,
    val productId: Int,
    val companyId: Int = 0x0922,
    val elementCount: Int = 1,
    val name: String? = null,
    private val staticOob: ByteArray? = null,
    attributes: Map<Int, ByteArray> = emptyMap(),
    featureFlags: Int = 0
) : MeshDeviceStandIn.Device {
    companion object {
        const val MESH_PROVISIONING_SERVICE = 0x1827
        const val MESH_PROXY_SERVICE = 0x1828
        const val OPCODE_ATTR_GET = 0x10
        const val OPCODE_ATTR_SET = 0x11
        const val OPCODE_ATTR_SET_UNACK = 0x12
        const val OPCODE_ATTR_STATUS = 0x13
        const val OPCODE_ATTR_INDICATION = 0x14
        const val ATTR_ADD_GROUPS = 0x000D
        const val ATTR_DEL_GROUP = 0x000E
        const val ATTR_SET_GROUPS = 0x000F
        const val ATTR_RULE = 0x0017
        private val COMMANDS = setOf(ATTR_ADD_GROUPS, ATTR_DEL_GROUP, ATTR_SET_GROUPS, ATTR_RULE)
        // A scan record as the scanner hands it over: advertising data and scan response, zero padded.
        private const val SCAN_RECORD_SIZE = 62

        private fun le16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())
        private fun uuid16(value: Int) = UUID.fromString(String.format("%08X-0000-1000-8000-00805F9B34FB", value))
        private val CCCD = uuid16(0x2902)
        private const val PROVISIONING_FAILED_CONFIRMATION = 0x04
        private const val PROVISIONING_FAILED_DECRYPTION = 0x06
        private const val PROVISIONING_FAILED_UNEXPECTED = 0x07
    }

    override val mac: String = mac.uppercase(Locale.US)
    var rssi: Int = -50
    var proxyEnabled: Boolean = true
    val attributes: MutableMap<Int, ByteArray> = ConcurrentHashMap(attributes)
    /** Group addresses the device listens to besides its own and 0xFFFF. */
    val subscriptions: MutableSet<Int> = CopyOnWriteArraySet()
    /** Rules written with 0x0017: rule id to rule (hex). */
    val rules: MutableMap<Int, String> = ConcurrentHashMap()

    /** Device UUID: CID, PID tag, PID, MAC (least significant byte first), feature flags, 2 spare bytes. */
    private val uuidBytes: ByteArray = le16(companyId) + byteArrayOf(0) +
        byteArrayOf(productId.toByte(), (productId shr 8).toByte(), (productId shr 16).toByte(), (productId shr 24).toByte()) +
        MeshParserUtils.toByteArray(this.mac.replace(":", "")).reversedArray() +
        byteArrayOf(featureFlags.toByte(), 0, 0)
    val uuid: String = MeshParserUtils.formatUuid(MeshParserUtils.bytesToHex(uuidBytes, false))

    var unicastAddress: Int? = null
        private set
    var networkKey: ByteArray? = null
        private set
    private var netKeyIndex = 0
    var deviceKey: ByteArray? = null
        private set
    private val appKeys = ConcurrentHashMap<Int, ByteArray>()

    val isProvisioned: Boolean
        get() = unicastAddress != null
    val isStaticOobSupported: Boolean
        get() = staticOob != null

    // Provisioning run
    private var authValue = ByteArray(16)
    private var deviceRandom: ByteArray? = null
    private var provisionerConfirmation: ByteArray? = null
    private var provisionerRandom: ByteArray? = null

    // GATT link to the phone and, as proxy, the addresses passed on to it
    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var appCallback: BluetoothGattCallback? = null
    @Volatile
    private var linkUp = false
    private var provisioningOut: BluetoothGattCharacteristic? = null
    private var proxyOut: BluetoothGattCharacteristic? = null
    private val proxyFilter = CopyOnWriteArraySet<Int>()
    private var sequenceNumber = 0

    val isConnected: Boolean
        get() = linkUp && gatt?.let { !shadowOf(it).isClosed } == true

    /** The scan record the device advertises now, or null when it takes no connection. */
    override fun advertisement(): ByteArray? {
        if (isConnected) return null
        val key = networkKey
        if (isProvisioned && (!proxyEnabled || key == null)) return null
        val out = ByteArrayOutputStream()
        fun ad(type: Int, data: ByteArray) {
            out.write(data.size + 1)
            out.write(type)
            out.write(data)
        }
        val service = if (key != null) MESH_PROXY_SERVICE else MESH_PROVISIONING_SERVICE
        ad(0x01, byteArrayOf(0x06))
        ad(0x03, le16(service))
        val serviceData = if (key != null) {
            byteArrayOf(0x00) + SecureUtils.calculateNetworkId(key)
        } else {
            uuidBytes + byteArrayOf(0, 0)
        }
        ad(0x16, le16(service) + serviceData)
        name?.let { ad(0x09, it.toByteArray()) }
        val record = out.toByteArray()
        return record.copyOf(maxOf(SCAN_RECORD_SIZE, record.size))
    }

    // ------------------------------------------------------------------ link
    /** The app opened a GATT connection: the services of the device's state, then the link comes up. */
    override fun attach(gatt: BluetoothGatt) {
        this.gatt = gatt
        proxyFilter.clear()
        val shadow = shadowOf(gatt)
        fun service(uuid: Int, dataIn: Int, dataOut: Int): BluetoothGattCharacteristic {
            val service = BluetoothGattService(uuid16(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY)
            service.addCharacteristic(BluetoothGattCharacteristic(uuid16(dataIn),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE))
            val out = BluetoothGattCharacteristic(uuid16(dataOut), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
            out.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
            service.addCharacteristic(out)
            shadow.addDiscoverableService(service)
            shadow.allowCharacteristicNotification(out)
            return out
        }
        provisioningOut = if (isProvisioned) null else service(MESH_PROVISIONING_SERVICE, 0x2ADB, 0x2ADC)
        proxyOut = service(MESH_PROXY_SERVICE, 0x2ADD, 0x2ADE)
        val app = shadow.gattCallback
        appCallback = app
        // The app's callback, reached later as over a radio; each write also reaches the device.
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED && g === this@SimulatedMeshDevice.gatt) linkUp = false
                handler.post { app.onConnectionStateChange(g, status, newState) }
            }

            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
                handler.post { app.onServicesDiscovered(g, status) }
            }

            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                handler.post { app.onDescriptorWrite(g, d, status) }
            }

            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
                handler.post { app.onMtuChanged(g, mtu, status) }
            }

            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val pdu = c.value.copyOf()
                handler.post {
                    app.onCharacteristicWrite(g, c, status)
                    if (g === this@SimulatedMeshDevice.gatt && linkUp) onWrite(c.uuid, pdu)
                }
            }
        })
        handler.post {
            linkUp = true
            shadow.notifyConnection(mac)
        }
    }

    /** The device closes the link (reset, switched off, out of range): the app is told. */
    fun closeLink() {
        val g = gatt ?: return
        if (!linkUp) return
        linkUp = false
        shadowOf(g).notifyDisconnection(mac)
    }

    override fun outOfRange() = closeLink()

    private fun onWrite(characteristic: UUID, pdu: ByteArray) {
        if (pdu.isEmpty()) return
        when (characteristic) {
            uuid16(0x2ADB) -> onProvisioningPdu(pdu)
            uuid16(0x2ADD) -> onProxyPdu(pdu)
        }
    }

    private fun notify(characteristic: BluetoothGattCharacteristic?, value: ByteArray) {
        val g = gatt ?: return
        val c = characteristic ?: return
        handler.post {
            if (!linkUp || g !== gatt) return@post
            c.value = value
            appCallback?.onCharacteristicChanged(g, c, value)
        }
    }

    // ------------------------------------------------------------------ provisioning
    private fun onProvisioningPdu(pdu: ByteArray) {
        if (pdu.size < 2 || pdu[0].toInt() != NetworkLayer.PDU_TYPE_PROVISIONING) return
        val data = pdu.copyOfRange(2, pdu.size)
        val answer: Pair<Int, ByteArray>? = when (pdu[1].toInt()) {
            MeshManagerApi.PROVISIONING_INVITE -> {
                authValue = ByteArray(16)
                deviceRandom = null
                provisionerConfirmation = null
                provisionerRandom = null
                MeshManagerApi.PROVISIONING_CAPABILITIES to byteArrayOf(elementCount.toByte(), 0, 1, 0,
                    (if (staticOob != null) 1 else 0).toByte(), 0, 0, 0, 0, 0, 0)
            }
            MeshManagerApi.PROVISIONING_START -> {
                val useStaticOob = data.size >= 3 && data[2].toInt() == 1
                if (useStaticOob && staticOob == null) {
                    MeshManagerApi.PROVISIONING_FAILED to byteArrayOf(PROVISIONING_FAILED_UNEXPECTED.toByte())
                } else {
                    authValue = if (useStaticOob) staticOob!!.copyOf(16) else ByteArray(16)
                    null
                }
            }
            MeshManagerApi.PROVISIONING_CONFIRMATION -> {
                provisionerConfirmation = data
                val random = SecureUtils.generateRandomNumber()
                deviceRandom = random
                MeshManagerApi.PROVISIONING_CONFIRMATION to SecureUtils.calculateConfirmation(random, authValue)
            }
            MeshManagerApi.PROVISIONING_RANDOM -> {
                val confirmation = provisionerConfirmation
                if (confirmation == null || !SecureUtils.calculateConfirmation(data, authValue).contentEquals(confirmation)) {
                    MeshManagerApi.PROVISIONING_FAILED to byteArrayOf(PROVISIONING_FAILED_CONFIRMATION.toByte())
                } else {
                    provisionerRandom = data
                    MeshManagerApi.PROVISIONING_RANDOM to deviceRandom!!
                }
            }
            MeshManagerApi.PROVISIONING_DATA ->
                if (onProvisioningData(data)) MeshManagerApi.PROVISIONING_COMPLETE to ByteArray(0)
                else MeshManagerApi.PROVISIONING_FAILED to byteArrayOf(PROVISIONING_FAILED_DECRYPTION.toByte())
            else -> null
        }
        answer?.let { (type, parameters) ->
            notify(provisioningOut, byteArrayOf(NetworkLayer.PDU_TYPE_PROVISIONING.toByte(), type.toByte()) + parameters)
        }
    }

    /** Provisioning Data: opens it with the session key, takes network key, address and the device key. */
    private fun onProvisioningData(sealed: ByteArray): Boolean {
        val phoneRandom = provisionerRandom ?: return false
        val ownRandom = deviceRandom ?: return false
        val data = SecureUtils.decryptCcm(SecureUtils.calculateSessionKey(phoneRandom, ownRandom),
            MeshManagerApi.PROVISIONING_DATA_NONCE, sealed, MeshManagerApi.PROVISIONING_DATA_MIC_SIZE) ?: return false
        if (data.size < 25) return false
        val address = ((data[23].toInt() and 0xFF) shl 8) or (data[24].toInt() and 0xFF)
        if (!MeshAddress.isValidUnicastAddress(address)) return false
        networkKey = data.copyOfRange(0, 16)
        netKeyIndex = ((data[16].toInt() and 0xFF) shl 8) or (data[17].toInt() and 0xFF)
        unicastAddress = address
        deviceKey = SecureUtils.calculateDeviceKey(phoneRandom, ownRandom)
        appKeys.clear()
        return true
    }

    /**
     * A device provisioned earlier (paired before the app started): holds the network key, address,
     * device key and app key it was given then.
     */
    fun provisioned(networkKey: ByteArray, keyIndex: Int, address: Int, deviceKey: ByteArray, appKey: ByteArray) {
        this.networkKey = networkKey.copyOf()
        netKeyIndex = keyIndex
        unicastAddress = address
        this.deviceKey = deviceKey.copyOf()
        appKeys.clear()
        appKeys[0] = appKey.copyOf()
    }

    /** Back to unprovisioned (Config Node Reset): keys and address are gone, the link closes. */
    fun reset() {
        unicastAddress = null
        networkKey = null
        deviceKey = null
        appKeys.clear()
        closeLink()
    }

    // ------------------------------------------------------------------ proxy
    /** A PDU the phone wrote to this proxy: proxy configuration is for the proxy, the rest goes into the mesh. */
    private fun onProxyPdu(pdu: ByteArray) {
        val key = networkKey ?: return
        if (pdu[0].toInt() == NetworkLayer.PDU_TYPE_PROXY_CONFIGURATION) {
            (NetworkLayer.parsePdu(key, pdu) { _, _, _ -> emptyList() } as? ProxyConfigAddAddressToFilter)
                ?.let { message -> proxyFilter.addAll(message.addresses.map { it.value }) }
            return
        }
        if (pdu.size < 7) return
        // the source of what the phone sends (in the clear in a network PDU)
        proxyFilter.add(((pdu[5].toInt() and 0xFF) shl 8) or (pdu[6].toInt() and 0xFF))
        MeshDeviceStandIn.relay(this, pdu)
    }

    fun proxyFilterAccepts(address: Int): Boolean = address in proxyFilter

    /** A PDU of the mesh for the phone, passed on over the link. */
    fun notifyProxy(pdu: ByteArray) = notify(proxyOut, pdu)

    // ------------------------------------------------------------------ node
    /** A network PDU reaching this node; answers its replies (destination, PDU), addressed back to the sender. */
    fun receive(pdu: ByteArray): List<Pair<Int, ByteArray>> {
        val primary = unicastAddress ?: return emptyList()
        val key = networkKey ?: return emptyList()
        val message = NetworkLayer.parsePdu(key, pdu) { _, dst, aid ->
            if (aid == null) listOfNotNull(deviceKey.takeIf { dst == primary })
            else appKeys.values.filter { SecureUtils.calculateAid(it) == aid }
        } ?: return emptyList()
        val dst = message.dst
        val elementIndex = when {
            dst in primary until primary + elementCount -> dst - primary
            dst == MeshAddress.ALL_NODES_ADDRESS || dst in subscriptions -> 0
            else -> return emptyList()
        }
        val replies = when (message) {
            is ConfigMessage -> if (dst == primary) onConfigMessage(message) else emptyList()
            is VendorModelMessageStatus -> onVendorMessage(message)
            else -> emptyList()
        }
        return replies.map {
            it.src = primary + elementIndex
            it.dst = message.src
            it.accessKey = if (it is ConfigMessage) deviceKey else message.accessKey
            it.dst to NetworkLayer.createPdu(key, ++sequenceNumber, it)
        }
    }

    /**
     * Attributes to report after a set, from the attributes the set changed. By default the changed
     * attributes themselves.
     */
    protected open fun onAttributesSet(changed: Map<Int, ByteArray>): Map<Int, ByteArray> = changed

    private fun onConfigMessage(message: ConfigMessage): List<MeshMessage> = when (message) {
        is ConfigAppKeyAdd -> {
            val status = if (message.networkKey.keyIndex != netKeyIndex) {
                ConfigAppKeyStatus.INVALID_NETKEY_INDEX
            } else {
                appKeys[message.appKey.keyIndex] = message.appKey.key.copyOf()
                ConfigAppKeyStatus.SUCCESS
            }
            listOf(ConfigAppKeyStatus(status, message.networkKey.keyIndex, message.appKey.keyIndex))
        }
        is ConfigCompositionDataGet -> listOf(ConfigCompositionDataStatus(compositionData()))
        is ConfigProxyGet -> listOf(ConfigProxyStatus(if (proxyEnabled) 1 else 0))
        is ConfigNodeReset -> {
            reset()
            emptyList()
        }
        else -> emptyList()
    }

    /** Page 0: CID, PID, VID, CRPL, features (relay, proxy), each element with the vendor model. */
    private fun compositionData(): ByteArray {
        var data = byteArrayOf(0x00) + le16(companyId) + le16(productId and 0xFFFF) + le16(1) + le16(32) + le16(0x0003)
        repeat(elementCount) {
            data += le16(0) + byteArrayOf(0, 1) + le16(companyId) + le16(0x0000)
        }
        return data
    }

    private fun onVendorMessage(message: VendorModelMessageStatus): List<MeshMessage> {
        val parameters = message.parameters
        if (message.modelIdentifier ushr 16 != companyId || parameters.isEmpty()) return emptyList()
        val tid = parameters[0]
        val body = parameters.copyOfRange(1, parameters.size)
        val (opCode, reported) = when (message.opCode) {
            OPCODE_ATTR_GET -> OPCODE_ATTR_STATUS to readAttributes(body)
            OPCODE_ATTR_SET -> OPCODE_ATTR_STATUS to onAttributesSet(runCommands(writeAttributes(body)))
            OPCODE_ATTR_SET_UNACK -> OPCODE_ATTR_INDICATION to onAttributesSet(runCommands(writeAttributes(body)))
            else -> return emptyList()
        }
        if (opCode == OPCODE_ATTR_INDICATION && reported.isEmpty()) return emptyList()
        var data = byteArrayOf(tid)
        reported.forEach { (type, value) -> data += le16(type) + value }
        return listOf(VendorModelMessageStatus(companyId shl 16, opCode, data))
    }

    /** The requested attribute types (2 bytes each) that the device has, with their values. */
    private fun readAttributes(body: ByteArray): Map<Int, ByteArray> {
        val result = LinkedHashMap<Int, ByteArray>()
        var i = 0
        while (i + 2 <= body.size) {
            val type = MeshParserUtils.unsignedBytesToInt(body[i], body[i + 1])
            attributes[type]?.let { result[type] = it }
            i += 2
        }
        return result
    }

    /** Carries out the group and rule commands among the written attributes; their status replaces them. */
    private fun runCommands(changed: Map<Int, ByteArray>): Map<Int, ByteArray> = changed.mapValues { (type, value) ->
        fun address(at: Int) = MeshParserUtils.unsignedBytesToInt(value[at], value[at + 1])
        when (type) {
            ATTR_SET_GROUPS, ATTR_ADD_GROUPS -> {
                if (type == ATTR_SET_GROUPS) subscriptions.clear()
                for (at in 0..value.size - 3 step 3) subscriptions.add(address(at + 1))
            }
            ATTR_DEL_GROUP -> if (value.size >= 2) subscriptions.remove(address(0))
            ATTR_RULE -> when (value.firstOrNull()?.toInt()) {
                0 -> if (value.size >= 2) rules[value[1].toInt() and 0xFF] = MeshParserUtils.bytesToHex(value.copyOfRange(2, value.size), false)
                1 -> if (value.size >= 2) rules.remove(value[1].toInt() and 0xFF)
                2 -> rules.clear()
            }
            else -> return@mapValues value
        }
        ByteArray(4)
    }

    /** Stores each (type, value) of a set; a value is as long as the stored one, else the rest. */
    private fun writeAttributes(body: ByteArray): Map<Int, ByteArray> {
        val changed = LinkedHashMap<Int, ByteArray>()
        var i = 0
        while (i + 2 <= body.size) {
            val type = MeshParserUtils.unsignedBytesToInt(body[i], body[i + 1])
            i += 2
            val known = if (type in COMMANDS) null else attributes[type]
            val length = if (known != null && i + known.size <= body.size) known.size else body.size - i
            var value = body.copyOfRange(i, i + length)
            // a switch (0 or 1) set to 2 toggles, as the app's switch taps send it
            if (known != null && known.size == 1 && known[0] in 0..1 && value.contentEquals(byteArrayOf(2))) {
                value = byteArrayOf((1 - known[0]).toByte())
            }
            i += length
            if (type !in COMMANDS) attributes[type] = value
            changed[type] = value
        }
        return changed
    }
}
