/*
 * Scales a raw FFT value by 6000 to two decimals, so 3000 gives 0.5 and anything above 6000 gives
 * 1.0.
 */
package com.belderix.bta.lib.rhythe

import java.util.Locale

object FFTFrequencyAdapter {
    private const val BASE_FFT_VALUE = 6000.0

    fun adapter() {
    }

    fun fftConvert(fftValue: Double): Double {
        val formatFFTValue = if (fftValue > BASE_FFT_VALUE) {
            1.0
        } else {
            String.format(Locale.US, "%.2f", fftValue / BASE_FFT_VALUE).toDouble()
        }
        return formatFFTValue
    }
}
