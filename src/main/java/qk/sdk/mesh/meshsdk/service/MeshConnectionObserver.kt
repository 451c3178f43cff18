/*
 * Wraps an NrfMeshRepository behind the IMeshConnection interface: scan, connect, node and network
 * calls are passed straight through, and the repository's connection and provisioning events are
 * turned into caller callbacks. Connection events go to a one-shot callback set by connect() until
 * a success code arrives, and to the global callback otherwise. Provisioning events go to the
 * callback stored by identifyNode() or startProvisioning(), and the reply is a boolean or a map
 * depending on that callback's type. setObserver() must be called before these callbacks receive
 * anything, and setUnprovisionedNodeUnicastAddress() must be called before startProvisioning().
 */
package qk.sdk.mesh.meshsdk.service

import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.bean.MeshState
import qk.sdk.mesh.meshsdk.callback.BaseCallback
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.callback.ConnectCallback
import qk.sdk.mesh.meshsdk.callback.MapCallback
import qk.sdk.mesh.meshsdk.callback.mesh.IMeshConnection
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener
import qk.sdk.mesh.meshsdk.mesh.NrfMeshRepository
import qk.sdk.mesh.meshsdk.util.LogUtil

/**
 * mesh 连接管理者
 *
 */

internal class MeshConnectionObserver constructor(private val mNrfMeshManager: NrfMeshRepository) : IMeshConnection {
    companion object {
        private const val TAG = "MeshConnectionObserver"
    }

    /**
     * Receives connection states only while no one-shot callback from connect() is pending.
     */
    private var mGlobeConnectStateCallback: ConnectCallback?=null//全局连接状态

    /**
     * Takes priority over the global callback and is cleared by the first state carrying the
     * success code.
     */
    private var mSingleConnectCallback: ConnectCallback?=null//单次连接状态

    /**
     * Holds one callback for the current identify or provisioning run, and a new run replaces it;
     * while null, provisioning events are ignored.
     */
    private var mProvisioningStatesCallback: BaseCallback?=null//配网状态

    override fun registerScanDataListener(scanListener: AbsScanListener) {
        mNrfMeshManager.registerScanDataListener(scanListener)
    }

    override fun unRegisterScanDataListener(scanListener: AbsScanListener) {
        mNrfMeshManager.unRegisterScanDataListener(scanListener)
    }

    override fun clearScanDataListener() {
        mNrfMeshManager.clearScanDataListener()
    }

    override fun startScan() {
        mNrfMeshManager.startScan()
    }

    override fun stopScan() {
        mNrfMeshManager.stopScan()
    }

    /**
     * Only drops the stored callback, so any provisioning event that arrives afterwards goes
     * nowhere.
     */
    override fun destroyProvisioningData() {
        mProvisioningStatesCallback=null
    }

    override fun setConnectStateCallback(callback: ConnectCallback) {
        this.mGlobeConnectStateCallback=callback
    }

    override fun unRegisterConnectListener() {
        this.mGlobeConnectStateCallback=null
    }

    /**
     * The callback is stored before connecting so that states raised by this connection reach it;
     * passing null lets the global callback receive them, and a second call before success
     * replaces the earlier callback.
     */
    override fun connect(device: ExtendedBluetoothDevice, callback: ConnectCallback?) {
        this.mSingleConnectCallback=callback
        mNrfMeshManager.connect(device)
    }

    override fun disConnect() {
        mNrfMeshManager.disconnect()
    }

    /**
     * Without a primary network key the callback gets NET_KEY_IS_NULL and no identify is sent;
     * otherwise later results for this call arrive through the provisioning listener in
     * setObserver().
     */
    override fun identifyNode(device: ExtendedBluetoothDevice, callback: BaseCallback) {
        val netKey= getCurrentNetworkKey()
        if(netKey==null){
            callback.onError(CallbackMsg(MeshState.NET_KEY_IS_NULL.code, MeshState.NET_KEY_IS_NULL.msg))
            return
        }
        LogUtil.printMesh(TAG,"identifyNode()")
        mProvisioningStatesCallback=callback
        mNrfMeshManager.identifyNode(device)
    }


    /**
     * Stays null until set, and nothing here resets it after provisioning, so a later
     * startProvisioning reuses the same value unless it is set again.
     */
    private var unprovisionedNodeUnicastAddress:Int?=null
    override fun setUnprovisionedNodeUnicastAddress(unicastAddress: Int) {
        this.unprovisionedNodeUnicastAddress=unicastAddress
    }

