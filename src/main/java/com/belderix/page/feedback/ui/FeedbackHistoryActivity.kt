/*
 * Lists past feedback entries page by page and opens the chat screen for a tapped entry. onInit
 * sets up the list, then hooks back navigation and the empty view to the adapter's load states,
 * then collects the view model's paging stream into the adapter. The empty view is toggled only
 * once a refresh has finished or failed.
 */
package com.belderix.page.feedback.ui

import android.view.View
import androidx.activity.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.feedback.vm.FeedbackViewModel
import com.belderix.page.feedback.adapter.FeedbackHistoryAdapter
import com.belderix.page.feedback.consts.KEY_FEEDBACK_HISTORY_BEAN
import com.belderix.page.feedback.databinding.ActivityFeedbackHistoryBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FeedbackHistoryActivity : MXBusinessActivity<ActivityFeedbackHistoryBinding>() {

    private val vm: FeedbackViewModel by viewModels()

    /**
     * Lazy, so the list and the load-state listener share one instance; a tapped item is sent as a
     * parcelable extra under the history key.
     */
    internal val adapter: FeedbackHistoryAdapter by lazy {
        FeedbackHistoryAdapter {
            MxRouter.build("/page/feedback/FeedbackChatActivity")
                .withParcelable(KEY_FEEDBACK_HISTORY_BEAN, it)
                .navigation(this)
        }
    }

    override fun getLayoutBinding(): ActivityFeedbackHistoryBinding =
        ActivityFeedbackHistoryBinding.inflate(layoutInflater)

    override fun onInit() {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        binding.feedbackHistoryList.apply {
            layoutManager = LinearLayoutManager(this@FeedbackHistoryActivity)
            addItemDecoration(RVItemDecorationSpace(null, null, 6.dp2px(), 6.dp2px()))
            adapter = this@FeedbackHistoryActivity.adapter
        }
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }

        // While a refresh is loading nothing changes; after it ends or fails, the empty view shows
        // only when zero items were loaded.
        adapter.addLoadStateListener {
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error){
                if (adapter.itemCount > 0)
                    binding.emptyView.visibility = View.GONE
                else
                    binding.emptyView.visibility = View.VISIBLE
            }
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            // collectLatest drops the previous submitData when a new paging stream arrives, and
            // the lifecycle scope stops collecting when the activity is destroyed.
            vm.feedbackList().collectLatest {
                adapter.submitData(it)
            }
        }

    }


}
