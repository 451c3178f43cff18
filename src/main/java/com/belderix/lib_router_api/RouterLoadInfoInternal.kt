/*
 * Fills WareHouse.pathMap by creating each class in a fixed list of names through reflection and
 * passing the map to its IRouterLoadPath.loadInfo. MxRouter.init runs internalLoadInfo once,
 * before any lookup.
 */
package com.belderix.lib_router_api

import android.util.Log

import com.belderix.lib_router_api.core.IRouterLoadPath

internal class RouterLoadInfoInternal {
    companion object {
        private const val TAG = "RouterLoadInfoInternal"
        @JvmStatic
        fun loadInfo(clazzName: String) {
            if (clazzName.isBlank()) {
                return
            }
            // Needs a public no-argument constructor. A missing class throws here, which stops the
            // remaining names and MxRouter.init.
            val iRouterLoadPath = Class.forName(clazzName).getConstructor().newInstance()
            // An instance that is not an IRouterLoadPath is skipped, yet the success log below
            // still prints.
            if (iRouterLoadPath is IRouterLoadPath) {
                iRouterLoadPath.loadInfo(WareHouse.pathMap)
            }
            Log.i(TAG, "loadInfo: 插入成功")
        }
    }

    fun internalLoadInfo() {
        // Names load one after another in this order, so the first one that fails to load prevents
        // all names after it from loading.
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_start")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_feedback")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_mine")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_ota")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_pair")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_device")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_group")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_share")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_smart_switches")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_smart_home")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_home")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_room")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_scene")
        loadInfo("com.belderix.router.Router\$\$Path\$\$page_account")
    }
}
