/*
 * Decodes the samples into a real array, reorders them by bit-reversed index and runs iterative
 * butterflies in place over re and im. It then scans the bins for the largest magnitude; nothing
 * is kept between calls.
 */
package com.belderix.bta.lib.rhythe

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * Finds the strongest frequency (Hz) in a buffer of 16-bit little-endian mono PCM with a radix-2
 * FFT over the largest power-of-two number of samples that the buffer holds.
 */
class FFTWithNative {

    fun fft(data: ByteArray, sampleRate: Int): Double {
        var n = 1
        // n counts two-byte samples, e.g. 1000 bytes hold 500 samples and give n = 256.
        while (n * 2 <= data.size / 2) n *= 2
        // Under four bytes n stays 1 and the result is 0.0.
        if (n < 2) return 0.0
        val re = DoubleArray(n) { i ->
            ((data[2 * i].toInt() and 0xff) or (data[2 * i + 1].toInt() shl 8)).toShort().toDouble()
        }
        val im = DoubleArray(n)
        var j = 0
        for (i in 1 until n) {
            var bit = n shr 1
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            if (i < j) {
                re[i] = re[j].also { re[j] = re[i] }
            }
        }
        var len = 2
        while (len <= n) {
            val angle = -2 * PI / len
            for (start in 0 until n step len) {
                for (k in 0 until len / 2) {
                    val wr = cos(angle * k)
                    val wi = sin(angle * k)
                    val a = start + k
                    val b = a + len / 2
                    val tr = re[b] * wr - im[b] * wi
                    val ti = re[b] * wi + im[b] * wr
                    re[b] = re[a] - tr
                    im[b] = im[a] - ti
                    re[a] += tr
                    im[a] += ti
                }
            }
            len *= 2
        }
        var peak = 1
        // Bin 0 is never chosen and the search stops below n/2; with n of 2 or 4 the loop is empty
        // and bin 1 is returned.
        for (i in 2 until n / 2) {
            if (hypot(re[i], im[i]) > hypot(re[peak], im[peak])) peak = i
        }
        // Bin to Hz: peak 10 at 44100 Hz with n = 256 gives 1722.66.
        return peak.toDouble() * sampleRate / n
    }
}
