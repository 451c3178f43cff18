// Stand-in for no.nordicsemi.android.mesh.MeshManagerApi of the nRF Mesh library (not served): holds the
// mesh network, runs provisioning over provisioning PDUs and turns mesh messages into proxy PDUs and
// back (NetworkLayer). The app hands it every PDU a device notifies (handleNotifications) and writes the
// PDUs it asks for (MeshManagerCallbacks). Provisioning PDUs are 0x03, then the PDU type and its
// parameters: Invite 00 (attention), Capabilities 01 (elements, algorithms 2, public key type, static
// OOB type, output OOB size, action 2, input OOB size, action 2), Start 02 (algorithm, public key,
// authentication method: 0 none, 1 static OOB, action, size), Confirmation 05, Random 06 (16 bytes
// each), Data 07 (network key, key index 2, flags, IV index 4, unicast address 2, sealed with the
// session key and an 8-byte MIC), Complete 08, Failed 09 (error). There is no public key exchange: the
// confirmations, device key and session key come from SecureUtils, over both randoms and the auth value.
package no.nordicsemi.android.mesh

import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus
import no.nordicsemi.android.mesh.transport.ConfigMessage
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.NetworkLayer
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils

class MeshManagerApi {
    companion object {
        const val PROVISIONING_INVITE = 0x00
        const val PROVISIONING_CAPABILITIES = 0x01
        const val PROVISIONING_START = 0x02
        const val PROVISIONING_CONFIRMATION = 0x05
        const val PROVISIONING_RANDOM = 0x06
        const val PROVISIONING_DATA = 0x07
        const val PROVISIONING_COMPLETE = 0x08
        const val PROVISIONING_FAILED = 0x09
        const val PROVISIONING_DATA_MIC_SIZE = 8

        /** The nonce of the provisioning data (the session key is new for every run). */
        val PROVISIONING_DATA_NONCE = ByteArray(13)
    }

    var meshNetwork: MeshNetwork? = MeshNetwork.generateMeshNetwork()
        private set

    private var mMeshManagerCallbacks: MeshManagerCallbacks? = null
    private var mProvisioningStatusCallbacks: MeshProvisioningStatusCallbacks? = null
    private var mMeshStatusCallbacks: MeshStatusCallbacks? = null

    // Device being provisioned, and whether its random is checked and the data sent by the library
    private var mUnprovisionedNode: UnprovisionedMeshNode? = null
    private var mCheckAndProvision = true

    fun setMeshManagerCallbacks(callbacks: MeshManagerCallbacks) {
        mMeshManagerCallbacks = callbacks
    }

    fun setProvisioningStatusCallbacks(callbacks: MeshProvisioningStatusCallbacks) {
        mProvisioningStatusCallbacks = callbacks
    }

    fun setMeshStatusCallbacks(callbacks: MeshStatusCallbacks) {
        mMeshStatusCallbacks = callbacks
    }

    /** A new network (new keys and provisioner). */
    fun resetMeshNetwork() {
        meshNetwork = MeshNetwork.generateMeshNetwork()
        mUnprovisionedNode = null
    }

    /** Proxy service data with a network ID (type 0x00) of one of the network's keys. */
    fun networkIdMatches(serviceData: ByteArray): Boolean {
        if (serviceData.size < 9 || serviceData[0] != 0x00.toByte()) return false
        val networkId = serviceData.copyOfRange(1, 9)
        return meshNetwork?.netKeys?.any { SecureUtils.calculateNetworkId(it.key).contentEquals(networkId) } == true
    }

    // ---------------------------------------------------------------------------------- provisioning
    /** Provisioning Invite to the connected unprovisioned device; its answer brings the capabilities. */
    fun identifyNode(deviceUuid: String, nodeName: String): UnprovisionedMeshNode {
        val node = UnprovisionedMeshNode(deviceUuid).also { it.nodeName = nodeName }
        mUnprovisionedNode = node
        state(node, ProvisioningState.States.PROVISIONING_INVITE)
        send(node, PROVISIONING_INVITE, byteArrayOf(5))
        return node
    }

    /** Provisions without OOB: start, then confirmation and random exchange, then the data. */
    fun startProvisioning(node: UnprovisionedMeshNode) {
        mUnprovisionedNode = node
        node.authenticationValue = ByteArray(16)
        send(node, PROVISIONING_START, byteArrayOf(0, 0, 0, 0, 0))
        state(node, ProvisioningState.States.PROVISIONING_START)
        sendConfirmation(node, true, null)
    }

