/*
 * Registers the sharing and invitation screens in the map it receives. Each put stores a
 * RouterMeta built from the path, the "type.Activity" marker, the class and a null fourth
 * argument. The map is the only state touched.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.page.share.ui.DeviceShareAccountActivity;
import com.belderix.page.share.ui.DeviceShareListActivity;
import com.belderix.page.share.ui.InviteMemberActivity;
import com.belderix.page.share.ui.JoinHomeByInviteCodeActivity;
import com.belderix.page.share.ui.MineDeviceDetailActivity;
import com.belderix.page.share.ui.QrcodeActivity;

import java.util.Map;

public class Router$$Path$$page_share implements IRouterLoadPath {

    /**
     * Makes six puts under "/page/share/". Each key's last segment is its class's simple name, so
     * the class can be found from the key by name.
     */
    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_share
        pathMap.put("/page/share/DeviceShareAccountActivity", RouterMeta.Companion.create("/page/share/DeviceShareAccountActivity", "type.Activity", DeviceShareAccountActivity.class, null));
        pathMap.put("/page/share/QrcodeActivity", RouterMeta.Companion.create("/page/share/QrcodeActivity", "type.Activity", QrcodeActivity.class, null));
        pathMap.put("/page/share/DeviceShareListActivity", RouterMeta.Companion.create("/page/share/DeviceShareListActivity", "type.Activity", DeviceShareListActivity.class, null));
        pathMap.put("/page/share/JoinHomeByInviteCodeActivity", RouterMeta.Companion.create("/page/share/JoinHomeByInviteCodeActivity", "type.Activity", JoinHomeByInviteCodeActivity.class, null));
        pathMap.put("/page/share/InviteMemberActivity", RouterMeta.Companion.create("/page/share/InviteMemberActivity", "type.Activity", InviteMemberActivity.class, null));
        // MineDeviceDetailActivity comes from the share package, and this is the key that
        // registers it.
        pathMap.put("/page/share/MineDeviceDetailActivity", RouterMeta.Companion.create("/page/share/MineDeviceDetailActivity", "type.Activity", MineDeviceDetailActivity.class, null));
    }

}
