/*
 * Fills the caller's route map with the room screens. Each entry maps a path to a RouterMeta made
 * from that path, the "type.Activity" marker, the class and null. Nothing else is read or written.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.mxapp.page.room.ui.RoomCreateActivity;
import com.belderix.mxapp.page.room.ui.RoomEditActivity;
import com.belderix.mxapp.page.room.ui.RoomManageActivity;
import com.belderix.mxapp.page.room.ui.RoomPermissionActivity;
import com.belderix.mxapp.page.room.ui.RoomSelectActivity;
import com.belderix.mxapp.page.room.ui.RoomWrapperConfirmActivity;
import com.belderix.mxapp.page.room.ui.RoomWrapperListActivity;

import java.util.Map;

public class Router$$Path$$page_room implements IRouterLoadPath {

    /**
     * Makes seven puts under "/page/room/". A put with an existing key replaces the stored value.
     */
    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_room
        pathMap.put("/page/room/RoomWrapperConfirmActivity", RouterMeta.Companion.create("/page/room/RoomWrapperConfirmActivity", "type.Activity", RoomWrapperConfirmActivity.class, null));
        pathMap.put("/page/room/RoomWrapperListActivity", RouterMeta.Companion.create("/page/room/RoomWrapperListActivity", "type.Activity", RoomWrapperListActivity.class, null));
        pathMap.put("/page/room/RoomEditActivity", RouterMeta.Companion.create("/page/room/RoomEditActivity", "type.Activity", RoomEditActivity.class, null));
        pathMap.put("/page/room/RoomManageActivity", RouterMeta.Companion.create("/page/room/RoomManageActivity", "type.Activity", RoomManageActivity.class, null));
        // This key's last segment is "roomSelectActivity", starting with a lowercase letter, while
        // the class is RoomSelectActivity. Because keys are case-sensitive, the capitalized form
        // does not find this entry.
        pathMap.put("/page/room/roomSelectActivity", RouterMeta.Companion.create("/page/room/roomSelectActivity", "type.Activity", RoomSelectActivity.class, null));
        pathMap.put("/page/room/RoomCreateActivity", RouterMeta.Companion.create("/page/room/RoomCreateActivity", "type.Activity", RoomCreateActivity.class, null));
        pathMap.put("/page/room/RoomPermissionActivity", RouterMeta.Companion.create("/page/room/RoomPermissionActivity", "type.Activity", RoomPermissionActivity.class, null));
    }

}
