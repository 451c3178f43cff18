/*
 * Backs a device-picking dialog list in which devices are grouped by room, and lets the user
 * select single devices or a whole room at a time. setData fills the list, and each bind reads the
 * neighbouring items to decide whether to show a room header and which corners of the row to
 * round. While the mesh is connected, a row tap or a room-header tap flips isSelected on the
 * shared GroupItemBean objects. The adapter then rebinds every row and passes the callback a new
 * list of all selected items. getViewBinding must run before onBindViewHolder, because it sets the
 * context that bind uses for the row color.
 */
package com.belderix.page_group.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.page_group.R
import com.belderix.page_group.databinding.ItemGroupListDialogStyleBinding
import qk.sdk.mesh.meshsdk.MeshHelper

class GroupDeviceDialogAdapter(private val itemClickListener: ((data: MutableList<GroupItemBean>) -> Unit)) :
    BaseAdapter<ItemGroupListDialogStyleBinding>() {

    //条目样式
    private val Start = 0x00
    /**
     * These are the codes calPosition returns for a row's place within its room's run of rows.
     */
    private val Mid = 0x01
    private val End = 0x02
    private val Full = 0x03

    /**
     * This is assigned on each getViewBinding call and read in onBindViewHolder for the background
     * color.
     */
    private lateinit var context: Context
    /**
     * setData copies only references into this list, so toggling isSelected changes the same
     * objects the caller passed in.
     */
    private val list: MutableList<GroupItemBean> = ArrayList()

    fun setData(list: List<GroupItemBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * This returns the live backing list rather than a copy.
     */
    fun getData(): MutableList<GroupItemBean> {
        return list
    }

    override fun getViewBinding(parent: ViewGroup): ItemGroupListDialogStyleBinding {
        context = parent.context
        return ItemGroupListDialogStyleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: BaseViewHolder<ItemGroupListDialogStyleBinding>, position: Int) {
        val item = list[position]
        // The header shows on the first row and wherever roomId differs from the previous row's,
        // so each room's items must be adjacent for one header per room.
        if (shouldShowRoomName(position)) {
            holder.binding.llRoom.visibility = View.VISIBLE
            holder.binding.tvRoomName.text = item.roomName
        } else {
            holder.binding.llRoom.visibility = View.GONE
        }
        val positionStyle = calPosition(position)
        // Start and Full put a radius of 16 in the first two arguments, and End and Full put it in
        // the last two, so a Mid row gets all zeros.
        val shapeRadius = ShapeRadius(
            if (positionStyle == Start || positionStyle == Full) 16 else 0,
            if (positionStyle == Start || positionStyle == Full) 16 else 0,
            if (positionStyle == End || positionStyle == Full) 16 else 0,
            if (positionStyle == End || positionStyle == Full) 16 else 0
        )
        holder.binding.llDevice.background = generateShape(context.getColor(R.color.global_background_second), shapeRadius)

        // This is computed at bind time and captured by the header listener below, and every
        // selection change triggers a full rebind that refreshes it.
        val unselectRoomDevices = list.filter { it.roomId == item.roomId && !it.isSelected }
        holder.binding.ivRoomAllSelect.load(if (unselectRoomDevices.isEmpty()) R.drawable.ic_selected else R.drawable.ic_policy_unselected)
        holder.binding.icon.load(item.deviceImg)
        holder.binding.tvDeviceName.text = item.deviceName.ifEmpty { item.productName }
        if (MeshHelper.isConnected()) {
            holder.binding.tvDeviceStatus.visibility = View.GONE
            holder.binding.ivDeviceSelect.visibility = View.VISIBLE
            holder.binding.ivDeviceSelect.load(if (item.isSelected) R.drawable.ic_selected else R.drawable.ic_policy_unselected)
            holder.binding.root.alpha = 1f
            holder.binding.llDevice.setOnClickListener {
                item.isSelected = !item.isSelected
                notifyDataSetChanged()
                itemClickListener.invoke(list.filter { it.isSelected }.toMutableList())
            }
        } else {
            holder.binding.tvDeviceStatus.visibility = View.VISIBLE
            holder.binding.ivDeviceSelect.visibility = View.GONE
            holder.binding.root.alpha = 0.4f
            // Holders are reused, so this clears a toggle listener left from an earlier bind while
            // connected.
            holder.binding.llDevice.setOnClickListener(null)
        }

        holder.binding.ivRoomAllSelect.setOnClickListener {
            if (!MeshHelper.isConnected()) return@setOnClickListener
            // If every device in the room is already selected, the whole room is cleared,
            // otherwise the whole room is selected: with 3 devices and 1 unselected, all 3 become
            // selected.
            if (unselectRoomDevices.isEmpty()) {
                list.filter { it.roomId == item.roomId }.forEach {
                    it.isSelected = false
                }
            } else {
                list.filter { it.roomId == item.roomId }.forEach {
                    it.isSelected = true
                }
            }
            notifyDataSetChanged()
            // The callback receives a fresh list of the selected items across all rooms, not only
            // this room.
            itemClickListener.invoke(list.filter { it.isSelected }.toMutableList())
        }
    }

    private fun shouldShowRoomName(position: Int): Boolean {
        if (position == 0) {
            return true
        }
        val item = list[position]
        val lastItem = list[position - 1]
        return lastItem.roomId != item.roomId
    }

    /**
     * Runs are matched by roomName here, while headers use roomId. For names [A, A, A, B] this
     * gives Start, Mid, End, Full, and the last row has a null next name.
     */
    private fun calPosition(position: Int): Int {
        val roomName = list[position].roomName
        val nextRoomName = if (position + 1 < itemCount) list[position + 1].roomName else null
        if (position == 0) {
            return if (nextRoomName == roomName) Start else Full
        }
        val lastRoomName = list[position - 1].roomName
        return when {
            roomName == lastRoomName && nextRoomName == roomName -> Mid
            lastRoomName == roomName -> End
            roomName == nextRoomName -> Start
            else -> Full
        }
    }
}
