/*
 * Parses hex UUID strings and raw byte payloads from pairing devices into ids and string maps, and
 * builds the byte payload that carries Wi-Fi credentials. The UUID readers each strip dashes,
 * convert to bytes and only extract a value once the first two bytes equal a fixed type constant,
 * otherwise returning a default. Payloads are assembled as type-length-value entries that
 * mergeData concatenates in order. The only shared state touched is the collections in
 * PairDataCenter, which destroyPairData empties.
 */
package com.belderix.mxapp.pair.utils

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.pair.consts.PairDataCenter
import java.util.Random

object PairUtil {

    /**
     * Returns 0x01 when the UUID is too short or its type field does not match, otherwise byte 13
     * shifted right by one bit.
     */
    fun getFeatureTag(uuid: String): Int {
        val serviceDataBytes = ByteUtil.hexStringToBytes(uuid.replace("-", ""))
        return if (serviceDataBytes.size >= 11) {
            val type = getDataFromUUID(serviceDataBytes, ByteArray(2), 0)
            if (type != 2338) {
                0x01
            } else {
                val tag = serviceDataBytes[13].toInt() shr 1
                tag
            }
        } else 0x01

    }

    /**
     * Returns -1 when the UUID is too short or its type does not match, otherwise the four bytes
     * starting at index 3 read as an int.
     */
    fun getPIDByUUID(uuid: String): Int {
        val serviceDataBytes = ByteUtil.hexStringToBytes(uuid.replace("-", ""))
        return if (serviceDataBytes.size >= 11) {
            val type = getDataFromUUID(serviceDataBytes, ByteArray(2), 0)
            if (type != 2338) {
                -1
            } else {
                getDataFromUUID(serviceDataBytes, ByteArray(4), 3)
            }
        } else -1
    }


    fun getPKByUUID(uuid: String): String {
        //解析uuid
        val serviceDataBytes = ByteUtil.hexStringToBytes(uuid.replace("-", ""))
        return if (serviceDataBytes.size >= 11) {
            val type = getDataFromUUID(serviceDataBytes, ByteArray(2), 0)
            if (type == 2338) {
                val pidTag = serviceDataBytes[2]
                // Only a flag taken from the bit array of byte 2 equal to 1 yields a key; bytes 3
                // to 6 are then written in reverse order as lowercase hex, and every other path
                // returns an empty string.
                if (getPIdTag(ByteUtil.byteTobitArray(pidTag), ByteArray(4), 4) == 1) {
                    ByteUtil.bytesToHexString(
                        byteArrayOf(
                            serviceDataBytes[6],
                            serviceDataBytes[5],
                            serviceDataBytes[4],
                            serviceDataBytes[3]
                        )
                    ).lowercase()
                } else ""
            } else ""
        } else ""
    }

    private fun getDataFromUUID(srcByte: ByteArray, desByte: ByteArray, startIndex: Int): Int {
        System.arraycopy(srcByte, startIndex, desByte, 0, desByte.size)
        return ByteUtil.bytesToInt(desByte)
    }

    private fun getPIdTag(srcByte: ByteArray?, desByte: ByteArray?, startIndex: Int): Int {
        System.arraycopy(srcByte!!, startIndex, desByte!!, 0, 4)
        return ByteUtil.bytesToIntWithBigEnd(desByte)
    }

    /**
     * Needs at least 17 bytes, laid out as 4 for pk, 4 for dn, 1 for sign_type and 8 for sign;
     * shorter input leaves the map unchanged but is still logged.
     */
    fun decodeFogDevicePrimaryInfo(parameter: ByteArray, map: MutableMap<String, String>) {
        if (parameter.size >= 17) {
            val pkByte = ByteArray(4)
            System.arraycopy(parameter, 0, pkByte, 0, 4)
            map["pk"] = ByteUtil.bytesToHexString(pkByte).lowercase()
            val dnByte = ByteArray(4)
            System.arraycopy(parameter, 4, dnByte, 0, 4)
            map["dn"] = ByteUtil.bytesToHexString(dnByte).lowercase()
            map["sign_type"] = ByteUtil.byteToHexString(parameter[8])
            val signByte = ByteArray(8)
            System.arraycopy(parameter, 9, signByte, 0, 8)
            map["sign"] = ByteUtil.bytesToHexString(signByte).lowercase()
        }
        MXLog.e("cxk", "decodeFogDevicePrimaryInfo ----> map: $map")
    }

