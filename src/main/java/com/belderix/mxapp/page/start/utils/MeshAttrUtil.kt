/*
 * Keeps a map from attribute keys to value byte lengths for MeshHelper. parseFillAttrMap copies
 * value_length entries from a JSON description into the map. setMeshAttr writes fixed lengths over
 * its own keys and then hands the whole map to MeshHelper.setAttrConfig.
 */
package com.belderix.mxapp.page.start.utils

import org.json.JSONArray
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

object MeshAttrUtil {

    fun setMeshAttr(map: MutableMap<String, Int>) {
        val dataLength = 4
        /**
         * 数值 0x01 1个字节   |  0x02 2个字节  |  0x03 3个字节  |  0x04 4个字节
         */
        map["0013"] = 1
        // Using the table above, 0013 takes 1 byte, 0005 takes 3 bytes, and the remaining fixed
        // keys take 4 bytes.
        map["0005"] = 3
        map["000D"] = dataLength
        map["000E"] = dataLength
        map["000F"] = dataLength
        map["0004"] = dataLength
        map["0017"] = dataLength
        MeshHelper.setAttrConfig(map)
    }

    fun parseFillAttrMap(attrJson: JSONObject, map: MutableMap<String, Int>) {
        val itr = attrJson.keys()
        while (itr.hasNext()) {
            val modelKey = itr.next()
            // The value may be an object or an array, and other types are skipped. For an array,
            // only the first element's value_length is used, and an empty array throws
            // JSONException.
            val valueList = attrJson[modelKey]
            if (valueList is JSONObject) {
                if (valueList.has("value_length")) {
                    map[modelKey] = valueList.getInt("value_length")
                }
            } else if (valueList is JSONArray) {
                val firstObj = valueList.getJSONObject(0)
                if (firstObj.has("value_length")) {
                    map[modelKey] = firstObj.getInt("value_length")
                }
            }
        }
    }
}
