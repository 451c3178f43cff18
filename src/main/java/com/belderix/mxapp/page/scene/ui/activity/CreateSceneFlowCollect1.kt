package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

// 收集 Flow，并把每个值交给 action
internal suspend fun <T> Flow<T>.createSceneFlowCollect1(action: (T) -> Unit): Unit =
    collect(CreateSceneEmitter1(action))
