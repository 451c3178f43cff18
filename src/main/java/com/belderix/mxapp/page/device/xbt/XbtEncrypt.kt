/*
 * Wraps AES-CCM from Spongy Castle and a bitwise CRC-16 in stateless helpers. Each CCM call builds
 * a fresh cipher, so calls share no state. Encryption returns ciphertext and MIC as separate
 * arrays, while decryption expects them joined with the MIC last. The key length picks the AES
 * variant, and micSize sets the tag length in bytes.
 */
package com.belderix.mxapp.page.device.xbt

import java.security.SecureRandom

import org.spongycastle.crypto.InvalidCipherTextException
import org.spongycastle.crypto.engines.AESEngine
import org.spongycastle.crypto.modes.CCMBlockCipher
import org.spongycastle.crypto.params.AEADParameters
import org.spongycastle.crypto.params.KeyParameter

object XbtEncrypt {
    private const val TAG = "XbtEncrypt"

    private const val TAG_SIZE = 4  // length of the MIC split off the end of the CCM output

    /**
     * Fills a new array of byteSize bytes from a fresh SecureRandom; a size of zero gives an empty
     * array.
     */
    fun generateRandomNumber(byteSize: Int): ByteArray {
        val random = SecureRandom()
        val byteArray = ByteArray(byteSize)
        random.nextBytes(byteArray)
        return byteArray
    }

    /**
     * Returns the pair (ciphertext, MIC), where the ciphertext is as long as data. micSize is in
     * bytes and is turned into bits for AEADParameters, so 4 means a 32-bit tag.
     */
    @Throws(InvalidCipherTextException::class)
    fun encryptCCM(data: ByteArray, key: ByteArray, nonce: ByteArray,micSize: Int): Pair<ByteArray, ByteArray> {
        val encryptBuf=ByteArray(micSize+data.size)
        val ccm=CCMBlockCipher(AESEngine())
        ccm.init(true, AEADParameters(KeyParameter(key),  micSize * 8, nonce))
        // CCM buffers all input until doFinal, which then writes the ciphertext followed by the
        // MIC from offset 0, so the offset passed here does not place the output.
        ccm.processBytes(data,0,data.size,encryptBuf,data.size)
        ccm.doFinal(encryptBuf,0)
        // The last micSize bytes are split off as the MIC. For example, 15 data bytes with
        // micSize 4 give 15 cipher bytes and a 4-byte MIC.
        val encryptData=encryptBuf.copyOfRange(0,data.size)
        val mic=encryptBuf.copyOfRange(data.size,micSize+data.size)
        return Pair(encryptData,mic)

    }

    /**
     * Same as the overload above, but additionalData is authenticated into the MIC without being
     * encrypted, so decryption must pass the same bytes.
     */
    @Throws(InvalidCipherTextException::class)
    fun encryptCCM(data: ByteArray, key: ByteArray, nonce: ByteArray, additionalData:ByteArray, micSize: Int): Pair<ByteArray, ByteArray> {
        val encryptBuf=ByteArray(micSize+data.size)
        val ccm=CCMBlockCipher(AESEngine())
        ccm.init(true, AEADParameters(KeyParameter(key),  micSize * 8, nonce,additionalData))
        ccm.processBytes(data,0,data.size,encryptBuf,data.size)
        ccm.doFinal(encryptBuf,0)
        val encryptData=encryptBuf.copyOfRange(0,data.size)
        val mic=encryptBuf.copyOfRange(data.size,micSize+data.size)
        return Pair(encryptData,mic)
    }

    /**
     * data must be the ciphertext followed by its micSize-byte MIC, and the result drops the MIC:
     * 19 bytes with micSize 4 give 15. doFinal throws InvalidCipherTextException if the MIC does
     * not match the key, nonce and data.
     */
    @Throws(InvalidCipherTextException::class)
    fun decryptCCM(data: ByteArray, key: ByteArray, nonce: ByteArray,micSize: Int):ByteArray{
        val decryptBuf=ByteArray(data.size-micSize)
        val cipher=CCMBlockCipher(AESEngine())
        val keyParameter=AEADParameters(KeyParameter(key),micSize*8,nonce)
        cipher.init(false, keyParameter)
        cipher.processBytes(data,0,data.size,decryptBuf,0)
        cipher.doFinal(decryptBuf,0)

        return decryptBuf
    }

    /**
     * additionalData must equal what was given at encryption, or the MIC check in doFinal fails.
     */
    fun decryptCCM(data: ByteArray, key: ByteArray, nonce: ByteArray,additionalData:ByteArray,micSize: Int):ByteArray{
        val decryptBuf=ByteArray(data.size-micSize)
        val cipher=CCMBlockCipher(AESEngine())
        val keyParameter=AEADParameters(KeyParameter(key),micSize*8,nonce,additionalData)
        cipher.init(false, keyParameter)
        cipher.processBytes(data,0,data.size,decryptBuf,0)
        cipher.doFinal(decryptBuf,0)

        return decryptBuf
    }

    /**
     * CRC-16/XMODEM uses polynomial 0x1021, starts at 0, takes bits most significant first and
     * reflects nothing. The ASCII bytes of "123456789" give 0x31C3.
     */
    fun  doCRC16_XMODEM(buffer:ByteArray):Int{

        var crc=0x0000
        val polynomial=0x1021
        for (b in buffer){
            for (i in 0 until 8){
                // Takes the next input bit, most significant first; its XOR with the outgoing top
                // bit decides whether the polynomial is applied.
                val bit =(b.toInt() shr (7-i) and 1)==1
                val c15 =(crc shr 15 and 1)==1
                crc = crc shl 1
                if (c15 xor bit){
                    crc = crc xor polynomial
                }
            }
        }
        // The Int crc keeps bits above 16 while shifting, but they never reach bit 15, so masking
        // once here yields the 16-bit value.
        crc=crc and 0xFFFF
        return crc xor 0x0000
    }


}