    /** Provisions with a static OOB value, which setProvisioningAuthentication supplies. */
    fun startProvisioningWithStaticOOB(node: UnprovisionedMeshNode) {
        mUnprovisionedNode = node
        send(node, PROVISIONING_START, byteArrayOf(0, 0, 1, 0, 0))
        state(node, ProvisioningState.States.PROVISIONING_START)
        state(node, ProvisioningState.States.PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING)
    }

    /** The static OOB value (16 bytes); provisioning goes on. */
    fun setProvisioningAuthentication(authentication: ByteArray) {
        val node = mUnprovisionedNode ?: return
        node.authenticationValue = authentication.copyOf(16)
        sendConfirmation(node, true, null)
    }

    /**
     * Confirmation and random worked out outside the library: sent as they are; the device's values
     * are reported, and sendProvisioningData completes the provisioning.
     */
    fun sendProvisioningConfirmation(confirmation: ByteArray, random: ByteArray) {
        val node = mUnprovisionedNode ?: return
        node.provisionerRandom = random
        sendConfirmation(node, false, confirmation)
    }

    /** Provisioning Data: the network key in use and the unicast address assigned in the network. */
    fun sendProvisioningData(node: UnprovisionedMeshNode) {
        val network = meshNetwork ?: return fail(node)
        val networkKey = network.primaryNetworkKey ?: return fail(node)
        val address = network.unicastAddressToAssign ?: return fail(node)
        val provisionerRandom = node.provisionerRandom ?: return fail(node)
        val deviceRandom = node.deviceRandom ?: return fail(node)
        val data = networkKey.key + be(networkKey.keyIndex, 2) + byteArrayOf(0) + be(network.ivIndex, 4) + be(address, 2)
        val sessionKey = SecureUtils.calculateSessionKey(provisionerRandom, deviceRandom)
        send(node, PROVISIONING_DATA, SecureUtils.encryptCcm(sessionKey, PROVISIONING_DATA_NONCE, data, PROVISIONING_DATA_MIC_SIZE))
        state(node, ProvisioningState.States.PROVISIONING_DATA_SENT)
    }

    private fun sendConfirmation(node: UnprovisionedMeshNode, checkAndProvision: Boolean, confirmation: ByteArray?) {
        mCheckAndProvision = checkAndProvision
        val random = node.provisionerRandom ?: SecureUtils.generateRandomNumber().also { node.provisionerRandom = it }
        val value = confirmation ?: SecureUtils.calculateConfirmation(random, node.authenticationValue ?: ByteArray(16))
        send(node, PROVISIONING_CONFIRMATION, value)
        state(node, ProvisioningState.States.PROVISIONING_CONFIRMATION_SENT)
    }

    private fun onProvisioningPdu(pdu: ByteArray) {
        val node = mUnprovisionedNode ?: return
        if (pdu.size < 2) return
        val data = pdu.copyOfRange(2, pdu.size)
        when (pdu[1].toInt()) {
            PROVISIONING_CAPABILITIES -> {
                if (data.size < 5) return fail(node)
                node.numberOfElements = data[0].toInt() and 0xFF
                node.isStaticOobSupported = data[4].toInt() and 0x01 != 0
                state(node, ProvisioningState.States.PROVISIONING_CAPABILITIES)
            }
            PROVISIONING_CONFIRMATION -> {
                node.deviceConfirmation = data
                state(node, ProvisioningState.States.PROVISIONING_CONFIRMATION_RECEIVED, data)
                send(node, PROVISIONING_RANDOM, node.provisionerRandom ?: return fail(node))
                state(node, ProvisioningState.States.PROVISIONING_RANDOM_SENT)
            }
            PROVISIONING_RANDOM -> {
                node.deviceRandom = data
                state(node, ProvisioningState.States.PROVISIONING_RANDOM_RECEIVED, data)
                if (!mCheckAndProvision) return
                val expected = SecureUtils.calculateConfirmation(data, node.authenticationValue ?: ByteArray(16))
                if (!expected.contentEquals(node.deviceConfirmation)) return fail(node)
                sendProvisioningData(node)
            }
            PROVISIONING_COMPLETE -> onProvisioningComplete(node)
            PROVISIONING_FAILED -> fail(node)
        }
    }

