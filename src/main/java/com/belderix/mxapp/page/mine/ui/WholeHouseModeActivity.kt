package com.belderix.mxapp.page.mine.ui

import androidx.activity.viewModels
import coil.load
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ActivityWholeHouseModeBinding

class WholeHouseModeActivity : MXBusinessActivity<ActivityWholeHouseModeBinding>() {

    private val viewModel by viewModels<UserViewModel>()

    private var isOpenWholeHouseMode = false

    override fun getLayoutBinding() = ActivityWholeHouseModeBinding.inflate(layoutInflater)

    override fun onInit() {
        initExtra()
        initView()
        initEvent()
    }

    private fun initExtra() {
        isOpenWholeHouseMode = intent.getBooleanExtra("whole.house.mode.open", false)
    }

    private fun initView() {
        // The label names the action a tap will take, the opposite of the current state: with the
        // mode open it reads close plus the mode name.
        binding.wholeHouseModeSwitch.setText(getString(if (isOpenWholeHouseMode) R.string.close else R.string.open)+getString(R.string.whole_house_mode))
        if (LanguageUtil.isZh()) {
            binding.ivUse.load(R.drawable.ic_whole_mode_demo)
        } else {
            binding.ivUse.load(R.drawable.ic_whole_mode_demo_en)
        }
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        binding.wholeHouseModeSwitch.setOnClickListener {
            wholeHouseMode()
        }

        // A success with no body still counts. On success every activity is
        // finished and MainActivity is rebuilt.
        viewModel.updateUserInfoState.observe(
            this,
            loadObserver(
                {
                    isOpenWholeHouseMode = !isOpenWholeHouseMode
                    MXBusinessApplication.mxBusinessApp.finishAllActivity()
                    MxRouter.build("/page_start/MainActivity").navigation(this)
                },
                { code, message, tr -> showToast(message.toString()) }
            )
        )
    }

    private fun wholeHouseMode() {
        // The flag flips only once the server accepts, so a failed request leaves it, and the
        // label, on the server's state. Only the fourth argument is set: 1 opens the mode, 0
        // closes it.
        viewModel.updateUserInfo(null, null, null, if (isOpenWholeHouseMode) 0 else 1)

    }

}
