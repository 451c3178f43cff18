// Stand-in for a real Bluetooth mesh device (light, switch, socket...) of the app's products: there is
// no radio under Robolectric, so NrfMeshRepository scans, connects and sends to these objects through
// MeshDeviceStandIn. A device advertises (unprovisioned: mesh provisioning service with its device
// UUID; provisioned: mesh proxy service with its network ID), answers the provisioning steps, keeps
// the network key, address and device key it is given, and as a node answers Config AppKey Add,
// Composition Data Get, GATT Proxy Get and Node Reset, plus the vendor attribute messages of the
// app's protocol: 0x10 get, 0x11 set, 0x12 set unacknowledged; answers are 0x13 status or
// 0x14 indication, each "tid + (attribute type, 2 bytes LSB first, + value)*".
// Attribute values are what the device was created with or was last set to; a set of an attribute
// the device does not know takes the rest of the message as its value. onAttributesSet may be
// overridden to report other attributes after a set (e.g. a Wi-Fi state after Wi-Fi settings).
package standin.mesh

import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus
import no.nordicsemi.android.mesh.transport.ConfigMessage
import no.nordicsemi.android.mesh.transport.ConfigNodeReset
import no.nordicsemi.android.mesh.transport.ConfigProxyGet
import no.nordicsemi.android.mesh.transport.ConfigProxyStatus
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import no.nordicsemi.android.mesh.transport.VendorModelMessageUnacked
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils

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
) {
    companion object {
        const val MESH_PROVISIONING_SERVICE = 0x1827
        const val MESH_PROXY_SERVICE = 0x1828
        const val OPCODE_ATTR_GET = 0x10
        const val OPCODE_ATTR_SET = 0x11
        const val OPCODE_ATTR_SET_UNACK = 0x12
        const val OPCODE_ATTR_STATUS = 0x13
        const val OPCODE_ATTR_INDICATION = 0x14
        // A scan record as the scanner hands it over: advertising data and scan response, zero padded.
        private const val SCAN_RECORD_SIZE = 62

        private fun le16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())
    }

    val mac: String = mac.uppercase(Locale.US)
    var rssi: Int = -50
    var proxyEnabled: Boolean = true
    val attributes: MutableMap<Int, ByteArray> = ConcurrentHashMap(attributes)
    /** Group addresses the device listens to besides its own and 0xFFFF. */
    val subscriptions: MutableSet<Int> = CopyOnWriteArraySet()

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
    @Volatile
    private var onLinkClosed: ((SimulatedMeshDevice) -> Unit)? = null
    private val proxyFilter = CopyOnWriteArraySet<Int>()

    val isConnected: Boolean
        get() = onLinkClosed != null

    /** The scan record the device advertises now, or null when it takes no connection. */
    fun advertisement(): ByteArray? {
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
    fun connect(onClosed: (SimulatedMeshDevice) -> Unit) {
        proxyFilter.clear()
        onLinkClosed = onClosed
    }

    /** The phone closes the link. */
    fun disconnect() {
        onLinkClosed = null
    }

    /** The device closes the link (reset, switched off): the phone is told. */
    fun closeLink() {
        val callback = onLinkClosed ?: return
        onLinkClosed = null
        callback(this)
    }

    // ------------------------------------------------------------------ provisioning
    /** Provisioning Invite: answers its capabilities (number of elements). */
    fun onProvisioningInvite(): Int {
        authValue = ByteArray(16)
        deviceRandom = null
        provisionerConfirmation = null
        provisionerRandom = null
        return elementCount
    }

    /** Provisioning Start: the auth value is zero, or the static OOB value; false if it has none. */
    fun onProvisioningStart(useStaticOob: Boolean): Boolean {
        if (useStaticOob && staticOob == null) return false
        authValue = if (useStaticOob) staticOob!!.copyOf(16) else ByteArray(16)
        return true
    }

    /** Provisioning Confirmation from the phone: answers the device's own confirmation. */
    fun onProvisioningConfirmation(confirmation: ByteArray): ByteArray {
        provisionerConfirmation = confirmation
        val random = SecureUtils.generateRandomNumber()
        deviceRandom = random
        return SecureUtils.calculateConfirmation(random, authValue)
    }

    /** Provisioning Random from the phone: answers the device random, or null if the phone's confirmation fails. */
    fun onProvisioningRandom(random: ByteArray): ByteArray? {
        val confirmation = provisionerConfirmation ?: return null
        if (!SecureUtils.calculateConfirmation(random, authValue).contentEquals(confirmation)) return null
        provisionerRandom = random
        return deviceRandom
    }

    /** Provisioning Data: takes network key, address and derives the device key; false out of order. */
    fun onProvisioningData(networkKey: ByteArray, keyIndex: Int, ivIndex: Int, address: Int): Boolean {
        val phoneRandom = provisionerRandom ?: return false
        val ownRandom = deviceRandom ?: return false
        if (!MeshAddress.isValidUnicastAddress(address)) return false
        this.networkKey = networkKey.copyOf()
        netKeyIndex = keyIndex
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
    fun addToProxyFilter(addresses: Collection<Int>) {
        proxyFilter.addAll(addresses)
    }

    fun proxyFilterAccepts(address: Int): Boolean = address in proxyFilter

    // ------------------------------------------------------------------ node
    /** A message reaching this node; answers its replies, addressed back to the sender. */
    fun receive(message: MeshMessage): List<MeshMessage> {
        val primary = unicastAddress ?: return emptyList()
        val dst = message.dst
        val elementIndex = when {
            dst in primary until primary + elementCount -> dst - primary
            dst == MeshAddress.ALL_NODES_ADDRESS || dst in subscriptions -> 0
            else -> return emptyList()
        }
        val replies = when (message) {
            is ConfigMessage ->
                if (dst == primary && message.accessKey.contentEquals(deviceKey)) onConfigMessage(message) else emptyList()
            is VendorModelMessageUnacked ->
                if (appKeys.values.any { it.contentEquals(message.accessKey) }) onVendorMessage(message) else emptyList()
            else -> emptyList()
        }
        replies.forEach {
            it.src = primary + elementIndex
            it.dst = message.src
        }
        return replies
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

    private fun onVendorMessage(message: VendorModelMessageUnacked): List<MeshMessage> {
        val parameters = message.parameters
        if (message.companyIdentifier != companyId || parameters.isEmpty()) return emptyList()
        val tid = parameters[0]
        val body = parameters.copyOfRange(1, parameters.size)
        val (opCode, reported) = when (message.opCode) {
            OPCODE_ATTR_GET -> OPCODE_ATTR_STATUS to readAttributes(body)
            OPCODE_ATTR_SET -> OPCODE_ATTR_STATUS to onAttributesSet(writeAttributes(body))
            OPCODE_ATTR_SET_UNACK -> OPCODE_ATTR_INDICATION to onAttributesSet(writeAttributes(body))
            else -> return emptyList()
        }
        if (opCode == OPCODE_ATTR_INDICATION && reported.isEmpty()) return emptyList()
        var data = byteArrayOf(tid)
        reported.forEach { (type, value) -> data += le16(type) + value }
        return listOf(VendorModelMessageStatus(message.modelIdentifier, opCode, data))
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

    /** Stores each (type, value) of a set; a value is as long as the stored one, else the rest. */
    private fun writeAttributes(body: ByteArray): Map<Int, ByteArray> {
        val changed = LinkedHashMap<Int, ByteArray>()
        var i = 0
        while (i + 2 <= body.size) {
            val type = MeshParserUtils.unsignedBytesToInt(body[i], body[i + 1])
            i += 2
            val known = attributes[type]
            val length = if (known != null && i + known.size <= body.size) known.size else body.size - i
            val value = body.copyOfRange(i, i + length)
            i += length
            attributes[type] = value
            changed[type] = value
        }
        return changed
    }
}
