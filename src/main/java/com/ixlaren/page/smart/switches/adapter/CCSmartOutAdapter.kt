/*
 * Shows a locally held list of BaseBean rows, each with an icon, a name and an add button. Which
 * bean fields fill the row depends on the current type. notifyList replaces the whole list, while
 * addToCCS and deleteFromCCS move single beans out of and back into it, and each of these
 * refreshes every row. Tapping add only passes the bean to the constructor callback and does not
 * remove the row, so the caller must call addToCCS to hide it. setListType does not refresh, so
 * set it before calling notifyList.
 */
package com.ixlaren.page.smart.switches.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.ixlaren.page.smart.switches.databinding.ItemCcsmartOutBinding
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.smart.switches.bean.BaseBean
import com.belderix.mxapp.smart.switches.enum_.CCSmartEnum

class CCSmartOutAdapter(
    private val context: Context,
    private val addListener: ((BaseBean) -> Unit)
) : BaseAdapter<ItemCcsmartOutBinding>() {
    private var roomList = ArrayList<BaseBean>()
    private var type: CCSmartEnum = CCSmartEnum.DEVICE

    override fun getItemCount(): Int {
        return roomList.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemCcsmartOutBinding {
        return ItemCcsmartOutBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemCcsmartOutBinding>, position: Int) {
        roomList[position].let { bean ->
            bean.run {
                // Cleared on every bind so that a recycled holder that last showed a tinted scene
                // icon does not carry that tint into a device or group row.
                holder.binding.icon.imageTintList = null
                when (type) {
                    CCSmartEnum.DEVICE -> {
                        holder.binding.icon.load(this.product_image)
                        // Device rows fall back to product_name when nick_name is null or empty.
                        holder.binding.name.text =
                            if (this.nick_name.isNullOrEmpty()) this.product_name else this.nick_name
                    }
                    CCSmartEnum.SCENE -> {
                        if (!this.icon_color.isNullOrEmpty()) {
                            // icon_color is stored without the '#', so "FF8800" is parsed as
                            // "#FF8800". Color.parseColor throws IllegalArgumentException if the
                            // text is not a colour it can read.
                            holder.binding.icon.imageTintList = ColorStateList.valueOf(
                                Color.parseColor(
                                    "#${this.icon_color}"
                                )
                            )
                        }
                        holder.binding.icon.load(this.icon_image)
                        holder.binding.name.text = this.name
                    }
                    CCSmartEnum.GROUP -> {
                        holder.binding.icon.load(this.category_group_image)
                        holder.binding.name.text = this.name
                    }
                }
            }
            // The listener is set again on every bind and captures this row's bean, so a recycled
            // view always reports the bean it currently shows.
            holder.binding.ivAdd.setOnClickListener {
                addListener(bean)
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears every row.
     */
    fun notifyList(list: ArrayList<BaseBean>?) {
        if (null != list) {
            roomList.clear()
            roomList.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setListType(type: CCSmartEnum) {
        this.type = type
    }

    // Removing an item from the CCS puts it back into this list
    fun deleteFromCCS(baseBean: BaseBean) {
        // The check uses BaseBean equality, so the list never holds the same bean twice. A bean
        // that comes back is appended at the end, not at its earlier position.
        if (!roomList.contains(baseBean)) {
            roomList.add(baseBean)
            notifyDataSetChanged()
        }
    }

    // Adding an item to the CCS takes it out of this list
    fun addToCCS(bean: BaseBean) {
        // remove drops only the first equal element.
        if (roomList.contains(bean)) {
            roomList.remove(bean)
            notifyDataSetChanged()
        }
    }
}
