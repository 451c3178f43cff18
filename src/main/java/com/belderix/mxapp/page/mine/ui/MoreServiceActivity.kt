/*
 * Shows a menu of extra service entries, each of which routes to another screen by a MxRouter path
 * through Messenger. Entries that act on devices are gated by RoleManager. The replace and Matter
 * entries are blocked for plain users, and factory recovery is blocked for anyone who is not the
 * owner. A blocked tap shows RoleManager's dialog instead of navigating. The Matter entry is shown
 * and wired only when FunctionConfigManager reports Matter state.
 */
package com.belderix.mxapp.page.mine.ui

import android.view.View
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.page.mine.databinding.ActivityMoreServiceBinding

class MoreServiceActivity : MXBusinessActivity<ActivityMoreServiceBinding>() {
    override fun getLayoutBinding(): ActivityMoreServiceBinding {
        return ActivityMoreServiceBinding.inflate(layoutInflater);
    }

    override fun onInit() {
        binding.toolbar.left {
            // The toolbar back button reuses onBackPressed, so it behaves the same as the system
            // back key.
            onBackPressed()
        }
        binding.thirdVoice.setOnClickListener {
            Messenger.navigation(
                MxRouter.build(
                    "/page/mine/ThirdVoiceServiceActivity"
                ), this
            )
        }
        binding.replace.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            // 切设备
            Messenger.navigation(
                MxRouter.build(
                    "/page/mine/SelectReplaceDeviceActivity"
                ), this
            )
        }
        binding.replace.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            // 切设备
            Messenger.navigation(
                MxRouter.build(
                    "/page/mine/SelectReplaceDeviceActivity"
                ), this
            )
        }
        binding.layoutRecovery.setOnClickListener {
            // Recovery uses isNotOwner, a stricter test than the isUser check on the other
            // entries. Its dialog call also passes an extra argument.
            if (RoleManager.isNotOwner()) {
                RoleManager.showDialog(this,2)
                return@setOnClickListener
            }
            // 恢复出厂设置
            Messenger.navigation(
                MxRouter.build(
                    "/page_device/DeviceRecoveryListActivity"
                ), this
            )
        }
        // When the check is false, the row is hidden and no click listener is attached to it.
        if(FunctionConfigManager.isMatterState()){
            binding.layoutMatter.visibility = View.VISIBLE
            binding.layoutMatter.setOnClickListener {
                if (RoleManager.isUser()) {
                    RoleManager.showDialog(this)
                    return@setOnClickListener
                }
                Messenger.navigation(
                    MxRouter.build(
                        "/page_device/DeviceSyncMatterListActivity"
                    ), this
                )
            }
        }else{
            binding.layoutMatter.visibility = View.GONE
        }
    }
}
