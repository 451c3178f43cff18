/*
 * Adapts a nullable wrapped icon response into a callback that receives the plain list of scene
 * icons.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.mxapp.scene.bean.SceneIconBean

internal class FetchIconListCallback(private val iconList: (List<SceneIconBean>) -> Unit) :
    (BaseListWrapperData<SceneIconBean>?) -> Unit {
    override fun invoke(data: BaseListWrapperData<SceneIconBean>?) {
        // The callback is skipped if the data or its list is null; an empty list is still passed
        // on.
        data?.list?.let(iconList)
    }
}
