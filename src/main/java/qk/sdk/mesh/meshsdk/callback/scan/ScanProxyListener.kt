/*
 * Proxy-type listener that accepts every scan record and parses no business data, so callers get a
 * null map.
 */
package qk.sdk.mesh.meshsdk.callback.scan

abstract class ScanProxyListener : AbsScanListener(ScanListenerType.PROXY) {

    override fun shouldResult(scanRecordBytes: ByteArray): Boolean {
        return true
    }

    override fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any>? {
        return null
    }
}
