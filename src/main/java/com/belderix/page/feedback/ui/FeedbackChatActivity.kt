/*
 * Shows one feedback thread: the original submission's text, time and optional images at the top,
 * a paged chat list below, and an input box for sending replies. onInit reads the feedback bean
 * from the intent, then builds the views, wires the events and starts collecting paged messages
 * from the view model. Sending posts a map to the view model, and on success the paged adapter is
 * refreshed. The load-state listener scrolls to the bottom each time a refresh ends.
 */
package com.belderix.page.feedback.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.timestampToDate
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.feedback.bean.FeedbackHistoryBean
import com.belderix.mxapp.feedback.vm.FeedbackViewModel
import com.belderix.page.feedback.R
import com.belderix.page.feedback.adapter.FeedbackChatAdapter
import com.belderix.page.feedback.adapter.ImgAdapter
import com.belderix.page.feedback.databinding.ActivityFeedbackChatBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FeedbackChatActivity : MXBusinessActivity<ActivityFeedbackChatBinding>() {

    private val vm: FeedbackViewModel by viewModels()

    /**
     * Assigned in onInit before anything reads it; any earlier access throws.
     */
    private lateinit var feedbackHistoryBean: FeedbackHistoryBean
    private val imgAdapter by lazy { ImgAdapter() }
    private val chatAdapter by lazy { FeedbackChatAdapter() }

    override fun getLayoutBinding(): ActivityFeedbackChatBinding {
        return ActivityFeedbackChatBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        // If the extra is absent, the activity fails with a NullPointerException instead of
        // showing an empty thread.
        intent.getParcelableExtra<FeedbackHistoryBean>("feedback.history.bean")?.let {
            this.feedbackHistoryBean = it
        } ?: throw NullPointerException("feedback history is null")
        // Must come after the assignment above, because initView reads feedbackHistoryBean.
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        binding.imgList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.imgList.addItemDecoration(
            RVItemDecorationSpace(4.dp2px(), 4.dp2px())
        )
        binding.imgList.adapter = imgAdapter
        binding.chatList.layoutManager = LinearLayoutManager(this)
        binding.chatList.addItemDecoration(
            RVItemDecorationSpace(top = 12.dp2px(), bottom = 12.dp2px())
        )
        binding.chatList.adapter = chatAdapter

        binding.content.text = feedbackHistoryBean.content
        // The stored time is multiplied by 1000 before formatting, so 1,700,000,000 becomes
        // 1,700,000,000,000.
        binding.submitTime.text = timestampToDate(feedbackHistoryBean.feedback_time * 1000)
        if (feedbackHistoryBean.images.isNullOrEmpty()) {
            binding.imgList.visibility = View.GONE
        } else {
            binding.imgList.visibility = View.VISIBLE
            // The non-null assertion is covered by the isNullOrEmpty check above.
            imgAdapter.setData(feedbackHistoryBean.images!!)
        }
    }

    private fun initEvent() {
        binding.toolbar.left { onBackPressed() }
        binding.send.setOnClickListener {
            submitMsg()
        }
        chatAdapter.addLoadStateListener {
            // Scrolls down whether the refresh succeeded or failed, so the newest part of the
            // thread stays visible.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                binding.nestedSv.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    private fun initData() {
        fetchChatList()
    }

    private fun fetchChatList() {
        lifecycleScope.launch {
            // collectLatest cancels a pending submitData when a newer PagingData arrives.
            vm.msgList(feedbackHistoryBean.feedback_id).collectLatest {
                chatAdapter.submitData(it)
            }
        }
    }

    private fun submitMsg() {
        val value = binding.etChatContent.text.toString()
        // Whitespace-only input counts as blank, so nothing is sent.
        if (value.isBlank()) {
            showToast(getString(R.string.input_not_empty))
            return
        }
        KeyboardUtil.hideKeyboard(binding.etChatContent)
        val flow = vm.sendMsg(
            mapOf<String, Any>(
                "feedback_id" to feedbackHistoryBean.feedback_id,
                "content" to value,
            )
        )
        // On success, refresh reloads the paged list so the sent message comes back from the
        // source, then the input is cleared.
        val action = loadFlow<Any>(success = {
            chatAdapter.refresh()
            binding.etChatContent.setText("")
            binding.nestedSv.fullScroll(View.FOCUS_DOWN)
        }, error = { _, msg, _ ->
            showToast(msg.toString())
        }, isShowLoading = true)
        // Collect the send result while the activity is at least CREATED
        lifecycleScope.launch {
            // Each tap launches its own coroutine, which collects only that send's flow until the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
