/*
 * Declares a private suspending callback that receives a network state response.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import com.belderix.lib_http.response.NetStateResponse

private suspend fun onManualSceneResponse(
    response: NetStateResponse<Any>,
){

}
