/*
 * Shows a paged list of devices for a scene and opens the property-setting page for the device the
 * user taps. onInit reads the scene type, action type and chosen actions from the intent before
 * initView first touches the lazy adapter. fetchDeviceList turns the scene and action types into
 * two query numbers and feeds the paged results to the adapter.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.page.scene.adapter.DeviceV2Adapter
import com.belderix.mxapp.page.scene.databinding.ActivityDeviceListBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 设备选择列表页
 */
class DeviceListActivity : MXBusinessActivity<ActivityDeviceListBinding>() {

    private val viewModel: SceneViewModel by viewModels()

    var sceneType: String? = null
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private val chosenActionList = arrayListOf<ItemsBeanV2>()

    /**
     * Stays -1 when the intent has no "type" extra, which lands in the else branches of
     * fetchDeviceList.
     */
    private var actionType: Int = -1

    private val adapter: DeviceV2Adapter by lazy {
        // Built on first access, in initView after onInit has set actionType; touching it earlier
        // would capture -1.
        DeviceV2Adapter(this, actionType, chosenActionList).apply {
            setItemClickListener {
                // The shown name is nick_name unless that is null or empty, in which case
                // product_name is used.
                val params = ParamsBeanV2(
                    iotid = it.iotid,
                    name = if (it.nick_name.isNullOrEmpty()) it.product_name else it.nick_name,
                    image = it.product_image,
                    uuid = it.uuid,
                )
                MxRouter.build("/page/scene/settingProperty")
                    .withParcelable("scene.params.bean", params)
                    .withString("scene.type", sceneType!!)
                    .withInt("type", actionType)
                    .withString("pir.image.url", it.product_image!!)
                    .withParcelableArrayList("chosen.actions", chosenActionList)
                    .navigation(this@DeviceListActivity)
            }
        }
    }

    override fun getLayoutBinding(): ActivityDeviceListBinding =
        ActivityDeviceListBinding.inflate(layoutInflater)

    override fun onInit() {
        sceneType = intent.getStringExtra("scene.type")
        actionType = intent.getIntExtra("type", -1)
        val list = intent.getParcelableArrayListExtra<ItemsBeanV2>("chosen.actions")
        if (list != null)
            setChosenAction(list)
        initView()
        initEvent()
        fetchDeviceList()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row each time the page comes back to the foreground.
        adapter.notifyDataSetChanged()
    }

    private fun initView() {
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        adapter.addLoadStateListener {
            // Only a settled refresh, finished or failed, updates the empty view; while loading it
            // keeps its last visibility.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount > 0) {
                    binding.emptyView.visibility = View.GONE
                } else {
                    binding.emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun fetchDeviceList() {
        lifecycleScope.launch {
            // Query parameters depend on the scene type and the action type
            var p1: Int? = null
            var p2: Int? = null
            // For example, "local_auto" with actionType 6 gives p1 = 2, p2 = 2, and any other
            // actionType gives 2 and 1; "one_click" always gives 1 and 2.
            when (sceneType) {
                "one_click" -> {
                    p1 = 1
                    p2 = 2
                }
                "local_auto" -> {
                    when (actionType) {
                        6 -> {
                            p1 = 2
                            p2 = 2
                        }
                        else -> {
                            p1 = 2
                            p2 = 1
                        }
                    }
                }
                "cloud_auto" -> {
                    when (actionType) {
                        4 -> {
                            p1 = 3
                            p2 = 2
                        }
                        else -> {
                            p1 = 3
                            p2 = 1
                        }
                    }
                }
            }
            // A null or unmatched sceneType leaves both values null, so nothing is requested and
            // the list stays empty.
            if (p1 != null && p2 != null) {
                val flow = viewModel.getDeviceList(p1, p2)
                // collectLatest drops work on an older PagingData as soon as a newer one arrives.
                flow.collectLatest {
                    adapter.submitData(it)
                }
            }
        }
    }

    /**
     * Copies into the existing list so the adapter's reference stays valid, and returns this for
     * chaining.
     */
    fun setChosenAction(actions: ArrayList<ItemsBeanV2>): DeviceListActivity {
        chosenActionList.clear()
        chosenActionList.addAll(actions)
        return this
    }

}
