/*
 * Completion callback for the action dialog: it marks the activity as edited and publishes the
 * params on the scene.params.bean channel.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2

internal class DoItemClickParamsAction(
    val activity: SceneBaseActivity<*>,
    val paramsBean: ParamsBeanV2
) : Function1<ParamsBeanV2, Unit> {

    override fun invoke(it: ParamsBeanV2) {
        activity.edit = true
        // Posts the paramsBean given to the constructor; the callback argument is not used.
        LiveDataBus.with<ParamsBeanV2>("scene.params.bean").postValue(paramsBean)
    }

}
