/*
 * Shows a numeric device action as a seek bar, where each integer tick maps to the value progress
 * * step + min, read from the property's specs map, and that value is written back into the bound
 * PropertyBean as the bar moves. setProperty has to run first, because it sets unit, step and
 * offset before it sizes the bar, and both the listener and setCurrentState read those fields.
 * Tapping progressState toggles whether the action is chosen. getProperty returns the bean only
 * while that toggle is selected, so an unselected row gives null. switchType forces the row to be
 * either shown and selected, or hidden and unselected.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.LayoutActionProgressV2Binding
import com.belderix.mxapp.page.scene.utils.formatInt

class ActionProgressV2 @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), IDeviceActionViewV2 {

    private var binding: LayoutActionProgressV2Binding
    private val selectDrawable by lazy {
        generateStoke(3, ContextCompat.getColor(context, R.color.global_main_color), 10)
    }
    private val unSelectDrawable by lazy {
        generateShape(ContextCompat.getColor(context, R.color.global_dividers_color), 10)
    }

    private var propertyBean: PropertyBean? = null

    // The lower bound min from the specs; tick 0 maps to this value.
    private var offset: Float = 0f
    // The change in value per tick; it stays 1 when the specs give no step.
    private var step: Float = 1f
    private var unit: String = ""

    init {
        binding = LayoutActionProgressV2Binding.inflate(LayoutInflater.from(context), this, true)
        initEvent()
    }


    override fun setProperty(bean: PropertyBean) {
        this.propertyBean = bean
        // The specs are read as a string-keyed map and each entry is parsed from its toString
        // form, so a step, max or min that is not numeric throws NumberFormatException.
        bean.dataType?.specs?.let {
            (it as Map<String, Any?>).apply {
                if (containsKey("unit")) {
                    unit = get("unit").toString()
                }

                if (containsKey("step")) {
                    step = get("step").toString().toFloat()
                }

                if (containsKey("max") && containsKey("min")) {
                    val max = get("max").toString().toInt()
                    val min = get("min").toString().toInt()
                    offset = min.toFloat()
                    // Gives the number of ticks: min 16, max 30 and step 0.5 give (30 - 16) / 0.5
                    // = 28. The result is truncated, so a range that is not a multiple of step
                    // loses its top part.
                    val progressMax = ((max - min) / step).toInt()
                    var formatInt: Int = formatInt(bean.value as Number?)
                    // A result of -1 is taken as no usable value, so the bar starts at max and the
                    // row stays unselected; any other result places the bar at the stored value
                    // and opens the row as selected.
                    if (formatInt == -1) {
                        setProgressMax(progressMax, max)
                    } else {
                        setProgressMax(progressMax, formatInt)
                        binding.progressState.isSelected = true
                        binding.progressState.background = selectDrawable
                        binding.layoutProgress.visibility = View.VISIBLE
                    }

                    // The label is set only when both max and min are present.
                    setIdentifer(bean.name)
                }
            }
        }
    }

    override fun getProperty(): PropertyBean? {
        return if (binding.progressState.isSelected) {
            propertyBean
        } else {
            null
        }
    }

    private fun initEvent() {
        binding.progressbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Reverses setCurrentState's mapping: tick 28 with step 0.5 and offset 16 gives
                // 30.0. The value is written into the bean even when the change comes from code
                // rather than the user.
                val value = progress * step + offset
                propertyBean?.value = value
                // A whole value is shown without its fraction, such as "30 unit"; any nonzero
                // remainder keeps the float form, such as 16.5.
                binding.tvProgress.text = if (value % 1 > 0 || value % 1 < 0) "$value $unit" else "${value.toInt()} $unit"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // The row starts unselected; the click listener below switches both the background and the
        // visibility of the progress area.
        binding.progressState.background = unSelectDrawable

        binding.progressState.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                it.background = selectDrawable
                binding.layoutProgress.visibility = View.VISIBLE
            } else {
                it.background = unSelectDrawable
                binding.layoutProgress.visibility = View.GONE
            }
        }

    }

    /***
     * 设置 progressBar 最大值
     *
     * @param maxNum
     */
    private fun setProgressMax(maxNum: Int, progress: Int): ActionProgressV2 {
        // A range of zero ticks or fewer leaves the bar's max and progress as they were.
        if (maxNum > 0) {
            binding.progressbar.max = maxNum
            setCurrentState(progress)
        }
        return this
    }

    private fun setCurrentState(value: Int) {
        // Converts a value to a tick: 20 with offset 16 and step 0.5 gives (20 - 16) / 0.5 = 8.
        val progress = ((value - offset) / step).toInt()
        // Setting the same progress again does not fire onProgressChanged, so in that case the
        // label is refreshed here directly.
        if (binding.progressbar.progress == progress) {
            val shown = progress * step + offset
            binding.tvProgress.text = if (shown % 1 > 0 || shown % 1 < 0) "$shown $unit" else "${shown.toInt()} $unit"
        }
        binding.progressbar.progress = progress
    }


    private fun setIdentifer(identifer: String?): ActionProgressV2 {
        binding.identifer.text = identifer
        return this
    }

    // A value of 1 shows and selects the row. Any other value hides it and clears the selection,
    // so getProperty then returns null.
    fun switchType(switchValue: Int) {
        if (switchValue == 1) {
            binding.root.visibility = View.VISIBLE
            binding.progressState.isSelected = true
            binding.progressState.background = selectDrawable
            binding.layoutProgress.visibility = View.VISIBLE
        } else {
            binding.root.visibility = View.GONE
            binding.progressState.isSelected = false
        }
    }
}
