/*
 * Creates a new SceneRepository on every invoke, with no caching.
 */
package com.belderix.mxapp.scene.vm

import com.belderix.mxapp.scene.api.SceneRepository

/**
 * Repository 提供者
 */
internal object SceneRepositoryProvider : () -> SceneRepository {
    override fun invoke(): SceneRepository = SceneRepository()
}
