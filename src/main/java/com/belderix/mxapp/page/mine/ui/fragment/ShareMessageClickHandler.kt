/*
 * Handles a click on a share message: type 1 asks the user to confirm joining a shared family,
 * loads the home list, finds the one home id not in the fragment's old set and makes it current,
 * while any other type posts a shared-device refresh on the bus. Requests run in sequence: the
 * join request is built and collected only inside the home-list success callback. Each flow is
 * collected in the fragment's lifecycleScope, and each result goes through callbacks wrapped by
 * fragment.loadFlow.
 */
package com.belderix.mxapp.page.mine.ui.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.home.bean.HomeResponse
import com.belderix.mxapp.mine.bean.ShareMessageBean
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.adapter.ShareMessageAdapter
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * 点击
 */
class ShareMessageClickHandler(
    private val shareMessageBean: ShareMessageBean,
    private val fragment: ShareMessageFragment,
    private val adapter: ShareMessageAdapter
) : (Any?) -> Unit {
    /**
     * The argument is ignored; behaviour depends only on the bean captured at construction.
     */
    override fun invoke(p1: Any?) {
        if (shareMessageBean.type == 1) {//家庭分享
            MXDialog.Builder(fragment.requireContext())
                .title(fragment.getString(R.string.join_family))
                .content(fragment.getString(R.string.join_family_success_to_switch_new_family))
                .leftButton(fragment.getString(R.string.cancel), ShareMessageDeleteDialogCancel)
                .rightButton(
                    fragment.getString(R.string.confirm)
                ) { dialog, which ->
                    val homesFlow = fragment.userVM.findHomes()
                    // loadFlow pairs a success and an error callback into one function that is
                    // applied to every value the flow emits.
                    val homesAction = fragment.loadFlow({ response: HomeResponse? ->
                        if (response != null) {
                            response.list.forEach {
                                // Ids are added to the fragment's newFamilies, so they build up
                                // there across responses.
                                fragment.newFamilies.add(it.homeId)
                            }
                            // Takes the first id not in oldFamilies, e.g. old [A, B] and new [A,
                            // B, C] gives C; this expects at least one such id.
                            val join = (fragment.newFamilies - fragment.oldFamilies)[0]
                            val joinFlow = fragment.userVM.setCurrentHome(join)
                            val joinAction = fragment.loadFlow(
                                JoinSuccessHandler(
                                    fragment,
                                    join,
                                    dialog
                                ),
                                JoinErrorHandler(fragment)
                            )
                            // collect while the fragment is at least CREATED
                            fragment.lifecycleScope.launch {
                                // Collection restarts each time the fragment reaches CREATED and
                                // is cancelled when it drops below that state.
                                fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                                    joinFlow.collect { joinAction(it) }
                                }
                            }
                        }
                    }, { code: Int, msg: String?, obj: HomeResponse? ->
                        ToastUtil.showToast(fragment.requireContext(), msg.toString())
                    })
                    // collect while the fragment is at least CREATED
                    fragment.lifecycleScope.launch {
                        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                            homesFlow.collect { homesAction(it) }
                        }
                    }
                }
                .create()
                .show()
        } else {//设备分享
            // Device shares need no confirmation and only tell listeners of "home.refresh" to
            // reload.
            LiveDataBus.with<HomeRefresh>("home.refresh")
                .postValue(HomeRefresh.SHARED_DEVICE)
        }
        // This runs as soon as the dialog is shown, not after the user answers or the join
        // finishes.
        adapter.refresh()
    }

}
