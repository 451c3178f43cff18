/*
 * Color-temperature action view that stores a 0..100 percentage in stateValue. The picker's angle
 * callback turns each angle into that percentage, and assigning currentState pushes the number
 * back into the picker with setValue. The color callback only logs.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.belderix.lib_log.MXLog
import com.belderix.module_base.widget.colorpicker.ColorTemperaturePicker
import com.belderix.mxapp.page.scene.databinding.LayoutActionColorTemperatureBinding
import com.belderix.mxapp.page.scene.utils.formatInt

class ActionColorTemperature @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), IDeviceActionView {
    private lateinit var binding: LayoutActionColorTemperatureBinding
    private var stateValue = -1
    override var currentState: Any
        get() = stateValue
        set(value) {
            stateValue = formatInt(value as Number, 0)
            binding.colorTemperature.setValue(stateValue)
        }

    init {
        binding = LayoutActionColorTemperatureBinding.inflate(LayoutInflater.from(context), this, true)

        initEvent()
    }

    private fun initEvent() {
        // The picker and the stored state both start at 0, so they agree before any callback
        // fires.
        binding.colorTemperature.setValue(0)
        stateValue = 0
        binding.colorTemperature.run {
            setOnColorSelectedListener(object : ColorTemperaturePicker.OnColorSelectedListener {
                override fun onColorSelected(color: Int) {
                    MXLog.i("cxk", "ColorTemperature select color = $color")
                }

                override fun onAngle(angle: Float) {
                    // toInt drops the fraction, so 37.9 becomes 37.
                    stateValue = calculatePercentage(angle).toInt()
                }
            })

        }
    }

    // Maps the picker angle (radians, -PI..PI) to a 0..100 percentage
    private fun calculatePercentage(angle: Float): Float {
        // The upper and lower half-circles mirror each other: -PI/4 gives 50 - 25 = 25, PI/4 gives
        // 75, 3PI/4 gives 150 - 75 = 75 and -3PI/4 gives -50 + 75 = 25.
        return when {
            angle.toDouble() > -Math.PI / 2 && angle <= 0 -> {
                (50 + 100 * angle / Math.PI)
            }

            angle > 0 && angle.toDouble() <= Math.PI / 2 -> {
                (100 * angle / Math.PI + 50)
            }

            angle.toDouble() > Math.PI / 2 -> {
                (150 - 100 * angle / Math.PI)
            }

            // An angle of exactly -PI/2 matches no branch and reaches else, giving 0, the same
            // value both neighbouring formulas approach there.
            angle.toDouble() < -Math.PI / 2 -> {
                (-50 - 100 * angle / Math.PI)
            }

            else -> 0f
        }.toFloat()
    }
}
