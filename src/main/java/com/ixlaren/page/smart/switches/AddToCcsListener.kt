/*
 * Flags the activity as modified, then hands the tapped bean to its addToCCS.
 */
package com.ixlaren.page.smart.switches

import com.belderix.mxapp.smart.switches.bean.BaseBean

internal class AddToCcsListener(private val activity: CenterControlSmartListActivity) :
    (BaseBean) -> Unit {
    override operator fun invoke(it: BaseBean) {
        activity.modify = true
        activity.addToCCS(it)
    }

}
