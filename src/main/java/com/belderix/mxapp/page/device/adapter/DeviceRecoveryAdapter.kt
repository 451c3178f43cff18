/*
 * Lists DeviceWriteStateBean rows, each showing a product image loaded through Coil, a display
 * name and a room header. setData replaces the whole list and redraws every row, while appendData
 * adds rows to the end and reports only the new range. onBindViewHolder compares each row with the
 * one before it, so the room name shows only at the start of a run of adjacent rows that share a
 * room_id. Rows from one room get a single header only when the caller passes them next to each
 * other.
 */
package com.belderix.mxapp.page.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.page.device.databinding.ItemDeviceRecoveryListBinding

class DeviceRecoveryAdapter : BaseAdapter<ItemDeviceRecoveryListBinding>() {

    /**
     * The adapter owns this list; setData and appendData copy elements into it, so later changes
     * to the caller's list do not affect what is shown.
     */
    private val mutableDatas: MutableList<DeviceWriteStateBean> = mutableListOf()

    /**
     * This is the same backing list exposed as read-only, not a snapshot, so it reflects later
     * setData and appendData calls.
     */
    val datas: List<DeviceWriteStateBean>
        get() = mutableDatas

    fun setData(list: List<DeviceWriteStateBean>) {
        mutableDatas.clear()
        mutableDatas.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(list: List<DeviceWriteStateBean>) {
        mutableDatas.addAll(list)
        // Example: with 3 rows present, appending 2 gives size 5, so the notified insert starts at
        // index 3 with count 2.
        notifyItemRangeInserted(mutableDatas.size - list.size, list.size)
    }

    override fun getItemCount(): Int {
        return mutableDatas.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemDeviceRecoveryListBinding {
        return ItemDeviceRecoveryListBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply { }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemDeviceRecoveryListBinding>, position: Int) {
        val model = mutableDatas[position]
        holder.binding.icon.apply {
            val imageLoader = Coil.imageLoader(context)
            // The request targets the ImageView itself, and enqueue loads it asynchronously.
            val request = ImageRequest.Builder(context).data(model.product_image).target(this).build()
            imageLoader.enqueue(request)
        }
        // A null or empty nick_name falls back to product_name.
        holder.binding.tvDeviceName.text = if (model.nick_name.isNullOrEmpty()) model.product_name else model.nick_name
        // At position 0 the index -1 is outside indices, so prevModel is null.
        val prevModel = if (mutableDatas.indices.contains((position - 1))) {
            mutableDatas[position - 1]
        } else {
            null
        }
        // On the first row the left side is null, so the header is shown whenever model.room_id is
        // non-null.
        if (prevModel?.room_id != model.room_id) {
            holder.binding.roomName.visibility = View.VISIBLE
            holder.binding.roomName.text = model.room_name
        } else {
            // The GONE state is set explicitly because a recycled view may still be VISIBLE from
            // an earlier bind.
            holder.binding.roomName.visibility = View.GONE
        }
    }
}
