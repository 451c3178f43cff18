/*
 * Lets the user share a list of device ids, passed in the "iotids" extra, with another account
 * identified by a typed name and a region dial code. A text watcher shows the clear button only
 * while the field has text. Tapping the right button checks that the account is not blank, asks
 * the view model to share, and collects the result through loadFlow: success shows a toast and
 * closes the screen, while failure shows the returned message. The dial code lives in the code
 * field, starts as "86" and changes only through setRegionCode.
 */
package com.belderix.page.share.ui

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.module_base.base.MXCountryLocationActivity
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.share.viewmodel.ShareViewModel
import com.belderix.page.share.R
import com.belderix.page.share.databinding.ActivityDeviceShareAccountBinding
import kotlinx.coroutines.launch

class DeviceShareAccountActivity :
    MXCountryLocationActivity<ActivityDeviceShareAccountBinding>() {

    private val viewModel: ShareViewModel by viewModels()

    /**
     * Assigned in onInit, so reading it before onInit runs throws.
     */
    private lateinit var iotIds: ArrayList<String>

    override fun getLayoutBinding(): ActivityDeviceShareAccountBinding =
        ActivityDeviceShareAccountBinding.inflate(layoutInflater)

    /**
     * Passed unchanged as the region argument of shareDevices.
     */
    private var code = "86"

    override fun onInit() {
        // The extra is required, because a missing one yields null and the cast to a non-null list
        // throws.
        iotIds = intent.getStringArrayListExtra("iotids") as ArrayList<String>
        binding.loginUsername.background =
            generateStoke(2, getColor(R.color.global_main_color), 25)
        // Sets code to "86"; the override below ignores the "CHN" argument.
        setRegionCode(86, "CHN")
        binding.loginUsername.addTextChangedListener(watcher)
        binding.clearText.setOnClickListener {
            binding.loginUsername.setText("")
        }
        initEvent()
    }

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Reads the field itself rather than s, so an empty field hides the clear button and
        // anything else shows it.
        override fun afterTextChanged(s: Editable?) {
            val value = binding.loginUsername.text.toString()
            binding.clearText.visibility = if(value.isEmpty()) View.GONE else View.VISIBLE
        }

    }

    private fun initEvent() {
        binding.selectRegionCode.setOnClickListener {
        }
        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.tvRight.setOnClickListener {
            val account = binding.loginUsername.text.toString()
            if(account.isBlank()){
                showToast(getString(R.string.account_cannot_empty))
                return@setOnClickListener
            }
            // A new flow and collector are created on each tap that passes the blank check.
            val flow = viewModel.shareDevices(iotIds,account,code)
            val action: (NetStateResponse<Any>) -> Unit = loadFlow({
                showToast(getString(R.string.share_success))
                finish()
            }, { _, msg, _ ->
                showToast(msg.toString())
            }, true)
            // Collect the share result while the activity is at least CREATED
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }
    }

    private val launch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A missing result intent or extra falls back to 86, so code becomes "86".
        if (it.resultCode == Activity.RESULT_OK) {
            val regionCode = it.data?.getIntExtra("country.code", 86)
            setRegionCode(regionCode ?: 86,"")
        }
    }

    /**
     * For example, 44 stores "44" for the next share request and shows "(+44)"; iso3 is not used.
     */
    override fun setRegionCode(code: Int,iso3: String) {
        this.code = code.toString()
        binding.tvSelectedRegion.text = "(+$code)"
    }
}
