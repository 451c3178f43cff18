// Stand-in for no.nordicsemi.android.mesh.MeshNetwork of the nRF Mesh library (not served):
// the network model the app works on: network and application keys, the provisioner, provisioned
// nodes (the provisioner's own node among them), groups, and unicast/group address allocation.
// Held in memory; the app imports its network from the cloud after start.
package no.nordicsemi.android.mesh

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils

class MeshNetwork(val meshUuid: String) {
    private val mNetKeys = CopyOnWriteArrayList<NetworkKey>()
    private val mAppKeys = CopyOnWriteArrayList<ApplicationKey>()
    private val mNodes = CopyOnWriteArrayList<ProvisionedMeshNode>()
    private val mGroups = CopyOnWriteArrayList<Group>()
    private val provisioners = CopyOnWriteArrayList<Provisioner>()
    private var currentNetKeyIndex: Int? = null

    val ivIndex: Int = 0

    /** The unicast address the next provisioned node gets (set by assignUnicastAddress), or null. */
    var unicastAddressToAssign: Int? = null
        private set

    val netKeys: List<NetworkKey> get() = mNetKeys
    val appKeys: MutableList<ApplicationKey> get() = mAppKeys
    val nodes: List<ProvisionedMeshNode> get() = mNodes
    val groups: List<Group> get() = mGroups

    val selectedProvisioner: Provisioner
        get() = provisioners.first()

    /** The network key in use: the one chosen by setCurrentNetworkKey, else the first one. */
    val primaryNetworkKey: NetworkKey?
        get() = mNetKeys.firstOrNull { it.keyIndex == currentNetKeyIndex } ?: mNetKeys.firstOrNull()

    /** Makes the network key with this hex value the one in use; an unknown key changes nothing. */
    fun setCurrentNetworkKey(networkKey: String) {
        mNetKeys.firstOrNull { MeshParserUtils.bytesToHex(it.key, false).equals(networkKey, true) }
            ?.let { currentNetKeyIndex = it.keyIndex }
    }

    // ------------------------------------------------------------------ keys
    /** A new network key with the next free index and a random value (not yet added). */
    fun createNetworkKey(): NetworkKey =
        NetworkKey((mNetKeys.maxOfOrNull { it.keyIndex } ?: -1) + 1, SecureUtils.generateRandomNumber())

    fun isNetKeyExists(key: ByteArray): Boolean = mNetKeys.any { it.key.contentEquals(key) }

    fun addNetKey(networkKey: NetworkKey): Boolean {
        if (isNetKeyExists(networkKey.key) || mNetKeys.any { it.keyIndex == networkKey.keyIndex }) return false
        return mNetKeys.add(networkKey)
    }

    /** Removes a network key no node holds; false while a node still uses it. */
    fun removeNetKey(networkKey: NetworkKey): Boolean {
        if (nodesOtherThanProvisioner().any { node -> node.addedNetKeys.any { it.index == networkKey.keyIndex } }) {
            return false
        }
        val removed = mNetKeys.remove(networkKey)
        if (removed && currentNetKeyIndex == networkKey.keyIndex) currentNetKeyIndex = null
        return removed
    }

    /** A new application key with the next free index, a random value, bound to the key in use. */
    fun createAppKey(): ApplicationKey =
        ApplicationKey((mAppKeys.maxOfOrNull { it.keyIndex } ?: -1) + 1, SecureUtils.generateRandomNumber()).apply {
            boundNetKeyIndex = primaryNetworkKey?.keyIndex ?: 0
        }

    fun isAppKeyExists(key: ByteArray): Boolean = mAppKeys.any { it.key.contentEquals(key) }

    fun addAppKey(applicationKey: ApplicationKey): Boolean {
        if (isAppKeyExists(applicationKey.key) || mAppKeys.any { it.keyIndex == applicationKey.keyIndex }) return false
        return mAppKeys.add(applicationKey)
    }

    /** Removes an application key no node holds; false while a node still uses it. */
    fun removeAppKey(applicationKey: ApplicationKey): Boolean {
        if (nodesOtherThanProvisioner().any { node -> node.addedAppKeys.any { it.index == applicationKey.keyIndex } }) {
            return false
        }
        return mAppKeys.remove(applicationKey)
    }

    fun getAppKey(keyIndex: Int): ApplicationKey? = mAppKeys.firstOrNull { it.keyIndex == keyIndex }

    // ------------------------------------------------------------------ nodes
    fun getNode(uuid: String): ProvisionedMeshNode? = mNodes.firstOrNull { it.uuid.equals(uuid, true) }

