/*
 * Shows the app state screen: its binding is inflated from the layout inflater, and once
 * initialized the toolbar's left action behaves like the back button.
 */
package com.belderix.mxapp.page.start.ui

import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.page.start.databinding.ActivityAppStateBinding

class AppStateActivity : MXBusinessActivity<ActivityAppStateBinding>() {

    override fun getLayoutBinding(): ActivityAppStateBinding = ActivityAppStateBinding.inflate(layoutInflater)

    override fun onInit() {
        inject()
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }
    }
}
