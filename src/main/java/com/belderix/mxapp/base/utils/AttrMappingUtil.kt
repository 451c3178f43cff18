/*
 * Converts device property values between app-side maps and hex byte payloads, using an
 * attribute-config JSON whose top-level keys are commands and whose values are attribute objects
 * or arrays of them. Encoding runs transcodingMapping → parseIlopAccordingToAttr → ilopAccording →
 * valueToHex and yields (command, hex) pairs. Decoding runs messageTranscoding →
 * parseMeshAccordingToAttr → meshAccording → formatValueToIlop, cutting each command's byte array
 * into values stored under their identifiers in a JSONObject. findAttrTypeByIdentifier searches
 * the same config for commands whose entries carry given identifiers. The entry points that read
 * the stored config from HomeAttrManager return empty lists when nothing is stored, and each call
 * builds its own result with no shared state.
 */
package com.belderix.mxapp.base.utils

import no.nordicsemi.android.mesh.utils.MeshParserUtils
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.ByteOrder

object AttrMappingUtil {

    /**
     * value转Hex
     * @param svalue Any 将要编码的值
     * @param valueType String 将要编码的值的类型
     * @param valueLength Int 将要编码的值的长度
     * @return String hex 已编码好的hex
     */
    private fun valueToHex(svalue: Any, valueType: String, valueLength: Int): String? {
        // For a "string" type the whole value is rendered with toString and hex-encoded as UTF-8,
        // so valueLength is ignored and the hex length follows the text.
        if (valueType == "string") return ByteUtil.bytesToHexString(svalue.toString().toByteArray(Charsets.UTF_8))
        var value: Any? = svalue
        // Int and Long pass through unchanged; Float and Double are truncated toward zero by
        // toInt, so 2.7 encodes as 2 and -2.7 as -2; any other type becomes null.
        if (value !is Int && value !is Long) {
            value = when (value) {
                is Float -> value.toInt()
                is Double -> value.toInt()
                else -> null
            }
        }

        // A null result makes every caller skip the value instead of appending anything.
        value ?: return null

        // Zero-pads to valueLength*2 hex digits but never truncates a non-negative value, for example
        // 300 with length 2 gives "012C". A wider value produces a longer string. A negative value
        // is written as two's complement in valueLength bytes.
        val masked = if (value is Number && value.toLong() < 0 && valueLength in 1..7)
            // With length 2, -2 masks to 0xFFFE and formats as "FFFE"; lengths outside 1..7 leave
            // a negative value unmasked, so the formatter's own sign handling decides its digits.
            value.toLong() and ((1L shl (valueLength * 8)) - 1) else value
        var vHex =  "%0${valueLength * 2}X".format(masked)
        // 字节序反转
        vHex = MeshSDKManage.string4Reverse(vHex)
        return vHex
    }

    /**
     * ValueHex转value
     * @param valueByteArray ByteArray value的ByteArray格式
     * @param valueType String value的type
     * @return Any value
     */
    private fun formatValueToIlop(valueByteArray : ByteArray, valueType: String): Any? {
        //string 返回string类型结果
        if (valueType == "string") {
            // The whole array is decoded without trimming, so any padding bytes stay in the
            // returned string.
            return String(valueByteArray, Charsets.UTF_8)
        }
        //ByteArray to Value
        //偶数长度为小端模式,否则大端模式
        val order = if (valueByteArray.size % 2 == 0) ByteOrder.LITTLE_ENDIAN else ByteOrder.BIG_ENDIAN
        // The four scaled types divide the integer read by 10 or 100; for "int16_1f" the bytes 2C
        // 01 (even length, so little-endian) read as 300 and yield 30.0. Unknown or empty types,
        // including a missing value_type, fall through to the plain integer read.
        return when (valueType) {
                    "int16_1f" -> MeshParserUtils.bytesToInt(valueByteArray, order) / 10.0
                    "int16_2f" -> MeshParserUtils.bytesToInt(valueByteArray, order) / 100.0
                    "uint16_1f" -> MeshParserUtils.bytesToInt(valueByteArray, order) / 10.0
                    "uint16_2f" -> MeshParserUtils.bytesToInt(valueByteArray, order) / 100.0
                    "float" -> {
                        // The integer is reinterpreted as IEEE 754 single-precision bits, not
                        // converted numerically.
                        val intBits = MeshParserUtils.bytesToInt(valueByteArray, order)
                        java.lang.Float.intBitsToFloat(intBits)
                    }
                    "double" -> {
                        // The hex text goes through string4Reverse, is parsed as unsigned so a set
                        // top bit does not overflow, and its 64 bits are taken as an IEEE 754
                        // double.
                        val value = MeshSDKManage.string4Reverse(ByteUtil.bytesToHexString(valueByteArray)).toULong(16).toLong()
                        Double.fromBits(value)
                    }
                    else -> try {
                                MeshParserUtils.bytesToInt(valueByteArray, order)
                                } catch (e: Exception) {
                                    // If the library read throws, the bytes are turned into hex,
                                    // passed through string4Reverse and parsed as a Long; a value
                                    // that does not fit a signed Long makes toLong throw
                                    // NumberFormatException.
                                    val valueHex = ByteUtil.bytesToHexString(valueByteArray)
                                    MeshSDKManage.string4Reverse(valueHex).toLong(16)
                                }
                    }
    }


