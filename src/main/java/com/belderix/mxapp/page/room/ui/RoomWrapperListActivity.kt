/*
 * Presents the available room wrappers in a three-column grid and forwards a tapped one to the
 * confirm screen. The room name read on start is only carried along to that next screen. The list
 * closes itself as it navigates, so going back from the confirm screen does not return here.
 */
package com.belderix.mxapp.page.room.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVGridItemDecorationSpace
import com.belderix.mxapp.page.room.adapter.RoomWrapperListAdapter
import com.belderix.mxapp.page.room.databinding.ActivityRoomWrapperListBinding

class RoomWrapperListActivity : MXBusinessActivity<ActivityRoomWrapperListBinding>() {

    /**
     * Kept as a field so the adapter's click handler can read it when an item is tapped, after
     * onInit has stored it.
     */
    var roomName: String? = null
    override fun getLayoutBinding(): ActivityRoomWrapperListBinding {
        return ActivityRoomWrapperListBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        roomName = intent.getStringExtra("room_name")
        initView()
        initEvent()
    }

    private fun initView() {

        binding.wrapperList.layoutManager = GridLayoutManager(this, 3)

        val dividerSpace: Int = dp2px(10)
        val dividerBottomSpace: Int = dp2px(32)
        // Both spacings are given in dp and converted to pixels, so the gaps scale with screen
        // density.
        binding.wrapperList.addItemDecoration(RVGridItemDecorationSpace(dividerSpace, dividerBottomSpace))

        binding.wrapperList.adapter = adapter

    }

    private fun initEvent() {
        binding.toolbar.left { finish() }
    }

    /**
     * Built lazily on first access in initView, so it is not created during construction, and the
     * click listener is attached once at that point.
     */
    private val adapter: RoomWrapperListAdapter by lazy {
        RoomWrapperListAdapter(this).apply {
            setItemClickListener {
                // The tapped wrapper string and the room name travel under the same extra keys
                // that the confirm screen reads; a missing room name is sent as an empty string.
                MxRouter.build("/page/room/RoomWrapperConfirmActivity")
                    .withString("room.wrapper", it)
                    .withString("room_name", roomName ?: "")
                    .navigation(this@RoomWrapperListActivity)
                // Closing the list here means the confirm screen's own finish lands on whatever
                // screen opened the list.
                finish()
            }
        }
    }
}
