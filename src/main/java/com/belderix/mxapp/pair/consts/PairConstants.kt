/*
 * Defines shared string keys for passing product and Wi-Fi pairing data, plus integer codes that
 * tell the two cloud platforms apart.
 */
package com.belderix.mxapp.pair.consts

object PairConstants {
    //产品id key
    const val KEY_PRODUCT_ID = "product_id"

    //产品key
    const val KEY_PRODUCT_KEY = "PRODUCT_KEY"

    //需要wifi配网key
    const val KEY_WIFI_REQUIRED = "KEY_WIFI_REQUIRED"

    // 使用飞燕平台
    const val CLOUD_PLATFORM_FEIYAN = 1

    // 使用雾服务器
    const val CLOUD_PLATFORM_FOG = 2

    const val KEY_CATEGORY_LIST = "category.list"
}
