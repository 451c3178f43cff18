/*
 * Sends a scene's new enabled state through viewModel.modifyScene and passes each emitted result
 * to ModifySceneResultCollector. modify suspends, so it must run in a coroutine, as
 * AutoSwitchChangeHandler launches it.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import com.belderix.lib_widget.CustomizeSwitchView
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

import kotlinx.coroutines.flow.collectLatest

// launch coroutine: modify scene, then collect result
internal class ModifySceneCoroutine(
    private val fragment: MySceneFragment,
    private val data: SceneBeanV2,
    private val view: CustomizeSwitchView
) {
    suspend fun modify() {
        // The switch's state is read when modify runs, not when the toggle happened.
        fragment.viewModel.modifyScene(data.scene_id, view.isChecked).collectLatest {
            ModifySceneResultCollector(fragment).handle(it)
        }
    }
}
