/*
 * Fills a route table that the caller passes in with the account screens. Each put stores a
 * RouterMeta under a path string, built from that same path, the "type.Activity" marker, the
 * activity class and a null fourth argument. Nothing is returned, and the passed map is the only
 * state it changes.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.page_account.ui.PasswordActivity;
import com.belderix.page_account.ui.RegisterActivity;
import com.belderix.page_account.ui.SelectCodeActivity;
import com.belderix.page_account.ui.UserNameActivity;
import com.belderix.page_account.ui.VerificationCodeActivity;

import java.util.Map;

public class Router$$Path$$page_account implements IRouterLoadPath {

    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_account
        pathMap.put("/page_account/VerificationActivity", RouterMeta.Companion.create("/page_account/VerificationActivity", "type.Activity", VerificationCodeActivity.class, null));
        // This key starts with "/page_count/", not "/page_account/" like the other keys here, so a
        // lookup must use this exact spelling.
        pathMap.put("/page_count/SelectRegionCodeActivity", RouterMeta.Companion.create("/page_count/SelectRegionCodeActivity", "type.Activity", SelectCodeActivity.class, null));
        pathMap.put("/page_account/RegisterActivity", RouterMeta.Companion.create("/page_account/RegisterActivity", "type.Activity", RegisterActivity.class, null));
        pathMap.put("/page_account/PasswordActivity", RouterMeta.Companion.create("/page_account/PasswordActivity", "type.Activity", PasswordActivity.class, null));
        // The key ends in LoginActivity, but the stored class is UserNameActivity.
        pathMap.put("/page_account/LoginActivity", RouterMeta.Companion.create("/page_account/LoginActivity", "type.Activity", UserNameActivity.class, null));
    }

}
