/*
 * Feeds a steady 1500 Hz tone to Robolectric's AudioRecord shadow and checks that
 * RhythmByAudioRecord reports about 1500 as the original value and 0.25 as the rhythm value. The
 * recorder and the audio source are cleared after each test.
 */
package com.belderix.bta.lib.rhythe

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class RhythmByAudioRecordTest {

    @After
    fun stop() {
        RhythmByAudioRecord.release()
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun microphoneToneBecomesRhythmValue() {
        var sample = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                // Writes size/2 samples of 16-bit little-endian PCM, low byte first; sample keeps
                // counting across reads, so the sine stays continuous between buffers.
                for (i in 0 until size / 2) {
                    val rate = RhythmByAudioRecord.sampleRate
                    val v = (8000 * sin(2 * PI * 1500 * sample++ / rate)).toInt()
                    audioData[offset + 2 * i] = v.toByte()
                    audioData[offset + 2 * i + 1] = (v shr 8).toByte()
                }
                return size
            }
        })
        val latch = CountDownLatch(1)
        var original = 0.0
        var rhythm = 0.0
        RhythmByAudioRecord.start(true) { o, r ->
            original = o
            rhythm = r
            latch.countDown()
        }

        // The first callback releases the latch, and its original value must lie within 5 of 1500.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        assertEquals(1500.0, original, 5.0)
        assertEquals(0.25, rhythm, 0.001)
    }
}
