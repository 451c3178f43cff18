/*
 * Shows a paged list of service entries loaded through UserViewModel and opens the chosen entry's
 * url in a protocol page through the router. onInit sets up the list and its adapter, registers
 * the toolbar and load-state handlers, then starts collecting paging data into the adapter. The
 * adapter's load-state listener switches between the list and the empty view after each refresh.
 */
package com.belderix.mxapp.page.mine.ui

import android.view.View
import androidx.activity.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.mine.vm.UserViewModel
import com.belderix.mxapp.page.mine.adapter.MoreServiceAdapter
import com.belderix.mxapp.page.mine.databinding.ActivityThirdVoiceServiceBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ThirdVoiceServiceActivity : MXBusinessActivity<ActivityThirdVoiceServiceBinding>() {

    private val viewModel by viewModels<UserViewModel>()
    /**
     * Built on first access from initView. The click listener ignores entries with a null url and
     * passes an empty title when the title is null.
     */
    private val adapter by lazy {
        MoreServiceAdapter().apply {
            setItemClickListener {
                val url = it.url
                if (url == null) {
                    return@setItemClickListener
                }
                MxRouter
                    .build("/page_start/ProtocolActivity")
                    .withString("top.bar.title",it.title?:"")
                    .withString("load.url", url)
                    .navigation(this@ThirdVoiceServiceActivity)
            }
        }
    }

    override fun getLayoutBinding(): ActivityThirdVoiceServiceBinding {
        return ActivityThirdVoiceServiceBinding.inflate(layoutInflater)
    }

    /**
     * The load-state listener is added before collection starts, so the first refresh result
     * reaches it.
     */
    override fun onInit() {
        initView()
        initEvent()
        getMoreServiceList()
    }

    private fun initView() {
        binding.rvMoreService.layoutManager = LinearLayoutManager(this)
        binding.rvMoreService.addItemDecoration(
            RVItemDecorationSpace(
                top = 12.dp2px()
            )
        )
        binding.rvMoreService.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        // Show the empty view once loading has finished without any items
        adapter.addLoadStateListener {
            // Loading states are skipped, so both views keep their visibility while a refresh
            // runs. An Error with no items also shows the empty view.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount == 0) {
                    binding.rvMoreService.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.rvMoreService.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                }
            }
        }
    }

    private fun getMoreServiceList() {
        lifecycleScope.launch {
            // collectLatest drops an older PagingData when a newer one arrives. The coroutine is
            // cancelled with the activity's lifecycle.
            viewModel.getMoreServiceList().collectLatest {
                adapter.submitData(it)
            }
        }
    }
}
