/*
 * Encrypts a 15-byte message under a 16-byte key and a 13-byte nonce, with two bytes of additional
 * data and a 4-byte MIC, prints both parts, then prints the CRC-16/XMODEM of an ASCII check
 * string.
 */
package com.belderix.mxapp.page.device.xbt

import org.spongycastle.crypto.InvalidCipherTextException

@Throws(InvalidCipherTextException::class)
fun main(){

    val dataBytes=XbtByteUtil.toByteArray("210000000000313233343536373839")
    val keyBytes=XbtByteUtil.toByteArray("69696969696969696969696969696969")

    val nonceBytes=XbtByteUtil.toByteArray("00DEADBEEF6969696900000000")
    val add= byteArrayOf(1,0)

    val ccmEnData= XbtEncrypt.encryptCCM(dataBytes,keyBytes,nonceBytes,add,4)
    println("encryptData: "+XbtByteUtil.bytesToHex(ccmEnData.first)+" \n"+" mic: "+XbtByteUtil.bytesToHex(ccmEnData.second))

    val xmModemHex="123456789"

    println("hex=>"+XbtByteUtil.bytesToHex(xmModemHex.toByteArray()))

    val xmModemCrc = XbtEncrypt.doCRC16_XMODEM(xmModemHex.toByteArray())

    // %02X pads to at least two hex digits, so a 16-bit CRC prints with up to four.
    println("CRC=>${String.format("%02X",xmModemCrc)}")

}
