package com.belderix.mxapp.page.mine.ui.fragment

import androidx.appcompat.app.AlertDialog
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.mxapp.base.utils.LiveDataBus

/**
 * The joined home became the current one: it now counts as a known home, the dialog closes and
 * the home data is refreshed.
 */
class JoinSuccessHandler(
    private val fragment: ShareMessageFragment,
    private val join: Int,
    private val dialog: AlertDialog
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        fragment.oldFamilies.add(join)
        dialog.cancel()
        LiveDataBus.with<HomeRefresh>("home.refresh").postValue(HomeRefresh.HOME)
    }
}
