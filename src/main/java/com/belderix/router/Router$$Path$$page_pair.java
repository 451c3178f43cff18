/*
 * Adds the pairing screens to the route table passed in. Each put stores, under its path, a
 * RouterMeta built from that path, the "type.Activity" marker, the screen class and null. The keys
 * all start with "/page_pair/", and the map is the only state changed.
 */
package com.belderix.router;

import com.belderix.lib_router_annotation.RouterMeta;
import com.belderix.lib_router_api.core.IRouterLoadPath;
import com.belderix.page_pair.ui.CategorySearchActivity;
import com.belderix.page_pair.ui.PairFailedActivity;
import com.belderix.page_pair.ui.PairGuideActivity;
import com.belderix.page_pair.ui.PairGuidePicActivity;
import com.belderix.page_pair.ui.PairScanActivity;
import com.belderix.page_pair.ui.PairSuccessActivity;
import com.belderix.page_pair.ui.PairWIFIActivity;
import com.belderix.page_pair.ui.PairingActivity;
import com.belderix.page_pair.ui.ProductActivity;
import com.belderix.page_pair.ui.ReplacePairingActivity;

import java.util.Map;

/**
 * Holds no state, so calling loadInfo several times or on several maps produces the same entries.
 */
public class Router$$Path$$page_pair implements IRouterLoadPath {

    /**
     * Makes ten puts. In this method, each key's last segment equals its class's simple name, so
     * the class can be found from the key by name. The map gains up to ten entries, and fewer if
     * some keys were already present.
     */
    @Override
    public void loadInfo(Map<String, RouterMeta> pathMap) {
        //page_pair
        pathMap.put("/page_pair/PairWIFIActivity", RouterMeta.Companion.create("/page_pair/PairWIFIActivity", "type.Activity", PairWIFIActivity.class, null));
        pathMap.put("/page_pair/CategorySearchActivity", RouterMeta.Companion.create("/page_pair/CategorySearchActivity", "type.Activity", CategorySearchActivity.class, null));
        pathMap.put("/page_pair/PairGuidePicActivity", RouterMeta.Companion.create("/page_pair/PairGuidePicActivity", "type.Activity", PairGuidePicActivity.class, null));
        pathMap.put("/page_pair/ReplacePairingActivity", RouterMeta.Companion.create("/page_pair/ReplacePairingActivity", "type.Activity", ReplacePairingActivity.class, null));
        pathMap.put("/page_pair/PairGuideActivity", RouterMeta.Companion.create("/page_pair/PairGuideActivity", "type.Activity", PairGuideActivity.class, null));
        pathMap.put("/page_pair/PairingActivity", RouterMeta.Companion.create("/page_pair/PairingActivity", "type.Activity", PairingActivity.class, null));
        pathMap.put("/page_pair/ProductActivity", RouterMeta.Companion.create("/page_pair/ProductActivity", "type.Activity", ProductActivity.class, null));
        pathMap.put("/page_pair/PairFailedActivity", RouterMeta.Companion.create("/page_pair/PairFailedActivity", "type.Activity", PairFailedActivity.class, null));
        pathMap.put("/page_pair/PairScanActivity", RouterMeta.Companion.create("/page_pair/PairScanActivity", "type.Activity", PairScanActivity.class, null));
        pathMap.put("/page_pair/PairSuccessActivity", RouterMeta.Companion.create("/page_pair/PairSuccessActivity", "type.Activity", PairSuccessActivity.class, null));
    }

}
