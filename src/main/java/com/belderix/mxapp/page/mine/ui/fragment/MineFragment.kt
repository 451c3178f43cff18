package com.belderix.mxapp.page.mine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.load
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessFragment
import com.belderix.module_base.consts.CommonConstants
import com.belderix.module_base.router.RouterConstants
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.RegexUtil
import com.belderix.module_base.utils.formatPhoneNumber
import com.belderix.mxapp.mine.bean.MessageUnReadBean
import com.belderix.mxapp.mine.bean.UserInfoBean
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivityMineBinding
import com.belderix.mxapp.page.mine.ui.MineActivity
import kotlinx.coroutines.launch

/**
 * The fourth tab of the main screen (and the page of MineActivity): the signed-in user with the
 * entries to personal settings, homes, sharing, messages, firmware, help, about, services,
 * product experience and settings. User info and unread counts are fetched on every resume.
 */
class MineFragment : MXBusinessFragment<ActivityMineBinding>() {

    private val userVM by viewModels<UserViewModel>()

    private var userInfo: UserInfoBean? = null

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ActivityMineBinding.inflate(inflater, container, false)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        // The close button only belongs to the page opened as its own screen.
        binding.layoutClose.visibility = if (activity is MineActivity) View.VISIBLE else View.GONE
        checkViewState()
        initEvent()
        userVM.userInfoState.observe(viewLifecycleOwner, loadObserver({ it?.let { info -> setUserInfo(info) } }))
    }

    override fun onResume() {
        super.onResume()
        userVM.getUserInfo()
        checkMessageUnReadCount()
    }

    /**
     * Entries switched off in the OEM function configuration are hidden.
     */
    private fun checkViewState() {
        binding.itemNotificationCenter.visibility = visibleIf(FunctionConfigManager.Personal_MessageCenter)
        binding.itemOtaUpdate.visibility = visibleIf(FunctionConfigManager.Personal_OTA)
        binding.itemUseHelp.visibility = visibleIf(FunctionConfigManager.Personal_FAQ)
        binding.itemAboutUs.visibility = visibleIf(FunctionConfigManager.Personal_About)
        binding.itemMoreService.visibility = visibleIf(FunctionConfigManager.Personal_MoreServices)
        binding.itemProductExperience.visibility = visibleIf(FunctionConfigManager.Personal_Experience)
        binding.itemSetting.visibility = visibleIf(FunctionConfigManager.Personal_Setting)
    }

    private fun visibleIf(show: Boolean) = if (show) View.VISIBLE else View.GONE

    private fun initEvent() {
        binding.layoutClose.setOnClickListener { requireActivity().finish() }
        binding.personalInformation.setOnClickListener { open(RouterConstants.PERSONAL_SETTING_ACTIVITY) }
        binding.itemFamilyManage.setOnClickListener { open(RouterConstants.FAMILY_MANAGE_ACTIVITY) }
        binding.itemDeviceShare.setOnClickListener { open(RouterConstants.DEVICE_SHARE_LIST_ACTIVITY) }
        binding.itemNotificationCenter.setOnClickListener { open(RouterConstants.MESSAGE_CENTER_ACTIVITY) }
        binding.itemOtaUpdate.setOnClickListener { open(RouterConstants.OTA_LIST_ACTIVITY) }
        binding.itemUseHelp.setOnClickListener { open(RouterConstants.USE_HELP_ACTIVITY) }
        binding.itemAboutUs.setOnClickListener { open(RouterConstants.ABOUT_ACTIVITY) }
        binding.itemMoreService.setOnClickListener { open(RouterConstants.MORE_SERVICE_ACTIVITY) }
        binding.itemProductExperience.setOnClickListener { open(RouterConstants.PRODUCT_EXPERIENCE_ACTIVITY) }
        binding.itemSetting.setOnClickListener {
            // The settings page shows (and hands on to the night mode page) the user's theme mode.
            MxRouter.build(RouterConstants.SYSTEM_SETTING_ACTIVITY)
                .withInt(CommonConstants.KEY_NIGHT_MODE, userInfo?.theme_mode ?: 0)
                .navigation(requireContext())
        }
    }

    private fun open(path: String) {
        MxRouter.build(path).navigation(requireContext())
    }

    private fun setUserInfo(info: UserInfoBean) {
        userInfo = info
        // A blank nickname falls back to the account name, an all-digit one shown as a phone number.
        val username = if (RegexUtil.isNumber(info.username)) formatPhoneNumber(info.username) else info.username
        binding.tvName.text = info.nickname.ifBlank { username }
        if (info.avatar.isNullOrBlank()) {
            binding.ivIcon.load(R.drawable.ic_default_avatar)
        } else {
            binding.ivIcon.load(info.avatar) { error(R.drawable.ic_default_avatar) }
        }
    }

    private fun checkMessageUnReadCount() {
        val flow = userVM.getMessageUnReadCount()
        val action = loadFlow({ bean: MessageUnReadBean? ->
            bean ?: return@loadFlow
            binding.itemNotificationCenter.setShowRedPoint(
                bean.device_message_count > 0 || bean.notify_message_count > 0 || bean.share_message_count > 0
            )
        })
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
