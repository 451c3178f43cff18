/*
 * Registers the startup screens in the caller's route table. Each put stores a RouterMeta under
 * its path, built from that path, the "type.Activity" marker, the class and null. Only the passed
 * map changes.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.mxapp.page.start.ui.AppStateActivity;
import com.belderix.mxapp.page.start.ui.LoginGuideActivity;
import com.belderix.mxapp.page.start.ui.MainActivity;
import com.belderix.mxapp.page.start.ui.ProtocolActivity;
import com.belderix.mxapp.page.start.ui.StartActivity;

import java.util.Map;

public class Router$$Path$$page_start implements IRouterLoadPath {

    /**
     * Makes five puts under "/page_start/". Each key's last segment equals its class's simple
     * name, and a key that is already present has its value replaced.
     */
    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_start
        pathMap.put("/page_start/StartActivity", RouterMeta.Companion.create("/page_start/StartActivity", "type.Activity", StartActivity.class, null));
        pathMap.put("/page_start/LoginGuideActivity", RouterMeta.Companion.create("/page_start/LoginGuideActivity", "type.Activity", LoginGuideActivity.class, null));
        pathMap.put("/page_start/MainActivity", RouterMeta.Companion.create("/page_start/MainActivity", "type.Activity", MainActivity.class, null));
        pathMap.put("/page_start/ProtocolActivity", RouterMeta.Companion.create("/page_start/ProtocolActivity", "type.Activity", ProtocolActivity.class, null));
        pathMap.put("/page_start/AppStateActivity", RouterMeta.Companion.create("/page_start/AppStateActivity", "type.Activity", AppStateActivity.class, null));
    }

}
