/*
 * Keeps a list of device beans for a selectable edit list and binds each bean to an icon, a name,
 * a room and a selection mark. The list is null until addAll first runs, so appendAll does nothing
 * before that. Neither method notifies the adapter.
 */
package com.belderix.base_device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.base_device.databinding.ItemDeviceEditBinding
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.DeviceBean

class DeviceEditAdapter(private val itemClick: (Int, DeviceBean) -> Unit) :
    BaseAdapter<ItemDeviceEditBinding>() {

    private var mData: MutableList<DeviceBean>? = null


    fun addAll(data: List<DeviceBean>) {
        if (mData == null)
            mData = mutableListOf()
        mData?.apply {
            clear()
            addAll(data)
        }
    }

    fun appendAll(data: List<DeviceBean>) {
        mData?.addAll(data)
    }

    fun getData(): List<DeviceBean>? {
        return mData
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }


    /**
     * Returns null only when no data has been set. A position outside the list throws.
     */
    fun getData(position: Int): DeviceBean? {
        return mData?.get(position)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemDeviceEditBinding>,
        position: Int
    ) {
        mData?.run {
            get(position)?.let {
                holder.binding.run {
                    ivDeviceIcon.load(it.productImage)
                    // An empty nick name falls back to the product name.
                    tvDeviceName.text =
                        if (it.nickName.isEmpty()) it.productName else it.nickName
                    tvRoom.text = it.roomName
                    ivSelect.isSelected = it.isSelected
                }
                // The toggle is written into the bean itself, so getData shows the new selection
                // without a rebind. The callback then gets the position from bind time.
                holder.itemView.setOnClickListener { _ ->
                    it.isSelected = !it.isSelected
                    holder.binding.ivSelect.isSelected = it.isSelected
                    itemClick.invoke(position, it)
                }
            }
        }
    }

    override fun getViewBinding(parent: ViewGroup): ItemDeviceEditBinding {
        return ItemDeviceEditBinding.inflate(LayoutInflater.from(parent.context))
    }


}
