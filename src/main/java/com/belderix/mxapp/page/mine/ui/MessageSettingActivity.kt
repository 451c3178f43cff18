/*
 * Shows and edits a master message switch and three per-type switches: share, device and notify.
 * onInit first loads the current state through the view model, keeps it in four fields and mirrors
 * it onto the checkboxes. Each click sends a full map of all three types, and after a successful
 * change the state is loaded again. So fields and checkboxes are only ever set from loaded data,
 * not from the click itself.
 */
package com.belderix.mxapp.page.mine.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.mine.bean.MessageSwitchBean
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.consts.MessageSwitchType.TYPE_DEVICE
import com.belderix.mxapp.page.mine.consts.MessageSwitchType.TYPE_NOTIFY
import com.belderix.mxapp.page.mine.consts.MessageSwitchType.TYPE_SHARE
import com.belderix.mxapp.page.mine.consts.MessageSwitchValue.CLOSE
import com.belderix.mxapp.page.mine.consts.MessageSwitchValue.OPEN
import com.belderix.mxapp.page.mine.databinding.ActivityMessageSettingBinding
import kotlinx.coroutines.launch

class MessageSettingActivity : MXBusinessActivity<ActivityMessageSettingBinding>() {

    private val viewModel by viewModels<UserViewModel>()

    /**
     * These flags hold the last loaded state, and the click handlers read them to decide each sent
     * value.
     */
    private var messageSwitchOpen = false

    private var shareSwitch = false

    private var deviceSwitch = false

    private var notifySwitch = false

    override fun getLayoutBinding() = ActivityMessageSettingBinding.inflate(layoutInflater)

    override fun onInit() {
        getMessageSwitch()
        initEvent()
    }

    private fun getMessageSwitch() {
        val messageSwitchStatus = viewModel.getMessageSwitchStatus()
        val action = loadFlow({ bean: MessageSwitchBean? ->
            bean?.let {
                // Only the value 1 counts as on; any other value, including 0, turns the switch
                // off.
                shareSwitch = it.share_message_switch == 1
                deviceSwitch = it.device_message_switch == 1
                notifySwitch = it.notify_message_switch == 1
                // The master switch is derived, not loaded. For example, share=1, device=0 and
                // notify=0 give a checked master.
                messageSwitchOpen = shareSwitch || deviceSwitch || notifySwitch

                binding.apply {
                    openMessage.isChecked = messageSwitchOpen
                    openMessageShare.isChecked = shareSwitch
                    openMessageDevice.isChecked = deviceSwitch
                    openMessageNotify.isChecked = notifySwitch
                }
            }
        }, { _, msg, _ ->
            showToast(msg.toString())
        }, true)

        // Each call starts a new coroutine that collects its own status flow while the activity is
        // at least CREATED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                messageSwitchStatus.collect { dataFlow ->
                    action(dataFlow)
                }
            }
        }
    }

    private fun initEvent() {
        binding.apply {
            toolbar.left {
                finish()
            }
            // The master sends one value for all three types, the opposite of its current state.
            // In the example above, all three would be sent CLOSE.
            openMessage.setOnClickListener {
                changeSwitch(mapOf(
                    TYPE_DEVICE.value to if (messageSwitchOpen) CLOSE.value else OPEN.value,
                    TYPE_NOTIFY.value to if (messageSwitchOpen) CLOSE.value else OPEN.value,
                    TYPE_SHARE.value     to if (messageSwitchOpen) CLOSE.value else OPEN.value,
                ))
            }
            // Only device is flipped; notify and share resend their current values, because every
            // request carries all three types.
            openMessageDevice.setOnClickListener {
               changeSwitch(mapOf(
                   TYPE_DEVICE.value to if (deviceSwitch) CLOSE.value else OPEN.value,
                   TYPE_NOTIFY.value to if (notifySwitch) OPEN.value else CLOSE.value,
                   TYPE_SHARE.value to if (shareSwitch) OPEN.value else CLOSE.value
               ))
            }
            // Only notify is flipped; the other two keep their loaded values.
            openMessageNotify.setOnClickListener {
                changeSwitch(mapOf(
                    TYPE_DEVICE.value to if (deviceSwitch) OPEN.value else CLOSE.value,
                    TYPE_NOTIFY.value to if (notifySwitch)  CLOSE.value else OPEN.value,
                    TYPE_SHARE.value to if (shareSwitch) OPEN.value else CLOSE.value
                ))
            }
            // Only share is flipped; device and notify are resent unchanged.
            openMessageShare.setOnClickListener {
                changeSwitch(mapOf(
                    TYPE_DEVICE.value to if (deviceSwitch) OPEN.value else CLOSE.value,
                    TYPE_NOTIFY.value to if (notifySwitch) OPEN.value else CLOSE.value,
                    TYPE_SHARE.value to if (shareSwitch) CLOSE.value else OPEN.value,
                ))
            }
        }
    }

    private fun changeSwitch(map: Map<String, Int>) {
        val flow = viewModel.changeMessageSwitch(map)
        // On success, the switches are reloaded rather than updated locally, so the checkboxes
        // show the state as loaded after the change.
        val action = loadFlow({ _: Any? ->
            getMessageSwitch()
        }, { _, msg, _ ->
            showToast(msg.toString())
        }, true)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { dataFlow ->
                    action(dataFlow)
                }
            }
        }
    }
}
