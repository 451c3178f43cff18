// Stand-in for no.nordicsemi.android.mesh.transport.ProvisionedMeshNode of the nRF Mesh library (not served):
// a node of the network (also the provisioner's own node): address, keys, elements, sequence number.
// Two nodes are the same node when their UUIDs match (letters in any case).
package no.nordicsemi.android.mesh.transport

import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.Features
import no.nordicsemi.android.mesh.NodeKey

class ProvisionedMeshNode() {
    var uuid: String = ""
    var meshUuid: String? = null
    var nodeName: String = ""
    var unicastAddress: Int = 0
    var sequenceNumber: Int = 0
    var deviceKey: ByteArray = ByteArray(0)
    var companyIdentifier: Int? = null
    var productIdentifier: Int? = null
    var versionIdentifier: Int? = null
    var crpl: Int? = null
    var nodeFeatures: Features? = null
    var addedNetKeys: MutableList<NodeKey> = CopyOnWriteArrayList()
    var addedAppKeys: MutableList<NodeKey> = CopyOnWriteArrayList()
    /** Elements by address, in address order. */
    val elements: MutableMap<Int, Element> = TreeMap()
    var timeStamp: Long = 0L
        private set

    val numberOfElements: Int
        get() = elements.size

    fun setTimeStamp(timeStamp: Long) {
        this.timeStamp = timeStamp
    }

    /** The last address the node covers (the primary address when no elements are known yet). */
    val lastUnicastAddress: Int
        get() = unicastAddress + maxOf(1, elements.size) - 1

    /** Position of the element at [address]; without known elements, its offset from the primary address. */
    fun getElementIndexByAddress(address: Int): Int {
        val index = elements.keys.indexOf(address)
        return if (index >= 0) index else address - unicastAddress
    }

    /** Takes the content of a Composition Data Status sent by this node. */
    fun setCompositionData(status: ConfigCompositionDataStatus) {
        companyIdentifier = status.companyIdentifier
        productIdentifier = status.productIdentifier
        versionIdentifier = status.versionIdentifier
        crpl = status.crpl
        nodeFeatures = status.features
        elements.clear()
        elements.putAll(status.getElements(unicastAddress))
    }

    /** Takes the keys, address and elements of [other], the same node read again (e.g. imported). */
    fun update(other: ProvisionedMeshNode) {
        unicastAddress = other.unicastAddress
        deviceKey = other.deviceKey
        addedNetKeys = other.addedNetKeys
        addedAppKeys = other.addedAppKeys
        if (other.elements.isNotEmpty()) {
            elements.clear()
            elements.putAll(other.elements)
        }
    }

    override fun equals(other: Any?): Boolean =
        other is ProvisionedMeshNode && other.uuid.equals(uuid, ignoreCase = true)

    override fun hashCode(): Int = uuid.uppercase(Locale.US).hashCode()
}
