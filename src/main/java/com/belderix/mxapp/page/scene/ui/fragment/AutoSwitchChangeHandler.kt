/*
 * Handles a toggle of an auto scene's switch. When RoleManager.isUser() holds, a role dialog is
 * shown and nothing else changes. Otherwise the switch and the scene's enable flag are updated,
 * and ModifySceneCoroutine sends the change inside the fragment's lifecycle scope.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import com.belderix.lib_log.MXLog
import com.belderix.lib_widget.CustomizeSwitchView
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

// Auto switch listener lambda: checks role, updates scene enabled state
internal class AutoSwitchChangeHandler(private val fragment: MySceneFragment) {
    fun invoke(view: CustomizeSwitchView, check: Boolean, data: SceneBeanV2) {
        if (RoleManager.isUser()) {
            RoleManager.showDialog(fragment.requireContext())
            return
        }
        view.isChecked = !check
        MXLog.i("cxk", "$check, ${view.isChecked}")
        // No request is sent when the switch's new state already equals data.enable.
        if (view.isChecked != data.enable) {
            data.enable = view.isChecked
            // lifecycleScope cancels this coroutine once the fragment's lifecycle is destroyed.
            fragment.lifecycleScope.launch {
                ModifySceneCoroutine(fragment, data, view).modify()
            }
        }
    }
}