    /**
     * Find attribute type by ID
     * @param identifierList List The attribute ID list passed in,
     */
    fun findAttrTypeByIdentifier(identifierList: List<String>): List<String> {
        // Returns the commands (top-level config keys) whose entries match any given identifier,
        // each at most once in order of first match; with no stored config the list is empty, and
        // a malformed config makes JSONObject throw JSONException.
        val attrTypeList = mutableListOf<String>()
        val attrConfig = HomeAttrManager.getAttrConfig()
        if (attrConfig != null) {
            val attrJson = JSONObject(attrConfig)
            // Top-level values that are neither objects nor arrays are ignored; array elements
            // must be objects or getJSONObject throws.
            attrJson.keys().forEach { key ->
                when (val value = attrJson.get(key)) {
                    is JSONObject -> findAttrTypeByIdentifier(key, value, identifierList, attrTypeList)
                    is JSONArray -> {
                        for (i in 0 until value.length()) {
                            val attrContent = value.getJSONObject(i)
                            findAttrTypeByIdentifier(key, attrContent, identifierList, attrTypeList)
                        }
                    }
                }
            }
        }
        return attrTypeList
    }


    /**
     * Find attribute type by identifier
     * @param attrKey String Attribute type command (key)
     * @param attrContent JSONObject Attribute specification JSONObject
     * @param identifierList List Attribute ID list
     * @param attrTypeList List Obtain the list of attribute types by attribute ID
     */
    private fun findAttrTypeByIdentifier(
        attrKey: String,
        attrContent: JSONObject,
        identifierList: List<String>,
        attrTypeList: MutableList<String>
    ) {
        // An entry with sub_propertys matches when any sub-property identifier, or its own
        // identifier, is in the list.
        if (attrContent.has("sub_propertys")) {
            val subPropertys = attrContent.getJSONArray("sub_propertys")
            var subPropertysIdentifier: String? = null
            if (attrContent.has("identifier")) subPropertysIdentifier =
                attrContent.getString("identifier")
            for (i in 0 until subPropertys.length()) {
                val property = subPropertys.getJSONObject(i)
                if (property.has("identifier")) {
                    val identifier = property.getString("identifier")
                    for (identifierFromList in identifierList) {
                        if (identifier == identifierFromList && !attrTypeList.contains(attrKey))
                            attrTypeList.add(attrKey)
                        // The parent identifier is only compared inside this loop, so it can match
                        // only when at least one sub-property carries an identifier.
                        if (subPropertysIdentifier != null && subPropertysIdentifier == identifierFromList && !attrTypeList.contains(
                                attrKey)
                        ) attrTypeList.add(
                            attrKey)
                    }
                }
            }
        } else {
            // A plain entry matches on its own identifier only.
            if (attrContent.has("identifier")) {
                for (identifierFromList in identifierList) {
                    if (attrContent.getString("identifier") == identifierFromList && !attrTypeList.contains(
                            attrKey)
                    ) attrTypeList.add(attrKey)
                }
            }
        }
    }


    /**
     * 转码
     * @param properties Map<String, Any> 需要转成valueHex的map
     */
    fun transcodingMapping(properties : Map<String, Any>): MutableList<Pair<String, String>> {
        // Builds (command, hex) pairs from properties using the stored config; with nothing stored
        // it returns an empty list without reading properties.
        val ilopResultList = mutableListOf<Pair<String, String>>() // <command, hex>
        HomeAttrManager.getAttrConfig()?.let {attr ->
            //遍历map中的key
            parseIlopAccordingToAttr(properties, JSONObject(attr), ilopResultList)//按订阅的属性的json解析properties
        }
        return ilopResultList
    }

