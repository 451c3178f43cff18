/*
 * Acts as the single entry point of a Bluetooth mesh SDK, built on the Nordic mesh library. It
 * wraps one shared NrfMeshRepository behind a connection observer (scanning, connecting,
 * provisioning, nodes, network) and a message observer (sending PDUs). init must run first,
 * because every other call goes through the lateinit observers. Outgoing messages are wrapped in
 * MeshMsgSender. They go either straight to the network or into a queue drained by a background
 * thread at a fixed interval. Replies are matched through callback keys built from a transaction
 * id (tid) and a device address id, and are registered with MeshHandler. The object also creates
 * and removes network, application and group keys, and rebuilds nodes from imported network JSON.
 */
package qk.sdk.mesh.meshsdk

import android.app.Application
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.nordicsemi.android.mesh.AllocatedGroupRange
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.Features
import no.nordicsemi.android.mesh.Group
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.NodeKey
import no.nordicsemi.android.mesh.models.VendorModel
import no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet
import no.nordicsemi.android.mesh.transport.ConfigNodeReset
import no.nordicsemi.android.mesh.transport.ConfigProxyGet
import no.nordicsemi.android.mesh.transport.Element
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.MeshModel
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.transport.ProxyConfigAddAddressToFilter
import no.nordicsemi.android.mesh.transport.VendorModelMessageUnacked
import no.nordicsemi.android.mesh.utils.AddressArray
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshMsgSender
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.BaseCallback
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.callback.ConnectCallback
import qk.sdk.mesh.meshsdk.callback.IDeviceMessageCallBack
import qk.sdk.mesh.meshsdk.callback.MapCallback
import qk.sdk.mesh.meshsdk.callback.mesh.IMeshConnection
import qk.sdk.mesh.meshsdk.callback.mesh.IMeshMessage
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.mesh.NrfMeshRepository
import qk.sdk.mesh.meshsdk.service.MeshConnectionObserver
import qk.sdk.mesh.meshsdk.service.MeshMessageObserver
import qk.sdk.mesh.meshsdk.util.LogUtil
import qk.sdk.mesh.meshsdk.util.Utils

/**
 * @Description: Mesh对外接口
 */
object MeshHelper {
    /**
     * Log tag passed to every LogUtil.printMesh call in this object.
     */
    private const val TAG = "MeshHelper"
    /**
     * Default reply timeout for queued sends and for the node reset message sent by deleteNode.
     */
    private const val TIMEOUT_MILLIS = 1500L

    /**
     * Set only by init; any method that reaches it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var meshConnection: IMeshConnection
    /**
     * Shares the same repository as meshConnection; realSendMessage uses it to put PDUs on the
     * air.
     */
    private lateinit var meshMessage: IMeshMessage
    /**
     * Makes init idempotent: a second call returns before anything is rebuilt or another queue
     * thread is started.
     */
    private var isInit = false

    // 自定义模型唯一标示, 默认0x922 shl 16，init时可传入公司标识更改
    var CUSTOM_MODEL_ID = (0x922 shl 16)
        /**
         * Written only by init, always as COMPANY_IDENTIFIER shifted left 16 bits. For example,
         * 0x1234 gives 0x12340000.
         */
        private set

    // 自定义通信协议通信公司标识,默认0x922，init时可传入更改
    var COMPANY_IDENTIFIER = 0x922
        /**
         * Written only by init, together with CUSTOM_MODEL_ID. sendGroupMessage puts it into the
         * vendor message as the company id.
         */
        private set

    // mesh消息自增序列回调间隔，默认每隔50次
    private var meshMsgSequenceUpdateInterval = 50

    // 是否使用自定义消息队列
    private var useMeshMsgQueue = true

    // 网关消息发送间隔;
    private var meshMessageInterval = 150L
    /**
     * Holds messages waiting to be sent. Only sendMessage offers to it, and only the thread
     * started by init polls it. It is concurrent because callers may enqueue from any thread.
     */
    private val messageQueue by lazy {
        ConcurrentLinkedQueue<MeshMsgSender>()
    }

    // 标记客户的属性类型端模式
    internal var attrTypeLittleEndian = true

    // 属性配置
    internal var meshMessageConfigMap: ConcurrentHashMap<String, Int>? = null

    // mesh消息监听
    internal var mDownStreamCallback: IDeviceMessageCallBack? = null

    /**
     * Set by subscribeMeshMessageSequenceState. When it is null, realSendMessage skips the
     * sequence check entirely.
     */
    private var messageSequenceUpdateCallback: BooleanCallback? = null

    /**
     * Sequence value at the last notification. realSendMessage compares the current sequence
     * against it to decide when to notify again.
     */
    private var oldSequence = 0
    /**
     * Zero-length array used only as a monitor, so that concurrent importMeshNetwork calls run one
     * after another.
     */
    private val importMeshNetworkLock: ByteArray by lazy { ByteArray(0) }
    /**
     * Null until initTid runs. generateTid creates it lazily if init was skipped.
     */
    private var tidAtomic: AtomicInteger? = null
    /**
     * Suffix added to callback keys of messages whose callbacks are not removed automatically.
     * removeMessageCallback appends it too, so that it finds those keys.
     */
    internal const val callbackTag = "manual"

    // MeshConnectionObserver与MeshMessageObserver共享一个NrfMeshRepository实例
    fun init(
        application: Application,
        logEnable: Boolean = false,
        isUseMeshMsgQueue: Boolean = true,
        companyIdentifierHex: Int? = null,
    ) {
        // Repeated calls are ignored, so parameters passed on a later call (log flag, queue mode,
        // company id) have no effect.
        if (isInit) {
            return
        }
        LogUtil.enableMeshLog(logEnable)
        // A null company id keeps the defaults; a given one replaces both the company identifier
        // and the derived model id.
        companyIdentifierHex?.let {
            COMPANY_IDENTIFIER = it
            CUSTOM_MODEL_ID = (COMPANY_IDENTIFIER shl 16)
        }
        // A single repository is handed to both observers, so connection state and message sending
        // work on the same mesh network instance.
        val repository = NrfMeshRepository(application)
        meshConnection = MeshConnectionObserver(repository).apply { setObserver() }
        meshMessage = MeshMessageObserver(repository).apply { observeReceiverMsg() }
        // Seeds the tid counter before any message can be built.
        initTid()
        isInit = true
        LogUtil.printMesh(TAG, "mesh init success.")
        // Queue mode is fixed here. With it off, sendMessage sends on the caller's thread.
        this.useMeshMsgQueue = isUseMeshMsgQueue
        if (isUseMeshMsgQueue) {
            // The drain thread loops for the life of the process. It takes one message, sends it,
            // then sleeps meshMessageInterval, so queued messages leave at least that far apart.
            // For example, with 150 ms, ten queued messages take about 1.5 s.
            Thread {
                while (true) {
                    val poll = messageQueue.poll() ?: continue
                    realSendMessage(poll)
                    Thread.sleep(meshMessageInterval)
                }
            }.start()
        }
    }

    // mesh消息发送间隔，默认150ms，若不大于当前值则不更改
    fun setMeshMessageInterval(intervalMillisecond: Long) {
        // The interval can only grow. With the current value 150, passing 100 or 150 is ignored
        // and passing 300 takes effect.
        if (intervalMillisecond <= meshMessageInterval) {
            return
        }
        this.meshMessageInterval = intervalMillisecond
    }

    // 设置属性类型是否使用小端字节序
    fun setAttrTypeLittleEndian(useLittleEndian: Boolean) {
        // Read by combineAttTypeAndAttValue, which swaps the two bytes of 4-character attribute
        // types when this is true.
        attrTypeLittleEndian = useLittleEndian
    }

