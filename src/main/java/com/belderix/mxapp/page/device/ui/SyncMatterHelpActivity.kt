/*
 * Shows a static help page whose toolbar left button acts as back.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.page.device.databinding.ActivitySyncMatterHelpBinding

/**
 * 帮助页面
 */
class SyncMatterHelpActivity : MXBusinessActivity<ActivitySyncMatterHelpBinding>() {

    override fun getLayoutBinding(): ActivitySyncMatterHelpBinding {
        return ActivitySyncMatterHelpBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        inject()
    }

    private fun inject() {
        // The toolbar's left button calls onBackPressed, so it behaves the same as the system back
        // key.
        binding.toolbar.left { onBackPressed() }
    }

}
