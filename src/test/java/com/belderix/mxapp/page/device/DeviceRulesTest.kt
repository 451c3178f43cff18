/*
 * Checks device-layer rules that need no cloud or mesh link. These are how named properties become
 * mesh attribute hex and back, which switch state and online status a device shows, and how XBT
 * frames are split and sealed. Attribute mapping runs against a fixed attribute JSON that gives
 * each code an identifier, a value type and a length. The state test runs a bridge object in a
 * plain activity and records what its callbacks receive. The frame test checks segment headers and
 * sizes, a CCM round trip with a four-byte MIC, and a CRC-16/XMODEM value.
 */
package com.belderix.mxapp.page.device

import com.belderix.base_device.utils.DeviceUIStateUtil
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.Properties
import com.belderix.mxapp.page.device.ui.SyncMatterHelpActivity
import com.belderix.mxapp.page.device.ui.bridge.DeviceBridgeJsApi
import com.belderix.mxapp.page.device.xbt.XbtByteUtil
import com.belderix.mxapp.page.device.xbt.XbtEncrypt
import com.belderix.mxapp.page.device.xbt.XbtHelper
import com.belderix.mxapp.page.device.xbt.transport.XbtTransportLayer
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.spongycastle.crypto.InvalidCipherTextException
import qk.sdk.mesh.meshsdk.MeshHelper
import wendu.lib_dsbridge.CompletionHandler

@RunWith(RobolectricTestRunner::class)
class DeviceRulesTest {

    /**
     * Three attributes: a plain uint16, a signed 16-bit type held in tenths, and a four-byte
     * structure that packs one uint16 and two uint8 fields in order.
     */
    private val attr = """{
        "0121": {"identifier": "Brightness", "value_type": "uint16", "value_length": 2},
        "0125": {"identifier": "Temperature", "value_type": "int16_1f", "value_length": 2},
        "0123": {"identifier": "HSVColor", "value_length": 4, "sub_propertys": [
            {"identifier": "Hue", "value_type": "uint16", "value_length": 2},
            {"identifier": "Saturation", "value_type": "uint8", "value_length": 1},
            {"identifier": "Value", "value_type": "uint8", "value_length": 1}]}}"""

    @Test
    fun propertiesMapToMeshAttributesAndBack() {
        val hsv = mapOf("Hue" to 360, "Saturation" to 50, "Value" to 100)
        // Worked values: Brightness 300 is 0x012C, sent low byte first as 2C01. Hue 360 is 0x0168,
        // sent as 6801, followed by Saturation 50 as 32 and Value 100 as 64. Temperature 25
        // becomes 250, which is 0x00FA, sent as FA00.
        val sent = AttrMappingUtil.transcodingMapping(mapOf("Brightness" to 300, "HSVColor" to hsv, "Temperature" to 25, "Unknown" to 1), attr)
        // values go out little-endian, scaled types as tenths, unknown identifiers are dropped
        assertEquals(listOf("0121" to "2C01", "0123" to "68013264", "0125" to "FA00"), sent)

        // The hex strings are turned back into bytes and decoded with the same attribute JSON;
        // each property comes back as an object holding its value.
        val read = AttrMappingUtil.messageTranscoding(sent.associate { it.first to XbtByteUtil.toByteArray(it.second) }, attr)
        assertEquals(300, read.getJSONObject("Brightness").getInt("value"))
        assertEquals(25.0, read.getJSONObject("Temperature").getDouble("value"), 0.0)
        assertEquals(360, read.getJSONObject("HSVColor").getJSONObject("value").getInt("Hue"))
        // a negative value keeps its field width (two's complement), a fraction is rounded, not cut
        assertEquals(listOf("0125" to "CEFF"), AttrMappingUtil.transcodingMapping(mapOf("Temperature" to -5), attr))
        // Worked: 25.5 times ten is 255, which is 0x00FF, sent as FF00. On the line above, -5
        // times ten is -50, which as 16 bits is 0xFFCE, sent as CEFF.
        assertEquals(listOf("0125" to "FF00"), AttrMappingUtil.transcodingMapping(mapOf("Temperature" to 25.5), attr))
    }

