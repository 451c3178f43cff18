/*
 * Color-wheel action view that holds the chosen color as an Int in stateValue and exposes it
 * through currentState. In init the wheel is linked to its saturation and value bars. Picking a
 * color writes stateValue, while assigning currentState formats the number and moves the wheel to
 * match.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.belderix.module_base.utils.HSVutils
import com.belderix.mxapp.page.scene.databinding.LayoutActionColorBinding
import com.belderix.mxapp.page.scene.utils.formatInt

class ActionColor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), IDeviceActionView {

    private lateinit var binding: LayoutActionColorBinding
    private var stateValue = -1

    init {
        binding = LayoutActionColorBinding.inflate(LayoutInflater.from(context), this, true)

        binding.color.run {
            addSaturationBar(binding.saturationBar)
            addValueBar(binding.valueBar)
        }

        initEvent()
    }

    private fun initEvent() {
        // This goes through the setter below, so the wheel starts on the 25700 default rather than
        // the -1 field value.
        currentState = 25700
        binding.color.run {
            setOnColorSelectedListener { color: Int ->
                stateValue = Color.parseColor("#${HSVutils.toHSVHexSanOpcoder(color)}")
            }
        }
    }

    override var currentState: Any
        get() = stateValue
        set(value) {
            // A -1 from formatInt falls back to the same 25700 default used at start-up.
            stateValue = formatInt(value as Number).let { if (it == -1) 25700 else it }
            binding.color.setColor(HSVutils.HEXtoColor(Integer.toHexString(stateValue)))
        }
}
