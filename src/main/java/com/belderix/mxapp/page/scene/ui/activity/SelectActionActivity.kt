/*
 * Presents the choice of action or condition types for building a scene, and routes each choice to
 * the screen or dialog that configures it. onInit reads the scene type, action type and already
 * chosen actions from the intent, then calls initView and initEvent in that order. initView
 * decides which option rows and which toolbar title the scene type and action type call for.
 * initEvent wires each row to a router destination or a dialog, forwarding the scene type and, for
 * most rows, the action type. The chosen action list is used to allow only one notification and is
 * passed on, filtered, to the device list screen.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.core.view.isVisible
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ActivitySelectActionBinding
import com.belderix.mxapp.page.scene.ui.dialog.ChooseTimeDialog
import com.belderix.mxapp.page.scene.ui.dialog.CreateNotificationDialog
import com.belderix.mxapp.page.scene.ui.dialog.DelayExecuteDialog

class SelectActionActivity : MXBusinessActivity<ActivitySelectActionBinding>() {

    /**
     * Set once in onInit from the "scene.type" extra; the click handlers dereference it with !!,
     * which holds only because they are attached after the non-empty check.
     */
    private var sceneType: String? = null
    /**
     * Stays -1 when the "type" extra is absent; it picks the cloud_auto branch in initView and is
     * forwarded to most destinations.
     */
    private var actionType: Int = -1
    /**
     * Actions the caller has already picked, copied from the intent so this screen can check for
     * duplicates and pass them on.
     */
    private val chosenActionList = ArrayList<ItemsBeanV2>()

    override fun getLayoutBinding(): ActivitySelectActionBinding =
        ActivitySelectActionBinding.inflate(layoutInflater)

    override fun onInit() {
        sceneType = intent.getStringExtra("scene.type")
        actionType = intent.getIntExtra("type", -1)
        // On a null or empty scene type the screen only shows a toast: no row is configured and no
        // click listener is attached.
        if (sceneType.isNullOrEmpty()) {
            showToast(getString(R.string.not_support))
            return
        }
        // Clearing before copying makes the list mirror the intent extra; with no extra the list
        // stays empty.
        intent.getParcelableArrayListExtra<ItemsBeanV2>("chosen.actions")?.apply {
            chosenActionList.clear()
            chosenActionList.addAll(this)
        }
        initView()
        initEvent()
    }

    private fun initView() {
        with(binding) {
            controlDevice.startIcon(R.drawable.ic_control_device)
                .startContent(getString(R.string.control_device))
                .startDesc(getString(R.string.control_device_desc))
                .implement()
            multiSwitchDevice.startIcon(R.drawable.ic_mulit_switch_device)
                .startContent(getString(R.string.multi_switch_device))
                .startDesc(getString(R.string.multi_switch_device_desc))
                .implement()
            lightScene.startIcon(R.drawable.ic_device_state_changed)
                .startContent(getString(R.string.light_scene))
                .startDesc(getString(R.string.light_scene_desc))
                .implement()
            switchAutoScene.startIcon(R.drawable.ic_switch_auto_scene)
                .startContent(getString(R.string.switch_auto_scene))
                .startDesc(getString(R.string.switch_auto_scene_desc))
                .implement()
            delay.startIcon(R.drawable.ic_time)
                .startContent(getString(R.string.delay_execute))
                .startDesc(getString(R.string.delay_execute_desc))
                .implement()
            sendNotification.startIcon(R.drawable.ic_send_notification)
                .startContent(getString(R.string.send_notification))
                .startDesc(getString(R.string.send_notification_desc))
                .implement()
            deviceStateChanged.startIcon(R.drawable.ic_device_state_changed)
                .startContent(getString(R.string.device_state_changed))
                .startDesc(getString(R.string.create_auto_scene_state_change_desc))
                .implement()
            time.startIcon(R.drawable.ic_time)
                .startContent(getString(R.string.timing))
                .startDesc(getString(R.string.create_auto_scene_some_time_desc))
                .implement()
            manualScene.startIcon(R.drawable.ic_manual_control)
                .startContent(getString(R.string.execute_manual_scene))
                .startDesc(getString(R.string.execute_manual_scene_desc))
                .implement()

            // Each branch makes its rows visible; rows not named in a branch keep whatever
            // visibility the layout gives them, and an unmatched scene type makes none visible and
            // leaves the toolbar title unset.
            when (sceneType) {
                "one_click" -> {
                    toolbar.title(getString(R.string.select_action))
                    controlDevice.isVisible = true
                    multiSwitchDevice.isVisible = true
                    lightScene.isVisible = true
                }

                "local_auto" -> {
                    toolbar.title(getString(R.string.select_action))
                    controlDevice.isVisible = true
                    multiSwitchDevice.isVisible = true
                    lightScene.isVisible = true
                    manualScene.isVisible = true
                }

                "cloud_auto" -> {
                    // For cloud_auto only an action type of exactly 4 lists actions; any other
                    // value, including -1 from a missing extra, lists the two condition rows and
                    // the condition title.
                    if (actionType == 4) {
                        toolbar.title(getString(R.string.select_action))
                        controlDevice.isVisible = true
                        multiSwitchDevice.isVisible = true
                        lightScene.isVisible = true
                        switchAutoScene.isVisible = true
                        manualScene.isVisible = true
                        delay.isVisible = true
                        sendNotification.isVisible = true
                    } else {
                        toolbar.title(getString(R.string.select_condition))
                        deviceStateChanged.isVisible = true
                        time.isVisible = true
                    }
                }
            }
        }
    }

    private fun initEvent() {
        // The toolbar's left button behaves the same as the system back action.
        binding.toolbar.left { onBackPressed() }
        binding.controlDevice.setOnClickListener {
            toDeviceMultiList()
        }
        binding.multiSwitchDevice.setOnClickListener {
            // Both this row and the auto scene row open the same screen; only the
            // MultiControlDeviceType value tells it which mode to use.
            MxRouter.build("/page/scene/MultiControlDeviceActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", actionType)
                .withInt("MultiControlDeviceType", MultiControlDeviceActivity.TYPE_LIGHT_SCENE)
                .navigation(this)
        }
        binding.lightScene.setOnClickListener {
            MxRouter.build("/page/scene/LightSceneActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", actionType)
                .navigation(this)
        }
        binding.switchAutoScene.setOnClickListener {
            MxRouter.build("/page/scene/MultiControlDeviceActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", actionType)
                .withInt("MultiControlDeviceType", MultiControlDeviceActivity.TYPE_AUTO_SCENE)
                .navigation(this)
        }
        binding.delay.setOnClickListener {
            DelayExecuteDialog().show(supportFragmentManager, "delay")
        }
        binding.manualScene.setOnClickListener {
            MxRouter.build("/page/scene/ChooseManualSceneActivity")
                .withString("scene.type", sceneType!!)
                .navigation(this)
        }
        binding.sendNotification.setOnClickListener {
            // The dialog opens only when no chosen action has the push message uri, so at most one
            // notification ends up in the list; otherwise a toast explains the limit.
            if (chosenActionList.filter { it.uri == "mx/action/message/push" }
                    .isEmpty()) {
                //一条通知
                CreateNotificationDialog(actionType).show(supportFragmentManager, "CreateNotificationDialog")
            } else {
                ToastUtil.showToast(this, "通知只允许一条哦")
            }
        }
        // 设备状态改变
        binding.deviceStateChanged.setOnClickListener {
            // Users in the plain user role get the role dialog instead, and the handler stops
            // before navigating.
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }

            // This route passes a fixed type of 2 rather than the screen's actionType.
            MxRouter.build("/page/scene/DeviceListActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", 2)
                .navigation(this)
        }
        // 设备定时
        binding.time.setOnClickListener {
            // Same role gate as the device state row; only other roles reach the time dialog.
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }

            // The dialog also receives the fixed value 2, matching the device state condition
            // route.
            ChooseTimeDialog(2).show(supportFragmentManager, "ChooseTimeDialog")
        }
    }

    private fun toDeviceMultiList() {
        val builder =
            MxRouter.build("/page/scene/DeviceListMultiActivity")
                .withString("scene.type", sceneType!!)
                .withInt("type", actionType)

        // Chosen actions are forwarded only when there are some, and then only those with a
        // non-empty uuid or a group_id; for example, a push notification action without either
        // plus one device action with a uuid forwards a list of one.
        if (chosenActionList.isNotEmpty()) {
            builder.withParcelableArrayList(
                "chosen.actions", ArrayList(chosenActionList.filter { !it.params.uuid.isNullOrEmpty() || it.params.group_id != null })
            )
        }

        builder.navigation(this)
    }

}
