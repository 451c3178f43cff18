/*
 * Adapter callback that opens the activity's remove dialog for the given item.
 */
package com.ixlaren.page.smart.switches

import com.belderix.mxapp.smart.switches.bean.BaseBean

internal class InAdapterRemoveAction(
    private val activity: CenterControlSmartListActivity,
) : (BaseBean) -> Unit {
    override fun invoke(item: BaseBean) {
        activity.showRemoveDialog(item)
    }
}