    /**
     * Splits the bytes as text on single spaces; one token is stored as dn, otherwise tokens fill
     * pk, ps, dn, ds and pid by position, so "a b c" gives pk=a, ps=b, dn=c and tokens after the
     * fifth are ignored.
     */
    fun decodeDevicePrimaryInfo(parameter: ByteArray, map: MutableMap<String, String>) {
        val content = String(parameter)
        val contentArray = content.split(" ")
        if (contentArray.size == 1) {
            map["dn"] = content
        } else {
            contentArray.forEachIndexed { index, s ->
                when (index) {
                    0 -> map["pk"] = s
                    1 -> map["ps"] = s
                    2 -> map["dn"] = s
                    3 -> map["ds"] = s
                    4 -> map["pid"] = s
                }
            }
        }
    }

    fun destroyPairData() {
        PairDataCenter.pairDeviceList.clear()
        PairDataCenter.pidProductMap.clear()
        PairDataCenter.bindSuccessIotId.clear()
    }

    /**
     * Wraps entry 1 (ssid) and entry 2 (pwd) inside entry 6; for ssid "ab" and pwd "cd" the inner
     * block is 8 bytes and the result is 6, 8 followed by 1, 2, a, b, 2, 2, c, d.
     */
    fun assemblyWifiInfo(ssid: String, pwd: String): ByteArray {
        val wifiByteList = mutableListOf<ByteArray>()
        //ssid
        wifiByteList.add(
            assembleData(
                1,
                ssid.toByteArray()
            )
        )
        //pwd
        wifiByteList.add(
            assembleData(
                2,
                pwd.toByteArray()
            )
        )
        // wifi info block wrapping the ssid and pwd entries
        return mergeData(
            listOf(
                assembleData(
                    6,
                    mergeData(wifiByteList)
                )
            )
        )
    }

    /**
     * Builds one entry as a type byte, a length byte and the raw bytes; only the low eight bits of
     * the type and of the size are stored.
     */
    private fun assembleData(type: Int, rawDataBytes: ByteArray): ByteArray {
        val Array = ByteArray(2 + rawDataBytes.size)
        Array[0] = type.toByte()
        Array[1] = rawDataBytes.size.toByte()
        System.arraycopy(rawDataBytes, 0, Array, 2, rawDataBytes.size)
        return Array
    }

    private fun formatBSSID(bssid: String): ByteArray {
        val bssidArray = bssid.split(":")
        val bssidByteArray = ByteArray(6)
        for (index in 0 until 6) {
            bssidByteArray[index] = bssidArray[index].toInt(16).toByte()
        }
        return bssidByteArray
    }

    private fun randomToken(): ByteArray {
        val str = "0123456789ABCDEF"
        val random = Random()
        val sb = StringBuffer()
        for (i in 0 until 32) {
            val number = random.nextInt(16)
            sb.append(str[number])
        }
        val data = ByteArray(sb.length / 2)
        var i = 0
        while (i < sb.length) {
            data[i / 2] = ((Character.digit(sb[i], 16) shl 4) + Character.digit(
                sb[i + 1],
                16
            )).toByte()
            i += 2
        }
        return data
    }

    /**
     * Concatenates the arrays in list order, copying into a new array per item; an empty list
     * gives an empty array.
     */
    private fun mergeData(datas: List<ByteArray>): ByteArray {
        var resultBytes: ByteArray = ByteArray(0)
        if (datas.isNotEmpty()) {
            for (item in datas) {
                val tempBytes: ByteArray = resultBytes
                resultBytes = ByteArray(tempBytes.size + item.size)
                System.arraycopy(tempBytes, 0, resultBytes, 0, tempBytes.size)
                System.arraycopy(item, 0, resultBytes, tempBytes.size, item.size)
            }
        }
        return resultBytes
    }

    /**
     * is 2.4 GHz
     */
    fun is24GHz(frequency: Int): Boolean {
        // Frequency is compared in MHz with both bounds inclusive.
        return frequency in 2401..2499
    }

    /**
     * is 5GHz
     */
    fun is5GHz(frequency: Int): Boolean {
        return frequency in 4901..5899
    }
}
