/*
 * Runs the device side of a BLE provisioning handshake, choosing the handling for each
 * notification by the type in byte 1. The device first sends a random value (0x11) and then an
 * encrypted name (0x15). Two getAliCipher requests turn these into the device name and a session
 * key, after which "Hi,Server" is sent encrypted as type 18. When the device answers with an
 * encrypted "Hi,Client" (0x13), the code replies "OK", sends the WiFi credentials in encrypted
 * 16-byte chunks and starts a 15 second timeout. A later success (0x01, which leads to binding) or
 * failure (0x0F) cancels that timeout.
 */
package com.belderix.mxapp.pair.link

import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.utils.AESUtil
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.utils.PairUtil
import com.belderix.mxapp.pair.utils.PairWiFiSPManage
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import kotlin.math.min

class FeiYanPair(private val pairVM: IPairVM): ALiPair() {

    companion object{
        private const val TAG = "FeiYanPair"
        /**
         * Every AES encrypt and decrypt call below uses this same IV.
         */
        private const val IV = "0123456789ABCDEF"
    }

    override fun initBleComplete() {
        MXLog.d(TAG, "initBleComplete()")
    }

    override fun parseRawData(byteArray: ByteArray) {
        if (byteArray.size > 2) {
            // Packets of 2 bytes or fewer are ignored, as are types not listed here.
            when(MeshParserUtils.unsignedByteToInt(byteArray[1])){
                1 -> { // 0x01: device reports success, bind it
                    blePairSuccessState = true
                    handler.removeCallbacks(timeoutRunnable)
                    val ssid = PairSPManage.cacheSSID
                    val pwd = PairSPManage.cachePwd
                    PairWiFiSPManage.saveWifi(ssid,pwd)
                    // Binding uses deviceName, which is filled in during the 0x15 exchange.
                    pairVM.bindDevice(deviceMac!!, mutableMapOf(
                        "home_id" to HomeManager.CURRENT_HOME_ID,
                        "product_key" to productKey,
                        "device_name" to deviceName!!
                    ))
                }
                15 -> { // 0x0F: device reports failure
                    handler.removeCallbacks(timeoutRunnable)
                    _pairState?.invoke(PairState.PAIR_STATE_FAIL)
                }
                17 -> { // 0x11: random value from the device
                    val sign = formatAuthRawData(byteArray)
                    // Kept as hex for getCipher; it must arrive before 0x15, which reads it with
                    // !!.
                    random = sign
                }
                19 -> {// 0x13: encrypted greeting from the device
                    val rawSign = formatAuthRawData(byteArray)
                    // The decrypted block is cut to the length in byte 3, which drops the padding;
                    // for "Hi,Client" that length is 9.
                    val deserialize = AESUtil.decrypt(rawSign, dataEncryptKey!!, IV).substring(0, MeshParserUtils.unsignedByteToInt(byteArray[3]))
                    if("Hi,Client" == deserialize){
                        val sign = "OK".toByteArray()
                        val encrypt = AESUtil.encrypt(sign, dataEncryptKey!!, IV)
                        writeData(20, encrypt, sign.size, nextMsgId(), 0, 0, true, true)
                        writeWiFiData()
                        // If neither 0x01 nor 0x0F arrives within 15 s, timeoutRunnable runs; both
                        // of those branches remove it.
                        handler.postDelayed(timeoutRunnable, 15000)
                    }
                }
                21 -> { // 0x15: encrypted device name
                    val rawSign = formatAuthRawData(byteArray)
                    getCipher(random!!, rawSign)
                }
            }
        }
    }

    /**
     * Drops the 4-byte header and hex-encodes the rest, so a 20-byte packet gives 16 bytes, or 32
     * hex characters.
     */
    private fun formatAuthRawData(rawByteArray: ByteArray): String {
        val firstByte = ByteArray(rawByteArray.size - 4)
        System.arraycopy(rawByteArray, 4, firstByte, 0, firstByte.size)
        return ByteUtil.bytesToHexString(firstByte)
    }

    private fun getCipher(random: String, deviceNameEncrypt: String){
        pairVM.getAliCipher(mapOf(
            "params" to mapOf(
                "deviceInfoForCipher" to mapOf(
                    "cipherType" to 3,
                    "productKey" to productKey,
                    "random" to random
                )
            )
        )){
            // The first key comes back as hex and decrypts the device name, which then feeds the
            // second request.
            val bytes = ByteUtil.hexStringToBytes(it)
            deviceName = AESUtil.decrypt(deviceNameEncrypt, bytes, IV)
            getCipher2(random, deviceName!!)
        }
    }

    private fun getCipher2(random: String, deviceName: String){
        pairVM.getAliCipher(mapOf(
            "params" to mapOf(
                "deviceInfoForCipher" to mapOf(
                    "cipherType" to 3,
                    "productKey" to productKey,
                    "random" to random,
                    "deviceName" to deviceName
                )
            )
        )){
            // This key stays in dataEncryptKey and is later used for the 0x13 check, the "OK"
            // reply and the WiFi chunks.
            dataEncryptKey = ByteUtil.hexStringToBytes(it)
            val sign = "Hi,Server".toByteArray()
            val encrypt = AESUtil.encrypt(sign, dataEncryptKey!!, IV)
            writeData(18, encrypt, sign.size, nextMsgId(), 0, 0, true)
        }
    }

    private fun writeWiFiData() {
        _pairState?.invoke(PairState.PAIR_STEP_SET_WIFI)
        val ssid = PairSPManage.cacheSSID
        val pwd = PairSPManage.cachePwd
        val wifiBytes = PairUtil.assemblyWifiInfo(ssid, pwd)
        // Ceiling division: 40 bytes gives ct = 3, with chunks of 16, 16 and 8.
        val ct = if(wifiBytes.size % 16 == 0){
            wifiBytes.size / 16
        }else{
            (wifiBytes.size / 16) + 1
        }
        val msgId = nextMsgId()
        for (i in 0 until ct) {
            val bytes = wifiBytes.copyOfRange(i * 16, min((i + 1) * 16, wifiBytes.size))
            val encrypt = AESUtil.encrypt(bytes, dataEncryptKey!!, IV)
            // All chunks share one msgId; each passes its plaintext length, ct - 1 and its index
            // i.
            writeData(
                13, encrypt,
                bytes.size, msgId, ct - 1, i, true, true
            )
        }
    }
}
