/*
 * Shows switch properties as rows with a name and an on/off icon. Icon taps are reported through a
 * listener with the row's position and property. The icon reflects the property's value at bind
 * time, and the adapter never changes it itself, so a new state appears only after setData runs
 * again with updated data.
 */
package com.belderix.base_device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.base_device.R
import com.belderix.base_device.databinding.ItemDialogDeviceSwitchBinding
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.Properties

class DeviceSwitchAdapter : BaseAdapter<ItemDialogDeviceSwitchBinding>() {

    private var mList: List<Properties>? = null
    private var itemSwitchListener: ((position: Int, properties: Properties) -> Unit)? = null

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    override fun getViewBinding(parent: ViewGroup): ItemDialogDeviceSwitchBinding {
        return ItemDialogDeviceSwitchBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemDialogDeviceSwitchBinding>,
        position: Int
    ) {
        mList?.run {
            val properties = get(position)
            // The value may arrive as an Int or a Double, so 1.0 becomes 1 and shows on. Null or
            // any other type counts as 0, which is off.
            val switchStatus = when (val on = get(position).value) {
                is Int -> on
                is Double -> on.toInt()
                else -> 0
            }
            holder.binding.ivSwitch.load(if (switchStatus == 1) R.drawable.ic_switch_on else R.drawable.ic_switch_off)
            holder.binding.switchName.text = properties.name
            holder.binding.ivSwitch.setOnClickListener {
                itemSwitchListener?.invoke(position, properties)
            }
        }

    }


    /**
     * Stores the given list reference and redraws every row.
     */
    fun setData(list: List<Properties>) {
        mList = list
        notifyDataSetChanged()
    }

    fun getData() : List<Properties>? {
        return mList
    }

    fun setItemSwitchListener(listener: ((position: Int, properties: Properties) -> Unit)?) {
        itemSwitchListener = listener
    }
}
