/*
 * Shows a plain, non-interactive list of devices, one row each with an image and a name. setData
 * replaces the contents and redraws everything, and getData returns the live backing list rather
 * than a copy.
 */
package com.belderix.page_group.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.page_group.databinding.ItemGroupDeviceEditListBinding

class GroupDeviceEditAdapter : BaseAdapter<ItemGroupDeviceEditListBinding>() {
    private val list = arrayListOf<GroupItemBean>()

    fun setData(list: List<GroupItemBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<GroupItemBean> {
        return list
    }

    override fun getViewBinding(parent: ViewGroup): ItemGroupDeviceEditListBinding {
        return ItemGroupDeviceEditListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemGroupDeviceEditListBinding>, position: Int) {
        val item = list[position]
        holder.binding.icon.load(item.deviceImg)
        // The device name falls back to productName when deviceName is empty.
        holder.binding.tvDeviceName.text = item.deviceName.ifEmpty { item.productName }
    }
}
