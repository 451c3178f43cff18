/*
 * Checks, under Robolectric and without opening any screen, the rules the pairing flow depends on.
 * One test drives a pairing view model and a mesh pair into the fail state. One round-trips the
 * two AES helpers and checks the PBKDF2 key. One decodes credential packets, a UUID and a
 * manufacturer advert and builds the Wi-Fi packet. One stores Wi-Fi credentials and a location
 * through the preference managers and reads them back.
 */
package com.belderix.page_pair

import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.device.consts.MxLinkType
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.mxapp.pair.consts.PairState
import com.belderix.mxapp.pair.link.MeshPair
import com.belderix.mxapp.pair.utils.AESUtil
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.utils.PairUtil
import com.belderix.mxapp.pair.utils.PairWiFiSPManage
import com.belderix.mxapp.pair.viewmodel.PairViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules the pairing rests on: state handling, the link crypto, credential and advert decoding, saved Wi-Fi. */
@RunWith(RobolectricTestRunner::class)
class PairRulesTest {

    private fun bean(linkType: MxLinkType) = PairDeviceBean("", "Device", "A4:C1:38:00:00:01", "pk", linkType.code)

    @Test
    fun aLinkTypeWithoutPairingFailsAndAMeshDeviceWithoutScanDataFailsBeforeStarting() {
        val vm = PairViewModel()
        vm.starPair(bean(MxLinkType.ALI_BROADCAST))
        // A broadcast link type sets pairState to FAIL within the call itself.
        assertEquals(PairState.PAIR_STATE_FAIL, vm.pairState.value)

        val states = mutableListOf<PairState>()
        MeshPair(vm).startPair(bean(MxLinkType.BELDERIX_MESH)) { states += it }
        // The callback receives exactly one state, FAIL, because this bean carries no scan data.
        assertEquals(listOf(PairState.PAIR_STATE_FAIL), states)
    }

    @Test
    fun linkCryptoRoundTripsAndDerivesTheWifiKey() {
        val key = ByteUtil.hexStringToBytes("000102030405060708090a0b0c0d0e0f")
        val sealed = AESUtil.encrypt("Hi,Server".toByteArray(), key, "0123456789ABCDEF")
        // The 9 bytes of text are padded to one 16-byte AES block, so the sealed result is that
        // single block.
        assertEquals(16, sealed.size)
        // the zero padding of the block is cut off again
        assertEquals("Hi,Server", AESUtil.decrypt(ByteUtil.bytesToHexString(sealed), key, "0123456789ABCDEF"))
        val fog = AESUtil.encryptFog("00112233445566778899aabbccddeeff", ByteArray(20) { it.toByte() })
        assertEquals(32, fog.size)
        // Unlike decrypt, decryptFog keeps the padding: 20 bytes in become 32 sealed, and 32 come
        // back as the data followed by 12 zero bytes.
        assertArrayEquals(ByteArray(20) { it.toByte() } + ByteArray(12), AESUtil.decryptFog("00112233445566778899aabbccddeeff", fog))
        // PBKDF2-HMAC-SHA1, 4096 rounds (RFC 6070 vector for the first 20 bytes), 32 bytes long
        val psk = AESUtil.pbkdf2("password", "salt")
        assertEquals(64, psk.length)
        assertTrue(psk.startsWith("4b007901b765489abead49d926f721d065a429c1"))
    }

    @Test
    fun credentialsUuidAndAdvertsDecode() {
        val fog = mutableMapOf<String, String>()
        PairUtil.decodeFogDevicePrimaryInfo(ByteUtil.hexStringToBytes("a1b2c3d40a1b2c3d02" + "0102030405060708"), fog)
        // The bytes split by position: 4 for pk, 4 for dn, 1 for sign_type and the last 8 for
        // sign, each written as lower-case hex.
        assertEquals(mapOf("pk" to "a1b2c3d4", "dn" to "0a1b2c3d", "sign_type" to "02", "sign" to "0102030405060708"), fog)
        val mesh = mutableMapOf("pk" to "5101")
        PairUtil.decodeDevicePrimaryInfo("bulb-a".toByteArray(), mesh)
        // Text with no spaces becomes dn alone; the map is filled in place, so the pk put in
        // beforehand stays.
        assertEquals(mapOf("pk" to "5101", "dn" to "bulb-a"), mesh)
        PairUtil.decodeDevicePrimaryInfo("pk1 ps1 dn1 ds1 77".toByteArray(), mesh)
        // Five space-separated fields fill pk, ps, dn, ds and pid in that order, overwriting the
        // pk and dn left by the call before.
        assertEquals(mapOf("pk" to "pk1", "ps" to "ps1", "dn" to "dn1", "ds" to "ds1", "pid" to "77"), mesh)

        // company 0x0922, PID tag, PID 5101 (LSB first), MAC, feature byte 0x04
        val uuid = "220900ed-1300-0001-0000-38c1a4040000"
        assertEquals(5101, PairUtil.getPIDByUUID(uuid))
        assertEquals("", PairUtil.getPKByUUID(uuid))
        assertEquals(2, PairUtil.getFeatureTag(uuid))

        assertArrayEquals(ByteUtil.hexStringToBytes("06080102616202026364"), PairUtil.assemblyWifiInfo("ab", "cd"))
        // manufacturer data of company 0x01A8: product id 1234 (LSB first), MAC reversed
        val advert = ByteUtil.hexStringToBytes("0201060fffa801" + "0000" + "d2040000" + "060504030201")
        assertEquals(mapOf("linkType" to "ali", "productId" to "1234", "mac" to "01:02:03:04:05:06"), PairViewModel().parseAliPID(advert))
    }

    @Test
    fun savedWifiAndLocationAreKeptAsThePagesReadThem() {
        PairWiFiSPManage.saveWifi("HomeNet", "first-pass")
        PairWiFiSPManage.saveWifi("HomeNet", "second-pass")
        assertEquals(listOf("HomeNet"), PairWiFiSPManage.getWifiSSIDArray().toList())
        // Saving an SSID again keeps one entry, and the later password replaces the first.
        assertEquals("second-pass", PairWiFiSPManage.getWifiPwd("HomeNet"))
        PairSPManage.saveLocationCurrent(31.12345678, 121.9876543)
        // Each coordinate keeps six decimals, cut rather than rounded: 31.12345678 gives
        // 31.123456, not 31.123457, and the two are joined by an underscore.
        assertEquals("31.123456_121.987654", PairSPManage.locationCurrent)
    }
}
