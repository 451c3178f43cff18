/*
 * Provisioning-type scan listener. It accepts a record when bytes 1 and 2 match
 * MeshHelper.COMPANY_IDENTIFIER, and it reads a little-endian 32-bit product ID from bytes 4 to 7.
 * Subclasses only supply onResult.
 */
package qk.sdk.mesh.meshsdk.callback.scan

import java.nio.ByteBuffer
import java.nio.ByteOrder

import no.nordicsemi.android.mesh.utils.MeshParserUtils

import qk.sdk.mesh.meshsdk.MeshHelper

abstract class ScanProvisioningListener : AbsScanListener(ScanListenerType.PROVISIONING) {

    override fun shouldResult(scanRecordBytes: ByteArray): Boolean {
        // 第1、2字节为厂商标识
        return MeshParserUtils.unsignedBytesToInt(
            scanRecordBytes[1],
            scanRecordBytes[2]
        ) == MeshHelper.COMPANY_IDENTIFIER
    }

    override fun parseBusinessData(scanRecordBytes: ByteArray): Map<String, Any>? {
        val productId = ByteArray(4)
        val dstBuf = ByteBuffer.wrap(scanRecordBytes)
        // The record needs at least 8 bytes, or the buffer read throws. For example, bytes 4 to 7
        // = 01 00 00 00 give a productId of 1.
        dstBuf.position(4)
        dstBuf[productId, 0, 4]
        val type: Int =
            MeshParserUtils.bytesToInt(productId, ByteOrder.LITTLE_ENDIAN)
        // 返回的map中含有一个productId
        return mapOf("productId" to type)
    }
}