    // 按回调类型返回结果
    internal fun callback(callback: BaseCallback, meshState: MeshState, result: Boolean = false) {
        // A MapCallback receives the state as a map with "code" and "message". A BooleanCallback
        // receives only result, which defaults to false. Any other callback type gets nothing.
        if (callback is MapCallback) {
            val map = HashMap<String, Any>()
            map["code"] = meshState.code
            map["message"] = meshState.msg
            callback.onResult(map)
        } else if (callback is BooleanCallback) {
            callback.onResult(result)
        }
    }

    // 属性配置
    fun setAttrConfig(map: Map<String, Int>) {
        // The map is created on first use. Later calls merge into it, and a key that already
        // exists takes the new value.
        if (meshMessageConfigMap == null) {
            meshMessageConfigMap = ConcurrentHashMap()
        }
        meshMessageConfigMap?.putAll(map)
    }

    /**
     * Does nothing if there is no network. Otherwise it moves the selected provisioner to the new
     * address and, if a node exists for the provisioner's UUID, gives that node the same unicast
     * address, so both stay in step.
     */
    fun setProvisionUnicastAddress(unicastAddress: Int) {
        getMeshNetwork()?.let { meshNetwork ->
            meshNetwork.selectedProvisioner.assignProvisionerAddress(unicastAddress)
            meshNetwork.getNode(meshNetwork.selectedProvisioner.provisionerUuid)
                ?.unicastAddress = unicastAddress
        }
    }

    // ----------------------------------IMeshConnection接口-----------------------------------------
    /**
     * 获取mesh消息自增序列值
     */
    fun getMeshMessageSequence(): Int {
        // Reads the sequence from the provisioner's own node, which is the node that sends
        // messages.
        getMeshNetwork()?.let { meshNetwork ->
            val meshNode = meshNetwork.getNode(meshNetwork.selectedProvisioner.provisionerUuid)
            if (meshNode != null) {
                return meshNode.sequenceNumber
            }
        }
        // -1 means either no network or no node for the provisioner. realSendMessage treats a drop
        // below the last seen value as a reason to notify.
        return -1
    }

    /**
     * 当前mesh消息自增序列值小于设置知自增序列值，进行更新
     */
    fun setMeshMessageSequence(sequence: Int) {
        // Raises the sequence and never lowers it. For example, if the current value is 100,
        // setting 80 is ignored and setting 120 stores 120.
        if (sequence > getMeshMessageSequence()) {
            getMeshNetwork()?.let { meshNetwork ->
                meshNetwork.getNode(meshNetwork.selectedProvisioner.provisionerUuid)
                    ?.sequenceNumber = sequence
            }
        }
    }

    /**
     * @Description: 注册扫描广播
     * @param scanListener 扫描结果回调
     */
    fun registerScanDataListener(scanListener: AbsScanListener) {
        // Passes the listener straight through; the connection observer owns listener bookkeeping.
        meshConnection.registerScanDataListener(scanListener)
    }

    /**
     * @Description: 反注册扫描广播接收器
     * @param scanListener 扫描结果回调
     */
    fun unRegisterScanDataListener(scanListener: AbsScanListener) {
        // Removes the listener added by registerScanDataListener.
        meshConnection.unRegisterScanDataListener(scanListener)
    }

    /**
     * @Description: Mesh下行消息监听
     * @param callback 下行消息回调
     */
    fun subscribeMeshDownMessage(callback: IDeviceMessageCallBack) {
        // Only one listener is kept; a new subscription replaces the previous one.
        mDownStreamCallback = callback
    }

    /**
     *  取消订阅Mesh下行消息
     */
    fun unSubscribeMeshDownMessage() {
        // After this, nothing is stored in mDownStreamCallback for downstream messages to reach.
        mDownStreamCallback = null
    }

    /**
     * @Description: 订阅连接状态监听
     * @param callback 监听回调
     */
    fun subscribeConnectState(callback: ConnectCallback) {
        // Forwards to the connection observer, which keeps the callback.
        meshConnection.setConnectStateCallback(callback)
    }

    /**
     * @Description: 取消订阅连接状态监听
     */
    fun unSubscribeConnectState() {
        // Asks the connection observer to drop its connection listener.
        meshConnection.unRegisterConnectListener()
    }

    // 订阅mesh sequence变化回调
    fun subscribeMeshMessageSequenceState(sequenceUpdateInterval: Int, callback: BooleanCallback) {
        // Both values are read in realSendMessage. The interval is the number of sequence steps
        // between two onResult(true) calls.
        this.messageSequenceUpdateCallback = callback
        this.meshMsgSequenceUpdateInterval = sequenceUpdateInterval
    }

    /**
     * @Description: 扫描mesh设备
     */
    fun startScan() {
        // The comment on isScanning says startScan checks for a running scan and stops it first.
        meshConnection.startScan()
    }

    /**
     * @Description: 停止扫描mesh设备
     */
    fun stopScan() {
        // Forwards to the connection observer.
        meshConnection.stopScan()
    }


    // 判断是否扫描中,变量控制，存在不准确性，startScan中已增加判断并stop流程
    @Deprecated("isScanning为变量控制，存在不准确性，startScan中已增加判断并stop流程", ReplaceWith("false"))
    fun isScanning(): Boolean {
        // Always returns false whatever the scan state, as the deprecation notes.
        return false
    }

    /**
     * 获取下一个可用的mesh 单播地址
     */
    fun getNextAvailableUnicastAddress(): Int {
        // -1 signals that there is no network.
        val meshNetwork = getMeshNetwork() ?: return -1
        // Asks the network for the next free address for one element, taken from the selected
        // provisioner's allocated range.
        return meshNetwork.nextAvailableUnicastAddress(1, meshNetwork.selectedProvisioner)
    }

    /**
     * 设置该未配网节点的地址
     */
    fun setUnprovisionedNodeUnicastAddress(unicastAddress: Int, callback: BooleanCallback) {
        // Accepts only MeshAddress.DEFAULT_UNICASET_ADDRESS through 0x7FFF inclusive. 0x8000 and
        // up, for example 0xC000, is rejected with PROVISIONING_UNICAST_ADDRESS_INVALID.
        if (unicastAddress < MeshAddress.DEFAULT_UNICASET_ADDRESS
            || unicastAddress > 0x7FFF
        ) {
            callback.onError(
                CallbackMsg(
                    code = MeshState.PROVISIONING_UNICAST_ADDRESS_INVALID.code,
                    msg = MeshState.PROVISIONING_UNICAST_ADDRESS_INVALID.msg
                )
            )
            // On failure the address is not passed on and onResult is not called.
            return
        }
        // Stores the address for the next provisioning run, then reports success at once.
        meshConnection.setUnprovisionedNodeUnicastAddress(unicastAddress)
        callback.onResult(true)
    }


    /**
     * Starts provisioning by connecting. DeviceProvisioningCallback drives the later provisioning
     * steps from the connect result.
     */
    fun deviceProvisioning(device: ExtendedBluetoothDevice, callback: MapCallback) {
        connect(device, DeviceProvisioningCallback(device, callback))
    }

    /**
     * @Description: 连接mesh设备
     * @param device 蓝牙device信息
     */
    fun connect(device: ExtendedBluetoothDevice, callback: ConnectCallback) {
        // When a proxy connection already exists, no new connection is attempted. The callback
        // gets PROVISION_STARTED_EXISTS through onConnectState, and the method returns with it.
        if (isConnected()) {
            return callback.onConnectState(
                CallbackMsg(
                    code = MeshState.PROVISION_STARTED_EXISTS.code,
                    msg = MeshState.PROVISION_STARTED_EXISTS.msg
                )
            )
        }
        // Connection setup and its result are handled inside the connection observer.
        meshConnection.connect(device, callback)
    }

