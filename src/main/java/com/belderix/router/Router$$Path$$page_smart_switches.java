package com.belderix.router;

import com.ixlaren.page.smart.switches.CenterControlSmartListActivity;
import com.ixlaren.page.smart.switches.ChooseSceneActivity;
import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;

import java.util.Map;

/**
 * Registers two screens whose classes live in com.ixlaren packages. Only these route strings tie
 * them into the table.
 */
public class Router$$Path$$page_smart_switches implements IRouterLoadPath {

    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_smart_switches
        pathMap.put("/page/switch/CenterControlSmartListActivity", RouterMeta.Companion.create("/page/switch/CenterControlSmartListActivity", "type.Activity", CenterControlSmartListActivity.class, null));
        // This key is distinct from /page/event/bind/selectScene in the scene loader, and the two
        // open different activities.
        pathMap.put("/page/device/linkage/selectScene", RouterMeta.Companion.create("/page/device/linkage/selectScene", "type.Activity", ChooseSceneActivity.class, null));
    }

}
