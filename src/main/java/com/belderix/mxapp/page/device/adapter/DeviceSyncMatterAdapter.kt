/*
 * Lists DeviceBean rows in the same item layout as the recovery list, with a product image loaded
 * through Coil's load extension, a display name, a room header and an optional click callback.
 * setData replaces all rows, and appendData adds rows to the end and notifies only that range. A
 * room header appears on a row only when its roomId differs from the previous row's roomId. The
 * click callback must be set before rows are bound, because listeners are attached during binding.
 */
package com.belderix.mxapp.page.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.page.device.databinding.ItemDeviceRecoveryListBinding

class DeviceSyncMatterAdapter : BaseAdapter<ItemDeviceRecoveryListBinding>(){

    private val datas:MutableList<DeviceBean> = mutableListOf()
    /**
     * This stays null until setItemClick is called, and only rows bound after that get a click
     * listener.
     */
    private var itemClickInvoke:((item:DeviceBean)->Unit)?= null

    fun setItemClick(itemClick: ((DeviceBean) -> Unit)){
        this.itemClickInvoke = itemClick
    }

    fun setData(list: List<DeviceBean>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(list: List<DeviceBean>) {
        datas.addAll(list)
        notifyItemRangeInserted(datas.size - list.size, list.size)
    }

    /**
     * This returns the internal mutable list typed as List, not a copy.
     */
    fun getDatas() :List<DeviceBean>{
        return datas
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemDeviceRecoveryListBinding {
        return ItemDeviceRecoveryListBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {  }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemDeviceRecoveryListBinding>, position: Int) {
        val model = datas[position]
        holder.binding.apply {
            model.apply {
                holder.binding.icon.load(productImage)
                // ifEmpty falls back to productName only when nickName is the empty string.
                holder.binding.tvDeviceName.text = nickName.ifEmpty { productName }
                // getOrNull(-1) returns null for the first row, so row 0 always compares against
                // null.
                val prevModel = datas.getOrNull(position-1)
                // Example: roomIds A, A, B show the header on rows 0 and 2 and hide it on row 1.
                if (prevModel?.roomId != model.roomId) {
                    holder.binding.roomName.visibility = View.VISIBLE
                    holder.binding.roomName.text = model.roomName
                } else {
                    holder.binding.roomName.visibility = View.GONE
                }
            }
        }
        // The listener captures the model from this bind, so a click reports the row that was
        // bound at that moment.
        itemClickInvoke?.also {
            holder.itemView.setOnClickListener { _ ->
                it.invoke(model)
            }
        }
    }

}
