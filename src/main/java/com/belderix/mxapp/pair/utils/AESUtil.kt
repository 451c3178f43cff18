/*
 * Provides AES/CBC helpers, a random hex challenge and a PBKDF2 key derivation used during
 * pairing. The two encrypt functions zero-fill the input up to a multiple of 16 bytes before
 * ciphering. decrypt cuts its plaintext at the first zero byte, so with the same key, IV and
 * NoPadding it reverses encrypt for data that contains no zero bytes. The Fog functions take the
 * key as hex and build a fixed IV from a hex string, while encrypt and decrypt take raw key bytes
 * and an IV string. Each call builds its own Cipher, and nothing is cached.
 */
package com.belderix.mxapp.pair.utils

import com.belderix.mxapp.base.utils.ByteUtil
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Random
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object AESUtil {

    private val POOL = arrayOf(
        "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"
    )

    /**
     * Returns 32 lowercase hex digits picked from POOL with java.util.Random; hexStringToBytes
     * turns them into 16 bytes.
     */
    fun generateRandomData(): String {
        val builder = StringBuilder()
        val random = Random()

        for (index in 0 until 32) {
            builder.append(POOL[random.nextInt(POOL.size)])
        }

        return builder.toString()
    }


    /**
     * AES/CBC 加密(零IV)
     */
    fun encryptFog(key: String, dataBytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        val blockSize = 16
        // Rounds the length up to the next multiple of 16; for example 20 bytes become 32, with
        // the last 12 left as zero.
        val plaintextLength =
            if (dataBytes.size % blockSize != 0) dataBytes.size + (blockSize - dataBytes.size % blockSize) else dataBytes.size
        val plaintext = ByteArray(plaintextLength)
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.size)

        // The key is hex, so 32, 48 or 64 hex digits give an AES-128, 192 or 256 key; any other
        // length makes init throw InvalidKeyException.
        val keyspec = SecretKeySpec(ByteUtil.hexStringToBytes(key), "AES")
        val ivspec = IvParameterSpec(ByteUtil.hexStringToBytes("00000000000000000000000000000000"))

        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec)
        return cipher.doFinal(plaintext)
    }

    /**
     * AES/CBC 解密(零IV)
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptFog(key: String, dataBytes: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")

        val keyspec = SecretKeySpec(ByteUtil.hexStringToBytes(key), "AES")
        val ivspec = IvParameterSpec(ByteUtil.hexStringToBytes("00000000000000000000000000000000"))

        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec)
        // With NoPadding the input length must be a multiple of 16, or doFinal throws
        // IllegalBlockSizeException. Zero bytes added by encryptFog stay in the result.
        return cipher.doFinal(dataBytes)
    }

    /**
     * AES加密
     */
    fun encrypt(
        dataBytes: ByteArray,
        key: ByteArray,
        iv: String,
        padding: String = "NoPadding"
    ): ByteArray {
        // padding is spliced into the transformation. With a mode such as PKCS5Padding the
        // zero-fill below still runs first, so the cipher adds a full extra block to the already
        // aligned buffer.
        val cipher = Cipher.getInstance("AES/CBC/$padding")
        val blockSize = 16
        val plaintextLength =
            if (dataBytes.size % blockSize != 0) dataBytes.size + (blockSize - dataBytes.size % blockSize) else dataBytes.size
        val plaintext = ByteArray(plaintextLength)
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.size)

        val keyspec = SecretKeySpec(key, "AES")
        // The IV is the UTF-8 bytes of iv and must be 16 bytes long.
        val ivspec = IvParameterSpec(iv.toByteArray())

        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec)
        return cipher.doFinal(plaintext)
    }

    /**
     * AES解密
     */
    fun decrypt(data: String, key: ByteArray, iv: String, password: String = "NoPadding"): String {
        val byteMi = ByteUtil.hexStringToBytes(data)
        // password is used as the padding part of the transformation, just as padding is in
        // encrypt.
        val cipher = Cipher.getInstance("AES/CBC/$password")
        val keyspec = SecretKeySpec(key, "AES")
        val ivspec = IvParameterSpec(iv.toByteArray())
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec)
        val decryptedData = cipher.doFinal(byteMi)

        //消除多余的0
        var index = 0
        // Stops at the first zero byte, which drops the zero-fill from encrypt; for example "wifi"
        // followed by 12 zeros returns "wifi". A zero byte inside the real data also ends the
        // result there.
        for (byte in decryptedData) {
            if (byte.toInt() == 0) break

            index++
        }

        val decryptedByte = ByteArray(index)
        System.arraycopy(decryptedData, 0, decryptedByte, 0, decryptedByte.size)

        return String(decryptedByte, Charsets.UTF_8)
    }

    /**
     * 传入wifi名和密码生成AES秘钥
     */
    fun pbkdf2(password: String, ssid: String): String {
        // password is the PBKDF2 secret and the UTF-8 bytes of ssid are the salt; 4096 iterations
        // and 256 bits give a 32-byte key, returned as 64 lowercase hex digits.
        val spec =
            PBEKeySpec(password.toCharArray(), ssid.toByteArray(Charsets.UTF_8), 4096, 256);
        val f = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1");
        return ByteUtil.bytesToHexString(f.generateSecret(spec).encoded).lowercase()
    }


}
