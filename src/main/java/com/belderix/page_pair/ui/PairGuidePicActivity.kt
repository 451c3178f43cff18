/*
 * Shows the help image whose URL comes in the "image" extra, with a toolbar back button.
 */
package com.belderix.page_pair.ui

import coil.load
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.page_pair.databinding.ActivityPairGuidePicBinding

class PairGuidePicActivity : MXBusinessActivity<ActivityPairGuidePicBinding>() {

    override fun getLayoutBinding(): ActivityPairGuidePicBinding =
        ActivityPairGuidePicBinding.inflate(layoutInflater)

    override fun onInit() {
        // A missing extra returns early, so neither the image nor the back button is set up.
        val guideImage = intent.getStringExtra("image") ?: return
        binding.ivGuide.load(guideImage)

        binding.toolbar.left {
            onBackPressed()
        }
    }
}
