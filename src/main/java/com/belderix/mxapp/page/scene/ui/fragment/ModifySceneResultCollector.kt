/*
 * ModifySceneCoroutine calls this for each emitted state. For any state other than LOADING or
 * SUCCESS, the toast text falls back to "error" when the state has no message, and requireActivity
 * throws if the fragment is detached.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.base.utils.ToastUtil

// FlowCollector lambda: show error toast on non-LOADING/SUCCESS state
internal class ModifySceneResultCollector(private val fragment: MySceneFragment) {
    fun handle(response: NetStateResponse<Any?>) {
        if (response.state != NetState.LOADING && response.state != NetState.SUCCESS) {
            ToastUtil.showToast(fragment.requireActivity(), response.state.message ?: "error")
        }
    }
}