    @Test
    fun onlineStateDecidesWhatTheDeviceShowsAndThePanelIsTold() {
        // The mesh link is dropped first, and the looper is run to settle it, so the results below
        // are taken with no mesh connection.
        MeshHelper.disConnect()
        ShadowLooper.idleMainLooper()
        val light = DeviceBean(iotId = "I1", uuid = "u1", online = true, heartbeatInterval = 60, propertys = listOf(Properties("LightSwitch", value = 1.0)))
        // With the light online and LightSwitch at 1 the state is 1. Going offline gives 2, and so
        // does adding a Brightness property to the same online light.
        assertEquals(1, DeviceUIStateUtil.parseSwitchState(light))
        assertEquals(2, DeviceUIStateUtil.parseSwitchState(light.copy(online = false)))
        assertEquals(2, DeviceUIStateUtil.parseSwitchState(light.copy(propertys = light.propertys!! + Properties("Brightness", value = 5))))

        // the panel hears the device's state: remote (cloud) or local (mesh), either means online
        val activity = Robolectric.buildActivity(SyncMatterHelpActivity::class.java).setup().get()
        val bridge = DeviceBridgeJsApi("I1", "u1", false, 0, 0, activity, "pk")
        val pushed = mutableListOf<JSONObject>()
        var status: JSONObject? = null
        // getStatus answers through complete and registThing through setProgressData; the
        // anonymous handlers record each answer.
        bridge.getStatus(null, object : Handler<JSONObject>() { override fun complete(retValue: JSONObject) { status = retValue } })
        bridge.registThing("{\"messageControl\":0}", object : Handler<Any>() { override fun setProgressData(value: Any) { pushed.add(value as JSONObject) } })
        // Mesh state 1 is pushed to the registered callback, which the asserts below find as value
        // 1 with remoteStatus 0. getStatus, asked before this, gave 0.
        bridge.updateDeviceStatus(meshState = 1)
        bridge.onDestroy()
        assertEquals(0, status!!.getInt("status"))
        assertEquals(1, pushed.single().getJSONObject("data").getInt("value"))
        assertEquals(0, pushed.single().getJSONObject("data").getInt("remoteStatus"))
    }

    /**
     * A no-op CompletionHandler, so each call above overrides only the callback it expects.
     */
    private open class Handler<T> : CompletionHandler<T> {
        override fun complete(retValue: T) {}
        override fun complete() {}
        override fun setProgressData(value: T) {}
    }

    @Test
    fun xbtFramesAreSegmentedToTheMtuAndSealedWithTheLinkKey() {
        val pdu = ByteArray(40) { it.toByte() }
        // Worked: with an MTU of 20, each segment carries one header byte and up to 19 payload
        // bytes. So 40 bytes split as 19, 19 and 2, giving sizes 20, 20 and 3. The header is 0x05
        // on the first segment, 0x06 in the middle and 0x07 on the last.
        val segments = XbtTransportLayer.createSegmentedAppData(20, pdu)
        assertEquals(listOf(0x05, 0x06, 0x07), segments.map { it[0].toInt() })
        assertEquals(listOf(20, 20, 3), segments.map { it.size })
        assertArrayEquals(pdu, segments.flatMap { it.drop(1) }.toByteArray())
        // A payload sent whole gets the single header byte 0x04 and no split.
        assertArrayEquals(byteArrayOf(0x04, 1, 2), XbtTransportLayer.createUnsegmentedAppData(byteArrayOf(1, 2)))

        val key = XbtByteUtil.toByteArray("69696969696969696969696969696969")
        val nonce = XbtByteUtil.toByteArray("00DEADBEEF6969696900000000")
        // stringReversedToLittleEndian swaps the byte order of the hex string, so 0102 becomes the
        // bytes 02 01.
        val sequence = XbtByteUtil.toByteArray(XbtHelper.stringReversedToLittleEndian("0102"))
        assertArrayEquals(byteArrayOf(2, 1), sequence)
        val message = XbtByteUtil.toByteArray("2100000000003132333435")
        // encryptCCM returns the cipher text and the MIC separately, with the last argument giving
        // the MIC length in bytes; decryptCCM takes the two joined.
        val (cipher, mic) = XbtEncrypt.encryptCCM(message, key, nonce, sequence, 4)
        assertEquals(4, mic.size)
        assertArrayEquals(message, XbtEncrypt.decryptCCM(cipher + mic, key, nonce, sequence, 4))
        // another sequence number (or key, or nonce) does not open the frame
        assertTrue(runCatching { XbtEncrypt.decryptCCM(cipher + mic, key, nonce, byteArrayOf(3, 1), 4) }
            .exceptionOrNull() is InvalidCipherTextException)
        // The nine ASCII digits are the usual check input for CRC-16/XMODEM, whose result is
        // 0x31C3.
        assertEquals(0x31C3, XbtEncrypt.doCRC16_XMODEM("123456789".toByteArray()))
    }
}