    /**
     * @Description: 配网第一步，发送配网邀请
     * @param device 蓝牙device信息
     * @param callback 回调
     */
    fun identifyNode(device: ExtendedBluetoothDevice, callback: BaseCallback) {
        // A device without a UUID skips the stale-node cleanup and goes straight to
        // identification.
        val deviceIdentify = device.uuid
        if (deviceIdentify != null) {
            // An old node with the same identity would leave two entries for one device after
            // provisioning, so it is removed from the network first.
            getNodeByIdentify(deviceIdentify)?.let { node ->
                // 删除之前同一标识的节点
                meshConnection.deleteNode(node)
            }
        }
        // Sends the provisioning invite. The result comes back through callback.
        meshConnection.identifyNode(device, callback)
    }

    /**
     * @Description: 配网第二步，发送配网数据
     * @param device  蓝牙device信息
     * @param oobMethod OOB认证方式
     * @param callback 回调
     */
    fun startProvision(
        device: ExtendedBluetoothDevice,
        oobMethod: AuthenticationOOBMethods,
        callback: BaseCallback
    ) {
        // Any OOB method other than none needs a MapCallback, because the OOB steps report through
        // its map. Any other callback type is refused with PROVISIONING_OOB_CALLBACK and
        // provisioning does not start.
        if (oobMethod != AuthenticationOOBMethods.NO_OOB_AUTHENTICATION && callback !is MapCallback) {
            callback.onError(
                CallbackMsg(
                    code = MeshState.PROVISIONING_OOB_CALLBACK.code,
                    msg = MeshState.PROVISIONING_OOB_CALLBACK.msg
                )
            )
            return
        }
        // Provisioning continues in the connection observer. For OOB methods it later waits for
        // sendProvisioningAuthentication or sendProvisioningConfirmation.
        meshConnection.startProvisioning(device, oobMethod, callback)
    }


    // 下发输入OOB数据
    fun sendProvisioningAuthentication(authentication: String) {
        // Passes the user-entered OOB value to the provisioning run in progress.
        meshConnection.sendProvisioningAuthentication(authentication)
    }

    // 下发确认OOB数据
    fun sendProvisioningConfirmation(
        provisioningConfirmationValue: String,
        provisioningRandomConfirmationValue: String
    ) {
        // Passes both confirmation values through unchanged for the provisioning run in progress.
        meshConnection.sendProvisioningConfirmation(
            provisioningConfirmationValue,
            provisioningRandomConfirmationValue
        )
    }

    /**
     * @Description: 配网第三步，发送配网数据
     */
    fun sendProvisioningData() {
        // Last provisioning step. The connection observer uses its current provisioning state for
        // it.
        meshConnection.sendProvisioningData()
    }


    /**
     * @Description: 销毁配网资源
     */
    fun destroyProvisioningData() {
        // Releases whatever the connection observer keeps for a provisioning run.
        meshConnection.destroyProvisioningData()
    }

    /**
     * @Description: 判断蓝牙是否已连接
     */
    fun isConnected(): Boolean {
        // Connected here means connected to a mesh proxy. connect, bindApplicationKey and
        // sendTargetDeviceMessage all check this first.
        return meshConnection.isConnectedToProxy()
    }

    /**
     *  获取蓝牙连接信息
     */
    fun getConnectedBleDevice(): ExtendedBluetoothDevice? {
        // Returns the device recorded by the connection observer, or null.
        return meshConnection.getConnectedBleDevice()
    }

    /**
     * @Description: 重置
     */
    fun clearGatt() {
        // Forwards to the connection observer to reset the GATT connection.
        meshConnection.clearGatt()
    }

