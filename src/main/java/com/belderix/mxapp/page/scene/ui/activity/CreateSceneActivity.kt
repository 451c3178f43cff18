/*
 * Offers the entry points for creating a scene: manual, cloud automation, local automation and a
 * quick-create dialog. The first three first check RoleManager.isUser() and show a role dialog
 * instead of navigating. Otherwise they route with a "scene.type" extra, which the target screens
 * use to choose how to build the scene.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ActivityCreateSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.FastCreateSceneDialog

class CreateSceneActivity : MXBusinessActivity<ActivityCreateSceneBinding>() {
    override fun getLayoutBinding(): ActivityCreateSceneBinding {
        return ActivityCreateSceneBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        binding.fastCreateScene.background = generateShape(
            getColor(R.color.global_background_third),
            ShapeRadius(16, 16, 0, 0)
        )

        initEvent()
    }

    /**
     *   Initialize the event.
     */
    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }
        binding.manual.setOnClickListener {
            // Plain users are stopped here and shown the dialog.
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this, 1)
                return@setOnClickListener
            }
            // The manual entry creates a "one_click" scene by going to action selection.
            MxRouter.build("/page/scene/SelectActionActivity")
                .withString("scene.type", "one_click")
                .navigation(this)
        }
        binding.cloudAuto.setOnClickListener {
            if (RoleManager.isUser()) {
                // Unlike the manual and local entries, this call passes no second argument to
                // showDialog.
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            MxRouter.build("/page/scene/SelectActionActivity")
                .withString("scene.type", "cloud_auto")
                .navigation(this)
        }
        binding.localAuto.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this, 1)
                return@setOnClickListener
            }
            // Local automation starts from the device list rather than from action selection.
            MxRouter.build("/page/scene/DeviceListActivity")
                .withString("scene.type", "local_auto")
                .navigation(this)
        }
        binding.fastCreateScene.setOnClickListener {
            showFastCreateSceneDialog()
        }
    }

    /**
     *   Show fast create scene dialog.
     */
    private fun showFastCreateSceneDialog() {
        // A new dialog instance is created on every tap and shown under the "dialog" tag.
        val dialog = FastCreateSceneDialog()
        dialog.show(supportFragmentManager,"dialog")
    }
}
