package qk.sdk.mesh.meshsdk.callback.mesh

import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice
import qk.sdk.mesh.meshsdk.callback.BaseCallback
import qk.sdk.mesh.meshsdk.callback.BooleanCallback
import qk.sdk.mesh.meshsdk.callback.ConnectCallback
import qk.sdk.mesh.meshsdk.callback.scan.AbsScanListener

/**
 * 网关连接相关Mesh接口
 */
interface IMeshConnection {
    /**
     * 设置连接监听事件
     */
    fun setConnectStateCallback(callback: ConnectCallback)

    /**
     * 取消注册连接监听事件
     */
    fun unRegisterConnectListener()

    /**
     * 设置观察者
     */
    fun setObserver()

    /**
     * @param device 蓝牙设备
     * @desc 网关连接设备
     */
    fun connect(device: ExtendedBluetoothDevice, callback: ConnectCallback?)

    /**
     * 断开连接
     */
    fun disConnect()

    /**
     * 最近连接的蓝牙设备
     */
    fun getConnectedBleDevice(): ExtendedBluetoothDevice?

    /**
     * @desc 清除 gatt
     */
    fun clearGatt()

    /**
     * @desc 重置网格网络
     */
    fun resetMeshNetwork()

    /**
     * @desc The meshNetwork
     */
    fun getMeshNetwork(): MeshNetwork?

    /**
     * @desc Sets the selected meshNode
     */
    fun setSelectedNode(node: ProvisionedMeshNode?)

    /**
     * @desc Gets the selected meshNode
     */
    fun getSelectedNode(): ProvisionedMeshNode?

    /**
     * @desc Get the current network key in use
     */
    fun getCurrentNetworkKey(): NetworkKey?

    /**
     * @desc 设置要在配置期间为新的未配置节点分配的单播地址。
     * @param unicastAddress 单播地址
     */
    fun setUnprovisionedNodeUnicastAddress(unicastAddress: Int)

    /**
     * @desc 将配置数据发送到未配置的节点
     */
    fun sendProvisioningData()

    /**
     * @desc 开始配置
     */
    fun startProvisioning(
        device: ExtendedBluetoothDevice,
        oobMethod: AuthenticationOOBMethods,
        callback: BaseCallback
    )

    /**
     * @desc 向未配置节点发送配置验证数据
     */
    fun sendProvisioningConfirmation(
        provisioningConfirmationValue: String,
        provisioningRandomConfirmationValue: String
    )

    /**
     * @desc 向未配置的节点发送配置验证数据
     */
    fun sendProvisioningAuthentication(authentication: String)

    /**
     * @desc 销毁配置进程的所有持久数据。
     */
    fun destroyProvisioningData()

    /**
     * @desc 销毁网状网络中的指定节点。
     */
    fun deleteNode(node: ProvisionedMeshNode, callback: BooleanCallback? = null)

    /**
     * @desc 识别节点
     */
    fun identifyNode(device: ExtendedBluetoothDevice, callback: BaseCallback)

    /**
     * @desc 注册扫描监听
     */
    fun registerScanDataListener(scanListener: AbsScanListener)

    /**
     * @desc 反注册扫描监听
     */
    fun unRegisterScanDataListener(scanListener: AbsScanListener)

    /**
     * @desc 清空扫描监听
     */
    fun clearScanDataListener()

    /**
     * @desc 开始扫描
     */
    fun startScan()

    /**
     * @desc 停止扫描
     */
    fun stopScan()

    /**
     * @desc 是否连接到了代理。
     */
    fun isConnectedToProxy(): Boolean
}
