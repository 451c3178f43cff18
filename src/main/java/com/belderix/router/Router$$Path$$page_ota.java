/*
 * Registers the three update screens in the caller's route map. Each put stores a RouterMeta
 * holding the path, the "type.Activity" marker, the class and null.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.page.ota.ui.OTAFogActivity;
import com.belderix.page.ota.ui.OTAListActivity;
import com.belderix.page.ota.ui.OtaMeshActivity;

import java.util.Map;

public class Router$$Path$$page_ota implements IRouterLoadPath {

    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_ota
        pathMap.put("/page/ota/OTAFogActivity", RouterMeta.Companion.create("/page/ota/OTAFogActivity", "type.Activity", OTAFogActivity.class, null));
        // The key spells OTAMeshActivity, but the class is OtaMeshActivity, and map keys are
        // case-sensitive.
        pathMap.put("/page/ota/OTAMeshActivity", RouterMeta.Companion.create("/page/ota/OTAMeshActivity", "type.Activity", OtaMeshActivity.class, null));
        pathMap.put("/page/ota/OTAListActivity", RouterMeta.Companion.create("/page/ota/OTAListActivity", "type.Activity", OTAListActivity.class, null));
    }

}
