/*
 * Runs a BLE pairing handshake and then hands Wi-Fi credentials to the device. initBleComplete
 * sends a fresh random challenge and starts a 15-second timeout. parseRawData then dispatches each
 * reply by its second byte: first it checks the device's encrypted answer in getCipher against a
 * key fetched through pairVM, then it pushes the cached SSID and password in 16-byte chunks, and
 * finally it binds the device. The random, deviceName and dataEncryptKey fields set in earlier
 * steps are read by later ones, so the steps rely on this order. A missing MAC or a cipher
 * mismatch reports PAIR_STATE_FAIL through _pairState.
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

class TMallPair(private val pairVM: IPairVM) : ALiPair() {
    companion object {
        private const val TAG = "TMallPair"

        /**
         * Fixed IV for encrypting the challenge; AESUtil.encrypt uses its UTF-8 bytes, which must
         * give 16 bytes for AES/CBC.
         */
        private const val IV = "123aqwed#*$!(4ju"
        /**
         * Passed to every chunk write in writeWiFiData.
         */
        private const val isEncryptData = false
    }

    override fun initBleComplete() {
        // 32 hex digits, which decode to 16 bytes, exactly one AES block, so getCipher encrypts
        // the challenge with no padding.
        random = AESUtil.generateRandomData()

        // Without a MAC no deviceName can be derived, so pairing fails at once, before any data is
        // written or any timeout is started.
        if (deviceMac.isNullOrEmpty()) {
            _pairState?.let { it(PairState.PAIR_STATE_FAIL) }

            return
        }

        // For example "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff"; this name is sent both in
        // getCipher and in bindDevice.
        deviceName = deviceMac!!.replace(":", "").lowercase()

        val cipher = ByteUtil.hexStringToBytes(random)

        writeData(0x10, cipher, cipher.size)

        // Removed in getCipher on a mismatch and when the 0x01 reply arrives.
        handler.postDelayed(timeoutRunnable, 15000L)
    }

    override fun parseRawData(byteArray: ByteArray) {
        // Frames of two bytes or fewer are dropped; byte 1 is read as the type code.
        if (byteArray.size <= 2) return

        when (MeshParserUtils.unsignedByteToInt(byteArray[1])) {
            // The device's answer to the challenge, taken as hex from the bytes after offset 4.
            0x11 -> {
                getCipher(formatAuthRawData(byteArray))
            }
            0x13 -> {
                writeWiFiData()

                takeDataAction()
            }
            // Final step: stop the timeout, save the credentials used for this pairing in
            // PairWiFiSPManage, and bind the device with the current home, the product key and the
            // MAC-derived name.
            0x01 -> {
                handler.removeCallbacks(timeoutRunnable)

                val ssid = PairSPManage.getCacheSSID()
                val pwd = PairSPManage.getCachePwd()

                PairWiFiSPManage.saveWifi(ssid, pwd)

                pairVM.bindDevice(
                    deviceMac!!,
                    mutableMapOf(
                        "home_id" to HomeManager.CURRENT_HOME_ID,
                        "product_key" to productKey,
                        "device_name" to deviceName!!
                    )
                )
            }
        }
    }

    private fun formatAuthRawData(rawByteArray: ByteArray): String {
        // Skips the first four bytes of the frame; for example 20 bytes in give 16 bytes, returned
        // as 32 hex characters.
        val arrayTemp = ByteArray(rawByteArray.size - 4)

        System.arraycopy(rawByteArray, 4, arrayTemp, 0, arrayTemp.size)

        return ByteUtil.bytesToHexString(arrayTemp)
    }

    /**
     *
     *  验证设备返回的加密数据是否符合算法
     *
     */
    private fun getCipher(deviceCipher: String) {
        //获取生产厂商端数据
        val params = mapOf(
            "params" to mapOf(
                "deviceInfoForCipher" to mapOf(
                    "cipherType" to 2,
                    "productKey" to productKey,
                    "productId" to String.format("%08x", productId),
                    "random" to random,
                    "deviceName" to deviceName
                )
            )
        )

        // The callback receives the key as hex. The device passes only if the AES/CBC encryption
        // of the random challenge under that key and IV matches the hex it sent. productId is sent
        // as eight lowercase hex digits, so 1234 becomes "000004d2".
        pairVM.getAliCipher(params) {
            dataEncryptKey = ByteUtil.hexStringToBytes(it)

            val encrypt =
                AESUtil.encrypt(ByteUtil.hexStringToBytes(random), dataEncryptKey!!, IV)

            if (deviceCipher == ByteUtil.bytesToHexString(encrypt)) {
                //校验成功
                //发送校验结果给设备端
                val arrayCipher = ByteUtil.hexStringToBytes("00")

                // A single 0x00 byte, sent under a new message id, tells the device the check
                // passed.
                writeData(0x12, arrayCipher, arrayCipher.size, nextMsgId())
            } else {
                //校验失败
                stop()

                // After a mismatch the link is stopped and the timeout is removed, so the timeout
                // does not also report a result.
                handler.removeCallbacks(timeoutRunnable)

                MXLog.e(TAG, "check cipher data failed")

                _pairState?.let { it(PairState.PAIR_STATE_FAIL) }
            }
        }
    }


    private fun writeWiFiData() {
        _pairState?.let { it(PairState.PAIR_STEP_SET_WIFI) }
        val ssid = PairSPManage.getCacheSSID()
        val password = PairSPManage.getCachePwd()

        val array = PairUtil.assemblyWifiInfo(ssid, password)
        // Ceiling division: 40 bytes give 3 chunks of 16, 16 and 8 bytes.
        val totalSize = if (array.size % 16 == 0) array.size / 16 else array.size / 16 + 1
        // One message id is taken for the whole transfer and reused for every chunk.
        val seqId = nextMsgId()

        for (index in 0 until totalSize) {
            val start = 16 * index
            val end = Math.min(16 * (index + 1), array.size)

            val wifiInfoChunckTemp = array.copyOfRange(start, end)

            // Besides its data, each chunk is written with the last chunk index (totalSize - 1)
            // and its own index.
            writeData(
                0x0D,
                wifiInfoChunckTemp,
                wifiInfoChunckTemp.size,
                seqId,
                totalSize - 1,
                index,
                isEncryptData,
                true
            )
        }
    }

}
