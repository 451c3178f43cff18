/*
 * Builds the home attribute failure handler: it ignores the error arguments and falls back to the
 * cached attr_map JSON, if one exists.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.page.start.utils.MeshAttrUtil
import org.json.JSONObject

internal fun getHomeAttrFailure(): (Int, String, Any?) -> Unit = { _, _, _ ->
    // 加载本地配置
    val attrConfig = HomeAttrManager.getAttrConfig()
    if (attrConfig != null) {
        // 设置本地配置
        val attrMap = LinkedHashMap<String, Int>()
        // LinkedHashMap keeps entries in the order parseFillAttrMap inserts them.
        MeshAttrUtil.parseFillAttrMap(JSONObject(attrConfig), attrMap)
        // Without a cached config, setMeshAttr is not called at all.
        MeshAttrUtil.setMeshAttr(attrMap)
    }
}
