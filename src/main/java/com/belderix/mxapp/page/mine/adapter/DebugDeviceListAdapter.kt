/*
 * Shows a list of MeshDeviceBean entries, one row each, with the uuid, mac and mesh address in
 * three text views; the rows come only from what setData has added.
 */
package com.belderix.mxapp.page.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.adapter.BaseItemClickAdapter
import com.belderix.mxapp.page.mine.bean.MeshDeviceBean
import com.belderix.mxapp.page.mine.databinding.ItemDebugDeviceBinding

class DebugDeviceListAdapter : BaseItemClickAdapter<ItemDebugDeviceBinding>() {

    private val meshDevices = mutableListOf<MeshDeviceBean>()

    /**
     * Adds to the existing entries instead of replacing them, so passing the same list twice shows
     * every entry twice.
     */
    fun setData(list: List<MeshDeviceBean>) {
        meshDevices.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = meshDevices.size

    override fun getViewBinding(parent: ViewGroup): ItemDebugDeviceBinding {
        val binding =
            ItemDebugDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return binding
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemDebugDeviceBinding>, position: Int) {
        val bean = meshDevices[position]
        holder.binding.tvUuid.text = bean.uuid
        holder.binding.tvMac.text = bean.mac
        holder.binding.tvAdd.text = bean.meshAddress
    }
}
