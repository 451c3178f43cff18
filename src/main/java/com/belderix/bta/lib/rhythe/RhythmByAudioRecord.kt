/*
 * Listens to the microphone on a background thread, turns each buffer into an FFT value and a
 * scaled level, and hands both to a callback. The shared audioRecord, the sample settings and the
 * isRunning flag form the state. start or startListen opens a recorder, and release stops the loop
 * and frees it. The worker compares audioRecord against the recorder it captured, so a release or
 * restart from another thread makes the old loop exit without touching the new recorder.
 */
package com.belderix.bta.lib.rhythe

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import kotlin.concurrent.thread

object RhythmByAudioRecord {

    internal val fft2 = FFTWithNative()
    private val SAMPLE_RATES_LIST = intArrayOf(11025, 8000, 22050, 44100, 16000)
    private val SAMPLE_COUNT = intArrayOf(8192, 4096, 16384, 32768, 8192)

    internal var audioRecord: AudioRecord? = null
    internal var sampleRate = 44100
    internal var sampleCount = 32768

    internal var originalValue = 0.0
    internal var currentFrequency = 0.0
    private const val TAG = "RhythmByAudioRecord"

    // 录音线程运行标志
    @Volatile
    internal var isRunning = false

    /**
     * Tries each sample rate in list order, releasing the previous attempt first, and keeps the
     * first whose recorder reaches STATE_INITIALIZED. The SAMPLE_COUNT entry at the same index
     * sets the read size, so 11025 pairs with 8192. If none succeeds, the last failed recorder
     * stays in audioRecord.
     */
    private fun initAudio() {
        for (i in SAMPLE_RATES_LIST.indices) {
            val minBufferSize = SAMPLE_RATES_LIST[i]
            audioRecord?.release()
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                minBufferSize,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                AudioRecord.getMinBufferSize(
                    minBufferSize,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
                )
            )
            Log.i("----------", "STATE_INITIALIZED" + audioRecord!!.state)
            if (audioRecord!!.state == AudioRecord.STATE_INITIALIZED) {
                Log.i("----------", "STATE_INITIALIZED")
                sampleRate = SAMPLE_RATES_LIST[i]
                sampleCount = SAMPLE_COUNT[i]
                break
            }
        }
    }

    fun startListen(callback: ((originalValue: Double, currentFrequency: Double) -> Unit)) {
        if (isRunning) {
            Log.i(TAG, "record running...")
            return
        }
        initAudio()
        if (audioRecord == null || audioRecord!!.state == AudioRecord.STATE_UNINITIALIZED) {
            Log.e(TAG, "audioRecord create failed")
            return
        }
        isRunning = true
        val recorder = audioRecord!!
        thread {
            // Starting under the object's lock orders this against release, which is synchronized
            // on the same object. If release ran first, the thread exits without starting.
            synchronized(this) {
                if (audioRecord !== recorder) return@thread
                recorder.startRecording()
            }
            val byteArrayOfData = ByteArray(sampleCount)
            // The callback runs on this worker thread, once per read of up to sampleCount bytes.
            while (isRunning && audioRecord === recorder) {
                recorder.read(byteArrayOfData, 0, sampleCount)
                originalValue = fft2.fft(byteArrayOfData, sampleRate)
                currentFrequency = FFTFrequencyAdapter.fftConvert(originalValue)
                callback(originalValue, currentFrequency)
                Log.i(TAG, "originalValue: $originalValue, currentFrequency: $currentFrequency")
            }
            // Clearing isRunning ends the loop, and the thread then frees its recorder here if it
            // is still the current one.
            synchronized(this) {
                if (audioRecord === recorder) release()
            }
        }


    }

    @Synchronized
    fun release() {
        isRunning = false
        audioRecord?.let {
            it.release()
            audioRecord = null
        }
    }

    fun start(enable: Boolean, callback: (originalValue: Double, currentFrequency: Double) -> Unit) {
        if (enable) {
            release()
            startListen(callback)
        } else {
            release()
        }
    }
}
