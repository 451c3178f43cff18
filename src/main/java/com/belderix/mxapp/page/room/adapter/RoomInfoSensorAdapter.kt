/*
 * Shows room sensor readings in a list padded to at least three entries. Missing entries are
 * filled with placeholder beans from mockData, which use sensorType -1 and a label that invites
 * the user to add a device. Both getItemCount and getViewBinding pad the list in place. The list
 * handed to the constructor or to update is therefore itself changed. Clicks pass the bound bean,
 * placeholders included, to the optional listener.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ItemRoomInfoSensorBinding
import com.belderix.mxapp.room.bean.ItemRoomSensorBean

class RoomInfoSensorAdapter(
    private val context: Context,
    private var datas: MutableList<ItemRoomSensorBean>?,
    private var itemClickListener: ((ItemRoomSensorBean) -> Unit)? = null
) : BaseAdapter<ItemRoomInfoSensorBinding>() {

    override fun getItemCount(): Int {
        // The list is padded before it is counted, so a null, empty or short list still
        // reports three items.
        if (datas == null || datas?.isEmpty() == true) {
            empty()
        } else if ((datas?.size ?: 0) < 3) {
            fill()
        }
        // After padding, datas is no longer null, so this returns its real size: a list of one
        // reading gets two placeholders and reports 3.
        return datas?.size ?: 3
    }

    override fun getViewBinding(parent: ViewGroup): ItemRoomInfoSensorBinding {
        if (datas == null || datas?.isEmpty() == true) {
            empty()
        } else if ((datas?.size ?: 0) < 3) {
            fill()
        }
        return ItemRoomInfoSensorBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemRoomInfoSensorBinding>, position: Int
    ) {
        // The non-null assertion relies on getItemCount having already created or padded the list.
        val bean = datas!![position]
        holder.binding.value.text = bean.sensorValue
        holder.binding.sensorDesc.text = bean.sensorDesc
        // A sensorType of -1 marks a placeholder from mockData, which is drawn at 14sp instead of
        // the 26sp used for real readings.
        holder.binding.value.textSize = if (bean.sensorType == -1) 14F else 26F
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(bean)
        }
    }

    fun setItemClickListener(itemClickListener: ((ItemRoomSensorBean) -> Unit)) {
        this.itemClickListener = itemClickListener
    }

    fun update(datas: MutableList<ItemRoomSensorBean>) {
        this.datas = datas
        notifyDataSetChanged()
    }

    private fun empty() {
        if (datas == null) {
            datas = ArrayList()
        }
        for (i in 0 until 3) {
            datas!!.add(mockData())
        }
    }

    private fun fill() {
        // The loop adds only the shortfall: with one entry it runs 3 - 1 = 2 times.
        for (i in 0 until 3 - datas!!.size) {
            datas!!.add(mockData())
        }
    }

    private fun mockData(): ItemRoomSensorBean {
        return ItemRoomSensorBean(
            -1,
            context.getString(R.string.add_device) + " >",
            "室内温度"
        )
    }
}
