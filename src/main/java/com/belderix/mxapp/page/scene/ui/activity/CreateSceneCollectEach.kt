package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

// 收集 Flow，并把每个值交给 action
internal suspend fun <T> Flow<T>.createSceneCollectEach(action: (T) -> Unit): Unit =
    collect(CreateSceneActionEmitter(action))
