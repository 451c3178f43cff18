/*
 * Lets the user choose which devices appear as favorites and in what order. It loads the favorite
 * devices and a per-room list of non-displayed devices from SmartHomeViewModel and fills two
 * RecyclerView adapters. It then moves items between the adapters whenever one of them reports an
 * item click, and only the favorite list is draggable. The non-displayed list mixes
 * DataListTitleBean room headers with DeviceBean items, so every insert or remove keeps the
 * headers in step. Any move or drag sets isSortChange, and save then uploads the favorite order,
 * posts a home refresh and finishes.
 */
package com.belderix.page.smarthome.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.module_base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.smarthome.bean.SmartHomeEditFavoriteDevice
import com.belderix.mxapp.smarthome.viewmodel.SmartHomeViewModel
import com.belderix.page.smarthome.R
import com.belderix.page.smarthome.adapter.SmartHomeEditDeviceAdapter
import com.belderix.page.smarthome.databinding.ActivitySmarthomeEditDeviceBinding
import kotlinx.coroutines.launch

class SmartHomeEditDeviceActivity : MXBusinessActivity<ActivitySmarthomeEditDeviceBinding>() {
    private val viewModel: SmartHomeViewModel by viewModels()

    /**
     * Set by every move and drag callback; while it stays false, the toolbar save does nothing and
     * no request is sent.
     */
    private var isSortChange = false // 是否排序改变

    private val favoriteAdapter: SmartHomeEditDeviceAdapter by lazy { SmartHomeEditDeviceAdapter(true) }
    private val noDisplayAdapter: SmartHomeEditDeviceAdapter by lazy { SmartHomeEditDeviceAdapter() }

    override fun getLayoutBinding() = ActivitySmarthomeEditDeviceBinding.inflate(layoutInflater)

    /**
     * Views and adapters are attached before the callbacks are registered and before data starts
     * loading, so the loaded lists have somewhere to go.
     */
    override fun onInit() {
        initView()
        inject()
        initData()
    }

    private fun initView() {
        // The touch helper is attached only to the favorite RecyclerView, so only favorites can be
        // dragged.
        val mTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(favoriteAdapter))
        mTouchHelper.attachToRecyclerView(binding.rvFavorite)
        // 常用设备
        binding.rvFavorite.layoutManager = LinearLayoutManager(this)
        binding.rvFavorite.addItemDecoration(
            (RVItemDecorationSpace(
                bottom = 10.dp2px()
            ))
        )
        binding.rvFavorite.adapter = favoriteAdapter

