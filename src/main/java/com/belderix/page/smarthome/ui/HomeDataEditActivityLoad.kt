/*
 * Sends a cloud mesh message with the given parameters through the device view model, then
 * collects the returned flow in the activity's lifecycle scope.
 */
package com.belderix.page.smarthome.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

internal class HomeDataEditActivityLoad(private val that: HomeDataEditActivity) :
    (Map<String, Any>) -> Unit {

    override fun invoke(param: Map<String, Any>) {
        val flow = that.deviceVM.sendCloudMeshMessage(param)
        // Collection runs while the activity is at least CREATED, and results go to the handler
        // that loadFlow builds from a no-op item callback and a toast callback.
        that.lifecycleScope
            .launch(
                block =
                HomeDataEditActivityRepeatCollect(
                    that,
                    Lifecycle.State.CREATED,
                    flow,
                    that.loadFlow(
                        HomeDataEditActivityItemClickNoop,
                        HomeDataEditActivityItemClickToast(that)
                    )
                )
            )

    }
}
