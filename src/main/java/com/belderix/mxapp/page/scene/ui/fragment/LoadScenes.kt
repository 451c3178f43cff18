/*
 * Runs both scene fetches concurrently and hands each result flow to its handler, manual first and
 * automatic second. The fragment's titles, lists and empty page are then shown or hidden from the
 * adapters' final item counts.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * 联网获取数据
 * 并发加载一键场景和自动场景，收集数据后根据列表条目数刷新标题、列表和空页面的显示
 */
suspend fun CoroutineScope.loadScenes(fragment: MySceneFragment) {
    // 手动一键场景
    val oneClickFlow = async { OneClickSceneListFetcher(fragment).fetch() }

    // 自动场景
    val autoFlow = async { AutoSceneListFetcher(fragment).fetch() }
    // 先等待自动场景，再等待一键场景
    val autoScenes = autoFlow.await()
    // collectLatest suspends until the manual flow completes, so automatic results are handled
    // only afterwards; if either flow never completes, the visibility updates below never run.
    oneClickFlow.await().collectLatest { FetchManualResultHandler(fragment).handle(it) }
    // 显示自动场景
    autoScenes.collectLatest { FetchAutoResultHandler(fragment).handle(it) }
    fun itemCountIsZero(adapter: RecyclerView.Adapter<*>): Boolean {
        return adapter.itemCount == 0
    }

    val hideOneClick = itemCountIsZero(fragment.manualAdapter)
    fragment.binding.layoutTitleManual.isVisible = !hideOneClick
    fragment.binding.rvManualScene.isVisible = !hideOneClick

    val hideAuto = itemCountIsZero(fragment.autoAdapter)
    fragment.binding.layoutTitleAuto.isVisible = !hideAuto
    fragment.binding.rvAutoScene.isVisible = !hideAuto

    // Both lists are checked again. For example, 0 manual and 3 automatic items give empty(false),
    // while 0 and 0 give empty(true).
    if (itemCountIsZero(fragment.manualAdapter) && itemCountIsZero(fragment.autoAdapter)) {
        fragment.empty(true)
    } else {
        fragment.empty(false)
    }
}

/**
 * Loads both scene lists into the fragment; runs until both flows are collected.
 */
suspend fun SceneViewModel.collectSceneData(fragment: MySceneFragment) = coroutineScope { loadScenes(fragment) }
