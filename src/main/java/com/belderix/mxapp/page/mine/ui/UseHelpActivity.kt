/*
 * Shows a help screen with fixed FAQ categories (app, gateway, other), a feedback entry, and a
 * paged list of devices whose rows open device-specific FAQs. onInit wires the clicks, sets up the
 * device list, attaches a load-state listener, then starts streaming paged products from the view
 * model into the adapter. The device section stays hidden until a refresh finishes with at least
 * one item.
 */
package com.belderix.mxapp.page.mine.ui

import android.view.View
import androidx.activity.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.mine.vm.UserPagingViewModel
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.consts.MineConstants
import com.belderix.mxapp.page.mine.adapter.FaqDevicesAdapter
import com.belderix.mxapp.page.mine.databinding.ActivityUseHelpBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UseHelpActivity : MXBusinessActivity<ActivityUseHelpBinding>() {

  private val viewModel: UserPagingViewModel by viewModels()
  /**
   * Created on first access in initData; each row click opens the FAQ list filtered by that
   * product's key.
   */
  private val adapter: FaqDevicesAdapter by lazy(LazyThreadSafetyMode.NONE) {
    FaqDevicesAdapter(this).apply {
      setItemClickListener { product ->
        MxRouter.build("/page/mine/UseHelpItemsActivity")
          .withInt("faq.type", MineConstants.FAQ_TYPE_DEVICE)
          .withString("faq.device.pk", product.product_key)
          .navigation(this@UseHelpActivity)
      }
    }
  }

  override fun getLayoutBinding(): ActivityUseHelpBinding = ActivityUseHelpBinding.inflate(layoutInflater)

  override fun onInit() {
    initEvent()
    initData()
    // The listener is attached before fetching starts, so the first refresh result reaches it.
    inject()
    fetchDevices()
  }

  private fun initEvent() {
    binding.toolbar.left {
      finish()
    }

    binding.llAppFaq.setOnClickListener {
      MxRouter.build("/page/mine/UseHelpItemsActivity")
        .withInt("faq.type", MineConstants.FAQ_TYPE_APP)
        .navigation(this)
    }

    binding.llGatewayFaq.setOnClickListener {
      MxRouter.build("/page/mine/UseHelpItemsActivity")
        .withInt("faq.type", MineConstants.FAQ_TYPE_GATEWAY)
        .navigation(this)
    }

    binding.llOtherFaq.setOnClickListener {
      MxRouter.build("/page/mine/UseHelpItemsActivity")
        .withInt("faq.type", MineConstants.FAQ_TYPE_OTHER)
        .navigation(this)
    }

    binding.feedback.setOnClickListener {
      MxRouter.build("/page/feedback/FeedbackActivity").navigation(this)
    }
  }

  private fun initData() {
    // Hidden up front so the device block never shows before any refresh has finished.
    binding.clDeviceFaq.visibility = View.GONE
    binding.devices.background = generateShape(
      getColor(R.color.global_background_third),
      16
    )
    binding.devices.layoutManager = LinearLayoutManager(this)
    binding.devices.adapter = adapter
  }

  private fun inject() {
    adapter.addLoadStateListener {
      // Only finished refreshes, successful or failed, decide visibility, while loading keeps the
      // previous state; for example, zero products hides the section and three shows it.
      if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
        // empty
        if (adapter.itemCount == 0) {
          binding.clDeviceFaq.visibility = View.GONE
        } else {
          binding.clDeviceFaq.visibility = View.VISIBLE
        }
      }
    }
  }

  private fun fetchDevices() = with(viewModel) {
    lifecycleScope.launch {
      // collectLatest drops work on an older PagingData once a newer one arrives, and the
      // coroutine ends with the activity's lifecycle.
      getProductList().collectLatest { this@UseHelpActivity.adapter.submitData(it) }
    }
  }
}
