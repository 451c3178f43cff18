/*
 * Shows beans as icon-and-name rows, reading different bean fields per CCSmartEnum type, each with
 * a remove button that passes its bean to removeListener. notifyList, addCCS and deleteCCS change
 * the backing list and redraw every row; setListType only stores the type, so it affects rows
 * bound afterwards.
 */
package com.ixlaren.page.smart.switches.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.ixlaren.page.smart.switches.databinding.ItemCcsmartInBinding
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.smart.switches.bean.BaseBean
import com.belderix.mxapp.smart.switches.enum_.CCSmartEnum

class CCSmartInAdapter(
    private val context: Context,
    private val removeListener: (BaseBean) -> Unit
) : BaseAdapter<ItemCcsmartInBinding>() {
    private var roomList = arrayListOf<BaseBean>()
    private var type: CCSmartEnum = CCSmartEnum.DEVICE


    override fun getItemCount(): Int = roomList.size

    override fun getViewBinding(parent: ViewGroup): ItemCcsmartInBinding {
        return ItemCcsmartInBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemCcsmartInBinding>, position: Int) {
        val bean = roomList[position]
        // Cleared first because holders are reused; a row last bound as a tinted scene would
        // otherwise keep its tint.
        holder.binding.icon.imageTintList = null
        when (type) {
            CCSmartEnum.DEVICE -> {
                holder.binding.icon.load(bean.product_image)
                // The nick name wins when set; an empty or null one falls back to the product
                // name.
                holder.binding.name.text =
                    if (bean.nick_name.isNullOrEmpty()) bean.product_name else bean.nick_name
            }
            CCSmartEnum.SCENE -> {
                if (!bean.icon_color.isNullOrEmpty()) {
                    // The stored color lacks the hash, so for example FF8800 becomes #FF8800
                    // before parsing.
                    holder.binding.icon.imageTintList =
                        ColorStateList.valueOf(Color.parseColor("#${bean.icon_color}"))
                }
                holder.binding.icon.load(bean.icon_image)
                holder.binding.name.text = bean.name
            }
            CCSmartEnum.GROUP -> {
                holder.binding.icon.load(bean.category_group_image)
                holder.binding.name.text = bean.name
            }
        }
        holder.binding.ivRemove.setOnClickListener {
            removeListener(bean)
        }
    }

    /**
     * A null list leaves the current rows untouched; otherwise the contents are replaced, not
     * appended.
     */
    fun notifyList(list: List<BaseBean>?) {
        if (list != null) {
            roomList.clear()
            roomList.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setListType(type: CCSmartEnum) {
        this.type = type
    }

    /**
     * Returns the adapter's own backing list, so changes made through it trigger no redraw.
     */
    val list: ArrayList<BaseBean>
        get() = roomList

    /**
     * Duplicates, judged by equals, are ignored and cause no redraw.
     */
    fun addCCS(bean: BaseBean) {
        if (!roomList.contains(bean)) {
            roomList.add(bean)
            notifyDataSetChanged()
        }
    }

    fun deleteCCS(bean: BaseBean) {
        if (roomList.contains(bean)) {
            roomList.remove(bean)
            notifyDataSetChanged()
        }
    }
}
