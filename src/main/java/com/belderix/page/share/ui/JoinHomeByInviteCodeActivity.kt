/*
 * Lets the user join a home by typing a six-character invite code, then returns the joined home's
 * id to the caller. The text listener keeps the code and enables the join button only when the
 * input has exactly six characters. A click hides the keyboard, asks the share view model to bind
 * by that code, and collects the resulting flow. On success it finishes with RESULT_OK and a
 * "homeId" extra; on error it shows a toast.
 */
package com.belderix.page.share.ui

import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.mxapp.share.viewmodel.ShareViewModel
import com.belderix.page.share.databinding.ActivityJoinHomeByInviteCodeBinding
import kotlinx.coroutines.launch

/**
 * <pre>
 *     TAG        : 通过邀请码入家庭
 * </pre>
 */
class JoinHomeByInviteCodeActivity : MXBusinessActivity<ActivityJoinHomeByInviteCodeBinding>() {

    private val viewModel: ShareViewModel by viewModels()

    /**
     * Non-null only while the input is exactly six characters long; when it is null, a click does
     * nothing.
     */
    private var code: String? = null

    /**
     * Stays -1 when the response is null or lacks "home_id", and that -1 is still sent back as
     * "homeId".
     */
    var newHomeId = -1

    override fun getLayoutBinding(): ActivityJoinHomeByInviteCodeBinding {
        return ActivityJoinHomeByInviteCodeBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initEvent()
    }

    private fun initEvent() {
        binding.toolbar.left { finish() }
        binding.join.setOnClickListener {
            KeyboardUtil.hideKeyboard(binding.etVerificationCode)
            if (null == code || code!!.isBlank() || code!!.length < 6) return@setOnClickListener
            val flow = viewModel.bindShareFamilyByCode(1, code!!)
            val action = loadFlow<Map<String, Int?>?>({
                if (null != it) {
                    newHomeId = it["home_id"] ?: -1
                }
                Intent().apply {
                    putExtra("homeId", newHomeId)
                    setResult(RESULT_OK, this)
                    finish()
                }
            }, { _, errMsg, _ -> showToast(errMsg.toString()) }, true)
            // Collect the result while the activity is at least CREATED
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }
        binding.etVerificationCode.setOnTextChangedListener {
            // Any other length, including an empty field, clears the code and dims the button to
            // 0.4 alpha.
            if (it.length == 6) {
                code = it
                binding.join.isEnabled = true
                binding.join.alpha = 1f
            } else {
                code = null
                binding.join.isEnabled = false
                binding.join.alpha = 0.4f
            }
        }
    }

}
