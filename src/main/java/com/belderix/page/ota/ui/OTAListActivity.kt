/*
 * Shows the current home's OTA upgrade list and opens a per-device upgrade screen when an item is
 * tapped. onInit sets up the RecyclerView and back button, then fetchMeshOtaList gets a flow from
 * OtaViewModel for HomeManager.CURRENT_HOME_ID. A loadFlow handler takes each emission from that
 * flow and switches between the list and the empty view. Detail screens are started through
 * launch, and a RESULT_OK from them triggers another fetch so the list is reloaded.
 */
package com.belderix.page.ota.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.ota.bean.OtaListV3Bean
import com.belderix.mxapp.ota.vm.OtaViewModel
import com.belderix.page.ota.R
import com.belderix.page.ota.adapter.OtaListAdapter
import com.belderix.page.ota.databinding.ActivityOtaListBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Described: 设备升级列表
 */
class OTAListActivity : MXBusinessActivity<ActivityOtaListBinding>() {

    private val viewModel by viewModels<OtaViewModel>()

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. Both detail routes pass this launcher to navigation, so
     * their results arrive here.
     */
    val launch: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                fetchMeshOtaList()
            }
        }

    /**
     * Built on first use in initView. The click handler captures launch, which already exists by
     * then.
     */
    private val adapter: OtaListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        OtaListAdapter(this).apply {
            setItemClickListener {
                // When RoleManager.isUser() is true, its dialog is shown and the tap does not
                // navigate.
                if (RoleManager.isUser()) {
                    RoleManager.showDialog(this@OTAListActivity)
                    return@setItemClickListener
                }
                // An ota_type of 2 opens OTAMeshActivity with iotId, name and image. Any other
                // value opens OTAFogActivity with only iotId.
                if (it.ota_type == 2) {
                    MxRouter.build("/page/ota/OTAMeshActivity")
                        .withString("iotId", it.iotid)
                        .withString("product.name", it.name)
                        .withString("product.image", it.image)
                        .navigation(this@OTAListActivity,launch)
                } else {
                    MxRouter.build("/page/ota/OTAFogActivity")
                        .withString("iotId", it.iotid)
                        .navigation(this@OTAListActivity,launch)
                }
            }
        }
    }

    override fun getLayoutBinding(): ActivityOtaListBinding {
        return ActivityOtaListBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initView()
        initEvent()
        fetchMeshOtaList()
    }

    private fun initView() {
        binding.otaList.layoutManager = LinearLayoutManager(this)
        binding.otaList.adapter = adapter
        binding.otaList.background = generateShape(
            getColor(R.color.global_background_third), 16
        )
    }

    private fun initEvent() {
        binding.toolbar.left { onBackPressed() }
    }

    private fun fetchMeshOtaList() {
        val meshOtaUpgradeListV3 = viewModel.getMeshOtaUpgradeListV3(HomeManager.CURRENT_HOME_ID)
        val action = loadFlow<BaseListWrapperData<OtaListV3Bean>>(
            success = {
                it?.list?.run {
                    // A null wrapper or null list skips this block, so visibility keeps its
                    // current state. An empty list hides clOtaList and shows emptyView.
                    if (isEmpty()) {
                        binding.clOtaList.isVisible = false
                        binding.emptyView.isVisible = true
                    } else {
                        binding.clOtaList.isVisible = true
                        binding.emptyView.isVisible = false
                        // The whole list from each emission is handed to the adapter.
                        adapter.updateList(this)
                    }
                }
            },
            error = { _, msg, _ ->
                showToast(msg.toString())
            },
            true
        )
        // Collect the list while the activity is at least CREATED
        lifecycleScope.launch {
            // Collection starts once the lifecycle reaches CREATED and is cancelled at destroy.
            // Each call to fetchMeshOtaList launches its own coroutine with its own flow.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                meshOtaUpgradeListV3.collect { action(it) }
            }
        }
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller always receives
        // RESULT_OK on back.
        setResult(RESULT_OK)
        super.onBackPressed()
    }
}
