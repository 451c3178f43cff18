/*
 * Base for scan listeners. shouldResult filters raw scan-record bytes, parseBusinessData pulls a
 * map out of a matching record, and onResult receives the device. The scanListenerType is fixed
 * when the listener is constructed.
 */
package qk.sdk.mesh.meshsdk.callback.scan

import qk.sdk.mesh.meshsdk.bean.ExtendedBluetoothDevice

abstract class AbsScanListener(val scanListenerType: ScanListenerType) {

    /**
     * 判断当前扫描内容是否匹配
     */
    abstract fun shouldResult(scanRecordBytes: ByteArray): Boolean

    /**
     * 自定义的解析业务数据
     */
    abstract fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any>?

    /**
     * 解析数据成功返回的结果回调
     */
    abstract fun onResult(extendedBluetoothDevice: ExtendedBluetoothDevice)
}