    // The device is a node of the network now.
    private fun onProvisioningComplete(node: UnprovisionedMeshNode) {
        val network = meshNetwork ?: return fail(node)
        val networkKey = network.primaryNetworkKey ?: return fail(node)
        val address = network.unicastAddressToAssign ?: return fail(node)
        val provisionedNode = ProvisionedMeshNode().apply {
            uuid = node.deviceUuid
            meshUuid = network.meshUuid
            nodeName = node.nodeName
            unicastAddress = address
            deviceKey = SecureUtils.calculateDeviceKey(node.provisionerRandom!!, node.deviceRandom!!)
            addedNetKeys.add(NodeKey(networkKey.keyIndex))
            setTimeStamp(System.currentTimeMillis())
        }
        network.addProvisionedNode(provisionedNode)
        mUnprovisionedNode = null
        mProvisioningStatusCallbacks?.onProvisioningCompleted(provisionedNode)
        state(node, ProvisioningState.States.PROVISIONING_COMPLETE)
    }

    private fun fail(node: UnprovisionedMeshNode) = state(node, ProvisioningState.States.PROVISIONING_FAILED)

    private fun state(node: UnprovisionedMeshNode, state: ProvisioningState.States, data: ByteArray? = null) {
        mProvisioningStatusCallbacks?.onProvisioningStateChanged(node, state, data)
    }

    private fun send(node: UnprovisionedMeshNode, type: Int, parameters: ByteArray) {
        mMeshManagerCallbacks?.sendProvisioningPdu(node, byteArrayOf(NetworkLayer.PDU_TYPE_PROVISIONING.toByte(), type.toByte()) + parameters)
    }

    // ---------------------------------------------------------------------------------- messages
    /**
     * A mesh message from the provisioner's address to [dst], with the next sequence number;
     * configuration messages are secured with the device key of the node at [dst].
     */
    fun createMeshPdu(dst: Int, message: MeshMessage) {
        val network = meshNetwork ?: return
        val networkKey = network.primaryNetworkKey ?: return
        val provisioner = network.selectedProvisioner
        val seq: Int
        synchronized(this) {
            val provisionerNode = network.getNode(provisioner.provisionerUuid)
            message.src = provisioner.provisionerAddress ?: provisionerNode?.unicastAddress
                    ?: MeshAddress.DEFAULT_UNICASET_ADDRESS
            message.dst = dst
            seq = (provisionerNode?.sequenceNumber ?: 0) + 1
            provisionerNode?.sequenceNumber = seq
        }
        if (message is ConfigMessage) {
            message.accessKey = network.getNode(dst)?.deviceKey
        }
        mMeshManagerCallbacks?.onMeshPduCreated(NetworkLayer.createPdu(networkKey.key, seq, message))
    }

    /** A PDU a device notified: provisioning PDUs go on with the provisioning, others are read as messages. */
    fun handleNotifications(pdu: ByteArray) {
        if (pdu.isEmpty()) return
        if (pdu[0].toInt() and 0x3F == NetworkLayer.PDU_TYPE_PROVISIONING) return onProvisioningPdu(pdu)
        val network = meshNetwork ?: return
        val message = network.netKeys.firstNotNullOfOrNull { networkKey ->
            NetworkLayer.parsePdu(networkKey.key, pdu) { src, _, aid ->
                if (aid == null) listOfNotNull(network.getNode(src)?.deviceKey)
                else network.appKeys.filter { SecureUtils.calculateAid(it.key) == aid }.map { it.key }
            }
        } ?: return
        // Keeps the network in step with what nodes report, then hands the message on.
        val node = network.getNode(message.src)
        if (node != null) {
            if (message is ConfigCompositionDataStatus) {
                node.setCompositionData(message)
            } else if (message is ConfigAppKeyStatus && message.isSuccessful
                && node.addedAppKeys.none { it.index == message.appKeyIndex }) {
                node.addedAppKeys.add(NodeKey(message.appKeyIndex))
            }
        }
        mMeshStatusCallbacks?.onMeshMessageReceived(message.src, message)
    }

    private fun be(value: Int, size: Int) = MeshParserUtils.toByteArray(String.format("%0${size * 2}X", value.toLong() and 0xFFFFFFFFL))
}
