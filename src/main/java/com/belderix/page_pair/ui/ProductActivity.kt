/*
 * Pairing screen with two pager tabs: an automatic-discovery page and a category page for manual
 * adding. On init it clears saved pairing state, turns the mesh connect proxy off, builds the
 * pager and tabs, wires the back and search buttons, then collects the product catalogue from the
 * view model. Each response refills categoryList, indexes every product into
 * PairDataCenter.pidProductMap, and merges unseen product ids into ProductAttrManager's saved set.
 * categoryList is shared: the manual tab gets it when selected and the search screen gets it on
 * launch. onDestroy turns the proxy back on and clears pair data.
 */
package com.belderix.page_pair.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ProductAttrManager
import com.belderix.mxapp.pair.bean.FirstCategory
import com.belderix.mxapp.pair.consts.PairConstants
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.utils.PairUtil
import com.belderix.mxapp.pair.viewmodel.PairViewModel
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ActivityProductBinding
import kotlinx.coroutines.launch

/**
 * Description: 配网中心页面
 */
class ProductActivity : MXBusinessActivity<ActivityProductBinding>() {

    private val vm by viewModels<PairViewModel>()

    /**
     * Refilled in place by initData, so it stays empty until the first response arrives. Selecting
     * the manual tab or opening search before then passes an empty list.
     */
    private val categoryList = arrayListOf<FirstCategory>()

    private var autoFindFragment: AutoFindFragment? = null
    private var manualAddFragment: CategoryFragment? = null

    /**
     * Stays -1 when the launching intent carries no "fromRoom" extra.
     */
    var fromRoomId = -1  //记录添加页面从哪个房间进入

    override fun getLayoutBinding(): ActivityProductBinding{
        return ActivityProductBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        fromRoomId = intent.getIntExtra("fromRoom",-1)
        PairSPManage.removeLocationCurrent()
        // The proxy stays off while this screen lives and is switched back on in onDestroy.
        MeshSDKManage.setConnectProxy(false)
        PairSPManage.removeReplaceIotId()
        initFragment()
        inject()
        initData()
    }

    private fun initFragment() {
        val list = ArrayList<Fragment>()
        // Reuses any instance the fragment manager already holds, so after recreation the fields
        // point to the fragments actually shown rather than new detached copies.
        autoFindFragment = supportFragmentManager.fragments
            .filterIsInstance<AutoFindFragment>().firstOrNull() ?: AutoFindFragment()
        manualAddFragment = supportFragmentManager.fragments
            .filterIsInstance<CategoryFragment>().firstOrNull() ?: CategoryFragment()
        list.add(autoFindFragment!!)
        list.add(manualAddFragment!!)
        // With only two pages, a limit of 1 keeps both fragments alive while either is visible.
        binding.viewPager2.offscreenPageLimit = 1
        binding.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return list.size
            }

            override fun createFragment(position: Int): Fragment {
                // Returns the same instance each time, so the pager never builds a fresh fragment
                // for a position.
                return list[position]
            }
        }
        binding.tabLayout.let {
            // Tab 0 is bolded here because it starts selected, and the selection listener is added
            // only after attach.
            TabLayoutMediator(it,binding.viewPager2,true) {
                    tab, position ->
                if(position == 0) {
                    tab.text = getString(R.string.auto_find)
                    tabTextBold(tab)
                } else {
                    tab.text = getString(R.string.manual_add)
                }
            }.attach()
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tabTextBold(tab)
                    // The manual tab receives the current list every time it becomes selected.
                    if(tab?.position == 1) {
                        manualAddFragment?.categoryData(categoryList)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    //去除加粗
                    if (tab != null) {
                        val spannedText = SpannableString(tab.text)
                        val styleSpans = spannedText.getSpans(
                            0,
                            spannedText.length,
                            StyleSpan::class.java
                        )
                        // Only the first StyleSpan is removed; tabTextBold adds a single span per
                        // selection, so this undoes exactly that span.
                        if (styleSpans.isNotEmpty()) {
                            spannedText.removeSpan(styleSpans[0])
                            tab.text = spannedText
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}

            })
        }
    }

    private fun tabTextBold(tab: TabLayout.Tab?) {
        // 加粗
        if (tab != null) {
            val spannedText = SpannableString(tab.text)
            // The span covers the whole text, so any label becomes fully bold.
            spannedText.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                spannedText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tab.text = spannedText
        }
    }

    private fun inject() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.ivSearch.setOnClickListener {
            // The search screen receives the current category list under the key "category.list".
            MxRouter.build("/page_pair/CategorySearchActivity")
                .withParcelableArrayList("category.list",categoryList)
                .navigation(this)
        }
    }

    private fun initData() {
        val flow = vm.findProducts()
        // loadFlow pairs the success handler with an error handler that shows the message as a
        // toast. The returned action is applied to each emitted value.
        val action = loadFlow<BaseListWrapperData<FirstCategory>>({ data: BaseListWrapperData<FirstCategory>? ->
            data?.let { response ->
                response.list?.let { list->
                    categoryList.clear()
                    categoryList.addAll(list)
                    val productIdList = mutableSetOf<String>()
                    val productList = ProductAttrManager.getProductIds()
                    list.forEach { category->
                        category.categorys.forEach { cate->
                            cate.products.forEach { pro->
                                if(pro.cloudPlatform == PairConstants.CLOUD_PLATFORM_FOG) {
                                    // Fog-platform products are also keyed by lower-cased
                                    // productKey, for example "AbC" is stored as "abc", so lookups
                                    // work by either key.
                                    PairDataCenter.pidProductMap[pro.productKey.lowercase()] = pro
                                }
                                PairDataCenter.pidProductMap[pro.productId] = pro
                                // An empty productId falls back to productKey as the id to store.
                                val pid = pro.productId.ifEmpty {
                                    pro.productKey
                                }
                                // Only ids not already in the saved set are collected, so
                                // productIdList holds just the new ones.
                                if(productList == null || !productList.contains(pid)) {
                                    productIdList.add(pid)
                                }
                            }

                        }
                    }
                    //与本地已保存的产品 ID 合并后保存
                    if(productIdList.isNotEmpty()) {
                        // Saving happens only when new ids were found, and the saved set is their
                        // union with the stored ids. For example, stored {a,b} plus new {c} saves
                        // {a,b,c}.
                        if (!productList.isNullOrEmpty()) {
                            val newSet = mutableSetOf<String>()
                            newSet.addAll(productList)
                            newSet.addAll(productIdList)
                            ProductAttrManager.saveProductIds(newSet)
                        } else {
                            ProductAttrManager.saveProductIds(productIdList)
                        }
                    }
                }
            }
        },{
            code,msg,_->
            showToast(msg.toString())

        })
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    override fun onDestroy() {
        MeshSDKManage.setConnectProxy(true)
        // Pair data is cleared and the proxy restored before the base class finishes destruction.
        PairUtil.destroyPairData()
        super.onDestroy()
    }
}
