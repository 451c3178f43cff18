/*
 * Lists rooms in one of two modes, switched by notifyEdit. Each mode rebinds every row. In edit
 * mode a remove button is shown and the trailing icon becomes a sort handle; otherwise the button
 * is hidden and an arrow is shown. notifyList swaps in a new list, and a null list shows no rows.
 * The chained setters store listeners that receive the row's RoomBean.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ItemRoomManageBinding

class RoomManageAdapter(private val context: Context) : BaseAdapter<ItemRoomManageBinding>() {

    private var roomList: List<RoomBean>? = null
    private var itemClickListener: ((RoomBean) -> Unit)? = null
    private var removeListener: ((RoomBean) -> Unit)? = null
    private var isEdit = false

    override fun getItemCount(): Int {
        return roomList?.size ?: 0
    }

    override fun getViewBinding(parent: ViewGroup): ItemRoomManageBinding {
        return ItemRoomManageBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemRoomManageBinding>, position: Int) {
        // Both branches set visibility and icon explicitly, because a recycled holder may still
        // carry the other mode's state.
        if (isEdit) {
            holder.binding.ivRemove.visibility = VISIBLE
            holder.binding.ivEdit.load(R.drawable.ic_sort)
        } else {
            holder.binding.ivRemove.visibility = GONE
            holder.binding.ivEdit.load(R.drawable.ic_arrow_right)
        }
        roomList?.let { list ->
            val bean = list[position]
            holder.binding.roomName.text = bean.name
            // The devices_count resource is a format string that takes the room's device_count as
            // its single argument.
            holder.binding.deviceCount.text = String.format(context.getString(R.string.devices_count), bean.device_count)
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            holder.binding.ivRemove.setOnClickListener {
                removeListener?.invoke(bean)
            }
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(bean)
            }
        }
    }

    fun notifyList(list: List<RoomBean>?) {
        this.roomList = list
        notifyDataSetChanged()
    }

    fun notifyEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter so the two listener setters can be chained.
     */
    fun setRemoveListener(listener: ((RoomBean) -> Unit)?) : RoomManageAdapter {
        this.removeListener = listener
        return this
    }

    fun setItemClickListener(listener: ((RoomBean) -> Unit)?) : RoomManageAdapter {
        this.itemClickListener = listener
        return this
    }


}
