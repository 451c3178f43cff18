/*
 * Builds lower-transport frames by putting one header byte in front of an encrypted PDU. The
 * unsegmented path sends the whole PDU after header 0x04. The segmented path cuts the PDU into
 * slices of at most MTU minus one bytes. Each slice gets a header that ORs its position code
 * (first 0x01, middle 0x02, last 0x03) with 0x04. The object keeps no state between calls.
 */
package com.belderix.mxapp.page.device.xbt.transport

import com.belderix.mxapp.page.device.xbt.XbtByteUtil
import com.belderix.mxapp.page.device.xbt.XbtLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.min

object XbtTransportLayer {

    private const val TAG = "XbtTransportLayer"

    fun parseUnsegmentedData(

    ) {

    }


    fun parseSegmentedData() {

    }

    /**
     * Returns a new array one byte longer than encryptedPDU, with 0x04 first and the PDU bytes
     * after it unchanged.
     */
    fun createUnsegmentedAppData(encryptedPDU: ByteArray): ByteArray {
        val lowerTransportPDU =
            ByteBuffer.allocate(1 + encryptedPDU.size).order(ByteOrder.BIG_ENDIAN)
        // Header byte: unsegmented application data
        lowerTransportPDU.put(0x04.toByte())
        lowerTransportPDU.put(encryptedPDU, 0, encryptedPDU.size)
        return lowerTransportPDU.array()
    }

    /**
     * Needs currentMtu of at least 2, because at 1 payloadSize is zero and the division throws. An
     * empty PDU gives zero segments and an empty list.
     */
    fun createSegmentedAppData(
        currentMtu: Int,
        encryptedPDU: ByteArray
    ): List<ByteArray> {
        val payloadSize = currentMtu - MESSAGE_HEADER_LENGTH
        // Adding payloadSize - 1 before the integer division rounds up. For example, MTU 20 and a
        // 45-byte PDU give payload 19, total 63 and 3 segments of 19, 19 and 7 bytes, with headers
        // 0x05, 0x06 and 0x07.
        val totalMessageLength = encryptedPDU.size + payloadSize - 1
        val sequenceLength = totalMessageLength / payloadSize
        val res = mutableListOf<ByteArray>()
        var bytesSent = 0
        for (i in 0 until sequenceLength) {
            var messageID: Int
            when (i) {
                0 -> messageID = 0x01
                // The first branch is checked first, so a single-segment message takes code 0x01
                // and header 0x05.
                sequenceLength - 1 -> messageID = 0x03
                else -> messageID = 0x02
            }
            val remainingEncryptedPduBytes: Int = encryptedPDU.size - bytesSent
            val sliceSize: Int = min(remainingEncryptedPduBytes, payloadSize)
            val lowerTransportPDU = ByteBuffer.allocate(sliceSize + 1).order(ByteOrder.BIG_ENDIAN)
            // Header byte: segment position combined with the application data flag
            lowerTransportPDU.put((messageID or 0x04).toByte())
            lowerTransportPDU.put(encryptedPDU, bytesSent, sliceSize)
            bytesSent += sliceSize
            val pDU = lowerTransportPDU.array()
            XbtLog.d(
                TAG,
                "Segmented Lower transport PDU: ${
                    XbtByteUtil.bytesToHex(
                        pDU,
                        withPrefix = false
                    )
                } $i of $sequenceLength"
            )
            res.add(pDU)
        }

        return res
    }

    /**
     * The one header byte that each segment carries, taken out of the MTU to get the slice size.
     */
    private const val MESSAGE_HEADER_LENGTH = 1

}
