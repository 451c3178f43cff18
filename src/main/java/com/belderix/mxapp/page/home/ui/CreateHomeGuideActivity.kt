/*
 * Guides the user through naming a first family before any rooms are created. The screen starts
 * with a default family name that the edit dialog can replace. Next passes that name and the
 * incoming "tag" extra on to the room guide. The Skip link instead creates a family with preset
 * rooms through HomeViewModel, asks the home screen to refresh and opens the main screen. When
 * "tag" is true, back presses are ignored, so the user has to go forward.
 */
package com.belderix.mxapp.page.home.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ActivityCreateHomeGuideBinding

import kotlinx.coroutines.launch

class CreateHomeGuideActivity : MXBusinessActivity<ActivityCreateHomeGuideBinding>() {

    private val viewModel: HomeViewModel by viewModels()

    override fun getLayoutBinding(): ActivityCreateHomeGuideBinding {
        return ActivityCreateHomeGuideBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initView()
        initDesc()
        initSkip()
        initEvent()
    }

    private fun initView() {
        binding.homeName.background = generateStoke(2, getColor(R.color.global_dividers_color), 25)
        binding.homeName.text = getString(R.string.my_family)
    }

    private fun initDesc() {
        val desc = getString(R.string.create_home_guide_desc)
        val span = SpannableString(desc)
        // The !! makes a missing drawable crash initialization rather than showing the text
        // without the icon.
        ContextCompat.getDrawable(this, R.drawable.ic_edit_underline)?.apply {
            // ImageSpan draws nothing sensible without bounds, so the icon is fixed at a 12dp
            // square.
            setBounds(0, 0, 12.dp2px(), 12.dp2px())
        }!!.let {
            // The icon replaces characters 23 to 25 of the description, so the string must be at
            // least 25 characters long or setSpan throws.
            span.setSpan(ImageSpan(it), 23, 25, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.tvDesc.movementMethod = LinkMovementMethod.getInstance()
        binding.tvDesc.text = span
    }

    private fun initSkip() {
        val desc = getString(R.string.skip)
        val span = SpannableString(desc)
        // Skipping creates a default family with the preset rooms
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The preset room names come from a string array resource and are sent with the
                // default family name.
                val array = resources.getStringArray(R.array.home_rooms).toList()
                // Each tap builds a new creation flow, so repeated taps can start repeated
                // creation requests.
                val state = viewModel.createFamilyFlow(getString(R.string.my_family), array)
                val action = loadFlow<HomeBean>({
                    // The refresh event is posted before navigating so anything listening on
                    // "home.refresh" reloads the home data.
                    LiveDataBus.with<HomeRefresh>("home.refresh").postValue(HomeRefresh.HOME)
                    MxRouter.build("/page_start/MainActivity").navigation(this@CreateHomeGuideActivity)
                }, { code, msg, _ ->
                    if (10021 == code) {
                        LiveDataBus.with<HomeRefresh>("home.refresh").postValue(HomeRefresh.HOME)
                        MxRouter.build("/page_start/MainActivity").navigation(this@CreateHomeGuideActivity)
                    } else {
                        showToast(msg.toString())
                    }
                }, true)
                lifecycleScope.launch {
                    // Collection starts once the activity is CREATED and is cancelled when it is
                    // destroyed; each tap launches another collector.
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        state.collect { action(it) }
                    }
                }
            }
        }

        val foregroundColorSpan = ForegroundColorSpan(getColor(R.color.global_primary_text_color))
        // Only the first two characters of the skip text are clickable and recolored, so the
        // string's wording must put the link there.
        span.setSpan(clickableSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        binding.skip.movementMethod = LinkMovementMethod.getInstance()
        binding.skip.text = span
    }

    private fun initEvent() {
        binding.ivEdit.setOnClickListener {
            MXDialog.Builder(this@CreateHomeGuideActivity)
                .title(getString(R.string.family_name))
                .edittextText(binding.homeName.text.toString())
                .edittextHint(getString(R.string.input_name))
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }.rightButton(getString(R.string.confirm)) { dialog, text ->
                    if (text == null || text.isBlank()) {
                        // Blank input keeps the dialog open and leaves the current name unchanged.
                        showToast(getString(R.string.input_not_empty))
                    } else {
                        dialog.cancel()
                        binding.homeName.text = text
                    }
                }
                .create().show()
        }
        binding.btnNext.setOnClickListener {
            // The room guide receives whatever name is currently shown, either edited or the
            // default, with "tag" forwarded and false when absent.
            MxRouter.build("/page/home/CreateRoomGuideActivity")
                .withString("home_name", binding.homeName.text.toString())
                .withBoolean("tag", intent.getBooleanExtra("tag", false))
                .navigation(this)
        }
    }

    override fun onBackPressed() {
        // Launched with tag true, the back press is swallowed entirely.
        if (!intent.getBooleanExtra("tag", false)) {
            super.onBackPressed()
        }
    }
}
