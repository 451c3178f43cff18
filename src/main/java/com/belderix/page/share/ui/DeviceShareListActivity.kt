/*
 * Shows two pages of device lists in a tabbed pager and lets the user pick devices on the first
 * page, then pass their ids on to an account screen. The held fragments list is shared by the
 * pager adapter, the pull-to-refresh handler and the edit logic, and index 0 is the only page that
 * gets edit mode and a selection. The first tap on the right button enters edit mode and the
 * second one sends the selection. Switching tabs leaves edit mode and clears the selection.
 */
package com.belderix.page.share.ui

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.RoleManager
import com.belderix.mxapp.share.bean.ShareDeviceListBean
import com.belderix.page.share.R
import com.belderix.page.share.databinding.ActivityDeviceShareListBinding
import kotlin.LazyThreadSafetyMode
import kotlin.collections.arrayListOf

/**
 * 判断设备来源列表，还是分享给好友的跳转逻辑
 */
class DeviceShareListActivity :
    MXBusinessActivity<ActivityDeviceShareListBinding>() {

    /**
     * The element type is ShareDeviceFragment, so both pages expose refresh, edit and selectList.
     */
    val fragments = arrayListOf<ShareDeviceFragment>(
        MineDeviceSharedFragment(),
        ShareDeviceFragment()
    )

    /**
     * While true, the right button reads "next" and a tap on it shares the selection instead of
     * entering edit mode.
     */
    private var isEdit = false
    /**
     * Titles are indexed by pager position, so they must stay in the same order as fragments.
     */
    private val tabItems by lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(getString(R.string.my_device), getString(R.string.shared_device))
    }

    private val adapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            /**
             * Returns the held instances rather than new ones, so the activity calls methods on
             * exactly the pages shown.
             */
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
    }

    override fun getLayoutBinding(): ActivityDeviceShareListBinding {
        return ActivityDeviceShareListBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        initView()
        initEvent()
    }

    private fun initView() {
        // After recreation the pager restores its own pages (tagged "f" + position) instead of
        // calling createFragment, so the held list is pointed at those restored instances.
        fragments.indices.forEach { i ->
            (supportFragmentManager.findFragmentByTag("f$i") as? ShareDeviceFragment)?.let {
                fragments[i] = it
            }
        }
        // With two pages, a limit of 2 keeps both pages created while either one is visible.
        binding.viewpager.offscreenPageLimit = 2
        binding.viewpager.adapter = adapter
        binding.tvLeft.isVisible = false
        binding.ivBack.isVisible = true
        binding.tvRight.text = getString(R.string.select)
        TabLayoutMediator(binding.deviceShareTab, binding.viewpager, true) { tab, i ->
            tab.text = tabItems[i]
        }.attach()
    }

    private fun initEvent() {
        // Every page is asked to refresh, and the indicator is closed right after those calls
        // return.
        binding.refresh.setOnRefreshListener {
            fragments.forEach {
                it.refresh()
            }
            binding.refresh.finishRefresh()
        }
        binding.ivBack.setOnClickListener {
            this.finish()
        }
        binding.tvLeft.setOnClickListener {
            edit(false)
        }
        binding.tvRight.setOnClickListener {
            if (!isEdit) {
                edit(true)
            } else {
                shareDevice()
            }
        }
        binding.deviceShareTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                edit(false)
                // Tab 1 hides the right button; a null tab leaves it visible.
                binding.tvRight.isVisible = if(tab?.position == 1) false else true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Only page 0 is switched. Leaving edit mode also empties its selection before it is told.
     */
    private fun edit(edit: Boolean) {
        isEdit = edit
        if (isEdit) {
            binding.tvLeft.isVisible = true
            binding.ivBack.isVisible = false
            binding.tvRight.text = getString(R.string.next)
        } else {
            binding.tvLeft.isVisible = false
            binding.ivBack.isVisible = true
            binding.tvRight.text = getString(R.string.select)
            fragments[0].selectList?.clear()
        }

        fragments[0].edit(edit)
    }

    private fun shareDevice() {
        val selectList = fragments[0].selectList
        // A null or empty selection only shows a toast and stays in edit mode.
        if (selectList.isNullOrEmpty()) {
            showToast(getString(R.string.no_select_any_device))
            return
        }

        if (RoleManager.isUser()) {
            RoleManager.showDialog(this)
            return
        }

        // Ids keep selection order. A null iotid is added as a null entry in the "iotids" list.
        val iotIds = arrayListOf<String?>()
        selectList.forEach{
            iotIds.add(it.iotid)
        }
        MxRouter.build("/page/share/DeviceShareAccountActivity")
            .withStringArrayList("iotids", iotIds)
            .navigation(this)
    }

}
