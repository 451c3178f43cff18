/*
 * Shows a home's share code as a QR image: the home id comes from the launching intent, a code is
 * requested through ShareViewModel at start and on each refresh tap, and the result is drawn or
 * its failure toasted.
 */
package com.belderix.page.share.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.lib_scan.ScanManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.dp2px
import com.belderix.mxapp.share.bean.GenerateShareCodeBean
import com.belderix.mxapp.share.viewmodel.ShareViewModel
import com.belderix.page.share.databinding.ActivityQrcodeBinding

class QrcodeActivity : MXBusinessActivity<ActivityQrcodeBinding>() {
    /**
     * -1 means no home id was passed, and generateShareCode throws rather than send a request with
     * it.
     */
    private var homeId: Int = -1
    private val viewModel: ShareViewModel by viewModels()
    /**
     * The first lambda handles a result and the second an error; a null bean or blank code only
     * toasts and leaves the current image unchanged.
     */
    private val generateCodeState = loadFlow<GenerateShareCodeBean?>({
        val code = it?.code
        if (code.isNullOrBlank()) {
            showToast("code is null")
        } else {
            val bitmap = ScanManager.generateQrcode(code, 240.dp2px(), 240.dp2px())
            binding.ivQrcode.setImageBitmap(bitmap)
        }
    }, { _, msg, _ ->
        showToast(msg.toString())
    })

    override fun getLayoutBinding(): ActivityQrcodeBinding =
        ActivityQrcodeBinding.inflate(layoutInflater)

    override fun onInit() {
        initData()
        initEvent()
        // Must run after initData, because the request needs the homeId read from the intent.
        generateShareCode()
    }

    private fun initData() {
        homeId = intent.getIntExtra("home.id", -1)
    }

    private fun initEvent() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvRefresh.setOnClickListener { generateShareCode() }
    }

    private fun generateShareCode() {
        if (homeId == -1)
            throw IllegalStateException("no homeId value")
        viewModel.launchMain {
            viewModel.generateInviteCode(0, homeId)
                .launchAndCollectIn(this@QrcodeActivity, Lifecycle.State.CREATED, generateCodeState)
        }
    }
}
