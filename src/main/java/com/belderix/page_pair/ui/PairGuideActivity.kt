/*
 * Shows the device pairing guide for the product key in the launch intent, filling the guide image
 * and texts from the view model's guide info. onInit reads the key, sets the toolbar title, wires
 * the click handlers and then starts collecting the info. The handlers read productKey and
 * imageUrl, which onInit and the collected info fill in. Tapping the help text opens the picture
 * screen with the help image, and confirm moves on to the scan screen.
 */
package com.belderix.page_pair.ui

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.load
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.pair.bean.PairGuideInfo
import com.belderix.mxapp.pair.viewmodel.PairSuccessViewModel
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ActivityPairGuideBinding
import kotlinx.coroutines.launch

class PairGuideActivity : MXBusinessActivity<ActivityPairGuideBinding>() {

    companion object {
        private const val TAG = "PairGuideActivity"
    }

    /**
     * Set only once guide info arrives; a tap before that sends an empty string to the picture
     * screen.
     */
    private var imageUrl: String? = null

    private val vm: PairSuccessViewModel by viewModels()

    private var productKey: String? = null

    override fun getLayoutBinding(): ActivityPairGuideBinding =
        ActivityPairGuideBinding.inflate(layoutInflater)

    override fun onInit() {

        // A missing extra leaves this null, so no guide info is loaded and confirm only closes the
        // screen.
        productKey = intent.getStringExtra("PRODUCT_KEY")

        binding.toolbar.title(getString(R.string.init_device))
        inject()
        getPairGuideInfo()
    }

    private fun inject() {
        binding.toolbar.left {
            this.onBackPressed()
        }

        binding.tvStateTip.setOnClickListener {
            MxRouter.build("/page_pair/PairGuidePicActivity")
                .withString("image", imageUrl ?: "")
                .navigation(this)
        }

        binding.tvConfirm.setOnClickListener {

            // An empty key passes this check and is forwarded, though getPairGuideInfo loads
            // nothing for it.
            if (productKey != null) {
                MxRouter.build("/page_pair/PairScanActivity")
                    .withBoolean("isFromGuidePage", true)
                    .withString("PRODUCT_KEY", productKey!!)
                    .navigation(this)
            }

            // Runs whether or not navigation happened, so the guide leaves the back stack.
            this.finish()
        }
    }

    private fun getPairGuideInfo() {
        if (productKey.isNullOrEmpty()) {
            MXLog.e(TAG, "product key is null")
        } else {
            val pairGuideInfo = vm.getPairGuideInfo(productKey!!)
            // The success callback ignores null info and leaves the views as they are; the
            // three-argument error callback falls back to the launcher icon.
            val action = loadFlow<PairGuideInfo>(
                { info: PairGuideInfo? ->
                    info?.let {
                        imageUrl = it.bind_help_image
                        binding.ivIcon.load(it.bind_guide_image)
                        binding.tvStatusDec.text = it.bind_guide_text
                        binding.tvStateTip.text = it.bind_help_text
                        binding.tvConfirm.text = it.bind_confirm_text
                    }
                },
                { _, _, _ ->
                    binding.ivIcon.setImageResource(R.mipmap.ic_launcher)
                },
            )
            // Collect the guide info while the activity is at least CREATED
            lifecycleScope.launch {
                // Because CREATED is the lowest active state, the views keep updating while the
                // activity is stopped, until it is destroyed.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    pairGuideInfo.collect { action(it) }
                }
            }
        }
    }
}
