/*
 * Provides a scene-action editor view for one light setting. It edits either a color property,
 * through a color wheel with saturation and value bars, or a color-temperature property, through
 * an arc picker. It can also edit an optional brightness property. The host supplies candidate
 * properties with setPropertyList and setBrightnessProperty, then calls the public switchType.
 * That call picks the panel from the property kind and hands the property to setProperty to seed
 * the pickers. Picker listeners and quick-select buttons write choices straight into the
 * propertyBean and brightnessProperty objects the host passed in. The type field must be set
 * before setProperty runs, because setProperty and the listeners both branch on it.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belderix.lib_log.MXLog
import com.belderix.module_base.utils.HSVutils
import com.belderix.module_base.utils.doubleClick
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.generateStoke
import com.belderix.module_base.widget.colorpicker.ColorTemperaturePicker
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.LayoutActionColorAndColorTemperatureBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools
import com.belderix.mxapp.page.scene.utils.SceneUtils
import com.belderix.mxapp.page.scene.utils.formatColor
import com.belderix.mxapp.page.scene.utils.formatInt
import com.belderix.mxapp.page.scene.utils.formatLong
import java.util.Locale
import kotlin.math.PI

class ActionColorAndColorTemperature : ConstraintLayout, IDeviceActionViewV2 {

    /**
     * TYPE_COLOR equals 1, the same value the public switchType treats as "show". The tab buttons
     * pass it as that switch flag, not as a panel type, and the panel then follows the kind of
     * property they found.
     */
    companion object {
        const val TYPE_DISABLE = -1
        const val TYPE_NULL = 0
        const val TYPE_COLOR = 1

        const val TYPE_COLOR_TEMPERATURE = 2
        const val TYPE_NULL_NO_COLOR = 3
    }

    /**
     * Only TYPE_COLOR lets wheel changes reach the property. TYPE_DISABLE makes the tab buttons
     * and double-click areas ignore taps.
     */
    var type = TYPE_COLOR
        private set
    private var propertyBean: PropertyBean? = null
    val propertyList = ArrayList<PropertyBean>()
    internal var brightnessProperty: PropertyBean? = null
    /**
     * -1 means no value yet. currentColor is not reset between setProperty calls, so a non-struct
     * color property with a null value reuses the previous color.
     */
    private var currentTemp = -1
    private var currentColor = -1

    private val binding: LayoutActionColorAndColorTemperatureBinding
    private lateinit var normalSwitch: Drawable
    private lateinit var selectSwitch: Drawable
    /**
     * Two separate ring drawables, each mutated so tinting it does not touch other users of
     * ic_ring, let the temperature and color quick-select rows keep their own tints.
     */
    private lateinit var selectFastPropertySwitch: Drawable
    private lateinit var selectFastColorSwitch: Drawable
    private lateinit var normalCool: Drawable
    private lateinit var normalWarm: Drawable
    private lateinit var normalWhite: Drawable
    private lateinit var normalRed: Drawable
    private lateinit var normalGreen: Drawable
    private lateinit var normalBlue: Drawable

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = LayoutActionColorAndColorTemperatureBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // The brightness slider is also attached to the wheel as its value bar, alongside the
        // saturation bar.
        binding.color.addSaturationBar(binding.saturationBar)
        binding.color.addValueBar(binding.brightness)

        initView()
        initEvent()
        // Starting in TYPE_NULL keeps both panels and the brightness row hidden until switchType
        // receives a property.
        switchType(TYPE_NULL)
    }

    private fun initView() {
        normalSwitch = generateShape(context.getColor(R.color.global_dividers_color), 10)
        selectSwitch = generateStoke(3, context.getColor(R.color.global_main_color), 10)
        selectFastPropertySwitch = context.getDrawable(R.drawable.ic_ring)!!.mutate()
        selectFastColorSwitch = context.getDrawable(R.drawable.ic_ring)!!.mutate()
        normalCool = generateShape(Color.parseColor("#30B5FF"), 16)
        normalWhite = generateShape(Color.parseColor("#FCE9C9"), 16)
        normalWarm = generateShape(Color.parseColor("#F5B958"), 16)
        normalRed = generateShape(Color.parseColor("#FF0000"), 16)
        normalGreen = generateShape(Color.parseColor("#00FF00"), 16)
        normalBlue = generateShape(Color.parseColor("#0000FF"), 16)
        binding.cool.background = normalCool
        binding.white.background = normalWhite
        binding.warm.background = normalWarm
        binding.red.background = normalRed
        binding.green.background = normalGreen
        binding.blue.background = normalBlue
    }

    private fun initEvent() {


        /**
         * 颜色选择器
         */
        val defaultColor = 0x6464
        // The wheel starts from 0x6464 read as the hex string "6464", the same default used by
        // setProperty and by the red button.
        binding.color.setColor(HSVutils.HEXtoColor(Integer.toHexString(defaultColor)))
        binding.color.setOnColorSelectedListener { currentColor ->
            if (type == TYPE_COLOR) {
                val hsvColor = HSVutils.toHSVHexSanOpcoder(currentColor)
                MXLog.i("cxk", "color: ${currentColor}, hsvColor: $hsvColor")
                // An "int" data type stores an Int parsed from the HSV hex string. Any other type,
                // including a missing data type, stores the map built by propertyHsvColor.
                if (propertyBean!!.dataType?.type ?: "" == "int") {
                    val intColor: Int = Color.parseColor("#$hsvColor")
                    MXLog.i("cxk", "colorInt: $intColor")
                    this.currentColor = intColor
                    propertyBean!!.value = intColor
                } else {
                    this.currentColor = currentColor
                    propertyBean!!.value = SceneUtils.propertyHsvColor(currentColor)
                }
                // The first four hex characters are compared with each RGB button's prefix. A ring
                // drops back to its plain shape once the wheel moves off that prefix, and a
                // matching ring is left untouched.
                val currentColorHex = hsvColor.subSequence(0, 4).toString()
                // 清空所有选中属性
                if (currentColorHex.lowercase(Locale.ROOT) != "0000") {
                    binding.red.background = normalRed
                }
                if (currentColorHex.lowercase(Locale.ROOT) != "7800") {
                    binding.green.background = normalGreen
                }
                if (currentColorHex.lowercase(Locale.ROOT) != "f000") {
                    binding.blue.background = normalBlue
                }
            }
        }

        /**
         * 色彩度设置
         */
        binding.saturationBar.setOnProgressChangedListener {
            binding.tvSaturation.text = "${it}%"
        }

        /**
         * 亮度设置
         */
        binding.brightness.setOnProgressChangedListener {
            // A brightness of 0 is raised to 1, so the lowest value written is 1, and it is
            // written as a Long.
            var progress = it.toLong()
            if (progress == 0L) {
                progress = 1L
            }
            binding.progress.text = "${progress}%"
            brightnessProperty?.value = progress
        }

        /**
         * 色温设置
         */
        binding.colorTemperature.setValue(0)
        // Temperature text is percentage*38+2700, so 0 shows 2700, 50 shows 4600 and 100 shows
        // 6500.
        binding.tvColorTemperature.text = ((0 * 38) + 2700).toString()
        binding.colorTemperature.setOnColorSelectedListener(object :
            ColorTemperaturePicker.OnColorSelectedListener {
            override fun onColorSelected(color: Int) {
                MXLog.i("cxk", "ColorTemperature select color = $color")
            }

            override fun onAngle(angle: Float) {
                // 将角度转换为百分比
                val percentage = calculatePercentage(angle)
                // The percentage is truncated to an Int, so an angle of π/4, giving 75.0, stores
                // 75 and shows 5550.
                propertyBean!!.value = percentage.toInt()
                currentTemp = formatInt(propertyBean!!.value as Number)
                binding.tvColorTemperature.text = ((percentage.toInt() * 38) + 2700).toString()
                // Each temperature ring is cleared unless the stored value equals its preset: 0
                // for warm, 50 for white, 100 for cool.
                if (formatInt(propertyBean!!.value as Number) != 0) {
                    binding.warm.background = normalWarm
                }
                if (formatInt(propertyBean!!.value as Number) != 50) {
                    binding.white.background = normalWhite
                }
                if (formatInt(propertyBean!!.value as Number) != 100) {
                    binding.cool.background = normalCool
                }
            }
        })

        /**
         * 色温与颜色切换按钮
         */
        binding.switchColor.setOnClickListener {
            if (type == TYPE_DISABLE ) return@setOnClickListener
            // When propertyList holds no color property, the elvis returns from the listener and
            // nothing changes.
            switchType(TYPE_COLOR, propertyList.find { propertyBean ->
                SceneActionTools.isColor(propertyBean)
            } ?: return@setOnClickListener)
        }

        binding.switchColorTemperature.setOnClickListener {
            if (type == TYPE_DISABLE ) return@setOnClickListener
            // Passing TYPE_COLOR is the show flag here. switchType then selects the temperature
            // panel because the found property is a temperature.
            switchType(TYPE_COLOR, propertyList.find { propertyBean ->
                SceneActionTools.isTemperature(propertyBean)
            } ?: return@setOnClickListener)
        }

        /**
         * 色温快捷切换 冷白暖
         */
        binding.cool.setOnClickListener {
            // The preset is written through setCurrentState before the ring moves, which requires
            // propertyBean to be set already.
            setCurrentState(100)
            temperatureFastSwitch(0)
        }
        binding.white.setOnClickListener {
            setCurrentState(50)
            temperatureFastSwitch(1)
        }
        binding.warm.setOnClickListener {
            setCurrentState(0)
            temperatureFastSwitch(2)
        }

        /**
         * 颜色快捷切换 RGB
         */
        binding.red.setOnClickListener {
            // The RGB presets reach setCurrentState as the hex strings "6464", "78006464" and
            // "f0006464". They are always written to propertyBean, but the wheel is updated only
            // in TYPE_COLOR.
            setCurrentState(0x6464)
            colorFastSwitch(0)

        }
        binding.green.setOnClickListener {
            setCurrentState(0x78006464)
            colorFastSwitch(1)
        }
        binding.blue.setOnClickListener {
            setCurrentState(0xF0006464.toInt())
            colorFastSwitch(2)
        }
        // Double-tapping a panel area reselects its property the same way the tab buttons do.
        binding.colorTemperatureDoubleClick.doubleClick {
            if (type == TYPE_DISABLE) return@doubleClick
            switchType(TYPE_COLOR, propertyList.find { propertyBean ->
                SceneActionTools.isTemperature(propertyBean)
            } ?: return@doubleClick)
        }
        binding.colorDoubleClick.doubleClick {
            if (type == TYPE_DISABLE) return@doubleClick
            switchType(TYPE_COLOR, propertyList.find { propertyBean ->
                SceneActionTools.isColor(propertyBean)
            } ?: return@doubleClick)
        }
    }

    private fun switchType(type: Int): ActionColorAndColorTemperature {
        this.type = type
        // Labels dim to 0.4 alpha: the temperature label only when disabled, the color label also
        // in TYPE_NULL_NO_COLOR.
        binding.tvTemperature.alpha = if (type == TYPE_DISABLE) 0.4f else 1.0f
        binding.tvColor.alpha = if (type == TYPE_DISABLE || type == TYPE_NULL_NO_COLOR) 0.4f else 1.0f

        binding.viewColorTemperature.background =
            if (type == TYPE_COLOR_TEMPERATURE) {
                selectSwitch
            } else {
                normalSwitch
            }

        binding.viewColor.background =
            if (type == TYPE_COLOR) {
                selectSwitch
            } else {
                normalSwitch
            }
        binding.clColorTemperature.visibility =
            if (type == TYPE_COLOR_TEMPERATURE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.clColor.visibility =
            if (type == TYPE_COLOR) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // In temperature mode the inner NULL/DISABLE test cannot match, so the brightness row
        // shows exactly when brightnessProperty is set. In every other mode the row shows unless
        // the type is TYPE_NULL or TYPE_DISABLE, even with a null brightnessProperty.
        if (type == TYPE_COLOR_TEMPERATURE) {
            if(brightnessProperty == null){
                binding.clBrightness.visibility = View.GONE
            }else{
                binding.clBrightness.visibility =
                    if (type == TYPE_NULL || type == TYPE_DISABLE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
        }else{
            binding.clBrightness.visibility =
                if (type == TYPE_NULL || type == TYPE_DISABLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

        return this
    }

    fun switchType(switch: Int, property: PropertyBean?): ActionColorAndColorTemperature {
        // switch 1 shows the view, and any other value disables and hides it. A null property
        // leaves TYPE_NULL. A property that is neither color nor temperature keeps the previous
        // type but is still handed to setProperty.
        if (switch == 1) {
            binding.root.visibility = View.VISIBLE
            property?.let {
                if (SceneActionTools.isColor(property)) {
                    switchType(TYPE_COLOR)
                } else if (SceneActionTools.isTemperature(property)) {
                    switchType(TYPE_COLOR_TEMPERATURE)
                }
                // This must run after the type change, because setProperty branches on type.
                setProperty(property)
            } ?: switchType(TYPE_NULL)
        } else {
            switchType(TYPE_DISABLE)
            binding.root.visibility = View.GONE
        }
        return this
    }

    private fun temperatureFastSwitch(position: Int) {
        binding.cool.background =
            if (position == 0) {
                // One drawable instance backs every selected temperature ring, so setTint recolors
                // it wherever it is currently used.
                selectFastPropertySwitch.setTint(Color.parseColor("#30B5FF"))
                selectFastPropertySwitch
            } else {
                normalCool
            }

        binding.white.background =
            if (position == 1) {
                selectFastPropertySwitch.setTint(Color.parseColor("#FCE9C9"))
                selectFastPropertySwitch
            } else {
                normalWhite
            }

        binding.warm.background =
            if (position == 2) {
                selectFastPropertySwitch.setTint(Color.parseColor("#F5B958"))
                selectFastPropertySwitch
            } else {
                normalWarm
            }
    }

    /**
     * Mirrors temperatureFastSwitch with its own ring drawable, so both rows can show a selection
     * at once in different tints.
     */
    private fun colorFastSwitch(position: Int) {
        binding.red.background =
            if (position == 0) {
                selectFastColorSwitch.setTint(Color.RED)
                selectFastColorSwitch
            } else {
                normalRed
            }

        binding.green.background =
            if (position == 1) {
                selectFastColorSwitch.setTint(Color.GREEN)
                selectFastColorSwitch
            } else {
                normalGreen
            }

        binding.blue.background =
            if (position == 2) {
                selectFastColorSwitch.setTint(Color.BLUE)
                selectFastColorSwitch
            } else {
                normalBlue
            }
    }

    override fun getProperty(): PropertyBean? {
        return propertyBean
    }

    override fun setProperty(property: PropertyBean) {
        this.propertyBean = property
        when (type) {
            TYPE_COLOR_TEMPERATURE -> {
                property.value?.let {
                    // A currentTemp still at -1 becomes 0, the warm end, just below.
                    currentTemp = formatLong(it as Number).toInt()
                }
                var temperature = currentTemp
                if (temperature == -1) temperature = 0

                brightnessProperty?.let {
                    // A brightness of -1 becomes 100 and 0 becomes 1. The slider takes a fraction,
                    // so 40 sets 0.4.
                    var brightness = formatLong(it.value as Number?)
                    if (brightness == -1L) {
                        brightness = 100L
                    } else if (brightness.toInt() == 0) {
                        brightness = 1L
                    }
                    it.value = brightness
                    brightnessProperty!!.value = brightness

                    binding.brightness.setValue((brightness / 100f))
                }

                binding.colorTemperature.setValue(temperature)
                val percentage = temperature
                binding.tvColorTemperature.text = ((percentage * 38) + 2700).toString()
                // The value is rewritten as an Int percentage, replacing whatever Number type it
                // held.
                propertyBean!!.value = percentage
            }

            TYPE_COLOR -> {
                // Struct properties hold an HSV map. A null map is replaced with the 0x6464
                // default encoded by propertyHsvColor. An existing map is kept as is and only
                // converted to a color int for the wheel.
                if (property.dataType?.type == "struct") {
                    if (property.value == null) {
                        currentColor = HSVutils.HEXtoColor(Integer.toHexString(0x6464))
                        propertyBean!!.value = SceneUtils.propertyHsvColor(currentColor)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        currentColor =
                            SceneUtils.hsvToColorInt(property.value as Map<String, Double>)
                        propertyBean!!.value = property.value
                    }
                    binding.color.setColor(currentColor)
                } else {
                    // A non-struct value is shown on the wheel through its hex digits. It is
                    // stored back as a Long: the formatted current color, or 0x6464 while
                    // currentColor is -1.
                    var defaultColor = 0x6464
                    property.value?.let {
                        currentColor = formatColor(it as Number).toInt()
                    }
                    if (currentColor != -1) {
                        defaultColor = currentColor
                    }
                    binding.color.setColor(HSVutils.HEXtoColor(Integer.toHexString(defaultColor)))
                    propertyBean!!.value = defaultColor.toLong()
                }
            }

            else -> {
            }
        }
    }

    fun setBrightnessProperty(brightnessProperty: PropertyBean) {
        this.brightnessProperty = brightnessProperty
    }

    fun getBrightnessProperty(): PropertyBean? {
        return brightnessProperty
    }

    fun setPropertyList(properties: List<PropertyBean>) {
        propertyList.clear()
        propertyList.addAll(properties)
    }

    /**
     * The value is written as an HSV map for struct properties and as a Long otherwise, then the
     * active picker moves. A non-zero precision replaces value only in the temperature text, so
     * precision 25.5 shows 3669 while the picker gets value.
     */
    fun setCurrentState(value: Int, precision: Float = 0f) {
        if (propertyBean!!.dataType?.type == "struct") {
            propertyBean!!.value =
                SceneUtils.propertyHsvColor(HSVutils.HEXtoColor(Integer.toHexString(value)))
        } else {
            propertyBean!!.value = value.toLong()
        }

        when (type) {
            TYPE_COLOR -> {

                val color: Int = HSVutils.HEXtoColor(Integer.toHexString(value))
                binding.color.setColor(color)
            }

            TYPE_COLOR_TEMPERATURE -> {
                binding.colorTemperature.setValue(value)
                if (precision == 0f) {
                    binding.tvColorTemperature.text = (value * 38 + 2700).toString()
                } else {
                    binding.tvColorTemperature.text = ((precision * 38) + 2700).toInt().toString()
                }
            }
        }
    }

    /**
     * 将角度转换为百分比
     * @param angle 角度 -π 到 π
     * @return 百分比 0 到 100
     */
    private fun calculatePercentage(angle: Float): Float {
        // 将角度转换为百分比
        val percentage = when {
            // The percentage rises linearly from 0 at -π/2 to 100 at π/2 and falls back to 50 at
            // ±π. So π/4 and 3π/4 both give 75, -π/4 gives 25, and exactly -π/2 reaches the else
            // branch, 0.
            angle > -PI / 2 && angle < 0 -> 50 + 100 * angle / PI
            angle >= 0 && angle <= PI / 2 -> 100 * angle / PI + 50
            angle > PI / 2 -> 150 - 100 * angle / PI
            angle < -PI / 2 -> -50 - 100 * angle / PI
            else -> 0.0
        }
        return percentage.toFloat()
    }
}
