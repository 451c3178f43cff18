/*
 * Shows the feedback entry screen and sends each choice to the editing screen with a problem type,
 * adding the product's name and key for device and pairing problems. The paged product list from
 * UserPagingViewModel feeds FeedbackProductAdapter, and the adapter's refresh state decides
 * whether the product block is shown. The unread count from FeedbackViewModel is fetched again on
 * every resume and sets the red mark on the history row. The history row itself opens the history
 * screen.
 */
package com.belderix.page.feedback.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.BottomDialog
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.feedback.bean.CountBean
import com.belderix.mxapp.feedback.vm.FeedbackViewModel
import com.belderix.mxapp.mine.bean.ProductBean
import com.belderix.mxapp.mine.vm.UserPagingViewModel
import com.belderix.page.feedback.R
import com.belderix.page.feedback.adapter.FeedbackProductAdapter
import com.belderix.page.feedback.consts.FEEDBACK_FAQ_TYPE_APP
import com.belderix.page.feedback.consts.FEEDBACK_FAQ_TYPE_DEVICE
import com.belderix.page.feedback.consts.FEEDBACK_FAQ_TYPE_FAULT
import com.belderix.page.feedback.consts.FEEDBACK_FAQ_TYPE_OTHER
import com.belderix.page.feedback.consts.FEEDBACK_FAQ_TYPE_PAIR
import com.belderix.page.feedback.consts.KEY_PRODUCT_KEY
import com.belderix.page.feedback.consts.KEY_PRODUCT_NAME
import com.belderix.page.feedback.databinding.ActivityFeedbackBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Feedback entry: the problem type to write about (a product's connection or pairing, a device
 * fault, an advice, other) and the history, marked while customer service has unread answers.
 */
class FeedbackActivity : MXBusinessActivity<ActivityFeedbackBinding>() {

    /**
     * Scoped to this activity by viewModels(). It gives the unread count for the history mark.
     */
    private val vm: FeedbackViewModel by viewModels()
    private val userPagingViewModel: UserPagingViewModel by viewModels()

    // A product tap asks which of its problems the feedback is about.
    private val adapter by lazy { FeedbackProductAdapter { selectDeviceFaq(it) } }

    override fun getLayoutBinding(): ActivityFeedbackBinding =
        ActivityFeedbackBinding.inflate(layoutInflater)

    /**
     * initEvent adds the load-state listener before fetchProducts starts loading, so the first
     * refresh is seen.
     */
    override fun onInit() {
        initView()
        initEvent()
        fetchProducts()
    }

    override fun onResume() {
        super.onResume()
        // Read again on each return, since opening a thread marks its answers read.
        fetchUnread()
    }

    private fun initView() {
        // Hidden until the first refresh ends with at least one product.
        binding.llDeviceFaq.visibility = View.GONE
        binding.devices.background = generateShape(getColor(R.color.global_background_third), 16)
        binding.devices.layoutManager = LinearLayoutManager(this)
        binding.devices.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left { finish() }
        binding.feedbackFault.setOnClickListener { toEdit(FEEDBACK_FAQ_TYPE_FAULT) }
        binding.funcAdvice.setOnClickListener { toEdit(FEEDBACK_FAQ_TYPE_APP) }
        binding.otherFaq.setOnClickListener { toEdit(FEEDBACK_FAQ_TYPE_OTHER) }
        binding.history.setOnClickListener {
            MxRouter.build("/page/feedback/FeedbackHistoryActivity").navigation(this)
        }
        adapter.addLoadStateListener {
            // Only refresh matters here. When a full load ends, by success or by error, the block
            // shows if the adapter holds any product. For example, an error with nothing loaded
            // leaves it GONE, and a loading state leaves it as it is.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                binding.llDeviceFaq.visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
            }
        }
    }

    private fun selectDeviceFaq(product: ProductBean) {
        BottomDialog(this)
            .title(product.name)
            .addItem(getString(R.string.device_faq)) { _, _ -> toEdit(FEEDBACK_FAQ_TYPE_DEVICE, product) }
            .addItem(getString(R.string.pair_faq)) { _, _ -> toEdit(FEEDBACK_FAQ_TYPE_PAIR, product) }
            .create().show()
    }

    /**
     * Device and pairing feedback carry the product, which FeedbackEditActivity requires for them.
     */
    private fun toEdit(type: Int, product: ProductBean? = null) {
        // The type goes as an int under faq.type. Device and pairing choices add the product
        // below.
        val messenger = MxRouter.build("/page/feedback/FeedbackEditActivity").withInt("faq.type", type)
        if (product != null) {
            messenger.withString(KEY_PRODUCT_NAME, product.name)
                .withString(KEY_PRODUCT_KEY, product.product_key)
        }
        messenger.navigation(this)
    }

    private fun fetchProducts() {
        lifecycleScope.launch {
            // collectLatest drops work on an older PagingData once a newer one comes, so the
            // adapter gets the latest list.
            userPagingViewModel.getProductList().collectLatest { adapter.submitData(it) }
        }
    }

    private fun fetchUnread() {
        // A fresh flow is requested on each call, that is, on each resume.
        val flow = vm.unread()
        val action = loadFlow<CountBean>({
            // A null result or a null count reads as zero, which hides the mark. A count of 1 or
            // more shows it.
            binding.history.setShowRedPoint((it?.count ?: 0) > 0)
        })
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled when the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
