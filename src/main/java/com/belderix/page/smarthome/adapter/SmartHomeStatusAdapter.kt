/*
 * Binds a list of smart-home status beans into RecyclerView rows, each row showing a name, a
 * status text, an icon and an optional label image. The host fills the adapter through setData,
 * which replaces the whole list and redraws every row. onBindViewHolder then picks how to fill a
 * row by comparing the bean's type with the SmartHomeStateType codes. Taps on alarm, light, OTA
 * and Bluetooth rows go to the itemClick callback with the row position and bean, while gateway
 * rows take no taps.
 */
package com.belderix.page.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.smarthome.bean.SmartHomeStatusBean
import com.belderix.page.smarthome.R
import com.belderix.page.smarthome.consts.SmartHomeStateType
import com.belderix.page.smarthome.databinding.ItemSmarthomeStatusBinding

//状态列表Item
class SmartHomeStatusAdapter(private val itemClick: (Int, SmartHomeStatusBean) -> Unit) :
    BaseAdapter<ItemSmarthomeStatusBinding>() {
    /**
     * Backing store read by both getItemCount and onBindViewHolder; setData replaces its contents
     * in place.
     */
    private val mList: MutableList<SmartHomeStatusBean> by lazy { ArrayList() }

    /**
     * Copies the given beans into the backing list rather than keeping the caller's list, then
     * asks for a full rebind because no per-item change is tracked.
     */
    fun setData(list: List<SmartHomeStatusBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so a later setData changes what the caller holds.
     */
    fun getData(): List<SmartHomeStatusBean> {
        return mList
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemSmarthomeStatusBinding {
        return ItemSmarthomeStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSmarthomeStatusBinding>, position: Int) {
        val context = holder.itemView.context
        val bean = mList[position]
        // A type that matches none of the codes below falls through with no binding.
        when (bean.type) {
            SmartHomeStateType.ALARM.code -> {
                holder.binding.apply {
                    name.text = bean.room_name
                    status.text = bean.alter_name
                    statusIcon.load(bean.image)
                    //显示对应的label
                    statusLabel.visibility = View.VISIBLE
                    //加载label的图片
                    statusLabel.load(R.drawable.ic_whole_house_label_warn)
                }
                // The position is captured at bind time and handed to itemClick along with the
                // bean.
                holder.itemView.setOnClickListener {
                    itemClick.invoke(position, bean)
                }
            }

            SmartHomeStateType.GETAWAY.code -> {
                holder.binding.apply {
                    name.text = bean.device_name
                    // A null online value counts as offline, since only true shows the online
                    // string.
                    status.text =
                        if (bean.online == true) context.getString(R.string.online) else context.getString(
                            R.string.offline
                        )
                    statusIcon.load(bean.image)
                    //显示对应的label
                    statusLabel.visibility = View.VISIBLE
                    //加载label的图片
                    statusLabel.load(R.drawable.ic_whole_house_label_offline)
                }
                // Clears any listener left on a recycled row so gateway rows stay untappable.
                holder.itemView.setOnClickListener(null)
            }

            SmartHomeStateType.LIGHT.code -> {
                holder.binding.apply {
                    name.text = bean.room_name
                    // Joins the light label with the open string when switch is 1, and with the
                    // closed string for any other value.
                    status.text = context.getString(R.string.light) + if (bean.switch == 1) {
                        context.getString(R.string.opend)
                    } else {
                        context.getText(R.string.closed)
                    }
                    //隐藏label
                    statusLabel.visibility = View.GONE
                    statusIcon.load(R.drawable.ic_whole_house_light_turn_on)
                }
                holder.itemView.setOnClickListener {
                    itemClick.invoke(position, bean)
                }
            }

            SmartHomeStateType.OTA.code -> {
                holder.binding.apply {
                    name.text = context.getString(R.string.ota_upgrade)
                    // Shows the pending count in parentheses; for example, a count of 3 gives
                    // "(3个)".
                    status.text = "(" + bean.count + "个)"
                    //隐藏label
                    statusLabel.visibility = View.GONE
                    statusIcon.load(R.drawable.ic_whole_house_ota)
                }
                holder.itemView.setOnClickListener {
                    itemClick.invoke(position, bean)
                }
            }

            SmartHomeStateType.LOCAL_BLE.code -> {
                holder.binding.apply {
                    name.text = context.getString(R.string.not_connected)
                    status.text = context.getString(R.string.bluetooth)
                    //隐藏label
                    statusLabel.visibility = View.GONE
                    //调整icon间距
                    statusIcon.setPadding(6, 6, 6, 6)
                    //加载资源
                    statusIcon.load(R.drawable.ic_bluetooth_offline)
                }

                // Uses the same click path as the other tappable rows, passing the bound position
                // and bean to itemClick.
                holder.itemView.setOnClickListener() {
                    itemClick.invoke(position, bean)
                }
            }
        }
    }
}
