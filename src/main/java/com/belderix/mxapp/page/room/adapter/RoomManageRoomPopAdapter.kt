/*
 * Backs a room picker popup. setData appends rooms to an internal list. addDefaultRoomInfo can
 * prepend one extra entry, and only the first call has any effect for the adapter's lifetime.
 * Clicks report the holder's current position and the room at that position. getData exposes the
 * backing list itself, so the caller sees any later changes.
 */
package com.belderix.mxapp.page.room.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.page.room.databinding.ItemRoomManageRoomBinding

class RoomManageRoomPopAdapter : BaseAdapter<ItemRoomManageRoomBinding>() {

    private var itemClickListener: ((Int, RoomBean) -> Unit)? = null

    private val list = ArrayList<RoomBean>()

    private var isAddDefaultRoomInfo = false

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemRoomManageRoomBinding {
        return ItemRoomManageRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemRoomManageRoomBinding>,
        position: Int
    ) {
        val bean = list[position]
        val roomName = bean.name
        val deviceCount = bean.device_count

        holder.binding.roomName.text = roomName
        holder.binding.deviceCount.text = deviceCount.toString()

        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind time, so a row
            // shifted by the insert at index 0 still reports its correct index; a negative value
            // means the holder is no longer attached to an item and the click is ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition < 0) return@setOnClickListener
            itemClickListener?.invoke(currentPosition, list[currentPosition])
        }
    }

    fun setItemClickListener(block: (Int, RoomBean) -> Unit) {
        itemClickListener = block
    }

    fun setData(list: List<RoomBean>) {
        // Rooms are appended to whatever is already held; nothing is cleared first.
        this.list.addAll(list)
        notifyDataSetChanged()

    }

    fun getData(): java.util.ArrayList<RoomBean> {
        return list
    }

    fun addDefaultRoomInfo(bean: RoomBean) {
        // The flag makes the default entry a one-time insert even if this is called again with a
        // different bean.
        if (isAddDefaultRoomInfo) {
            return
        }
        this.list.add(0, bean)
        notifyItemInserted(0)
        isAddDefaultRoomInfo = true
    }
}
