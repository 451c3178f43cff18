/*
 * Turns scene actions and device properties into display text as SpannableStringBuilders. getType
 * and the predicates classify a PropertyBean by its dataType.type string and its identifier. The
 * description builders branch on the resulting DeviceActionType: they look up bool/enum labels in
 * dataType.specs, put a comparison sign before numeric values, and draw colors as small swatches
 * with ImageSpan. getDescFromActions2 dispatches on each action's uri and hands property-set
 * actions to getDescFromProperties. No state is kept between calls; each function builds a new
 * builder.
 */
package com.belderix.mxapp.page.scene.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.utils.HSVutils
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.base.MXBaseApplication
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.scene.bean.DeviceActionType
import com.belderix.mxapp.scene.bean.DeviceActionType.*

object SceneActionTools {

    /**
     * 是否为开关
     */
    fun isSwitch(propertyBean: PropertyBean): Boolean {
        // Elvis binds tighter than ==, so this reads (type ?: "") == "bool"; a null dataType or
        // type compares "" and gives false.
        return propertyBean.dataType?.type ?: "" == "bool"
    }

    /**
     * 是否为灯开关
     */
    fun isLight(propertyBean: PropertyBean):Boolean {
        return propertyBean.dataType?.type ?: "" == "bool" && propertyBean.identifier == "LightSwitch"
    }

    /**
     * 是否为枚举
     */
    fun isEnum(propertyBean: PropertyBean) :Boolean {
        return propertyBean.dataType?.type ?: "" == "enum"
    }

    /**
     * 是否为彩色和冷暖
     */
    fun isColorAndTemperature(propertyBean: PropertyBean) :Boolean {
        // && binds tighter than ||, so this is true for an int HSVColorHex or ColorTemperature, or
        // for a struct HSVColor.
        return propertyBean.dataType?.type ?: "" == "int" && (propertyBean.identifier == "HSVColorHex"
                || propertyBean.identifier == "ColorTemperature")
                || propertyBean.dataType?.type ?: "" == "struct" && propertyBean.identifier == "HSVColor"
    }

    /**
     * 是否为亮度
     */
    fun isBrightness(propertyBean: PropertyBean) :Boolean {
        return propertyBean.dataType?.type ?: "" == "int" && propertyBean.identifier == "Brightness"
    }

    /**
     * 是否为IOT目标设置温度
     */
    fun isTargetTemperature(propertyBean: PropertyBean): Boolean {
        // Only the type is checked, so any double property counts, whatever its identifier.
        return propertyBean.dataType?.type ?: "" == "double"
    }

    fun isIntType(propertyBean: PropertyBean): Boolean {
        return propertyBean.dataType?.type ?: "" == "int"
    }

    // Same test as isColorAndTemperature without the ColorTemperature case.
    fun isColor(propertyBean: PropertyBean): Boolean {
        return propertyBean.dataType?.type ?: "" == "int" && propertyBean.identifier == "HSVColorHex"
                || propertyBean.dataType?.type ?: "" == "struct" && propertyBean.identifier == "HSVColor"
    }

    fun isTemperature(propertyBean: PropertyBean): Boolean {
        return propertyBean.dataType?.type ?: "" == "int" && propertyBean.identifier == "ColorTemperature"
    }


    /**
     * 设备属性类型解析
     */
    fun getType(type: String?, action: String) :DeviceActionType{
        // A null or unlisted type gives UNKNOWN, and struct is STRUCT only for HSVColor. Any int
        // identifier other than HSVColorHex, ColorTemperature and CurrentHumidity falls back to
        // BRIGHTNESS, e.g. ("int", "Volume") gives BRIGHTNESS. Float gives CURRENT_TEMPERATURE,
        // and double gives TARGET_TEMPERATURE for every identifier.
        return when (type) {
            "bool" -> DeviceActionType.SWITCH
            "enum" -> DeviceActionType.ENUM
            "struct" -> if (action=="HSVColor") DeviceActionType.STRUCT else DeviceActionType.UNKNOWN
            "int" -> if (action=="HSVColorHex") DeviceActionType.COLOR else if (action=="ColorTemperature") DeviceActionType.COLOR_TEMPERATURE
            else when (action) {
                "Brightness" -> DeviceActionType.BRIGHTNESS
                "CurrentHumidity" -> DeviceActionType.CURRENT_HUMIDITY
                else ->DeviceActionType.BRIGHTNESS
            }
            "float" -> DeviceActionType.CURRENT_TEMPERATURE
            "double" -> if (action== "targetTemperature") DeviceActionType.TARGET_TEMPERATURE else DeviceActionType.TARGET_TEMPERATURE
            else -> DeviceActionType.UNKNOWN
        }
    }

