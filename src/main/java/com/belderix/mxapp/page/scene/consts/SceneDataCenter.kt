/*
 * Process-wide mutable lists of invalid scenes and unsynced scenes, with no synchronization.
 */
package com.belderix.mxapp.page.scene.consts

import com.belderix.mxapp.lib.common.bean.SceneBeanV2

object SceneDataCenter {
    // 失效数据
    val invalidSceneList = mutableListOf<SceneBeanV2>()

    // 没有同步的数据
    val unSyncSceneList = mutableListOf<SceneBeanV2>()
}
