/*
 * Adds the personal-area screens to a route table the caller supplies. Each entry stores a
 * RouterMeta under its path, built from that same path, the "type.Activity" marker, the screen
 * class and a null fourth argument. The loader keeps no fields of its own, so the passed map is
 * the only state it changes.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.mxapp.page.mine.ui.AboutActivity;
import com.belderix.mxapp.page.mine.ui.ClipActivity;
import com.belderix.mxapp.page.mine.ui.DeleteAccountConfirmActivity;
import com.belderix.mxapp.page.mine.ui.DeleteAccountVerificationActivity;
import com.belderix.mxapp.page.mine.ui.EnvironmentManagerActivity;
import com.belderix.mxapp.page.mine.ui.LanguageActivity;
import com.belderix.mxapp.page.mine.ui.MessageCenterActivity;
import com.belderix.mxapp.page.mine.ui.MessageSettingActivity;
import com.belderix.mxapp.page.mine.ui.MineActivity;
import com.belderix.mxapp.page.mine.ui.MoreServiceActivity;
import com.belderix.mxapp.page.mine.ui.NightModeActivity;
import com.belderix.mxapp.page.mine.ui.PersonalSettingActivity;
import com.belderix.mxapp.page.mine.ui.ProduceExperienceActivity;
import com.belderix.mxapp.page.mine.ui.ProductExperiencePanelActivity;
import com.belderix.mxapp.page.mine.ui.SelectReplaceDeviceActivity;
import com.belderix.mxapp.page.mine.ui.SelfTestActivity;
import com.belderix.mxapp.page.mine.ui.SystemSettingActivity;
import com.belderix.mxapp.page.mine.ui.ThirdVoiceServiceActivity;
import com.belderix.mxapp.page.mine.ui.UseHelpActivity;
import com.belderix.mxapp.page.mine.ui.UseHelpItemsActivity;
import com.belderix.mxapp.page.mine.ui.WholeHouseModeActivity;

import java.util.Map;

/**
 * Has no fields, so one instance can fill any number of maps with the same entries.
 */
public class Router$$Path$$page_mine implements IRouterLoadPath {

    /**
     * Makes 21 puts with distinct keys, so the map grows by 21 unless some keys were already in
     * it. Where a key was already present, its value is replaced instead.
     */
    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_mine
        pathMap.put("/page/mine/MineActivity", RouterMeta.Companion.create("/page/mine/MineActivity", "type.Activity", MineActivity.class, null));
        // ProductExperiencePanelActivity has its own key, separate from the
        // ProductExperienceActivity key below, so neither entry overwrites the other.
        pathMap.put("/page/mine/ProductExperiencePanelActivity", RouterMeta.Companion.create("/page/mine/ProductExperiencePanelActivity", "type.Activity", ProductExperiencePanelActivity.class, null));
        pathMap.put("/page/mine/LanguageActivity", RouterMeta.Companion.create("/page/mine/LanguageActivity", "type.Activity", LanguageActivity.class, null));
        pathMap.put("/page/mine/ThirdVoiceServiceActivity", RouterMeta.Companion.create("/page/mine/ThirdVoiceServiceActivity", "type.Activity", ThirdVoiceServiceActivity.class, null));
        pathMap.put("/page/mine/NightModeActivity", RouterMeta.Companion.create("/page/mine/NightModeActivity", "type.Activity", NightModeActivity.class, null));
        // The key reads ProductExperienceActivity, but the stored class is
        // ProduceExperienceActivity. A search by either name alone will not find the other.
        pathMap.put("/page/mine/ProductExperienceActivity", RouterMeta.Companion.create("/page/mine/ProductExperienceActivity", "type.Activity", ProduceExperienceActivity.class, null));
        // The key ends in ClipImageActivity, while the class is ClipActivity.
        pathMap.put("/page/mine/ClipImageActivity", RouterMeta.Companion.create("/page/mine/ClipImageActivity", "type.Activity", ClipActivity.class, null));
        pathMap.put("/page/mine/UseHelpItemsActivity", RouterMeta.Companion.create("/page/mine/UseHelpItemsActivity", "type.Activity", UseHelpItemsActivity.class, null));
        pathMap.put("/page/mine/AboutActivity", RouterMeta.Companion.create("/page/mine/AboutActivity", "type.Activity", AboutActivity.class, null));
        pathMap.put("/page/mine/SelectReplaceDeviceActivity", RouterMeta.Companion.create("/page/mine/SelectReplaceDeviceActivity", "type.Activity", SelectReplaceDeviceActivity.class, null));
        pathMap.put("/page/mine/PersonalSettingActivity", RouterMeta.Companion.create("/page/mine/PersonalSettingActivity", "type.Activity", PersonalSettingActivity.class, null));
        pathMap.put("/page/mine/EnvironmentManagerActivity", RouterMeta.Companion.create("/page/mine/EnvironmentManagerActivity", "type.Activity", EnvironmentManagerActivity.class, null));
        pathMap.put("/page/mine/MessageSettingActivity", RouterMeta.Companion.create("/page/mine/MessageSettingActivity", "type.Activity", MessageSettingActivity.class, null));
        pathMap.put("/page/mine/SelfTestActivity", RouterMeta.Companion.create("/page/mine/SelfTestActivity", "type.Activity", SelfTestActivity.class, null));
        pathMap.put("/page/mine/MoreServiceActivity", RouterMeta.Companion.create("/page/mine/MoreServiceActivity", "type.Activity", MoreServiceActivity.class, null));
        pathMap.put("/page/mine/UseHelpActivity", RouterMeta.Companion.create("/page/mine/UseHelpActivity", "type.Activity", UseHelpActivity.class, null));
        // The key ends in WholeHouseActivity, while the class is WholeHouseModeActivity.
        pathMap.put("/page/mine/WholeHouseActivity", RouterMeta.Companion.create("/page/mine/WholeHouseActivity", "type.Activity", WholeHouseModeActivity.class, null));
        // The confirm and verification screens for deleting an account are registered as two
        // independent entries. Nothing in this method sets which one opens first.
        pathMap.put("/page/mine/DeleteAccountConfirmActivity", RouterMeta.Companion.create("/page/mine/DeleteAccountConfirmActivity", "type.Activity", DeleteAccountConfirmActivity.class, null));
        pathMap.put("/page/mine/MessageCenterActivity", RouterMeta.Companion.create("/page/mine/MessageCenterActivity", "type.Activity", MessageCenterActivity.class, null));
        pathMap.put("/page/mine/DeleteAccountVerificationActivity", RouterMeta.Companion.create("/page/mine/DeleteAccountVerificationActivity", "type.Activity", DeleteAccountVerificationActivity.class, null));
        // To add a screen to this group, add an import and one more put in the same shape, passing
        // the same string as the key and as the first create argument.
        pathMap.put("/page/mine/SystemSettingActivity", RouterMeta.Companion.create("/page/mine/SystemSettingActivity", "type.Activity", SystemSettingActivity.class, null));
    }

}
