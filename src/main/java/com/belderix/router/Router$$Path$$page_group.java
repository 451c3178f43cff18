/*
 * Adds the group screens to the caller's route table. All four keys use the "/page/device/"
 * prefix. If the same map also receives the device loader's entries, only equal strings would
 * replace one another.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.page_group.ui.CreateGroupV2Activity;
import com.belderix.page_group.ui.GroupDetailActivity;
import com.belderix.page_group.ui.GroupEditActivity;
import com.belderix.page_group.ui.GroupProductActivity;

import java.util.Map;

public class Router$$Path$$page_group implements IRouterLoadPath {

    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_group
        pathMap.put("/page/device/GroupEditActivity", RouterMeta.Companion.create("/page/device/GroupEditActivity", "type.Activity", GroupEditActivity.class, null));
        pathMap.put("/page/device/GroupProductActivity", RouterMeta.Companion.create("/page/device/GroupProductActivity", "type.Activity", GroupProductActivity.class, null));
        // The key ends in group_info, while the stored class is GroupDetailActivity.
        pathMap.put("/page/device/group_info", RouterMeta.Companion.create("/page/device/group_info", "type.Activity", GroupDetailActivity.class, null));
        // The key names CreateGroupSuccessActivity, but the stored class is CreateGroupV2Activity,
        // so a search for the key's last segment will not find the class.
        pathMap.put("/page/device/CreateGroupSuccessActivity", RouterMeta.Companion.create("/page/device/CreateGroupSuccessActivity", "type.Activity", CreateGroupV2Activity.class, null));
    }

}