    /**
     * Works like the overload above but takes the config JSON directly, so it does not depend on
     * anything having been saved.
     */
    fun transcodingMapping(properties : Map<String, Any>, attrStr: String): MutableList<Pair<String, String>> {
        val ilopResultList = mutableListOf<Pair<String, String>>() // <command, hex>
        //遍历map中的key
        parseIlopAccordingToAttr(properties, JSONObject(attrStr), ilopResultList)//按订阅的属性的json解析properties
        return ilopResultList
    }

    /**
     * Every property is tried against every attribute entry, so output order follows properties
     * and then config key order, and one property can yield several pairs when several entries
     * share its identifier; pairs are appended to the caller's list.
     */
    fun parseIlopAccordingToAttr(properties: Map<String, Any>, attrJson: JSONObject, list: MutableList<Pair<String, String>>) {
        for ((mapKey, mapValue) in properties) {
            for (attrKey in attrJson.keys()) {
                when (val attrObj = attrJson.get(attrKey)) {
                    is JSONObject -> { //单个属性
                        ilopAccording(attrObj, mapKey, mapValue, list, attrKey)
                    }

                    is JSONArray -> { //数组属性
                        for (j in 0 until attrObj.length()) {
                            val attrObjToObject = attrObj.getJSONObject(j)
                            ilopAccording(attrObjToObject, mapKey, mapValue, list, attrKey)
                        }
                    }
                }
            }
        }
    }

    //按相同的属性attrObj解析mapKey,mapValue
    private fun ilopAccording(
        attrContent: JSONObject,
        mapKey: String,
        mapValue: Any,
        ilopResultList: MutableList<Pair<String, String>>,
        attrKey: String
    ) {
        // Branches are tried in order: a property_valueHex lookup table wins over sub_propertys,
        // which wins over a plain value_length; an entry with none of these produces nothing.
        if (attrContent.has("identifier") && mapKey == attrContent.getString("identifier")) {
            if (attrContent.has("property_valueHex")) {//property_valueHex属性
                //json操作
                val valueHexJsonObj = attrContent.getJSONObject("property_valueHex") //是JSONObject
                for (mapValueKey in valueHexJsonObj.keys()) {
                    //mapKey, mapValueKey判断
                    val mapValueOptInt = if (mapValue is Number) mapValue.toInt() else 0
                    if (mapValueOptInt.toString() == mapValueKey) {//Hex,Value对应
                        val valueHex = valueHexJsonObj.getString(mapValueKey)
                        ilopResultList.add(Pair("", valueHex))
                    }
                }
            } else if (attrContent.has("sub_propertys")) {//sub_propertys属性
                //json操作
                val subProJsonArr = attrContent.getJSONArray("sub_propertys")
                // Sub-property hexes are concatenated in the config's array order, so the payload
                // layout follows sub_propertys, not the map; sub-properties absent from the map or
                // lacking value_length are left out and shorten the payload.
                val stringBuilder = StringBuilder()
                for (j in 0 until subProJsonArr.length()) {//sub_propertys属性的sub_pro
                    val subPro = subProJsonArr.getJSONObject(j)
                    //mapKey, mapValue判断
                    if (mapValue is Map<*, *> &&
                        subPro.has("identifier")) {
                        val identifier = subPro.getString("identifier")
                        if (mapValue.containsKey(identifier) && subPro.has("value_length")) {
                            val valueType = subPro.optString("value_type")
                            val valueLength = subPro.getInt("value_length")
                            val vHex = valueToHex(mapValue[identifier]!!, valueType, valueLength)
                            if (vHex != null) {
                                stringBuilder.append(vHex)
                            }
                        }
                    }
                }
                // A map with no matching sub-property adds no pair at all.
                if (stringBuilder.isNotEmpty()) {
                    ilopResultList.add(Pair(attrKey, stringBuilder.toString()))
                }
            } else if (attrContent.has("value_length")) { //不带sub_propertys属性 单个普通属性
                //json操作
                val valueType = attrContent.optString("value_type")
                val valueLength = attrContent.getInt("value_length")
                var value = mapValue
                if (valueType != null) {
                    // Scaled types are multiplied and rounded to a Long before encoding, so 21.5
                    // with "int16_1f" becomes 215 and, with length 2, formats as "00D7" before
                    // string4Reverse; non-numbers encode as 0.
                    when(valueType) {
                        "int16_1f" -> value = if (value is Number) Math.round(value.toDouble() * 10) else 0L
                        "int16_2f" -> value = if (value is Number) Math.round(value.toDouble() * 100) else 0L
                        "uint16_1f" -> value = if (value is Number) Math.round(value.toDouble() * 10) else 0L
                        "uint16_2f" -> value = if (value is Number) Math.round(value.toDouble() * 100) else 0L
                    }
                }
                val vHex = valueToHex(value, valueType, valueLength)
                if (vHex != null) {
                    ilopResultList.add(Pair(attrKey, vHex))
                }
            }
        }
    }

