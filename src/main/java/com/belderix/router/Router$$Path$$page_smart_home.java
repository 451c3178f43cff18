/*
 * Adds the home-editing screens to the caller's route map. Each put stores a RouterMeta from the
 * path, the "type.Activity" marker, the screen class and null. Keys and class names often differ
 * here.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.page.smarthome.ui.HomeDataEditActivity;
import com.belderix.page.smarthome.ui.SmartHomeEditAreaActivity;
import com.belderix.page.smarthome.ui.SmartHomeEditDeviceActivity;
import com.belderix.page.smarthome.ui.SmartHomeEditSceneActivity;
import com.belderix.page.smarthome.ui.SmartHomeEditSortActivity;

import java.util.Map;

public class Router$$Path$$page_smart_home implements IRouterLoadPath {

    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_smart_home
        pathMap.put("/page/smarthome/SmartHomeEditFavoriteDeviceActivity", RouterMeta.Companion.create("/page/smarthome/SmartHomeEditFavoriteDeviceActivity", "type.Activity", SmartHomeEditDeviceActivity.class, null));
        // This key uses the "/page_device/" form among the "/page/smarthome/" keys, and it stores
        // HomeDataEditActivity.
        pathMap.put("/page_device/DeviceEditActivity", RouterMeta.Companion.create("/page_device/DeviceEditActivity", "type.Activity", HomeDataEditActivity.class, null));
        pathMap.put("/page/smarthome/SmartHomeEditFavoriteSceneActivity", RouterMeta.Companion.create("/page/smarthome/SmartHomeEditFavoriteSceneActivity", "type.Activity", SmartHomeEditSceneActivity.class, null));
        // The key ends in SmartHomeEditActivity, while the stored class is
        // SmartHomeEditSortActivity.
        pathMap.put("/page/smarthome/SmartHomeEditActivity", RouterMeta.Companion.create("/page/smarthome/SmartHomeEditActivity", "type.Activity", SmartHomeEditSortActivity.class, null));
        pathMap.put("/page/smarthome/SmartHomeEditAreaActivity", RouterMeta.Companion.create("/page/smarthome/SmartHomeEditAreaActivity", "type.Activity", SmartHomeEditAreaActivity.class, null));
    }

}