    /**
     * @Description: 断开连接
     */
    fun disConnect() {
        // resetMeshNetwork calls this before resetting the network.
        meshConnection.disConnect()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @Description: 获取当前网络下所有的节点信息
     */
    fun getAllNode(): List<ProvisionedMeshNode>? {
        // Null when there is no network; otherwise the network's own node list.
        return getMeshNetwork()?.nodes
    }


    /**
     * @Description: 由设备标识获取节点信息
     */
    fun getNodeByIdentify(deviceIdentify: String): ProvisionedMeshNode? {
        // Strips the colons from the identity, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" for
        // the address-id comparison.
        val addressId = deviceIdentify.replace(":", "")
        // Returns the first node that matches, or null. A node matches when its UUID equals the
        // raw identity or its address id equals the stripped identity, both ignoring case.
        return this.getAllNode()?.find {
            val UUID = it.uuid
            val nodeAddress = Utils.getAddressIdByUUID(UUID)
            UUID.equals(deviceIdentify, true) || nodeAddress.equals(addressId, true)
        }
    }

    // 由单播地址获取节点
    fun getNodeByUnicastAddress(unicastAddress: Int): ProvisionedMeshNode? {
        // Looks the node up in the network by unicast address. Returns null when there is no
        // network.
        return getMeshNetwork()?.getNode(unicastAddress)
    }

    /**
     * @Description: 判断设备是否存在节点
     * @param deviceIdentify  蓝牙mac值
     */
    fun isNodeExists(deviceIdentify: String): Boolean {
        // Uses the same matching as getNodeByIdentify.
        return getNodeByIdentify(deviceIdentify) != null
    }

    // 删除节点，先发送重置消息且不关注回复
    fun deleteNode(node: ProvisionedMeshNode?, callback: BooleanCallback? = null) {
        // A null node is ignored, and the callback is not invoked in that case.
        if (node != null) {
            // The reset has an empty callback key and no callback, so realSendMessage registers
            // nothing and no reply is awaited.
            val meshMsgSender = MeshMsgSender("",
                node.unicastAddress,
                ConfigNodeReset(),
                null,
                false,
                false,
                TIMEOUT_MILLIS,
                true)
            // 这里直接发送
            realSendMessage(meshMsgSender)
            // Runs right after the reset has been handed to sendMeshPdu. The reset bypasses the
            // queue, so it is already handed over when the node's record is removed.
            meshConnection.deleteNode(node, callback)
        }
    }

    /**
     * Unlike deleteNode, this queues the reset and leaves the node in the network.
     */
    fun resetNode(node: ProvisionedMeshNode?) {
        if (node != null) {
            // An empty callback key means no reply handler is registered.
            sendMessage(
                callbackKey = "",
                dst = node.unicastAddress,
                message = ConfigNodeReset(),
            )
        }
    }

    // 设置选中的ProvisionedMeshNode
    private fun setSelectedMeshNode(node: ProvisionedMeshNode?) {
        // A null node leaves the current selection unchanged.
        if (node != null) {
            meshConnection.setSelectedNode(node)
        }
    }

    /**
     * The selection is kept by the connection observer; sendTargetDeviceMessage and
     * bindApplicationKey read it.
     */
    private fun getSelectedMeshNode(): ProvisionedMeshNode? {
        return meshConnection.getSelectedNode()
    }

    /**
     * @Description: 创建mesh组
     * @param groupName 组名
     * @param groupAdd 组地址
     */
    fun createGroup(groupName: String, groupAdd: Int = 0x0000): Boolean {
        // Address 0 means no custom address is given.
        LogUtil.printMesh(TAG, "groupName:$groupName,groupAdd:$groupAdd")
        // A custom address must be 0xC000 or higher. For example, 0x8001 returns false without
        // touching the network.
        if (groupAdd != 0 && groupAdd < 0xC000) {
            // groupAdd 不等于0表示自定义组地址，组地址应是C000-FEFF之间
            return false
        }
        // IllegalArgumentException from the network calls below is caught and turned into a false
        // result.
        try {
            // 如果存在，直接返回
            var group = getGroupByName(groupName).getOrNull(0)
            // An existing group is not created again, but its address is still added to the proxy
            // filter, so repeated calls re-register the filter.
            group?.let {
                // Converts the group's address to hex text, for example 0xC001 to "C001", which is
                // the form addPoxyFilter expects.
                val groupAdd = MeshAddress.formatAddress(it.address, false)
                addPoxyFilter(groupAdd)
                return true
            }
            // False when there is no network.
            val meshNetwork = meshConnection.getMeshNetwork() ?: return false
            val provisioner = meshNetwork.selectedProvisioner
            //Assign all groups under this range
            val unicastRange =
                AllocatedGroupRange("C000".toInt(16), "FEFF".toInt(16))
            provisioner.addRange(unicastRange)
            // groupAdd is passed through as given, so 0 is handed to the network's createGroup.
            group = meshNetwork.createGroup(provisioner, groupAdd, groupName)
            // If the network does not accept the group, the method falls through and returns
            // false, and no filter message is sent.
            if (meshNetwork.addGroup(group)) {
                val groupAdd = MeshAddress.formatAddress(group.address, false)
                addPoxyFilter(groupAdd)
                return true
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return false
    }

    fun removeGroup(groupName: String) {
        LogUtil.printMesh(TAG, "removeGroup=>$groupName")
        // Every group with that exact name is removed, not just the first.
        val groups = getGroupByName(groupName)
        // Nothing to remove. The call only logs, with no return value or callback to report it.
        if (groups.isEmpty()) {
            LogUtil.printMesh(TAG, "removeGroup=>failed,msg=>group not exist")
            return
        }
        // Looked up after the name check, so a missing network shows up as the second log message.
        val meshNetwork = meshConnection.getMeshNetwork()
        if (meshNetwork == null) {
            LogUtil.printMesh(TAG, "removeGroup=>failed,msg=>meshNetwork is null")
            return
        }
        // Logs one success line for each removed group, without checking what removeGroup
        // returned.
        groups.forEach {
            meshNetwork.removeGroup(it)
            LogUtil.printMesh(TAG, "removeGroup=>success")
        }
    }

    // 将组地址加入代理过滤器
    private fun addPoxyFilter(groupAdd: String) {
        // Expects a two-byte hex address. For example, "C001" becomes 0xC0, 0x01, and those two
        // bytes become the address entry.
        val byteArray = MeshParserUtils.toByteArray(groupAdd)
        LogUtil.printMesh(TAG,
            "addPoxyFilter address=>${MeshParserUtils.bytesToHex(byteArray, false)}")
        // Goes through sendMessage, so in queue mode it waits its turn like any other message. The
        // destination 0 and the empty callback key are passed as written, so no reply handler is
        // registered.
        sendMessage(
            callbackKey = "",
            dst = 0,
            message = ProxyConfigAddAddressToFilter(arrayListOf(AddressArray(byteArray[0],
                byteArray[1]))))
    }

    /**
     * @Description: 获取所有的组
     */
    fun getAllGroup(): List<Group>? {
        // Null when there is no network.
        return getMeshNetwork()?.groups
    }

    /**
     *  通过组名获取
     */
    fun getGroupByName(groupName: String): MutableList<Group> {
        // Never returns null. With no network or no match the list is empty. Matching is exact and
        // case-sensitive.
        val matchedGroups: MutableList<Group> = mutableListOf()
        getAllGroup()?.forEach {
            if (groupName == it.name) {
                matchedGroups.add(it)
            }
        }
        return matchedGroups
    }

    /**
     * @Description: 通过组地址获取
     * @param groupAddr: 组地址
     */
    fun getGroupByAddress(groupAddr: Int): Group? {
        // Returns the first group whose address is equal; null if none matches or there is no
        // network.
        getAllGroup()?.forEach {
            if (groupAddr == it.address) {
                return it
            }
        }
        return null
    }

    /**
     * @Description: 获取当前mesh网络
     */
    fun getMeshNetwork(): MeshNetwork? {
        // Every network lookup in this object goes through here or directly through
        // meshConnection.getMeshNetwork.
        return meshConnection.getMeshNetwork()
    }

    /**
     * @Description: 重置网络
     */
    fun resetMeshNetwork() {
        // Scanning and the connection are stopped before the reset, so no scan or link is left
        // running while the network is replaced.
        stopScan()
        disConnect()
        meshConnection.resetMeshNetwork()
    }

    /**
     * @Description: 导入先前保存的网络json格式
     * @param json 上传json文件
     */
    fun importMeshNetwork(json: String, callback: BaseCallback) {
        // All parsing and key creation runs inside the lock, so two imports never mix their keys
        // and nodes.
        synchronized(importMeshNetworkLock) {
            var appKeyByte: String
            var netKeyByte: String
            // Malformed JSON throws JSONException out of this method; it is not caught here.
            val jsonObject = JSONObject(json)
            LogUtil.printMesh(TAG, "importNetwork() json-->$json")
            // Without a network nothing is imported, and the callback gets COMMON_FAIL.
            val meshNetwork =
                getMeshNetwork() ?: return callback.onError(CallbackMsg(
                    code = MeshState.COMMON_FAIL.code,
                    msg = MeshState.COMMON_FAIL.msg
                ))
            // Network keys are imported before nodes, because node parsing below resolves each
            // node's keys against the keys already in the network.
            if (jsonObject.has("netKeys")) {
                val netKeys = jsonObject.getJSONArray("netKeys")
                netKeys.let {
                    val netKeysSize = netKeys.length()
                    for (j in 0 until netKeysSize) {
                        val mNetKeys = netKeys.getJSONObject(j)
                        netKeyByte = mNetKeys.getString("key")
                        val appKeyArray = mNetKeys.getJSONArray("appKeys")
                        // Only the first application key of each network key entry is imported
                        // with it.
                        appKeyByte = appKeyArray.get(0) as String

                        // Each network key gets its own callback instance, which receives the
                        // result of that createNetworkKey call.
                        NetworkKeyImportCallback(
                            networkKey = netKeyByte,
                            applicationKey = appKeyByte
                        ).also {
                            createNetworkKey(
                                networkKey = netKeyByte,
                                applicationKey = appKeyByte,
                                callback = it
                            )
                        }
                    }
                }
            }
            // Nodes already in the network are set aside in existNodes; the rest go to
            // importMeshNodes. Both lists are handed to the network at the end.
            if (jsonObject.has("nodes")) {
                val nodes = jsonObject.getJSONArray("nodes")
                val importMeshNodes = mutableListOf<ProvisionedMeshNode>()
                val existNodes = mutableListOf<ProvisionedMeshNode>()
                val meshNodes = getAllNode()
                for (i in 0 until nodes.length()) {
                    val node = nodes.getJSONObject(i)
                    // A node entry missing any of these four fields is skipped silently.
                    if (node.has("UUID") && node.has("unicastAddress") && node.has("deviceKey") && node.has(
                            "appKeys")
                    ) {
                        val netKeys: MutableList<NodeKey> = mutableListOf()
                        val appKeys: MutableList<NodeKey> = mutableListOf()
                        val appKeyList = node.getJSONArray("appKeys")
                        // Each appKeys entry gives a network key and an application key in hex.
                        // Only keys already present in the network become NodeKeys; unknown ones
                        // are dropped.
                        for (j in 0 until appKeyList.length()) {
                            val appKey = appKeyList.getJSONObject(j)
                            val netKeyString = appKey.getString("netKey")
                            val networkKey = getNetworkKeyByString(netKeyString)
                            if (networkKey != null) {
                                val nodeKey = NodeKey(networkKey.keyIndex, false)
                                netKeys.add(nodeKey)
                            }
                            val appKeyByte = appKey.getString("key")
                            val applicationKey = getApplicationKeyByString(appKeyByte)
                            if (applicationKey != null) {
                                val nodeKey = NodeKey(applicationKey.keyIndex, false)
                                appKeys.add(nodeKey)
                            }
                        }
                        // A node is built only if at least one network key and one application key
                        // were resolved. Otherwise the entry is skipped.
                        if (netKeys.isNotEmpty() && appKeys.isNotEmpty()) {
                            val provisionedMeshNode = ProvisionedMeshNode()
                            // Ties the node to the current provisioner's mesh.
                            provisionedMeshNode.meshUuid = meshNetwork.selectedProvisioner.meshUuid
                            var nodeUuid = node.getString("UUID")
                            // Only a string that matches the UUID pattern is reformatted; any
                            // other string is stored as it is.
                            if (MeshParserUtils.isUuidPattern(nodeUuid)) {
                                nodeUuid = MeshParserUtils.formatUuid(nodeUuid)
                            }
                            provisionedMeshNode.uuid = nodeUuid
                            val unicastAddress = node.getString("unicastAddress")
                            // The unicast address is read as hex text, so "0010" becomes 16.
                            provisionedMeshNode.unicastAddress = unicastAddress.toInt(16)
                            // The node's company identifier is set to CUSTOM_MODEL_ID.
                            provisionedMeshNode.companyIdentifier = CUSTOM_MODEL_ID
                            val deviceKey = node.getString("deviceKey")
                            provisionedMeshNode.deviceKey = MeshParserUtils.toByteArray(deviceKey)
                            provisionedMeshNode.addedNetKeys = netKeys
                            provisionedMeshNode.addedAppKeys = appKeys

                            //为每个新添加的节点添加元素
                            if (node.has("elements")) {
                                val elementsArray = node.getJSONArray("elements")
                                if (elementsArray.length() == 0) {
                                    val model: MeshModel = VendorModel(CUSTOM_MODEL_ID)
                                    appKeys.forEach { model.setBoundAppKeyIndex(it.index) }
                                    val modelMap: MutableMap<Int, MeshModel> = HashMap()
                                    modelMap[model.modelId] = model
                                    //The address of the element must same as unicast address
                                    val primaryElement = Element(unicastAddress.toInt(16),
                                        0,
                                        modelMap)
                                    provisionedMeshNode.elements[primaryElement.elementAddress] =
                                        primaryElement
                                } else {
                                    // Element j gets address unicast + j and index j. For example,
                                    // with unicast "0010" and three elements, the addresses are
                                    // 16, 17 and 18.
                                    for (j in 0 until elementsArray.length()) {
                                        val elementObj = elementsArray.getJSONObject(j)
                                        val models = elementObj.getJSONArray("models")
                                        val modelMap: MutableMap<Int, MeshModel> = LinkedHashMap()
                                        for (k in 0 until models.length()) {
                                            val modelObj = models.getJSONObject(k)
                                            var modelIdString = modelObj.getString("modelId")
                                            // A model id longer than 8 characters is read as
                                            // decimal, otherwise as hex. For example, "1000" gives
                                            // 0x1000 = 4096.
                                            val modelId: Int = if (modelIdString.length > 8) {
                                                modelIdString.toInt()
                                            } else {
                                                modelIdString.toInt(16)
                                            }
                                            val model: MeshModel = VendorModel(modelId)
                                            val bind = modelObj.getJSONArray("bind")
                                            // Each bind entry is an application key in hex. A
                                            // known key binds its index; an unknown one binds
                                            // every app key of the node instead.
                                            for (l in 0 until bind.length()) {
                                                modelIdString = bind.getString(l)
                                                val modelApplicationKey =
                                                    getApplicationKeyByString(modelIdString)
                                                if (modelApplicationKey != null) {
                                                    model.setBoundAppKeyIndex(modelApplicationKey.keyIndex)
                                                } else {
                                                    appKeys.forEach { model.setBoundAppKeyIndex(it.index) }
                                                }
                                            }
                                            modelMap[model.modelId] = model
                                        }
                                        val element = Element(
                                            unicastAddress.toInt(16) + j,
                                            j,
                                            modelMap)
                                        // Elements are keyed by address, so two elements with the
                                        // same address would overwrite each other.
                                        provisionedMeshNode.elements[element.elementAddress] =
                                            element
                                    }
                                }
                            } else {
                                val model: MeshModel = VendorModel(CUSTOM_MODEL_ID)
                                appKeys.forEach { model.setBoundAppKeyIndex(it.index) }
                                val modelMap: MutableMap<Int, MeshModel> = HashMap()
                                modelMap[model.modelId] = model
                                //The address of the element must same as unicast address
                                val primaryElement = Element(unicastAddress.toInt(16),
                                    0,
                                    modelMap)
                                provisionedMeshNode.elements[primaryElement.elementAddress] =
                                    primaryElement
                            }

                            // 已存在的节点单独记录，新节点设置默认值
                            if (meshNodes?.contains(provisionedMeshNode) == true) {
                                existNodes.add(provisionedMeshNode)
                                // Existing nodes skip the default values below and keep what was
                                // parsed.
                                continue
                            }
                            // New nodes start with zeroed product, version and replay-protection
                            // values, the current time as timestamp, and four feature flags set to
                            // 1.
                            provisionedMeshNode.productIdentifier = 0
                            provisionedMeshNode.versionIdentifier = 0
                            provisionedMeshNode.crpl = 0
                            provisionedMeshNode.setTimeStamp(System.currentTimeMillis())
                            provisionedMeshNode.nodeFeatures = Features(1, 1, 1, 1)
                            importMeshNodes.add(provisionedMeshNode)
                        }
                    }
                }
                // Called whenever a "nodes" array exists, even if both lists are empty.
                meshNetwork.importProvisionedMeshNode(importMeshNodes, existNodes)
            }
            // Reports success once parsing finishes; per-key results arrive only through each
            // NetworkKeyImportCallback.
            callback(callback, MeshState.COMMON_SUCCESS, true)
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * @Description: 创建网络秘钥
     * @param networkKey 本人生成的network key
     * @param applicationKey 本人生成的applicationKey key, 不传，默认sdk自动生成
     * @param callback 回调
     */
    fun createNetworkKey(
        networkKey: String,
        applicationKey: String? = null,
        callback: BaseCallback,
    ) {
        // A blank key fails at once with NET_KEY_IS_NULL, before the network is looked up.
        if (networkKey.isBlank()) {
            callback.onError(
                CallbackMsg(
                    code = MeshState.NET_KEY_IS_NULL.code,
                    msg = MeshState.NET_KEY_IS_NULL.msg
                )
            )
            return
        }
        val meshNetwork = getMeshNetwork()
        if (meshNetwork == null) {
            callback.onError(
                CallbackMsg(
                    code = MeshState.COMMON_FAIL.code,
                    msg = MeshState.COMMON_FAIL.msg
                )
            )
            return
        }
        // The key object is created first, and its bytes are then replaced with the given hex
        // value.
        val netKey: NetworkKey = meshNetwork.createNetworkKey()
        netKey.key =
            MeshParserUtils.toByteArray(networkKey.uppercase(Locale.getDefault()))
        // A duplicate network key is refused before any application key is created.
        if (meshNetwork.isNetKeyExists(netKey.key)) {
            callback.onError(
                CallbackMsg(
                    code = MeshState.NET_KEY_EXIST.code,
                    msg = MeshState.NET_KEY_EXIST.msg
                )
            )
            return
        }
        // Without an application key argument, this keeps whatever key createAppKey produced.
        val appKey = meshNetwork.createAppKey()
        applicationKey?.let {
            appKey.key = MeshParserUtils.toByteArray(applicationKey.uppercase(Locale.getDefault()))
        }
        // Binds the app key to the new network key's index; getAppKeyByNetworkKey and
        // getApplicationKeyByNetworkKey match keys through this index.
        appKey.boundNetKeyIndex = netKey.keyIndex
        // If the app key already exists, neither key is added, so a failure never leaves a network
        // key without its app key.
        if (meshNetwork.isAppKeyExists(appKey.key)) {
            callback.onError(
                CallbackMsg(
                    code = MeshState.APP_KEY_EXIST.code,
                    msg = MeshState.APP_KEY_EXIST.msg
                )
            )
            return
        }
        // Keys are added only after both existence checks pass.
        meshNetwork.addNetKey(netKey)
        meshNetwork.addAppKey(appKey)
        callback(callback, MeshState.COMMON_SUCCESS, true)
    }

    /**
     * @Description: 删除网络秘钥
     * @param networkKey 本人生成的network key
     */
    fun deleteNetworkKey(networkKey: String, callback: BaseCallback) {
        // Compares hex text ignoring case. If several keys match, the last one is used.
        val netKey = getAllNetworkKey()?.lastOrNull { key ->
            MeshParserUtils.bytesToHex(key.key, false).equals(networkKey, true)
        }
        if (netKey == null) {
            callback.onError(
                CallbackMsg(
                    code = MeshState.NET_KEY_NOT_EXIST.code,
                    msg = MeshState.NET_KEY_NOT_EXIST.msg
                )
            )
            return
        }
        // Also fails, with NET_KEY_DELETE_FAILED, when there is no network.
        if (getMeshNetwork()?.removeNetKey(netKey) != true) {
            callback.onError(
                CallbackMsg(
                    code = MeshState.NET_KEY_DELETE_FAILED.code,
                    msg = MeshState.NET_KEY_DELETE_FAILED.msg
                )
            )
            return
        }
        // Success is reported before the bound app keys are removed, so the callback fires while
        // those keys still exist.
        callback(callback, MeshState.COMMON_SUCCESS, true)
        // Removes every app key bound to the deleted key's index, so no app key is left pointing
        // at a missing network key.
        getAllApplicationKey()?.filter { it.boundNetKeyIndex == netKey.keyIndex }
            ?.forEach { removeApplicationKey(MeshParserUtils.bytesToHex(it.key, false)) }
    }


    /**
     * @Description: 判断网络秘钥存在
     * @param networkKey 网络秘钥
     */
    fun isNetworkKeyExists(networkKey: NetworkKey): Boolean {
        // False when there is no network.
        return getMeshNetwork()?.isNetKeyExists(networkKey.key) ?: false
    }

    /**
     * @Description: 获取所有的网络秘钥
     */
    fun getAllNetworkKey(): List<NetworkKey>? {
        // Null when there is no network; otherwise the network's own key list.
        return getMeshNetwork()?.netKeys
    }

    /**
     * @Description: 根据hex字符串获取网络秘钥
     */
    fun getNetworkKeyByString(networkKey: String): NetworkKey? {
        // Case-insensitive hex match; returns the first matching key or null.
        return getAllNetworkKey()?.find { key ->
            MeshParserUtils.bytesToHex(key.key, false).equals(networkKey, true)
        }
    }

    /**
     * @Description: 设置当前网络秘钥
     * @param networkKey  网络秘钥
     */
    fun setCurrentNetworkKey(networkKey: String) {
        LogUtil.printMesh(TAG, "setCurrentNetworkKey=>$networkKey")
        // The hex string is passed as is. Without a network this call does nothing.
        getMeshNetwork()?.setCurrentNetworkKey(networkKey)
    }

    fun getCurrentNetworkKey(): NetworkKey? {
        // Read from the connection observer. bindApplicationKey and sendGroupMessage depend on it.
        return meshConnection.getCurrentNetworkKey()
    }

    fun getCurrentNetworkKeyStr(): String? {
        // Null when there is no current key; otherwise the key bytes as hex text.
        return getCurrentNetworkKey()?.let { MeshParserUtils.bytesToHex(it.key, false) }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @Description: 获取注册设备的应用秘钥
     */
    private fun getAllApplicationKey(): MutableList<ApplicationKey>? {
        // Null when there is no network.
        val meshNetwork = meshConnection.getMeshNetwork()
        return meshNetwork?.appKeys
    }

    // 根据hex字符串获取ApplicationKey
    private fun getApplicationKeyByString(applicationKey: String): ApplicationKey? {
        // Case-insensitive hex match; returns the first matching app key.
        return getAllApplicationKey()?.find { key ->
            MeshParserUtils.bytesToHex(key.key, false).equals(applicationKey, true)
        }
    }

    // 根据hex的networkKey获取applicationKey
    private fun getAppKeyByNetworkKey(networkKey: String?): List<ApplicationKey> {
        // Collects every app key whose bound index equals the network key's index, in network
        // order.
        val applicationKeys = mutableListOf<ApplicationKey>()
        val key = networkKey!!.uppercase(Locale.getDefault())
        // If the hex matches no network key, the null index never equals an app key's index, so
        // the list comes back empty.
        val networkKeyByString = getNetworkKeyByString(key)
        getAllApplicationKey()?.forEach { appKey ->
            if (appKey.boundNetKeyIndex == networkKeyByString?.keyIndex) {
                applicationKeys.add(appKey)
            }
        }
        return applicationKeys
    }

    /**
     * @Description: 根据hex的NetworkKey获取ApplicationKey
     */
    fun getApplicationKeyByNetworkKey(networkKey: String): MutableList<String> {
        val applicationKeys = mutableListOf<String>()
        // Same matching as getAppKeyByNetworkKey, but returns hex strings, so callers outside the
        // SDK get no key objects.
        val key = networkKey.uppercase(Locale.getDefault())
        val networkKeyByString = getNetworkKeyByString(key)
        getAllApplicationKey()?.forEach { appKey ->
            if (appKey.boundNetKeyIndex == networkKeyByString?.keyIndex) {
                applicationKeys.add(MeshParserUtils.bytesToHex(appKey.key, false))
            }
        }
        return applicationKeys
    }

    // 移除ApplicationKey
    private fun removeApplicationKey(applicationKey: String) {
        // If duplicates exist, the last match is removed; nothing happens when none matches.
        val key = getAllApplicationKey()?.lastOrNull { key ->
            MeshParserUtils.bytesToHex(key.key, false).equals(applicationKey, true)
        }
        if (key != null) {
            getMeshNetwork()?.removeAppKey(key)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 绑定设备普通关键key, 配网完后需绑定,之后属性设置操作
     */
    fun bindApplicationKey(deviceIdentify: String, callback: BaseCallback) {
        // Binding needs a live proxy connection; without one it fails with CONNECT_NOT_EXIST.
        if (!isConnected()) {
            return callback.onError(
                CallbackMsg(
                    code = MeshState.CONNECT_NOT_EXIST.code,
                    msg = MeshState.CONNECT_NOT_EXIST.msg
                )
            )
        }
        // The selected node wins over the identity lookup, so a selected node is bound even if
        // deviceIdentify names another device.
        val node = getSelectedMeshNode()
            ?: getNodeByIdentify(deviceIdentify)
                ?: return callback.onError(
                    CallbackMsg(
                        code = MeshState.NODE_NOT_EXIST.code,
                        msg = MeshState.NODE_NOT_EXIST.msg
                    )
                )
        // Without a current network key the binding fails with NET_KEY_IS_NULL.
        val networkKey = getCurrentNetworkKey() ?: run {
            LogUtil.printMesh(TAG, "networkKey is null")
            return callback.onError(
                CallbackMsg(
                    code = MeshState.NET_KEY_IS_NULL.code,
                    msg = MeshState.NET_KEY_IS_NULL.msg
                )
            )
        }
        // Only the first app key bound to the current network key is sent.
        getAppKeyByNetworkKey(MeshParserUtils.bytesToHex(networkKey.key, false))
            .getOrNull(0)?.let { key ->
                val address = String.format(
                    Locale.US, "%02X",
                    0x8003
                )
                val appKeyAddMessage = ConfigAppKeyAdd(networkKey, key)
                // Sent directly rather than queued, with a 5000 ms timeout. BindKeyCallback
                // receives the reply for this node and key.
                realSendMessage(
                    MeshMsgSender(address,
                        node.unicastAddress,
                        appKeyAddMessage,
                        BindKeyCallback(node, key, callback),
                        true,
                        true,
                        5000L,
                        false))
            } ?: return callback.onError(
            CallbackMsg(
                code = MeshState.APP_KEY_IS_NULL.code,
                msg = MeshState.APP_KEY_IS_NULL.msg
            )
        )
    }

    // 获取组合数据
    internal fun getCompositionData(unicastAddress: Int, appKeyIndex: Int, callback: BaseCallback) {
        // 0x02.toByte() formats as "02", the callback key under which CompositionDataCallback
        // waits for the reply.
        val address = String.format(Locale.US, "%02X",
            0x02.toByte())
        val compositionDataGet = ConfigCompositionDataGet()
        // Bypasses the queue. CompositionDataCallback carries appKeyIndex on to the reply
        // handling, with a 5000 ms timeout.
        realSendMessage(
            MeshMsgSender(address,
                unicastAddress,
                compositionDataGet,
                CompositionDataCallback(appKeyIndex, callback),
                true,
                true,
                5000L,
                false))
    }

    // 为选中节点的所有模型绑定appKeyIndex
    internal fun bindKey(appKeyIndex: Int) {
        // Binds the index on the local model records of the selected node only; no message is
        // sent. Without a selected node nothing changes.
        this.getSelectedMeshNode()?.let { node ->
            node.elements?.forEach { elements ->
                elements.value.meshModels?.forEach {
                    it.value?.setBoundAppKeyIndex(appKeyIndex)
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    // 获取节点GATT代理状态
    fun getGattProxyStatus(unicastAddress: Int, callback: BooleanCallback) {
        // The callback key is "8014", the hex text of 0x8014, and it is registered with the manual
        // suffix.
        val subAddress = String.format(Locale.US, "%02X",
            0x8014)
        // Sent immediately with a 2000 ms timeout. The BooleanCallback is stored in MeshMsgSender
        // as given.
        realSendMessage(
            MeshMsgSender(subAddress,
                unicastAddress,
                ConfigProxyGet(),
                callback,
                true,
                true,
                2000L,
                false))
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    //------------------------------------AttrBridge ------------------------------------//
    /**
     * @Description: 生产消息代理，放入队列管理所有属性消息
     */
    // mesh消息封装
    fun sendTargetDeviceMessage(
        deviceIdentify: String,
        elementIndex: Int,
        opcode: String,
        paramHex: String,
        callback: MapCallback? = null,
        timeout: Boolean = false,
        retry: Boolean = false,
        timeoutMillis: Long = TIMEOUT_MILLIS,
        msgId: String? = null,
        networkKey: String? = null,
    ) {
        LogUtil.printMesh(TAG, "sendMessage-->deviceIdentify=>$deviceIdentify,opCode=>$opcode")
        // Fails fast with DISCONNECTED when there is no proxy connection, before any node lookup.
        if (!isConnected()) {
            callback?.onError(CallbackMsg(MeshState.DISCONNECTED.code,
                MeshState.DISCONNECTED.msg))
            return
        }
        val uuid = getSelectedMeshNode()?.uuid
        val addressId = uuid?.let { Utils.getAddressIdByUUID(it) }
        val identifyParam = deviceIdentify.replace(":", "")
        // The node is re-selected only when the stripped identity matches neither the selected
        // node's UUID nor its address id. Repeated sends to one device therefore keep the current
        // selection.
        if (!identifyParam.equals(uuid, true) && !identifyParam.equals(addressId, true)) {
            val node = getNodeByIdentify(identifyParam) ?: run {
                callback?.onError(CallbackMsg(
                    MeshState.NODE_NOT_EXIST.code,
                    MeshState.NODE_NOT_EXIST.msg))
                return
            }
            // Sending to another device changes the shared selection that bindApplicationKey and
            // bindKey use afterwards.
            setSelectedMeshNode(node)
        }
        // elementIndex counts positions in the elements map's value order. An index past the end
        // fails with ELEMENT_NOT_EXIST.
        val element = getSelectedMeshNode()?.elements?.values?.elementAtOrNull(elementIndex)
            ?: run {
                callback?.onError(CallbackMsg(MeshState.ELEMENT_NOT_EXIST.code,
                    MeshState.ELEMENT_NOT_EXIST.msg))
                return
            }
        // Only the model stored under CUSTOM_MODEL_ID is used. A missing or non-vendor model fails
        // with MODEL_NOT_EXIST.
        val model = element.meshModels?.get(CUSTOM_MODEL_ID)
        if (model is VendorModel) {
            // A model with no bound app key is refused with COMMON_FAIL.
            if (model.boundAppKeyIndexes.isEmpty()) {
                LogUtil.printMesh(TAG, "model don't boundAppKey")
                callback?.onError(CallbackMsg(MeshState.COMMON_FAIL.code,
                    MeshState.COMMON_FAIL.msg))
                return
            }
            // Without a network key argument, the model's first bound app key is used. With one,
            // the first app key bound to that network key is used, whether or not the model is
            // bound to it.
            val applicationKey: ApplicationKey? = if (networkKey.isNullOrBlank()) {
                getMeshNetwork()?.getAppKey(model.boundAppKeyIndexes[0])
            } else {
                // 自定义的网络密钥发送消息
                val appKeysForNetworkKey = getAppKeyByNetworkKey(networkKey)
                appKeysForNetworkKey.getOrNull(0)
            }
            if (applicationKey == null) {
                callback?.onError(CallbackMsg(MeshState.APP_KEY_IS_NULL.code,
                    MeshState.APP_KEY_IS_NULL.msg))
                return
            }
            // 生成tid，若msgId传入，保持与msgId一致，内部不再生成
            val tro: Boolean
            // The tid is the first payload byte and part of the callback key. A generated tid
            // leaves the callback removed automatically (tro true). A caller-supplied msgId is
            // used as the tid, and its callback stays registered as "tid:IDmanual" until
            // removeMessageCallback.
            val msgTid = if (msgId.isNullOrBlank()) {
                tro = true
                generateTid()
            } else {
                tro = false
                msgId
            }
            LogUtil.printMesh(TAG, "sendMessage-->msgTid=>$msgTid")
            // The payload is the tid hex followed by paramHex. For example, tid "1A" with paramHex
            // "0102" becomes the bytes 1A 01 02.
            val meshMessage = VendorModelMessageUnacked(applicationKey,
                model.modelId,
                model.companyIdentifier,
                opcode.toInt(16),
                MeshParserUtils.toByteArray(msgTid + paramHex))
            // opcode为12时不注册回调
            val callbackKey = if ("12" == opcode) "" else generateCallbackKey(msgTid, identifyParam)
            // The destination is the node's unicast address plus elementIndex. For example, node
            // 16 with elementIndex 2 gives address 18.
            sendMessage(callbackKey,
                getSelectedMeshNode()!!.unicastAddress + elementIndex,
                meshMessage,
                callback,
                timeout,
                retry,
                timeoutMillis,
                tro)
        } else {
            // Reached when the model is missing or is not a VendorModel.
            callback?.onError(CallbackMsg(MeshState.MODEL_NOT_EXIST.code,
                MeshState.MODEL_NOT_EXIST.msg))
        }
    }

    //------------------------------------AttrBridge ------------------------------------//
    /**
     * @Description: 生产消息代理，放入队列管理所有属性消息
     */
    // mesh消息封装,参数集合（key为属性，value为属性值）
    fun sendTargetDeviceMessage(
        deviceIdentify: String,
        elementIndex: Int,
        opcode: String,
        params: List<Pair<String, String?>>?,//Pair,key为属性类型，value为属性值
        callback: MapCallback? = null,
        timeout: Boolean = false,
        retry: Boolean = false,
        timeoutMillis: Long = TIMEOUT_MILLIS,
        msgId: String? = null,
        networkKey: String? = null,
    ) {
        // Turns the pairs into one hex string, for example [("0102","AB")] into "0201AB" in
        // little-endian mode, then uses the hex overload above.
        val combineAttrType = combineAttTypeAndAttValue(params)
        sendTargetDeviceMessage(deviceIdentify,
            elementIndex,
            opcode,
            combineAttrType,
            callback,
            timeout,
            retry,
            timeoutMillis,
            msgId,
            networkKey)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * @Description: 生产广播消息代理，放入队列管理所有属性消息
     */
    // 广播消息封装
    fun sendGroupMessage(
        groupAdd: Int,
        opcode: String,
        hex: String,
        sendCount: Int = 1,
        pretendSrcDeviceIdentify: String? = null,
    ) {
        // The message is built with the current network key's first bound app key. Without a
        // current key it only logs and returns.
        val networkKey = getCurrentNetworkKeyStr()
        if (networkKey.isNullOrBlank()) {
            LogUtil.printMesh(TAG, "currentNetworkKey-->null")
            return
        }
        val applicationKeys = getAppKeyByNetworkKey(networkKey)
        // No bound app key means nothing is sent; this is only logged.
        if (applicationKeys.isEmpty()) {
            LogUtil.printMesh(TAG, "networkKey-->$networkKey,applicationKey-->null")
            return
        }
        // One tid is used for all repeats, so each copy carries the same payload.
        val msgTid = generateTid()
        // Uses CUSTOM_MODEL_ID and COMPANY_IDENTIFIER directly, not a model looked up on a node.
        val meshMessage = VendorModelMessageUnacked(
            applicationKeys[0],
            CUSTOM_MODEL_ID,
            COMPANY_IDENTIFIER,
            opcode.toInt(16),
            MeshParserUtils.toByteArray(msgTid + hex)
        )
        // 循环发送组消息
        CoroutineScope(Dispatchers.IO).launch {
            for (i in 0 until sendCount) {
                sendMessage(callbackKey = "", dst = groupAdd, message = meshMessage)
                // 根据设备的接收速度调整延时。手机->mesh节点网关(mesh节点->mesh节点)
                delay(20)
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     *  初始化tid
     */
    private fun initTid() {
        tidAtomic = AtomicInteger()
        // Seeds from the current seconds modulo 255, giving 0 to 254, so different runs tend to
        // start at different tids.
        val value: Long = System.currentTimeMillis() / 1000 % 255
        tidAtomic!!.set(value.toInt())
    }

    /**
     *  生成tid
     */
    fun generateTid(): String {
        // Lazily creates the counter in case generateTid runs before init.
        if (tidAtomic == null) {
            initTid()
        }
        val atomic = tidAtomic!!
        // Wraps from 0xFF back to 1 rather than incrementing past it. For example, 254 gives "FF",
        // and the next call gives "01".
        val tid = if (atomic.get() == 0xFF) {
            atomic.set(1)
            atomic.get()
        } else {
            atomic.incrementAndGet()
        }
        // Always two uppercase hex digits, for example 10 becomes "0A".
        return String.format("%02X", (tid and 0xFF))
    }

    /**
     * Key format is "tid:ADDRESS". For example, tid "1A" with "aa:bb:cc" gives "1A:AABBCC".
     */
    internal fun generateCallbackKey(tid: String, deviceIdentify: String): String {
        return StringBuilder().apply {
            append(tid)
            append(":")
            append(deviceIdentify.replace(":", "").uppercase(Locale.getDefault()))
        }.toString()
    }

    // 获取发送参数的hex值
    fun combineAttTypeAndAttValue(params: List<Pair<String, String?>>?): String {
        val builder = StringBuilder()
        params?.forEach {
            // In little-endian mode a 4-character type swaps its two bytes, for example "0102"
            // becomes "0201". Types of other lengths are kept as they are.
            if (attrTypeLittleEndian) {
                if (it.first.length == 4) {
                    // 小端模式
                    builder.append(it.first.substring(2)).append(it.first.substring(0, 2))
                } else {
                    builder.append(it.first)
                }
            } else {
                builder.append(it.first)
            }
            // A null value adds nothing, so the type is sent alone.
            builder.append(it.second ?: "")
        }
        // Null or empty params give an empty string, so only the tid ends up in the payload.
        return builder.toString()
    }

    // --------------------------------- Mesh消息发送，并根据类型做了自增ID化和callbackKey唯一化  --------------------------------
    // 连接超时，由业务自行处理，SDK内部已取消定时器，故这里不再设值
    @Deprecated("连接超时，由业务自行处理，SDK内部已取消定时器")
    fun setConnectBLETimeout(timeoutMillis: Long) {
    }

    internal fun sendMessage(
        callbackKey: String,
        dst: Int,
        message: MeshMessage,
        callback: BaseCallback? = null,
        timeout: Boolean = false,
        retry: Boolean = false,
        timeoutMillis: Long = TIMEOUT_MILLIS,
        isAutoRemoveCallback: Boolean = true,
    ) {
        // The constructor receives retry before timeout, the same order used by the direct
        // MeshMsgSender calls above.
        val meshMsgSender = MeshMsgSender(callbackKey,
            dst,
            message,
            callback,
            retry,
            timeout,
            timeoutMillis,
            isAutoRemoveCallback)
        // In queue mode this returns at once and the drain thread sends later; otherwise the send
        // happens on the caller's thread.
        if (useMeshMsgQueue) {
            messageQueue.offer(meshMsgSender)
        } else {
            realSendMessage(meshMsgSender)
        }
    }

    // Mesh消息发送，按sequence增长间隔通知更新
    private fun realSendMessage(meshMsgSender: MeshMsgSender) {
        messageSequenceUpdateCallback?.let {
            // Notifies when the sequence has grown by at least the interval or has fallen below
            // the last seen value. For example, with interval 50 and last value 100, a current 149
            // is silent and 150 notifies and stores 150.
            val currentMeshMessageSequence = getMeshMessageSequence()
            if (currentMeshMessageSequence < oldSequence || currentMeshMessageSequence - oldSequence >= meshMsgSequenceUpdateInterval) {
                oldSequence = currentMeshMessageSequence
                it.onResult(true)
            }
        }
        // The PDU goes out before its callback is registered below.
        meshMessage.sendMeshPdu(meshMsgSender.dst, meshMsgSender.message)
        // Only messages with both a key and a callback register a reply handler. Empty keys, such
        // as group, reset and filter messages, never register one.
        if (meshMsgSender.key.isNotEmpty() && meshMsgSender.callback != null) {
            if (!meshMsgSender.isAutoRemoveCallback) {
                // Non-auto-removed keys get the "manual" suffix. The key on the sender itself is
                // changed, so MeshHandler stores the suffixed key.
                meshMsgSender.key += callbackTag
            }
            LogUtil.printMesh(TAG, "sendMeshPdu-->callbackKey=>${meshMsgSender.key}")
            // MeshHandler receives the whole sender, including its retry and timeout settings.
            MeshHandler.addRunnable(meshMsgSender)
        }
    }

    fun removeMessageCallback(tid: String, deviceIdentify: String) {
        // Rebuilds the suffixed key, so this only cancels callbacks sent with isAutoRemoveCallback
        // false. For example, "1A" and "AA:BB" give "1A:AABBmanual".
        val callbackKey = generateCallbackKey(tid, deviceIdentify) + callbackTag
        // Removes the handler registered under the rebuilt key.
        MeshHandler.removeRunnable(callbackKey)
    }
}
