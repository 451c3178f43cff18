/*
 * Shows one row per Properties entry, each with an "on" and an "off" area, and passes every tap to
 * a single optional callback together with that row's entry. The list is fixed at construction and
 * read on each bind. The callback is set through setItemSwitchListener and is read at tap time, so
 * it can be set before or after rows are bound.
 */
package com.belderix.base_device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belderix.base_device.databinding.ItemDialogGroupSwitchBinding
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.Properties

class GroupSwitchAdapter(private val mList: List<Properties>) : BaseAdapter<ItemDialogGroupSwitchBinding>() {
    private var itemSwitchListener: ((switch: Int, attribute: Properties) -> Unit)? = null

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemDialogGroupSwitchBinding {
        return ItemDialogGroupSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemDialogGroupSwitchBinding>, position: Int) {
        mList[position].apply {
            // The name label is only ever made visible here, when there are two or more entries;
            // with a single entry its visibility is left untouched.
            if (mList.size > 1) {
                holder.binding.tvIdentifyName.visibility = View.VISIBLE
            }
            holder.binding.tvIdentifyName.text = this.name
            holder.binding.layoutSwitchOn.setOnClickListener {
                // The callback receives 1 for the on area and 0 for the off area, plus the bound
                // entry; while no listener is set, taps do nothing.
                itemSwitchListener?.invoke(1, this)
            }
            holder.binding.layoutSwitchOff.setOnClickListener {
                itemSwitchListener?.invoke(0, this)
            }
        }

    }

    /**
     * Returns the adapter itself so the call can be chained right after construction.
     */
    fun setItemSwitchListener(listener: ((switch: Int, attribute: Properties) -> Unit)): GroupSwitchAdapter {
        itemSwitchListener = listener
        return this
    }

}
