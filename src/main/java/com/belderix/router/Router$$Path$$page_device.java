/*
 * Adds the device screens to the caller's route table. Each entry maps a path string to a
 * RouterMeta built from that path, the "type.Activity" marker, the activity class and null. The
 * only state it touches is the map passed in. A put with a key that is already in the map replaces
 * the earlier value.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.mxapp.page.device.ui.DeviceDetailActivity;
import com.belderix.mxapp.page.device.ui.DevicePanelActivity;
import com.belderix.mxapp.page.device.ui.DeviceRecoveryListActivity;
import com.belderix.mxapp.page.device.ui.DeviceSyncMatterListActivity;
import com.belderix.mxapp.page.device.ui.GroupPanelActivity;
import com.belderix.mxapp.page.device.ui.SyncMatterHelpActivity;

import java.util.Map;

public class Router$$Path$$page_device implements IRouterLoadPath {

    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_device
        pathMap.put("/page_device/DeviceSyncMatterListActivity", RouterMeta.Companion.create("/page_device/DeviceSyncMatterListActivity", "type.Activity", DeviceSyncMatterListActivity.class, null));
        pathMap.put("/page_device/DevicePanelActivity", RouterMeta.Companion.create("/page_device/DevicePanelActivity", "type.Activity", DevicePanelActivity.class, null));
        // Unlike the other keys in this method, this one uses the "/page/device/" form and ends in
        // a lowercase segment. Map keys match only on equal strings, so only this exact string
        // finds the entry.
        pathMap.put("/page/device/detail", RouterMeta.Companion.create("/page/device/detail", "type.Activity", DeviceDetailActivity.class, null));
        pathMap.put("/page_device/SyncMatterHelpActivity", RouterMeta.Companion.create("/page_device/SyncMatterHelpActivity", "type.Activity", SyncMatterHelpActivity.class, null));
        pathMap.put("/page_device/DeviceRecoveryListActivity", RouterMeta.Companion.create("/page_device/DeviceRecoveryListActivity", "type.Activity", DeviceRecoveryListActivity.class, null));
        // GroupPanelActivity is registered under "/page_device/" here, separate from the
        // "/page/device/" keys that another loader uses for group screens.
        pathMap.put("/page_device/GroupPanelActivity", RouterMeta.Companion.create("/page_device/GroupPanelActivity", "type.Activity", GroupPanelActivity.class, null));
    }

}
