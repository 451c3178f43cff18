/*
 * Adds the scene screens and one provider to the caller's route table. Each activity entry is
 * built from its path, the "type.Activity" marker, the class and null. The provider entry uses the
 * "type.IProvider" marker and an instance created during the call. The passed map is the only
 * state changed, apart from creating that instance.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.mxapp.page.scene.SceneManagerProvider;
import com.belderix.mxapp.page.scene.ui.activity.ChooseManualSceneActivity;
import com.belderix.mxapp.page.scene.ui.activity.CreateAutoSceneActivity;
import com.belderix.mxapp.page.scene.ui.activity.CreateLocalRuleActivity;
import com.belderix.mxapp.page.scene.ui.activity.CreateManualSceneActivity;
import com.belderix.mxapp.page.scene.ui.activity.CreateSceneActivity;
import com.belderix.mxapp.page.scene.ui.activity.DeviceActionActivity;
import com.belderix.mxapp.page.scene.ui.activity.DeviceListActivity;
import com.belderix.mxapp.page.scene.ui.activity.DeviceListMultiActivity;
import com.belderix.mxapp.page.scene.ui.activity.EventBoundSceneActivity;
import com.belderix.mxapp.page.scene.ui.activity.LightSceneActivity;
import com.belderix.mxapp.page.scene.ui.activity.MultiControlDeviceActivity;
import com.belderix.mxapp.page.scene.ui.activity.SceneManagerActivity;
import com.belderix.mxapp.page.scene.ui.activity.SceneStatusActivity;
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity;
import com.belderix.mxapp.page.scene.ui.activity.TemplateManagerActivity;

import java.util.Map;

public class Router$$Path$$page_scene implements IRouterLoadPath {

    /**
     * Makes sixteen puts. The first fifteen are activities with null as the fourth argument, and
     * only the last passes an object.
     */
    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_scene
        pathMap.put("/page/scene/MultiControlDeviceActivity", RouterMeta.Companion.create("/page/scene/MultiControlDeviceActivity", "type.Activity", MultiControlDeviceActivity.class, null));
        pathMap.put("/page/scene/CreateAutoSceneActivity", RouterMeta.Companion.create("/page/scene/CreateAutoSceneActivity", "type.Activity", CreateAutoSceneActivity.class, null));
        // The key names CreateExecutionSceneActivity, but the stored class is
        // CreateManualSceneActivity.
        pathMap.put("/page/scene/CreateExecutionSceneActivity", RouterMeta.Companion.create("/page/scene/CreateExecutionSceneActivity", "type.Activity", CreateManualSceneActivity.class, null));
        pathMap.put("/page/scene/SelectActionActivity", RouterMeta.Companion.create("/page/scene/SelectActionActivity", "type.Activity", SelectActionActivity.class, null));
        pathMap.put("/page/scene/ChooseManualSceneActivity", RouterMeta.Companion.create("/page/scene/ChooseManualSceneActivity", "type.Activity", ChooseManualSceneActivity.class, null));
        pathMap.put("/page/scene/CreateSceneActivity", RouterMeta.Companion.create("/page/scene/CreateSceneActivity", "type.Activity", CreateSceneActivity.class, null));
        pathMap.put("/page/scene/SceneManagerActivity", RouterMeta.Companion.create("/page/scene/SceneManagerActivity", "type.Activity", SceneManagerActivity.class, null));
        pathMap.put("/page/scene/CreateLocalRuleActivity", RouterMeta.Companion.create("/page/scene/CreateLocalRuleActivity", "type.Activity", CreateLocalRuleActivity.class, null));
        pathMap.put("/page/scene/DeviceListMultiActivity", RouterMeta.Companion.create("/page/scene/DeviceListMultiActivity", "type.Activity", DeviceListMultiActivity.class, null));
        pathMap.put("/page/scene/SceneStatusActivity", RouterMeta.Companion.create("/page/scene/SceneStatusActivity", "type.Activity", SceneStatusActivity.class, null));
        pathMap.put("/page/scene/TemplateManagerActivity", RouterMeta.Companion.create("/page/scene/TemplateManagerActivity", "type.Activity", TemplateManagerActivity.class, null));
        // This key is under "/page/event/bind/", not "/page/scene/", even though this loader
        // registers it.
        pathMap.put("/page/event/bind/selectScene", RouterMeta.Companion.create("/page/event/bind/selectScene", "type.Activity", EventBoundSceneActivity.class, null));
        pathMap.put("/page/scene/DeviceListActivity", RouterMeta.Companion.create("/page/scene/DeviceListActivity", "type.Activity", DeviceListActivity.class, null));
        pathMap.put("/page/scene/LightSceneActivity", RouterMeta.Companion.create("/page/scene/LightSceneActivity", "type.Activity", LightSceneActivity.class, null));
        // The key ends in settingProperty, while the class is DeviceActionActivity.
        pathMap.put("/page/scene/settingProperty", RouterMeta.Companion.create("/page/scene/settingProperty", "type.Activity", DeviceActionActivity.class, null));
        // A new SceneManagerProvider is built on every call to loadInfo, so its constructor runs
        // while the table is being filled. A second call replaces the stored instance with a fresh
        // one.
        pathMap.put("/page/scene/SceneManagerProvider", RouterMeta.Companion.create("/page/scene/SceneManagerProvider", "type.IProvider", SceneManagerProvider.class, new SceneManagerProvider()));
    }

}
