/*
 * Contract for classes that receive the route map to register paths.
 */
package com.belderix.lib_router_api.core

import com.belderix.lib_router_annotation.RouterMeta

interface IRouterLoadPath {
    fun loadInfo(atlas: Map<String, RouterMeta?>)
}