        // 未展示设备
        binding.rvNotDisplay.layoutManager = LinearLayoutManager(this)
        binding.rvNotDisplay.addItemDecoration(
            (RVItemDecorationSpace(
                bottom = 10.dp2px()
            ))
        )
        binding.rvNotDisplay.adapter = noDisplayAdapter
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }

        binding.toolbar.right {
            save()
        }

        // 移除收藏设备或者拖动常用设备后刷新UI
        favoriteAdapter.setItemRemoveClick { isAdd: Boolean, pos: Int ->
            isSortChange = true

            edit(isAdd, pos)
        }
        favoriteAdapter.setSortListener {
            isSortChange = true
        }
        // 点击未展示设备后刷新UI
        noDisplayAdapter.setItemRemoveClick { isAdd: Boolean, pos: Int ->
            isSortChange = true

            edit(isAdd, pos)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val flow = viewModel.findEditFavoriteDevice()
        val action = loadFlow(
            { favorite: SmartHomeEditFavoriteDevice? ->
                favorite?.let {
                    // With no favorites only the title is hidden here; rvFavorite itself stays
                    // visible, just empty.
                    if (it.device.isNotEmpty()) {
                        // 有常用设备
                        favoriteAdapter.setData(it.device)
                    } else {
                        binding.titleFavorite.visibility = View.GONE
                    }

                    // Flattens rooms into one list, with a title before each room that has
                    // devices, followed by that room's devices. For rooms A(d1,d2), B(), C(d3)
                    // this gives [title A, d1, d2, title C, d3].
                    val data = mutableListOf<Any>()
                    it.room?.forEach { room ->
                        if (room.devices.isNotEmpty()) {
                            data.add(DataListTitleBean(0, room.room_name))
                        }

                        room.devices.forEach { device ->
                            device.roomId = room.room_id
                            // The room id and name are stamped on each device so that
                            // appendAndNotify can later regroup it under a matching title.
                            device.roomName = room.room_name
                            data.add(device)
                        }
                    }

                    if (data.isNotEmpty()) {
                        noDisplayAdapter.setData(data)
                    } else if (it.device.isEmpty()) {
                        // The empty view appears only when both the non-displayed and favorite
                        // lists are empty.
                        binding.emptyView.visibility = View.VISIBLE
                    }
                }
            },
            { _, msg, _ ->
                ToastUtil.showToast(this, msg.toString())
            },
            isShowLoading = true
        )
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED, so the result is still
            // applied if it arrives before the screen is started.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * 修改数据：<p>
     * 1.将对应项加入另一个列表<p>
     * 2.从原列表剔除对应项
     * @param isAdd Boolean 是否加入常用设备列表 true:从未展示设备加入常用设备列表，false:从常用设备加入未展示列表
     * @param pos Int 对应操作列表的下标
     */
    private fun edit(isAdd: Boolean, pos: Int) {
        // The moved item is read from the source list before it is removed there, because removing
        // first would shift or invalidate pos.
        if (isAdd) {
            favoriteAdd(noDisplayAdapter.data[pos])
            removeAndNotify(pos)
        } else {
            appendAndNotify(favoriteAdapter.data[pos])
            favoriteRemove(pos)
        }

        // Visibility is recomputed after every move, so emptying the favorites hides the title and
        // list, and adding one shows them again.
        if (favoriteAdapter.data.isNotEmpty()) {
            binding.titleFavorite.visibility = View.VISIBLE
            binding.rvFavorite.visibility = View.VISIBLE
        } else {
            binding.titleFavorite.visibility = View.GONE
            binding.rvFavorite.visibility = View.GONE
        }
    }

    /**
     * 添加数据到常用设备
     * @param device Any
     */
    private fun favoriteAdd(device: Any) {
        // A new favorite always goes to the end of the list, whatever its room.
        val mutable = favoriteAdapter.data
        mutable.add(device)
        favoriteAdapter.notifyItemInserted(mutable.lastIndex)
        favoriteAdapter.notifyItemRangeChanged(mutable.lastIndex, 1)
    }

    /**
     * 从常用设备移除
     * @param removePos Int
     */
    private fun favoriteRemove(removePos: Int) {
        val mutable = favoriteAdapter.data
        mutable.removeAt(removePos)
        favoriteAdapter.notifyItemRemoved(removePos)
        // Rebinds from the removed slot to the new end. With 5 items and removal at 1, lastIndex
        // is 3, so positions 1 to 3 (count 3) are refreshed.
        favoriteAdapter.notifyItemRangeChanged(removePos, mutable.lastIndex - removePos + 1)
    }

    /**
     * 将数据追加到未展示设备列表中
     * @param device Any
     */
    private fun appendAndNotify(device: Any) {
        val list = noDisplayAdapter.data
        // 原来的数据长度
        val len = list.size

        // The device is always appended at the end, not back into its original room block. A title
        // is added only when the list is empty or the last device's room name differs. If the last
        // entry is a title, no title is added.
        val last = list.lastOrNull()
        if (last == null) {
            device as DeviceBean

            list.add(DataListTitleBean(0, device.roomName))
        } else if (last is DeviceBean) {
            device as DeviceBean

            // 新添加项的 <房间名称> 与列表中最后 <房间名称> 不同，则添加显示的title
            if (last.roomName != device.roomName) {
                list.add(DataListTitleBean(0, device.roomName))
            }
        }

        list.add(device)

        // 刷新新增的项
        val pos = list.lastIndex - (list.size - len) + 1
        noDisplayAdapter.notifyItemRangeInserted(pos, list.size - len)
        noDisplayAdapter.notifyItemRangeChanged(
            pos,
            list.size - len
        )
    }

    /**
     * 将未展示设备移除
     * @param removePos 移除位置
     */
    private fun removeAndNotify(removePos: Int) {
        val list = noDisplayAdapter.data
        val len = list.size
        // 需要删除的数量
        var removeLen = 1

        // 考虑title情况，将title删除
        val prev = list.getOrNull(removePos - 1)
        // getOrNull makes the neighbours null at either end of the list instead of throwing.
        val next = list.getOrNull(removePos + 1)
        var pos = removePos
        // If the device is the only one under its title, the title goes too. Example: in [title A,
        // d1, title B, d2], removing 1 removes d1 then title A, so pos becomes 0 and removeLen 2.
        if (prev is DataListTitleBean && (next == null || next is DataListTitleBean)) {
            removeLen = 2

            // The device is removed before the title at pos - 1, so the title's index is still
            // correct when it is removed.
            list.removeAt(removePos)
            pos -= 1
            list.removeAt(pos)
        } else {
            list.removeAt(removePos)
        }

        noDisplayAdapter.notifyItemRangeRemoved(pos, removeLen)
        // Everything from pos to the end is rebound because every later item has shifted.
        noDisplayAdapter.notifyItemRangeChanged(
            pos,
            list.size - pos
        )
    }

    /**
     * 保存
     */
    private fun save() {
        if (isSortChange) {
            // 排序字段发生改变
            val list = mutableListOf<Map<String, Any?>>()
            // Only DeviceBean entries are sent, in their current adapter order, which reflects
            // moves and drags.
            favoriteAdapter.data.forEach {
                if (it is DeviceBean) {
                    list.add(
                        mapOf(
                            "device_type" to it.device_type,
                            "device_id" to if (it.device_type == 1) it.group_id else it.device_id
                        )
                    )
                }
            }
            val flow = viewModel.updateFavoriteDeviceSort(list)
            val action = loadFlow(
                { _: Any? ->
                    ToastUtil.showToast(this, getString(R.string.submit_success))
                    // The refresh is posted before finish, so listeners on "home.refresh" can
                    // reload with HomeRefresh.SMART_HOME.
                    LiveDataBus.with("home.refresh").postValue(HomeRefresh.SMART_HOME)
                    finish()
                },
                { _, msg, _ ->
                    ToastUtil.showToast(this, msg.toString())
                },
                isShowLoading = true
            )
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }
    }
}
