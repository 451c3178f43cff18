package com.belderix.mxapp.page.scene.ui.fragment

import com.belderix.lib_http.response.NetStateResponse

/**
 * 一键场景执行回调
 */
private suspend fun onManualSceneResponseNested(response: NetStateResponse<Any>) {

}