    // Builds the value-only text for one property, with no name or comparison sign.
    fun getDescFromType(type: DeviceActionType, propertyBean: PropertyBean): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        var propertySpan: SpannableString
        when (type) {
            DeviceActionType.SWITCH, DeviceActionType.ENUM -> {
                // specs is keyed by the string form of formatInt(value). These non-null casts
                // throw if specs or value is null or has another shape.
                val map = propertyBean.dataType?.specs as   Map<String, Any?>
                val value = formatInt(propertyBean.value as Number)
                propertySpan = SpannableString("${map[value.toString()]}")
            }
            // A null map yields just " --" with no swatch.
            DeviceActionType.STRUCT -> propertySpan = parseColor(" ", propertyBean.value as Map<String, Double>?)
            DeviceActionType.COLOR -> propertySpan = parseColor(" ", formatColor(propertyBean.value as Number))
            DeviceActionType.COLOR_TEMPERATURE,
            DeviceActionType.CURRENT_TEMPERATURE,
            DeviceActionType.CURRENT_HUMIDITY,
            DeviceActionType.BRIGHTNESS,
            DeviceActionType.TARGET_TEMPERATURE -> {
                // Needs a non-null dataType. Int values go through formatInt; other types such as
                // float and double use toString.
                val value = if (propertyBean.dataType!!.type == "int") formatInt(propertyBean.value as Number).toString() else propertyBean.value.toString()
                propertySpan = SpannableString(value)
            }
            DeviceActionType.UNKNOWN -> propertySpan = SpannableString("")
        }
        return spannableStringBuilder.append(propertySpan)
    }

    /**
     * 从Action中获取动作描述列表，给List使用
     */
    fun getDescFromActions2(actions: List<ItemsBeanV2>, executeRes: Int, notificationRes: Int): SpannableStringBuilder {
        // Each recognised action adds one segment and a trailing space.
        val resultBuild: SpannableStringBuilder = SpannableStringBuilder()
        actions.forEach {
            var tempBulid: SpannableStringBuilder? = null
            // Property-set actions are prefixed with "name-". One-click and message actions are
            // prefixed with the string resource passed in. Scene switches show the scene name and
            // an open/close label read from the current activity.
            when (it.uri) {
                "mx/action/device/property/set", "mx/action/group/property/set" -> tempBulid = getDescFromProperties(it.params.propertys).apply {
                    insert(0, "${it.params.name}-")
                }
                "mx/action/oneclick/do" -> tempBulid = it.params.name?.let { name -> SpannableStringBuilder("${MXBaseApplication.mxAppInstance.getString(executeRes)}-$name") }
                "mx/action/message/push" -> tempBulid = it.params.message?.let { message -> SpannableStringBuilder("${MXBaseApplication.mxAppInstance.getString(notificationRes)}-$message") }
                "mx/action/scene/switch" -> tempBulid = SpannableStringBuilder("${it.params.scene_name}-${ MXBusinessApplication.mxBusinessApp.currentActivity().
                getString(if (it.params.switch == true)  R.string.open else R.string.close)}")
            }
            // Segments that stay null are skipped: an unknown uri, or a one-click or message
            // action whose name or message is null.
            tempBulid?.apply {
                resultBuild.append(this).append(" ")
            }
        }

        return resultBuild
    }

    /**
     * 从Action中获取动作描述，给List使用
     */
    fun getDescFromAction(action: ItemsBeanV2): SpannableStringBuilder {
        // Returns an empty builder when the action has no property list.
        action.params.propertys?.let {
            return  getDescFromProperties(it)
        }
        return SpannableStringBuilder("")
    }


    /**
     * 封装自动转换
     */
    fun getDescFromProperties(properties: List<PropertyBean>?): SpannableStringBuilder {
        // Each property appends its segment plus a space, even when the segment is empty. A null
        // list yields an empty builder.
        val resultBuild: SpannableStringBuilder = SpannableStringBuilder()
        properties?.forEach {
            var temp: SpannableString? = null
            // Branches on getType's classification, so any unlisted int identifier is formatted
            // like BRIGHTNESS.
            when (getType(it.dataType?.type,it.identifier)) {
                //物模型解析
                DeviceActionType.SWITCH, DeviceActionType.ENUM -> {
                    // The label appears only when formatInt(value).toString() is a key in specs;
                    // otherwise the segment is empty rather than showing a raw value.
                    val key = formatInt(it.value as Number)
                    val map = it.dataType?.specs as   Map<String, Any?>?
                    temp = if (map != null && map.containsKey(key.toString())) SpannableString("${it.name}-${map[key.toString()]}") else SpannableString("")
                }
                // 结构体、彩色解析
                DeviceActionType.STRUCT -> temp = parseColor("${it.name} ", it.value as Map<String, Double>?)
                // The name is followed by a space and the "--" that parseColor turns into a
                // swatch.
                DeviceActionType.COLOR -> temp = parseColor("${it.name} ", formatColor(it.value as Number))
                // Numeric text is name, then comparison sign, then value. For example, name
                // "Brightness", compare_type ">" and int value 50 give "Brightness>50"; with no
                // compare_type the sign is "-".
                DeviceActionType.COLOR_TEMPERATURE,
                DeviceActionType.CURRENT_TEMPERATURE,
                DeviceActionType.CURRENT_HUMIDITY,
                DeviceActionType.BRIGHTNESS,
                DeviceActionType.TARGET_TEMPERATURE -> { temp = SpannableString("${it.name}${compareLogic(it)}${if (it.dataType!!.type == "int") formatInt(it.value as Number).toString() else it.value?.toString()}")}
                DeviceActionType.UNKNOWN -> temp = SpannableString("")
            }
            resultBuild.append(temp).append(" ")
        }
        return resultBuild
    }

    /**
     * 封装自动转换
     */
    fun autoSceneGetDescFromProperties(properties: List<PropertyBean>?): SpannableStringBuilder {
        // Matches getDescFromProperties except that BRIGHTNESS has its own branch.
        val resultBuild: SpannableStringBuilder = SpannableStringBuilder()
        properties?.forEach {
            var temp: SpannableString? = null
            when (getType(it.dataType?.type, it.identifier)) {
                //物模型解析
                SWITCH, ENUM -> {
                    val key = formatInt(it.value as Number)
                    val map = it.dataType?.specs as Map<String, Any?>?
                    temp = if (map != null && map.containsKey(key.toString())) SpannableString("${it.name}-${map[key.toString()]}") else SpannableString("")
                }
                // 结构体、彩色解析
                STRUCT -> temp = parseColor("${it.name} ", it.value as Map<String, Double>?)
                COLOR -> temp = parseColor("${it.name} ", formatColor(it.value as Number))
                COLOR_TEMPERATURE,
                CURRENT_TEMPERATURE,
                CURRENT_HUMIDITY,
                TARGET_TEMPERATURE -> {
                    temp = SpannableString("${it.name}${compareLogic(it)}${if (it.dataType!!.type == "int") formatInt(it.value as Number).toString() else it.value?.toString()}")
                }
                // getType yields BRIGHTNESS only for the int type, so this always uses formatInt,
                // just as the shared branch in getDescFromProperties does.
                BRIGHTNESS -> {
                    temp = SpannableString("${it.name}${compareLogic(it)}${formatInt(it.value as Number)}")
                }
                UNKNOWN -> temp = SpannableString("")
            }
            resultBuild.append(temp).append(" ")
        }
        return resultBuild
    }

    private fun compareLogic(propertyBean: PropertyBean): String {
        // A null compare_type returns "-" straight from the elvis. "==" is shown as "=", and any
        // other value as "-".
        return when (propertyBean.compare_type ?: return "-") {
            "<" -> "<"
            ">" -> ">"
            "==" -> "="
            else -> "-"
        }
    }

        /**
     * 彩色解析
     */
    private fun parseColor(name: String, color: Long): SpannableString {
        // The trailing "--" is a placeholder; the span below covers these two characters, so the
        // swatch is drawn in their place.
        val result = SpannableString(name + "--")
        // toInt keeps the low 32 bits, and toHexString gives unsigned hex without leading zeros,
        // e.g. 0xFF0000 becomes "ff0000".
        val colorHex = Integer.toHexString(color.toInt())
        //加色转换
        val shape = generateShape(HSVutils.HEXtoColor(colorHex), 8)
        // The drawable needs bounds before ImageSpan can draw it; here it is a 12dp square.
        val w = 12.dp2px()
        shape.setBounds(0, 0, w, w)
        // Spans the last two characters, i.e. the "--" placeholder.
        result.setSpan(
            ImageSpan(shape, DynamicDrawableSpan.ALIGN_BASELINE),
            result.length - 2,
            result.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return result
    }

    /**
     * 彩色解析
     */
    private fun parseColor(name: String, data: Map<String, Double>?): SpannableString {
        val spannableString = SpannableString(name + "--")
        // Color.HSVToColor expects hue in 0..360 and saturation and value in 0..1.
        val floatArray = FloatArray(3)
        data?.apply {
            // Each !! throws if the map lacks Hue, Saturation or Value.
            floatArray[0] = this["Hue"]!!.toFloat()
            // Saturation and Value arrive on a 0..100 scale, e.g. Saturation 80 becomes 0.8f.
            floatArray[1] = this["Saturation"]!!.toFloat() / 100
            floatArray[2] = this["Value"]!!.toFloat() / 100
        }?.run {
            val shape = generateShape(Color.HSVToColor(floatArray), 8)
            val w = 12.dp2px()
            shape.setBounds(0, 0, w, w)
            val imgspan = ImageSpan(shape, DynamicDrawableSpan.ALIGN_BASELINE)
            spannableString.setSpan(
                imgspan,
                spannableString.length - 2,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }
        // Reached only for null data, giving the plain "name--" text with no swatch.
        return spannableString

    }

}