    /** The node that has an element at [address]. */
    fun getNode(address: Int): ProvisionedMeshNode? =
        mNodes.firstOrNull { address in it.unicastAddress..it.lastUnicastAddress }

    fun deleteNode(node: ProvisionedMeshNode): Boolean = mNodes.remove(node)

    /** Adds a newly provisioned node; an older node of the same UUID is replaced. */
    fun addProvisionedNode(node: ProvisionedMeshNode) {
        mNodes.remove(node)
        mNodes.add(node)
        if (unicastAddressToAssign == node.unicastAddress) unicastAddressToAssign = null
    }

    /** Adds [importNodes] and refreshes the stored copies of [existNodes] with their imported values. */
    fun importProvisionedMeshNode(importNodes: List<ProvisionedMeshNode>, existNodes: List<ProvisionedMeshNode>) {
        importNodes.forEach { addProvisionedNode(it) }
        existNodes.forEach { imported -> mNodes.firstOrNull { it == imported }?.update(imported) }
    }

    /** True if no node (nor the provisioner) uses [address]. */
    fun isAddressFree(address: Int): Boolean =
        getNode(address) == null && provisioners.none { it.provisionerAddress == address }

    /** Takes [address] for the next provisioned node; false if it is no unicast address or in use. */
    fun assignUnicastAddress(address: Int): Boolean {
        if (!MeshAddress.isValidUnicastAddress(address) || !isAddressFree(address)) return false
        unicastAddressToAssign = address
        return true
    }

    /** The lowest address from which [elementCount] addresses in a row are free, or -1. */
    fun nextAvailableUnicastAddress(elementCount: Int, provisioner: Provisioner): Int {
        val count = maxOf(1, elementCount)
        var address = MeshAddress.DEFAULT_UNICASET_ADDRESS
        while (address + count - 1 <= MeshAddress.MAX_UNICAST_ADDRESS) {
            val blocked = (address until address + count).firstOrNull {
                !isAddressFree(it) || it == provisioner.provisionerAddress
            }
            if (blocked == null) return address
            address = blocked + 1
        }
        return -1
    }

    private fun nodesOtherThanProvisioner(): List<ProvisionedMeshNode> =
        mNodes.filter { node -> provisioners.none { it.provisionerUuid.equals(node.uuid, true) } }

    // ------------------------------------------------------------------ groups
    /**
     * A group named [name] at [address]; 0 takes the lowest free address in the provisioner's group
     * ranges. Throws IllegalArgumentException for an address outside those ranges or none left.
     */
    fun createGroup(provisioner: Provisioner, address: Int, name: String): Group {
        val ranges = provisioner.allocatedGroupRanges
        if (address != 0) {
            require(MeshAddress.isValidGroupAddress(address) &&
                ranges.any { address in it.lowAddress..it.highAddress }) {
                "group address ${MeshAddress.formatAddress(address, true)} is outside the provisioner's ranges"
            }
            return Group(address, name, meshUuid)
        }
        for (range in ranges) {
            for (candidate in range.lowAddress..range.highAddress) {
                if (mGroups.none { it.address == candidate }) return Group(candidate, name, meshUuid)
            }
        }
        throw IllegalArgumentException("no free group address left")
    }

    /** Adds a group; false if another group already has its address. */
    fun addGroup(group: Group): Boolean {
        if (mGroups.any { it.address == group.address }) return false
        return mGroups.add(group)
    }

    fun removeGroup(group: Group): Boolean = mGroups.remove(group)

    companion object {
        /**
         * A new network: one network key and one application key (index 0, random values), and a
         * provisioner at address 1 with its own node.
         */
        @JvmStatic
        fun generateMeshNetwork(provisionerName: String = "Provisioner"): MeshNetwork {
            val network = MeshNetwork(UUID.randomUUID().toString().uppercase())
            network.addNetKey(NetworkKey(0, SecureUtils.generateRandomNumber()))
            network.addAppKey(ApplicationKey(0, SecureUtils.generateRandomNumber()).apply { boundNetKeyIndex = 0 })
            val provisioner = Provisioner(MeshParserUtils.formatUuid(UUID.randomUUID().toString()),
                network.meshUuid, provisionerName)
            provisioner.assignProvisionerAddress(MeshAddress.DEFAULT_UNICASET_ADDRESS)
            network.provisioners.add(provisioner)
            network.mNodes.add(ProvisionedMeshNode().apply {
                uuid = provisioner.provisionerUuid
                meshUuid = network.meshUuid
                nodeName = provisionerName
                unicastAddress = MeshAddress.DEFAULT_UNICASET_ADDRESS
                addedNetKeys.add(NodeKey(0))
                addedAppKeys.add(NodeKey(0))
            })
            return network
        }
    }
}
