/*
 * Builds the home attribute success handler: it caches a changed attr_map JSON string, parses the
 * applicable config into an ordered map and passes it to MeshAttrUtil.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.page.start.utils.MeshAttrUtil
import org.json.JSONObject

/**
 * On a null result attrMap stays empty, yet setMeshAttr is still called with it.
 */
internal fun getHomeAttrSuccess(): (Map<String, String>?) -> Unit = { result ->
    val attrMap = LinkedHashMap<String, Int>()
    val localAttr = HomeAttrManager.getAttrConfig()
    if (result != null) {
        // result must contain attr_map, or the !! throws; saving happens only when it differs from
        // the cached string.
        if (localAttr != result["attr_map"]!!) {
            HomeAttrManager.saveAttrConfig(result["attr_map"]!!)
            MeshAttrUtil.parseFillAttrMap(JSONObject(result["attr_map"]!!), attrMap)
        } else {
            MeshAttrUtil.parseFillAttrMap(JSONObject(localAttr), attrMap)
        }
    }
    MeshAttrUtil.setMeshAttr(attrMap)
}
