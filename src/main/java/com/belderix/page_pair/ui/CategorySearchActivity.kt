/*
 * Lets the user search, by product name, the products passed in as the "category.list" extra, and
 * shows the saved search history whenever the query is empty. initData flattens every
 * FirstCategory and its categorys into one product list. The text watcher then switches between
 * history() and searchResult(), which both feed the same adapter and toggle the list, empty view,
 * title and delete button. Tapping an item saves it to history, empties the shared pairing device
 * list, routes to a Wi-Fi or guide pairing screen based on its link type, and then leaves this
 * screen.
 */
package com.belderix.page_pair.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.KeyboardUtil
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.device.consts.ProductUtils
import com.belderix.mxapp.pair.bean.FirstCategory
import com.belderix.mxapp.pair.bean.ProductInfo
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.page_pair.R
import com.belderix.page_pair.adapter.CategorySearchAdapter
import com.belderix.page_pair.databinding.ActivityCategorySearchBinding
import com.belderix.page_pair.utils.CategorySearchManager

class CategorySearchActivity : MXBusinessActivity<ActivityCategorySearchBinding>() {
    override fun getLayoutBinding() = ActivityCategorySearchBinding.inflate(layoutInflater)
    /**
     * Built lazily, so the click handler is attached the first time initView touches the adapter.
     * Each tap records the product before navigating, so it appears in history on the next visit.
     */
    private val adapter by lazy {
        CategorySearchAdapter().apply {
            val activity = this@CategorySearchActivity
            setItemClickListener {
                CategorySearchManager.insertToHistory(it)
                PairDataCenter.pairDeviceList.clear()
                // Link types that include Wi-Fi open the Wi-Fi pairing screen, which also receives
                // whether Wi-Fi is required. All other link types open the guide screen with only
                // the product key.
                if (ProductUtils.includeWIFI(it.linkTypeId)) {
                    MxRouter.build("/page_pair/PairWIFIActivity")
                        .withString("PRODUCT_KEY", it.productKey)
                        .withBoolean("KEY_WIFI_REQUIRED", ProductUtils.includeWIFIRequired(it.linkTypeId))
                        .navigation(activity)
                } else {
                    MxRouter.build("/page_pair/PairGuideActivity")
                        .withString("PRODUCT_KEY", it.productKey)
                        .navigation(activity)
                }
                // Runs after navigation has been requested, so the search screen is left behind
                // the pairing screen.
                activity.onBackPressed()
            }
        }
    }
    /**
     * Flat list of every product from the intent, filled once by initData. searchResult filters
     * it, and nothing else changes it.
     */
    private val devices = arrayListOf<ProductInfo>()

    /**
     * initView already shows history before initData fills devices. This is fine because history()
     * does not read devices.
     */
    override fun onInit() {
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        binding.etSearch.background =
            generateShape(getColor(R.color.global_background_cancel_color), 20)
        binding.deviceList.background =
            generateShape(getColor(R.color.global_background_third), 16)
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.adapter = adapter
        binding.etSearch.requestFocus()
        history()
    }

    private fun initEvent() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear button uses isBlank, but the history or search choice uses isEmpty. For
            // example, input "  " hides the clear button yet still runs searchResult("  "), which
            // matches only names containing two spaces.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                binding.clearText.visibility =
                    if (text.isBlank()) View.GONE else View.VISIBLE
                if (text.isEmpty()) {
                    history()
                } else {
                    searchResult(text)

                }
            }

        })
        binding.delete.setOnClickListener {
            MXDialog.Builder(this@CategorySearchActivity)
                .title(getString(R.string.clear_search_history))
                .content(getString(R.string.confirm_clear_search_history))
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .rightButton(getString(R.string.confirm)) { dialog, _ ->
                    dialog.cancel()
                    // Clears history only on confirm. history() then hides the title and delete
                    // button, since the list is now empty.
                    CategorySearchManager.clearHistory()
                    history()
                }
                .create()
                .show()
        }
        binding.cancel.setOnClickListener {
            onBackPressed()
        }
        binding.clearText.setOnClickListener {
            // Emptying the field fires afterTextChanged, which brings history back.
            binding.etSearch.setText("")
        }
    }

    private fun initData() {
        // If the extra is missing, devices stays empty and every search shows the empty view.
        val list = intent.getParcelableArrayListExtra<FirstCategory>("category.list")
        list?.forEach {
            it.categorys.forEach {
                devices.addAll(it.products)
            }
        }
    }

    /**
     * Always shows the list and hides the empty view. The title and delete button appear only when
     * some history exists.
     */
    fun history() {
        binding.emptyView.visibility = View.GONE
        binding.deviceList.visibility = View.VISIBLE
        binding.tvSearchResult.text = getString(R.string.search_history)
        val history = CategorySearchManager.getHistory()
        adapter.setData(history)
        binding.tvSearchResult.visibility =
            if (history.isEmpty()) View.GONE else View.VISIBLE
        binding.delete.visibility =
            if (history.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun searchResult(keyword: String) {
        binding.tvSearchResult.visibility = View.VISIBLE
        binding.tvSearchResult.text = getString(R.string.search_result)
        binding.delete.visibility = View.GONE
        // Case-insensitive substring match. For example, keyword "lamp" matches "Desk Lamp". On no
        // match the adapter keeps its old rows but the list is hidden.
        val result = devices.filter { it.name.contains(keyword, true) }
        if (result.isEmpty()) {
            binding.deviceList.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.deviceList.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            adapter.setData(result)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // An Activity gets touch events that no child view consumed, so tapping blank space
        // dismisses the keyboard.
        KeyboardUtil.hideKeyboard(binding.root)
        return super.onTouchEvent(event)
    }
}
