/*
 * Supplies a SceneApiService by calling create on the Retrofit instance from HttpManager each time
 * it is invoked.
 */
package com.belderix.mxapp.scene.vm

import com.belderix.lib_http.HttpManager
import com.belderix.mxapp.scene.api.SceneApiService

/**
 * ApiService 提供者
 */
internal object ApiServiceProvider : () -> SceneApiService {
    override fun invoke(): SceneApiService =
        HttpManager.getRetrofit().create(SceneApiService::class.java)
}
