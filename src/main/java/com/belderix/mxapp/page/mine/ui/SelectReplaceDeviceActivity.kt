/*
 * Shows the user's devices so one can be picked for replacement, then sends the user to the
 * pairing scan page. onInit sets up the list and starts loading. The view model's flow is
 * collected and each emission goes to loadFlow's success or error callback, which either filters,
 * sorts and shows the list or shows the empty view. Tapping an item opens a confirmation dialog,
 * and its right button routes onward with that device's identifiers.
 */
package com.belderix.mxapp.page.mine.ui

import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.adapter.SelectReplaceDeviceAdapter
import com.belderix.mxapp.page.mine.databinding.ActivitySelectReplaceDeviceBinding
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * 设备替换时，选择旧设备的页面
 */
class SelectReplaceDeviceActivity : MXBusinessActivity<ActivitySelectReplaceDeviceBinding>() {

    /**
     * Holds only the most recent dialog, because each click overwrites the reference.
     */
    private var replaceDialog: AlertDialog? = null
    private val viewModel: DeviceViewModel by viewModels()

    /**
     * Created on first access in onInit. The click listener captures this activity so taps can
     * open the dialog.
     */
    private val adapter by lazy {
        SelectReplaceDeviceAdapter(this).apply {
            setItemClickListener {
                showReplaceDialog(it)
            }
        }
    }

    override fun getLayoutBinding() = ActivitySelectReplaceDeviceBinding.inflate(layoutInflater)

    override fun onInit() {
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = adapter
        binding.toolbar.left {
            onBackPressed()
        }
        getDeviceList()
    }

    fun showReplaceDialog(device: DeviceBean) {
        // Built for every click so the dialog always refers to the selected device
        replaceDialog = MXDialog.Builder(this).title(getString(R.string.do_you_replace_device))
            .content(getString(R.string.replace_device_desc))
            .leftButton(getString(R.string.cancel), { dialog, _ ->
                dialog.dismiss()
            })
            .rightButton(getString(R.string.next), { dialog, _ ->
                dialog.dismiss()
                // The chosen device's product key and iotId travel as route extras named
                // PRODUCT_KEY and replaceIotId.
                MxRouter.build("/page_pair/PairScanActivity")
                    .withString("PRODUCT_KEY", device.productKey)
                    .withString("replaceIotId", device.iotId)
                    .navigation(this@SelectReplaceDeviceActivity)
            }).create()
        replaceDialog?.show()
    }

    /**
     * 获取设备列表，过滤掉 device_type 为 1 的设备
     */
    private fun getDeviceList() {
        val flow = viewModel.findDevices(4, 0)
        val action = loadFlow<BaseListWrapperData<DeviceBean>>({ response ->
            response?.list?.let { list ->
                val filteredList = list.filter { device ->
                    device.device_type != 1
                }
                // Sorts the new list that filter returned, using DeviceBean's own ordering.
                Collections.sort(filteredList)
                adapter.setData(filteredList)
                // A null response or list skips this block, so the current list and empty view
                // stay unchanged.
                binding.emptyView.visibility = if (filteredList.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }, { _, errMsg, _ ->
            showToast(errMsg.toString())
            // The adapter keeps any previously shown devices behind the empty view.
            binding.emptyView.visibility = View.VISIBLE
        })
        lifecycleScope.launch {
            // CREATED is only left on destroy, so collection effectively lasts the activity's
            // whole life.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
