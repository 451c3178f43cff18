/*
 * Creates a room in a home from a name, which is typed or picked from recommendations, and a
 * background colour sent back by the wrapper list screen over LiveDataBus. The toolbar's right
 * action validates the name, then loads the home's members. If any members have the common role, a
 * HomeMemberDialog is shown and its callback creates the room; otherwise the room is created at
 * once. A successful create shows a toast, posts on "room.created" and finishes.
 */
package com.belderix.mxapp.page.room.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.RoleConstants
import com.belderix.module_base.utils.RoomWrapperMng
import com.belderix.module_base.utils.dp2px
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomRecommendAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomCreateBinding
import com.belderix.mxapp.room.bean.RoomRecommendBean
import com.belderix.mxapp.room.viewmodel.RoomViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class RoomCreateActivity :
    MXBusinessActivity<ActivityRoomCreateBinding>() {
    private val viewModel: RoomViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private val adapter: RoomRecommendAdapter by lazy { RoomRecommendAdapter() }
    /**
     * A value of 0 means no "home.id" extra was passed, so createRoom and fetchMemberList fall
     * back to HomeManager.CURRENT_HOME_ID.
     */
    private var homeId: Int = 0
    /**
     * A hex colour without alpha; setWrapper adds an alpha prefix, so it must be six hex digits or
     * Color.parseColor throws IllegalArgumentException.
     */
    private var roomWrapper: String = RoomWrapperMng.defaultRoomWrapper

    override fun getLayoutBinding() =
        ActivityRoomCreateBinding.inflate(layoutInflater)

    /**
     * initView paints the default wrapper before inject subscribes to later wrapper changes.
     */
    override fun onInit() {
        initView()
        initEvent()
        initData()
        inject()
    }

    private fun initView() {
        binding.roomList.setMaxLines(4)
        setWrapper()
    }

    private fun initEvent() {
        binding.toolbar
            .left { onBackPressed() }
            .right {
                // The name check here stops a blank name from ever triggering the member request.
                this.fetchMemberList()
            }

        // Tapping a recommendation copies its name into the input, replacing any typed text.
        adapter.setItemClickListener { item, _ ->
            binding.etRoomName.setText(item.name)
        }
        binding.selectWrapper.setOnClickListener {
            // The "room_name" extra carries this screen's route path, not a room name.
            MxRouter.build("/page/room/RoomWrapperListActivity")
                .withString("room_name", "/page/room/RoomCreateActivity")
                .navigation(this)
        }
    }

    private fun initData() {
        homeId = intent.getIntExtra("home.id", 0)
        getRecommendRoom()
    }

    private fun inject() {
        viewModel.createRoomState.observe(
            this, loadObserver(
                success = {
                    showToast(getString(R.string.create_success))
                    LiveDataBus.with<Int>("room.created").postValue(0)
                    finish()
                },
                error = { _, msg, _ ->
                    showToast("$msg")
                },
                true
            )
        )
        // Each colour posted from the wrapper list overwrites roomWrapper and redraws the gradient
        // while this activity is observing.
        LiveDataBus.with<String>("event.room.wrapper").observe(this) {
            roomWrapper = it
            setWrapper()
        }
    }

    private fun setWrapper() {
        // For example, roomWrapper "3A7BD5" gives opaque #FF3A7BD5 here and transparent #003A7BD5
        // below, so the background fades out.
        val fromColor = Color.parseColor("#FF$roomWrapper")
        val toColor = Color.parseColor("#00$roomWrapper")
        // With GradientDrawable's default top-to-bottom orientation, the opaque colour sits at the
        // top.
        val drawable = GradientDrawable().apply {
            colors = intArrayOf(fromColor, toColor)
            cornerRadius = 8.dp2px().toFloat()
        }
        binding.wrapper.background = drawable
    }

    private fun getRecommendRoom() {
        val flow = viewModel.roomRecommend()
        val action = loadFlow(
            success = { list: List<RoomRecommendBean>? ->
                list?.let {
                    // A null list leaves the adapter and list untouched.
                    adapter.notifyList(it)
                    binding.roomList.setAdapter(adapter)
                }
            }
        )
        // Collect while the activity is at least CREATED
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun chooseMemberPermission(list: List<MemberBean>) {
        // The dialog's callback runs createRoom, which reads the name field again at that moment.
        val dialog = HomeMemberDialog { this.createRoom() }
        dialog.show(supportFragmentManager, "dialog")
        // The members are handed to the dialog after show has been called.
        dialog.setDate(list)
    }

    private fun createRoom() {
        val name = binding.etRoomName.text.toString()
        // This is checked again because createRoom is also reached later through the dialog
        // callback.
        if (name.isBlank()) {
            showToast(getString(R.string.input_not_empty))
            return
        }
        viewModel.createRoom(
            name = name,
            bgColor = roomWrapper,
            homeId = if (homeId == 0) HomeManager.CURRENT_HOME_ID else homeId
        )
    }

    private fun fetchMemberList() {
        val name = binding.etRoomName.text.toString()
        if (name.isBlank()) {
            showToast(getString(R.string.input_not_empty))
            return
        }
        homeViewModel.launchMain {
            val flow = homeViewModel.memberList(if (homeId == 0) HomeManager.CURRENT_HOME_ID else homeId)
            val action = loadFlow(
                success = { data: BaseListWrapperData<MemberBean>? ->
                    data?.list?.let {
                        // For example, an owner plus two common members opens the dialog with
                        // those two, while an owner alone creates the room directly.
                        val ordinaryMembers = it.filter { member -> member.role == RoleConstants.COMMON }
                        if (ordinaryMembers.isEmpty()) {
                            createRoom()
                        } else {
                            chooseMemberPermission(ordinaryMembers)
                        }
                    }
                },
                error = { _, msg, _ -> ToastUtil.showToast(this@RoomCreateActivity, "$msg") },
                true
            )
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }
    }
}
