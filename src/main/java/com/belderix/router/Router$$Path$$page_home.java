/*
 * Fills the caller's route map with the home-management screens. Each put stores a RouterMeta made
 * from the path, the "type.Activity" marker, the screen class and null. The map passed in is the
 * only state touched.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.mxapp.page.home.ui.CreateHomeGuideActivity;
import com.belderix.mxapp.page.home.ui.CreateRoomGuideActivity;
import com.belderix.mxapp.page.home.ui.HandOverVerificationActivity;
import com.belderix.mxapp.page.home.ui.HomeEditActivity;
import com.belderix.mxapp.page.home.ui.HomeManageActivity;
import com.belderix.mxapp.page.home.ui.HomeMemberDetailActivity;
import com.belderix.mxapp.page.home.ui.LocationActivity;

import java.util.Map;

public class Router$$Path$$page_home implements IRouterLoadPath {

    /**
     * Puts seven entries with distinct keys. Insertion order does not affect a lookup by key, and
     * a put with a key that is already present replaces that value.
     */
    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_home
        pathMap.put("/page/home/HandOverVerificationActivity", RouterMeta.Companion.create("/page/home/HandOverVerificationActivity", "type.Activity", HandOverVerificationActivity.class, null));
        pathMap.put("/page/home/HomeManageActivity", RouterMeta.Companion.create("/page/home/HomeManageActivity", "type.Activity", HomeManageActivity.class, null));
        pathMap.put("/page/home/HomeMemberDetailActivity", RouterMeta.Companion.create("/page/home/HomeMemberDetailActivity", "type.Activity", HomeMemberDetailActivity.class, null));
        // The guide screens for creating a home and creating a room are separate keys with
        // separate classes. Nothing in this method ties one to the other.
        pathMap.put("/page/home/CreateHomeGuideActivity", RouterMeta.Companion.create("/page/home/CreateHomeGuideActivity", "type.Activity", CreateHomeGuideActivity.class, null));
        pathMap.put("/page/home/HomeEditActivity", RouterMeta.Companion.create("/page/home/HomeEditActivity", "type.Activity", HomeEditActivity.class, null));
        pathMap.put("/page/home/LocationActivity", RouterMeta.Companion.create("/page/home/LocationActivity", "type.Activity", LocationActivity.class, null));
        pathMap.put("/page/home/CreateRoomGuideActivity", RouterMeta.Companion.create("/page/home/CreateRoomGuideActivity", "type.Activity", CreateRoomGuideActivity.class, null));
    }

}