    override fun startProvisioning(device: ExtendedBluetoothDevice,
                                   oobMethod: AuthenticationOOBMethods,
                                   callback: BaseCallback) {
        // The checks run in order: network present, address set, address accepted, unprovisioned
        // node present. Each failure reports its own MeshState code and returns before the
        // callback is stored, so a rejected call leaves any earlier callback in place.
        val meshNet=getMeshNetwork()
        if(meshNet==null){
            callback.onError(CallbackMsg(MeshState.SDK_NOT_INIT.code, MeshState.SDK_NOT_INIT.msg))
            return
        }
        val address=unprovisionedNodeUnicastAddress
        if(address==null){
            callback.onError(CallbackMsg(MeshState.PROVISIONING_UNICAST_ADDRESS_IS_NULL.code,
                MeshState.PROVISIONING_UNICAST_ADDRESS_IS_NULL.msg))
            return
        }
        if (!meshNet.assignUnicastAddress(address)) {
            //Address is already used. Please set a different address
            callback.onError(CallbackMsg(MeshState.PROVISIONING_UNICAST_ADDRESS_USED.code,
                MeshState.PROVISIONING_UNICAST_ADDRESS_USED.msg))
            return
        }
        val nodeTemp=mNrfMeshManager.mUnprovisionedMeshNode
        if(nodeTemp==null){
            callback.onError(CallbackMsg(MeshState.NODE_NOT_EXIST.code, MeshState.NODE_NOT_EXIST.msg))
            // no node
            return
        }
        // The node takes the connected BLE device's name, or an empty string when no device is
        // connected.
        nodeTemp.nodeName = getConnectedBleDevice()?.name ?: ""

        mProvisioningStatesCallback=callback

        LogUtil.printMesh(TAG,"startProvisioning(),oobMethod->${AuthenticationOOBMethods.getAuthenticationMethodName(oobMethod)}")

        // Only static OOB takes a separate path; NO_OOB and every other method use the plain
        // startProvisioning call.
        when(oobMethod){
            AuthenticationOOBMethods.STATIC_OOB_AUTHENTICATION ->{
                mNrfMeshManager.startProvisioningWithStaticOOB(nodeTemp)
            }
            AuthenticationOOBMethods.NO_OOB_AUTHENTICATION ->{
                mNrfMeshManager.startProvisioning(nodeTemp)
            }
            else ->{
                mNrfMeshManager.startProvisioning(nodeTemp)
            }
        }
    }

    override fun deleteNode(node: ProvisionedMeshNode,callback: BooleanCallback?) {
        // Reports false when there is no mesh network as well as when deleteNode itself returns
        // false; a null callback just discards the result.
        val meshNet=getMeshNetwork()?.deleteNode(node)?:false
        callback?.onResult(meshNet)
    }

    override fun setSelectedNode(node: ProvisionedMeshNode?) {
        mNrfMeshManager.setSelectedMeshNode(node)
    }

    override fun getSelectedNode(): ProvisionedMeshNode? {
        return mNrfMeshManager.mExtendedMeshNode
    }

    override fun resetMeshNetwork() {
        mNrfMeshManager.resetMeshNetwork()
    }

    override fun getMeshNetwork(): MeshNetwork? {
        return mNrfMeshManager.mMeshNetwork
    }

    override fun isConnectedToProxy(): Boolean {
        return mNrfMeshManager.mIsMeshConnected
    }

    override fun getCurrentNetworkKey(): NetworkKey? {
        return getMeshNetwork()?.primaryNetworkKey
    }