    /**
     * Decodes byte payloads keyed by command into a fresh JSONObject mapping each identifier to an
     * object holding "value", using the given config JSON.
     */
    fun messageTranscoding(meshResult: Map<String, Any>, attrStr: String): JSONObject {
        val ilopResultJson = JSONObject()
        parseMeshAccordingToAttr(meshResult, JSONObject(attrStr), ilopResultJson)//按订阅的属性的json解
        return ilopResultJson
    }

    fun parseMeshAccordingToAttr(
        meshResult: Map<String, Any>,
        attrJson: JSONObject,
        ilopResultJson: JSONObject
    ) {
        //遍历json中的key
        for (attrKey in attrJson.keys()) {
            // Only commands present in meshResult are decoded; their values must be ByteArray or
            // the cast in meshAccording throws ClassCastException.
            if (meshResult.containsKey(attrKey)) {
                when (val attrObj = attrJson.get(attrKey)) {
                    is JSONObject -> {
                        //单个属性
                        meshAccording(attrObj, meshResult, attrKey, ilopResultJson)
                    }
                    is JSONArray -> {
                        //数组属性
                        for (j in 0 until attrObj.length()) {
                            val attrObjToObject = attrObj.getJSONObject(j)
                            meshAccording(attrObjToObject, meshResult, attrKey, ilopResultJson)
                        }
                    }
                }
            }
        }
    }

    // attrContent 属性的JSONObject,atKey:属性的commandString,转码存ilopResultJson中
    private fun meshAccording(
        attrContent: JSONObject,
        meshResult: Map<String, Any>,
        attrKey: String,
        ilopResultJson: JSONObject
    ) {
        // Sub-properties are cut from the payload at consecutive offsets in array order: lengths 2
        // and 1 read bytes 0–1 and then byte 2. Extra trailing bytes are ignored, and a payload
        // shorter than the summed lengths makes ByteBuffer.get throw BufferUnderflowException.
        if (attrContent.has("sub_propertys")) {//满足带子属性条件
            //json操作
            val subPropertyJsonArray = attrContent.getJSONArray("sub_propertys") //是JSONArray
            //ilopResult操作
            val meshResultValue = meshResult[attrKey] as ByteArray //是ByteArray
            val meshResultValueByteBuffer = ByteBuffer.wrap(meshResultValue)
            val subPropertysJson: JSONObject?
            if (attrContent.has("identifier")) {
                // An identifier on the parent groups the decoded sub-values under it; without one,
                // each sub-value is written at top level.
                subPropertysJson = JSONObject()
            } else {
                subPropertysJson = null
            }
            var lengthRecord = 0
            for (j in 0 until subPropertyJsonArray.length()) {//遍历sub_propertys中每个子属性
                val subPropertyJsonObject =
                    subPropertyJsonArray.getJSONObject(j)//是JSONObject
                val valueLength = subPropertyJsonObject.getInt("value_length")
                val valueHexByteArray = ByteArray(valueLength)
                meshResultValueByteBuffer.position(lengthRecord)
                meshResultValueByteBuffer.get(valueHexByteArray, 0, valueLength)
                lengthRecord += valueLength
                val valueType = subPropertyJsonObject.optString("value_type")
                val value = formatValueToIlop(valueHexByteArray, valueType)
                if (subPropertysJson == null) { //无identifier单属性二切一
                    // JSONObject.put replaces existing keys, so a later entry with the same
                    // identifier overwrites an earlier one.
                    ilopResultJson.put(subPropertyJsonObject.getString("identifier"), JSONObject().put("value", value))
                } else {
                    subPropertysJson.put(subPropertyJsonObject.getString("identifier"), value)//命令,valueHex转译value,转Value
                }
            }
            if (subPropertysJson != null) {
                ilopResultJson.put(attrContent.getString("identifier"), JSONObject().put("value", subPropertysJson))//命令,valueHex转译value,转Value
            }
        } else if (attrContent.has("identifier")) {//满足带identifier的普通属性
            val identifier = attrContent.getString("identifier")
            val meshResultValue = meshResult[attrKey] as ByteArray //是ByteArray
            val valueType = attrContent.optString("value_type")
            var value = formatValueToIlop(meshResultValue, valueType)
            ilopResultJson.put(identifier, JSONObject().put("value", value))//命令,valueHex转译value,转Value
        }
    }
}
