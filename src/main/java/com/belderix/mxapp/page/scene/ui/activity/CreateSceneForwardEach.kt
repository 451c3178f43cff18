package com.belderix.mxapp.page.scene.ui.activity

import kotlinx.coroutines.flow.Flow

// 收集 Flow，并把每个值交给 action
internal suspend fun <T> Flow<T>.createSceneForwardEach(action: (T) -> Unit): Unit =
    collect(CreateSceneForwardingEmitter(action))
