/*
 * Shows a dialog pinned to the top-end corner that lists rooms, offers three management entries
 * and displays a total device count. Callers chain the listener setters to register handlers, fill
 * the list with setAdapterData, then call setAllDeviceCount, which sums whatever the adapter holds
 * at that moment. Tapping a room passes its position to the room handler and closes the dialog,
 * while the three entry taps run their handlers and leave it open.
 */
package com.belderix.mxapp.page.room.ui

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.utils.dp2px
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.page.room.adapter.RoomManageRoomPopAdapter
import com.belderix.mxapp.page.room.databinding.PopwindowRoomManagerBinding

class RoomManagerPop(private val activity: FragmentActivity) : Dialog(activity) {
    private val binding = PopwindowRoomManagerBinding.inflate(LayoutInflater.from(activity), null, false)
    private var roomManagerBlock: (() -> Unit)? = null
    private var deviceManagerBlock: (() -> Unit)? = null
    private var allDeviceManagerBlock: (() -> Unit)? = null

    private val adapter: RoomManageRoomPopAdapter by lazy {
        RoomManageRoomPopAdapter().apply {
            // The handler is read at tap time, so a handler set after construction still applies;
            // the dialog closes after it runs.
            this@apply.setItemClickListener { pos, data ->
                roomClick?.invoke(pos)
                cancel()
            }
        }
    }

    init {
        setContentView(binding.root)
        // The window is anchored to the top-end corner on a transparent background, then shifted
        // 100dp down and 10dp in from that corner.
        window?.setGravity(Gravity.END or Gravity.TOP)
        window?.setBackgroundDrawable(ColorDrawable(0))
        val params = window?.attributes
        params?.y = 100.dp2px()
        params?.x = 10.dp2px()
        window?.attributes = params
        binding.roomList.layoutManager = LinearLayoutManager(context)
        binding.roomList.adapter = adapter
        initEvent()
    }

    /**
     * This initializer runs after the init block, so assigning roomClick inside init would be
     * reset to null here.
     */
    internal var roomClick: ((pos: Int) -> Unit)? = null

    private fun initEvent() {
        binding.roomManage.setOnClickListener {
            roomManagerBlock?.invoke()
        }
        binding.deviceManage.setOnClickListener {
            deviceManagerBlock?.invoke()
        }
        binding.allDeviceManage.setOnClickListener {
            allDeviceManagerBlock?.invoke()
        }
    }

    fun roomManageListener(block: () -> Unit): RoomManagerPop {
        roomManagerBlock = block
        return this
    }

    fun deviceManageListener(block: () -> Unit): RoomManagerPop {
        deviceManagerBlock = block
        return this
    }

    fun allDeviceManagerListener(block: () -> Unit): RoomManagerPop {
        allDeviceManagerBlock = block
        return this
    }

    fun roomClickListener(block: (pos: Int) -> Unit): RoomManagerPop {
        roomClick = block
        return this
    }

    fun setAdapterData(list: List<RoomBean>) {
        adapter.setData(list)
    }

    fun setAllDeviceCount() {
        // Sums device_count over the adapter's current rooms, so rooms with 2 and 3 devices show 5
        // and an empty list shows 0.
        var count = 0
        adapter.getData().forEach {
            count += it.device_count
        }
        binding.deviceCount.text = count.toString()
    }


}
