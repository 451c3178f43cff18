/*
 * Registers the feedback screens in the map it is given. Each put uses the same path string as
 * both the key and the first argument to RouterMeta.Companion.create, with the "type.Activity"
 * marker and null.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.page.feedback.ui.FeedbackActivity;
import com.belderix.page.feedback.ui.FeedbackChatActivity;
import com.belderix.page.feedback.ui.FeedbackEditActivity;
import com.belderix.page.feedback.ui.FeedbackHistoryActivity;

import java.util.Map;

public class Router$$Path$$page_feedback implements IRouterLoadPath {

    /**
     * Adds four entries. Because put replaces the value stored under an existing key, a second
     * call leaves the map the same size.
     */
    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_feedback
        pathMap.put("/page/feedback/FeedbackEditActivity", RouterMeta.Companion.create("/page/feedback/FeedbackEditActivity", "type.Activity", FeedbackEditActivity.class, null));
        pathMap.put("/page/feedback/FeedbackHistoryActivity", RouterMeta.Companion.create("/page/feedback/FeedbackHistoryActivity", "type.Activity", FeedbackHistoryActivity.class, null));
        pathMap.put("/page/feedback/FeedbackActivity", RouterMeta.Companion.create("/page/feedback/FeedbackActivity", "type.Activity", FeedbackActivity.class, null));
        pathMap.put("/page/feedback/FeedbackChatActivity", RouterMeta.Companion.create("/page/feedback/FeedbackChatActivity", "type.Activity", FeedbackChatActivity.class, null));
    }

}
