/*
 * Shows a paged FAQ list picked by the intent's FAQ type and optional device product key, and
 * opens a tapped entry's url through the router. onInit must run view setup before data loading,
 * because the listener and the collector both use the lazily built adapter that initView attaches.
 * The view model's paging flow is collected in the lifecycle scope, and the adapter's load state
 * drives the empty layout.
 */
package com.belderix.mxapp.page.mine.ui

import android.view.View
import androidx.activity.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.mine.vm.UserPagingViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.consts.MineConstants
import com.belderix.mxapp.page.mine.adapter.FaqAdapter
import com.belderix.mxapp.page.mine.databinding.ActivityUseHelpItemsBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UseHelpItemsActivity : MXBusinessActivity<ActivityUseHelpItemsBinding>() {
    private val viewModel by viewModels<UserPagingViewModel>()

    override fun getLayoutBinding() = ActivityUseHelpItemsBinding.inflate(layoutInflater)

    private val adapter by lazy { FaqAdapter(this) }

    override fun onInit() {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        binding.faqItem.layoutManager = LinearLayoutManager(this)
        binding.faqItem.adapter = adapter
        adapter.setItemClickListener {
            MxRouter.build("/page_start/ProtocolActivity").withString("top.bar.title", getString(R.string.faq_detail))
                .withString("load.url", it.url).navigation(this)
        }

    }

    private fun initEvent() {
        binding.toolbar.left {
            finish()
        }
    }

    private fun initData() {
        //获取FAQ类型
        val faqType = intent.getIntExtra("faq.type", MineConstants.FAQ_TYPE_APP)
        // With no extra the type falls back to the app FAQ, while an unknown type leaves the title
        // empty.
        val title = when (faqType) {
            MineConstants.FAQ_TYPE_DEVICE -> getString(R.string.device_faq)
            MineConstants.FAQ_TYPE_APP -> getString(R.string.app_faq)
            MineConstants.FAQ_TYPE_GATEWAY -> getString(R.string.gateway_faq)
            MineConstants.FAQ_TYPE_OTHER -> getString(R.string.other_faq)
            else -> ""
        }
        //deviceProductKey
        //faq.type: 1-设备 2-app 3-网关 4-其他
        //获取设备 productKey
        val productKey = intent.getStringExtra("faq.device.pk")

        binding.toolbar.title(title)

        adapter.addLoadStateListener {
            // Checked only after a refresh ends or fails, so the empty layout stays as it was
            // while loading; a failed first load with no items shows it.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount > 0) {
                    binding.layoutEmpty.visibility = View.GONE
                } else {
                    binding.layoutEmpty.visibility = View.VISIBLE
                }
            }
        }

        lifecycleScope.launch {
            // collectLatest drops work on an older paging snapshot once a newer one arrives.
            viewModel.faqList(faqType, productKey).collectLatest { f ->
                adapter.submitData(f)
            }
        }
    }

}
