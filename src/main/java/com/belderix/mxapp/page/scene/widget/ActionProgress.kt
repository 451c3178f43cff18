/*
 * Seek-bar action view for a numeric condition: the user picks a value between min and max in
 * fixed steps, plus a comparison of <, == or >. setConfig must run first: it sets the step, the
 * bar range and its midpoint start, the comparison buttons and the labels, then sets hasInit.
 * Position and value are linked by value = (progress + offset) * realStepFloat. onProgressChanged
 * writes stateValue and the label, while the buttons and the currentState setter only move the
 * bar.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.LayoutActionProgressBinding
import com.belderix.mxapp.page.scene.utils.formatFloat

import java.math.BigDecimal

import kotlin.math.roundToInt

class ActionProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle), IDeviceActionView {
    private var logic: String? = null
    private var offset = 0
    private var minValue: Int = 0
    private var maxValue: Int = 0
    private var stateValue: Float = 1f//当前值
    private var step: Int = 1 //步长
    private var realStepFloat = 1f
    private var hasInit = false
    private var type: String = "int"
    private lateinit var binding: LayoutActionProgressBinding
    /**
     * These are created in init after initEvent; the click listeners only read them when clicked,
     * which is after construction.
     */
    private val checkedDrawable: GradientDrawable
    private val normalDrawable: GradientDrawable
    override var currentState: Any
        get() = stateValue
        set(value) {
            stateValue = formatFloat(value as Number)
            // Before setConfig the value is only stored, and the bar moves once range and offset
            // exist. Example with min 10 and step 0.5 (offset 20): a value of 15 gives 30 - 20 =
            // 10.
            if (hasInit) {
                val progress = (stateValue / realStepFloat).roundToInt() - offset
                binding.progressbar.progress = progress
            }
        }

    init {
        binding = LayoutActionProgressBinding.inflate(LayoutInflater.from(context), this, true)
        initEvent()
        normalDrawable = generateShape(context.getColor(R.color.transparent), 100)
        checkedDrawable = generateShape(context.getColor(R.color.global_main_color), 100)

    }

    private fun initEvent() {
        // This rebuilds the bar position from stateValue, stops at 0 and moves one position down;
        // the seek-bar listener then updates stateValue and the label.
        binding.minus.setOnClickListener {
            val currentP = (stateValue / realStepFloat).roundToInt() - offset
            if (currentP == 0) return@setOnClickListener
            val tp = currentP - 1
            binding.progressbar.progress = tp
        }

        binding.plus.setOnClickListener {
            val currentP = (stateValue / realStepFloat).roundToInt() - offset
            if (currentP == binding.progressbar.max) return@setOnClickListener
            val tp = currentP + 1
            binding.progressbar.progress = tp
        }

        binding.lessThan.setOnClickListener {
            switchLogic("<")
        }

        binding.equal.setOnClickListener {
            switchLogic("==")
        }

        binding.greaterThan.setOnClickListener {
            switchLogic(">")
        }
    }

    fun getLogic(): String? {
        return logic
    }

    fun setConfig(
        type: String,
        min: String,
        max: String,
        step: String,
        unit: String?,
        logic: String? = null
    ) {
        this.type = type
        this.logic = logic
        // setStep must run before setProgress, which divides by realStepFloat to derive offset and
        // range.
        setStep(step)
        setProgress(min, max)
        // A null or empty logic selects ==.
        if (logic.isNullOrEmpty()) {
            switchLogic("==")
        } else {
            switchLogic(logic)
        }
        // The literal string "null" is treated the same as a missing unit.
        if (unit.isNullOrEmpty() || unit == "null") {
            binding.tvMin.text = "${minValue}"
            binding.tvMax.text = "${maxValue}"
        } else {
            binding.unit.text = unit
            binding.tvMin.text = "${minValue} $unit"
            binding.tvMax.text = "${maxValue} $unit"
        }
        hasInit = true
    }

    /**
     * Highlights the button that matches logic and resets the other two; any value other than <,
     * == or > leaves all three unhighlighted.
     */
    private fun switchLogic(logic: String?) {
        this.logic = logic

        binding.lessThan.background = if (logic == "<") checkedDrawable else normalDrawable
        binding.equal.background = if (logic == "==") checkedDrawable else normalDrawable
        binding.greaterThan.background = if (logic == ">") checkedDrawable else normalDrawable

        binding.lessThan.setTextColor(
            if (logic == "<") Color.WHITE
            else context.getColor(R.color.global_primary_text_color)
        )

        binding.equal.setTextColor(
            if (logic == "==") Color.WHITE
            else context.getColor(R.color.global_primary_text_color)
        )

        binding.greaterThan.setTextColor(
            if (logic == ">") Color.WHITE
            else context.getColor(R.color.global_primary_text_color)
        )
    }

    private fun setStep(step: String) {
        // realStepFloat is the exact step for value/position conversion. step is an integer
        // form of it. For a whole number they are equal.
        realStepFloat = step.toFloat()
        if (step.contains(".")) {
            val list = step.split(".")
            if (list[0].toInt() > 0) {
                this.step = list[0].toInt()
            } else {
                // When the integer part is 0, "0.5" gives 5 * 1 = 5 and "0.25" gives 25 * 2 = 50,
                // while "0.0" leaves step unchanged.
                if (list[1].toInt() > 0) {
                    this.step = list[1].toInt() * (step.length - 2)
                }
            }
        } else {
            this.step = step.toInt()
        }
    }

    private fun setProgress(min: String, max: String) {
        // The listener is registered before the centre position is set below, so that assignment
        // normally triggers onProgressChanged and gives stateValue its starting midpoint.
        binding.progressbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val currentState = progress * realStepFloat + offset * realStepFloat
                formatCurrentState(currentState)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // min and max are parsed as whole numbers, so a decimal string such as "0.5" throws
        // NumberFormatException.
        minValue = min.toInt()
        maxValue = max.toInt()
        // Example: min 10, max 30 and step 0.5 give offset 20 and max1 40, so position 0 maps to
        // 10.0 and position 40 to 30.0.
        offset = (minValue / realStepFloat).roundToInt()
        val max1 = ((maxValue - minValue) / realStepFloat).roundToInt()
        binding.progressbar.max = max1

        val center: Int = max1 / 2
        binding.progressbar.progress = center
    }

    private fun formatCurrentState(currentState: Float) {
        // "int" truncates toward zero. Other types round half-up to as many decimals as
        // realStepFloat prints: step 0.5 prints "0.5", giving 1 decimal, so position 3 with offset
        // 20 yields 23 * 0.5 = 11.5.
        if (type == "int") {
            stateValue = currentState.toInt().toFloat()
            binding.tvProgress.text = "${stateValue.toInt()}"
        } else {
            stateValue = BigDecimal(currentState.toDouble()).setScale(
                realStepFloat.toString().length - 2,
                BigDecimal.ROUND_HALF_UP
            ).toFloat()
            binding.tvProgress.text = "${stateValue}"
        }
    }

}
