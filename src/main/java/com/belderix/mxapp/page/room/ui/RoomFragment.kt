/*
 * Shows the current home's rooms as swipeable pages with a tab strip, one RoomInfoFragment per
 * room, built from a room-list request. queryData and the roomListState observer both rebuild the
 * page list from a RoomListBean, rebind the adapter and restore the selected index kept in
 * position. Bus events for home switches, room changes and refresh requests rerun queryData, while
 * mesh and cloud device messages go out to every attached page. Selecting a tab updates position,
 * bolds its title and repaints a gradient from that room's color.
 */
package com.belderix.mxapp.page.room.ui

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belderix.base_device.R
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessFragment
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.RoomWrapperMng
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.room.databinding.FragmentRoomBinding
import com.belderix.mxapp.room.bean.RoomListBean
import com.belderix.mxapp.room.viewmodel.RoomViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class RoomFragment : MXBusinessFragment<FragmentRoomBinding>() {
    private val vm by viewModels<RoomViewModel>()

    /**
     * Backing list for the adapter, which reads its size and items directly, so it must be rebuilt
     * before notifyDataSetChanged is called.
     */
    private val fragments = ArrayList<RoomInfoFragment>()
    private val adapter by lazy { object : FragmentStateAdapter(this@RoomFragment) {
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    } }

    /**
     * Last room list that arrived with a non-null list; tab titles and the background color are
     * read from it by index, so its order must match fragments.
     */
    private var roomList: RoomListBean? = null
    /**
     * Index of the selected tab, reapplied to the pager after each reload.
     */
    private var position = 0
    private var commonRoleDialog: AlertDialog? = null
    /**
     * Collector of the latest request, cancelled before a new one starts so only one flow feeds
     * the pages at a time.
     */
    private var queryJob: Job? = null

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentRoomBinding.inflate(inflater)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initData()
        inject()
        initEvent()

        queryData()
    }

    private fun queryData() {
        // With a home id of 0 nothing is requested, and the refresh indicator is not stopped on
        // this path.
        if (HomeManager.CURRENT_HOME_ID != 0) {
            // Asks for the first page only, with up to 199 rooms.
            val map = mapOf("home_id" to HomeManager.CURRENT_HOME_ID, "page_no" to 1, "page_size" to 199)
            val flow = vm.roomListV4(map)
            val action = loadFlow<RoomListBean>({
                binding.refresh.finishRefresh()
                // A null list keeps the existing pages but still ends the refresh.
                if (it?.list != null) {
                    roomList = it
                    // Every reload replaces all pages with new RoomInfoFragment instances, each
                    // given its room id and light group address.
                    fragments.clear()
                    it.list.forEach { bean ->
                        fragments.add(RoomInfoFragment().apply {
                            setRoomId(bean.room_id, bean.light_group_address)
                        })
                    }
                    adapter.notifyDataSetChanged()
                    binding.viewPager2.adapter = adapter
                    binding.viewPager2.currentItem = position
                }
            }, { code, message, response ->
                binding.refresh.finishRefresh()
                // On failure only a toast is shown and the old pages stay, unlike the
                // roomListState error branch, which empties them.
                ToastUtil.showToast(requireContext(), message.toString())
            })
            // Collect the room list while the view is at least CREATED
            queryJob?.cancel()
            queryJob = lifecycleScope.launch {
                // Collection keeps running while the fragment's lifecycle is at least CREATED and
                // stops once it is destroyed.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }
    }

    private fun inject() {
        // Same rebuild as in queryData, for results delivered through roomListState.
        vm.roomListState.observe(
            this, loadObserver({
                binding.refresh.finishRefresh()
                if (it?.list != null) {
                    roomList = it
                    fragments.clear()
                    it.list.forEach { bean ->
                        fragments.add(RoomInfoFragment().apply {
                            setRoomId(bean.room_id, bean.light_group_address)
                        })
                    }
                    adapter.notifyDataSetChanged()
                    binding.viewPager2.adapter = adapter
                    binding.viewPager2.currentItem = position
                }
            }, { code, message, response ->
                binding.refresh.finishRefresh()
                // On error all pages are dropped, so the pager and tabs end up empty.
                fragments.clear()
                adapter.notifyDataSetChanged()
                binding.viewPager2.adapter = adapter
                ToastUtil.showToast(requireContext(), message.toString())
            }, true)
        )

        // Sticky observation also delivers a state posted before this fragment subscribed; the
        // value is used directly as a View visibility constant.
        LiveDataBus.with<Int>("ble_permissions_state").observerSticky(this) {
            binding.bleState.visibility = it
        }

        LiveDataBus.with<Map<String, Any>>("device.mesh.data").observe(this) {
            meshMessageData(it)
        }

        LiveDataBus.with<String>("device.cloud.data").observe(this) {
            // Each cloud payload is parsed as JSON here; a malformed string throws JSONException.
            ilopMessageData(JSONObject(it))
        }

        // This event and the ones below each trigger a full reload of the room list.
        LiveDataBus.with<Int>("home.switch").observe(this) {
            queryData()
        }
        LiveDataBus.with<Int>("refresh.wrapper").observe(this) {
            queryData()
        }
        LiveDataBus.with<Int>("order.room").observe(this) {
            queryData()
        }
        LiveDataBus.with<HomeRefresh>("home.refresh").observe(this) {
            // Only ROOM_LIST and DEVICE refreshes reload; other values are ignored.
            if (it == HomeRefresh.ROOM_LIST || it == HomeRefresh.DEVICE) queryData()
        }
        LiveDataBus.with<Int>("room.created").observe(this) {
            queryData()
        }
    }

    private fun initData() {
        // Keeps up to four pages on each side of the current one alive, so more pages stay added
        // and receive device messages.
        binding.viewPager2.offscreenPageLimit = 4
        binding.viewPager2.adapter = adapter

        // With autoRefresh true, tab titles are rebuilt whenever the adapter changes. Titles come
        // from roomList at the same index, so roomList has to be set before notifyDataSetChanged,
        // as both reload paths do.
        TabLayoutMediator(binding.tabLayoutRoom, binding.viewPager2, true) { tab, p ->
            tab.text = if (roomList != null) roomList!!.list[p].name else ""
        }.attach()
    }

    private fun generateBg(color: String) {
        // Expects six hex digits without a leading #. The 60 and 00 prefixes are alpha bytes, so
        // FF8800 becomes #60FF8800 fading to #00FF8800 from top to bottom. Any other format makes
        // parseColor throw.
        val startColor = Color.parseColor("#60$color")
        val endColor = Color.parseColor("#00$color")
        binding.wrapper.background = generateShape(
            intArrayOf(startColor, endColor),
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        )
    }

    private fun initEvent() {
        binding.tabLayoutRoom.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to index 0.
                position = tab?.position ?: 0
                tabTextBold(tab)
                roomList?.let {
                    // A null or blank bg_color falls back to RoomWrapperMng.defaultRoomWrapper.
                    generateBg(it.list[position].bg_color.run {
                        if (isNullOrBlank()) RoomWrapperMng.defaultRoomWrapper else this
                    })
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val builder = SpannableString(it.text)
                    // Only the first StyleSpan is removed, which matches the single span added by
                    // tabTextBold.
                    val bolds = builder.getSpans(0, builder.length, StyleSpan::class.java)
                    if (bolds.isNotEmpty()) {
                        builder.removeSpan(bolds[0])
                        it.text = builder
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        binding.refresh.setOnRefreshListener {
            // With no pages the room list is reloaded. Otherwise the visible page runs its own
            // query and stops the indicator from its callback; if that page is not added, nothing
            // stops the indicator here.
            if (fragments.isEmpty()) queryData() else fragments[position].apply {
                if (isAdded) {
                    queryData {
                        this@RoomFragment.binding.refresh.finishRefresh()
                    }
                }
            }
        }

        binding.ivEdit.setOnClickListener {
            // 家庭普通成员权限弹窗
            if (2 == RoleManager.CURRENT_HOME_ROLE) {
                showRoleDialog()
            } else {
                showPop()
            }
        }
    }

    /**
     * 更多设置弹窗
     */
    private fun showPop() {
        // Each listener starts its screen and then cancels the popup.
        RoomManagerPop(requireActivity()).apply {
            roomManageListener{
                // 房间管理
                MxRouter.build("/page/room/RoomManageActivity")
                    .withInt("home.id", HomeManager.CURRENT_HOME_ID)
                    .navigation(requireContext())

                this.cancel()
            }.deviceManageListener {
                // 设备管理
                val routerHelper = MxRouter.build("/page_device/DeviceEditActivity")

                // Room id and name are added only when position is a valid index; otherwise the
                // device screen opens without room extras.
                roomList?.list?.let {
                    with(it.getOrNull(position)) {
                        if (this != null) {
                            routerHelper.withInt("room_id", room_id)
                            routerHelper.withString("room_name", name)
                        }
                    }
                }

                routerHelper.navigation(requireContext())
                this.cancel()
            }.allDeviceManagerListener{
                // 全屋设备管理
                val routerHelper = MxRouter.build("/page_device/DeviceEditActivity")

                // Opens the same device screen without any room extras.
                routerHelper.navigation(requireContext())
                this.cancel()
            }
        }.show()
    }

    private fun meshMessageData(dtMap: Map<String, Any>) {
        // Only pages currently added get the message; others miss it.
        fragments.forEach { fragment ->
            if (fragment.isAdded) fragment.meshMessageData(dtMap)
        }
    }

    private fun ilopMessageData(ilopData: JSONObject) {
        // Every added page receives the same parsed JSONObject instance.
        fragments.forEach { fragment ->
            if (fragment.isAdded) fragment.ilopMessageData(ilopData)
        }
    }

    /**
     * 显示普通家庭角色操作提示弹窗
     */
    private fun showRoleDialog() {
        // Built on the first use and reused on later clicks.
        if (commonRoleDialog == null)
            commonRoleDialog = MXDialog.Builder(requireContext())
                .title(getString(R.string.tips))
                .content(getString(R.string.common_role_tips))
                .leftButton(null)
                .rightButton(getString(R.string.confirm), { dialog, _ ->
                    dialog.dismiss()
                }).create()
        commonRoleDialog?.show()
    }

    /**
     * 设置粗体标题
     */
    private fun tabTextBold(tab: TabLayout.Tab?) {
        tab?.let {
            val builder = SpannableString(it.text)
            // Bolds the whole title; onTabUnselected removes this span again.
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            it.text = builder
        }
    }
}
