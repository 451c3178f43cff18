/*
 * Holds the single shared map from path to RouterMeta that routing reads.
 */
package com.belderix.lib_router_api

import com.belderix.lib_router_annotation.RouterMeta

import java.util.HashMap

internal object WareHouse {

    /**
     * 路由路径映射仓库
     */
    internal val pathMap = HashMap<String, RouterMeta>()
}
