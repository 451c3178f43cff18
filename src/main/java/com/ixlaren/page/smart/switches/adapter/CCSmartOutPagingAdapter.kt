/*
 * Draws the same rows as the list adapter, but takes its items from the paging base through
 * getItem. The add callback is optional and is set with setAddListener, which returns the adapter
 * so calls can be chained. Nothing here removes or inserts items, so any change to what is listed
 * after an add has to come from the data source the caller submits.
 */
package com.ixlaren.page.smart.switches.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.ixlaren.page.smart.switches.databinding.ItemCcsmartOutBinding
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.smart.switches.bean.BaseBean
import com.belderix.mxapp.smart.switches.enum_.CCSmartEnum

class CCSmartOutPagingAdapter(
    private val context: Context
) : BasePagingAdapter<ItemCcsmartOutBinding, BaseBean>({ _, _ -> false }) {
    private var addListener: ((BaseBean) -> Unit)? = null
    private var type: CCSmartEnum = CCSmartEnum.DEVICE

    override fun getViewBinding(parent: ViewGroup): ItemCcsmartOutBinding {
        return ItemCcsmartOutBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemCcsmartOutBinding>, position: Int) {
        // getItem can return null for a position whose item is not loaded yet. In that case
        // nothing is bound, and the row keeps whatever it showed before.
        getItem(position)?.let { item ->
            item.run {
                when (type) {
                    CCSmartEnum.DEVICE -> {
                        holder.binding.icon.load(this.product_image)
                        holder.binding.name.text =
                            if (this.nick_name.isNullOrEmpty()) this.product_name else this.nick_name
                    }
                    CCSmartEnum.SCENE -> {
                        // The colour gets a '#' prefix, e.g. "FF8800" becomes "#FF8800". A scene
                        // row without a colour is left untinted.
                        holder.binding.icon.imageTintList = if (this.icon_color.isNullOrEmpty()) null else ColorStateList.valueOf(
                            Color.parseColor(
                                "#${this.icon_color}"
                            )
                        )
                        holder.binding.icon.load(this.icon_image)
                        holder.binding.name.text = this.name
                    }
                    CCSmartEnum.GROUP -> {
                        holder.binding.icon.load(this.category_group_image)
                        holder.binding.name.text = this.name
                    }
                }
            }
            holder.binding.ivAdd.setOnClickListener {
                // If no listener has been set, or it was set to null, a tap does nothing.
                addListener?.invoke(item)
            }
        }
    }

    // Can be replaced at any time. Rows read the current listener when they are tapped, so rows
    // that are already bound also pick up the new one.
    fun setAddListener(listener: ((BaseBean) -> Unit)?): CCSmartOutPagingAdapter {
        this.addListener = listener
        return this
    }

    // Only stores the type, with no refresh. Rows bound earlier keep the old layout until they are
    // bound again.
    fun setListType(type: CCSmartEnum) {
        this.type = type
    }

}