    override fun setObserver() {
        mNrfMeshManager.setConnectionStateCallback { connectionState->
            LogUtil.printMesh(TAG,"connectionState-->${connectionState.msg}")
            // Exactly one callback sees each state: the one-shot callback if pending, otherwise
            // the global one, which may also be null.
            if(mSingleConnectCallback==null){
                mGlobeConnectStateCallback?.onConnectState(connectionState)
            }else{
                mSingleConnectCallback?.onConnectState(connectionState)
                // Non-success states leave the one-shot callback stored, so later states keep
                // going to it rather than to the global callback.
                if(connectionState.code==MeshState.COMMON_SUCCESS.code){
                    //设备已连接，移除单次连接监听
                    mSingleConnectCallback=null
                }
            }
        }
        //设置配网状态监听
        mNrfMeshManager.setProvisioningStateCallback {provisionState->
            mProvisioningStatesCallback?.run {
                // Inside run, this is the stored callback, and each branch replies according to
                // whether it is a BooleanCallback or a MapCallback.
                when (provisionState.state) {
                    ProvisioningState.States.PROVISIONING_INVITE -> {
                        LogUtil.printMesh(TAG,"provisionerProgress->Sending provisioning invite...")
                    }

                    ProvisioningState.States.PROVISIONING_CAPABILITIES -> {
                        LogUtil.printMesh(TAG,"provisionerProgress->Provisioning capabilities received...")
                        // A node reporting 3 elements yields {"code": success code,
                        // "element_number": 3}; the count falls back to 1 only when no
                        // unprovisioned node is held.
                        if(this is BooleanCallback){
                            this.onResult(true)
                        }else if(this is MapCallback){
                            val unProvisionedMeshNode = mNrfMeshManager.mUnprovisionedMeshNode
                            val elementNum= unProvisionedMeshNode?.numberOfElements?:1
                            this.onResult(mapOf(Pair("code",MeshState.COMMON_SUCCESS.code),
                                Pair("element_number",elementNum)))
                        }
                    }

                    ProvisioningState.States.PROVISIONING_COMPLETE -> {
                        LogUtil.printMesh(TAG,"provisionerProgress->Provisioning complete received...")
                        // The stored field is cleared before replying, but this still refers to
                        // the callback captured by run, so the completion reply is still
                        // delivered.
                        destroyProvisioningData()
                        if(this is BooleanCallback){
                            this.onResult(true)
                        }else if(this is MapCallback){
                            this.onResult(mapOf(Pair("code",MeshState.COMMON_SUCCESS.code)))
                        }
                    }

                    ProvisioningState.States.PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING -> {
                        LogUtil.printMesh(TAG,"provisionerProgress->Waiting for user authentication input...")
                        // Only map callbacks are told that input is awaited, together with the
                        // string from generateConfirmationKey(); a BooleanCallback gets nothing at
                        // this step.
                        if(this is MapCallback){
                            val oobString= mNrfMeshManager.generateConfirmationKey()
                            this.onResult(mapOf(Pair("code",MeshState.PROVISIONING_AUTHENTICATION_INPUT_WAITING.code),
                                Pair("data",oobString)))
                        }
                    }

                    ProvisioningState.States.PROVISIONING_CONFIRMATION_RECEIVED -> {
                        LogUtil.printMesh(TAG,"provisionerProgress->Provisioning confirmation received...")
                        if(this is MapCallback){
                            // The "data" key is added only when the state carries bytes, which are
                            // converted with MeshParserUtils.bytesToHex; the caller is expected to
                            // answer through sendProvisioningConfirmation().
                            val method= mutableMapOf<String,Any>(Pair("code",MeshState.PROVISIONING_CONFIRMATION_RECEIVED.code))
                            val data=provisionState.data
                            if(data!=null){
                                val hexString=MeshParserUtils.bytesToHex(data,false)
                                LogUtil.printMesh(TAG,"provisioning confirmation received->$hexString")
                                method["data"]=hexString
                            }
                            this.onResult(method)
                        }
                    }

                    ProvisioningState.States.PROVISIONING_RANDOM_RECEIVED -> {
                        LogUtil.printMesh(TAG,"provisionerProgress->Provisioning random received...")
                          // Same shape as the confirmation reply but with the random-received
                          // code, so map callers can tell the two steps apart by "code".
                          if(this is MapCallback){
                              val method= mutableMapOf<String,Any>(Pair("code", MeshState.PROVISIONING_RANDOM_RECEIVED.code))
                              val data=provisionState.data
                              if(data!=null){
                                  val hexString=MeshParserUtils.bytesToHex(data,false)
                                  LogUtil.printMesh(TAG,"provisioning random received->$hexString")
                                  method["data"]=hexString
                              }
                              this.onResult(method)
                          }
                    }

                    ProvisioningState.States.PROVISIONING_FAILED -> {
                        LogUtil.printMesh(TAG,"provisionerProgress->Provisioning failed received...")
                        // Failure reaches every callback type through onError; the callback is not
                        // cleared here, so it stays stored until replaced.
                        this.onError(CallbackMsg(MeshState.PROVISION_FAILED.code, MeshState.PROVISION_FAILED.msg))
                    }

                    else -> {
                        // Any other state, including those after invite such as start or data
                        // sent, is only logged.
                        LogUtil.printMesh(TAG,"provisionerProgress->"+provisionState.state)
                    }
                }
            }
        }
    }

    /**
     * Passes the user's authentication value on; it is meant as the answer to the
     * waiting-for-input step reported to map callbacks.
     */
    override fun sendProvisioningAuthentication(authentication: String) {
        mNrfMeshManager.setProvisioningAuthentication(authentication)
    }

    /**
     * Both values go to the repository in one call, as the answer to the confirmation and random
     * events reported above.
     */
    override fun sendProvisioningConfirmation(provisioningConfirmationValue: String,
                                              provisioningRandomConfirmationValue: String) {
        mNrfMeshManager.sendProvisioningConfirmation(provisioningConfirmationValue,provisioningRandomConfirmationValue)
    }

    override fun sendProvisioningData() {
        // Does nothing, and reports nothing, when the repository holds no unprovisioned node.
        val unProvisionedNode = mNrfMeshManager.mUnprovisionedMeshNode ?: return
        mNrfMeshManager.sendProvisioningData(unProvisionedNode)
    }
    override fun clearGatt() {
        mNrfMeshManager.clearGatt()
    }

    override fun getConnectedBleDevice(): ExtendedBluetoothDevice? {
        // Also supplies the node name that startProvisioning assigns.
        return mNrfMeshManager.mConnectDevice
    }
}
