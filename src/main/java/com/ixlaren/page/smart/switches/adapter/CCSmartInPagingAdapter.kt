/*
 * Binds paged beans into the same icon-and-name rows as CCSmartInAdapter, choosing bean fields by
 * type. Alongside paging, it builds a side list of beans as rows are bound, which getList returns.
 * That list is reset whenever position 0 is bound. The remove listener is optional and is set
 * fluently through setRemoveListener.
 */
package com.ixlaren.page.smart.switches.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.ixlaren.page.smart.switches.databinding.ItemCcsmartInBinding
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.smart.switches.bean.BaseBean
import com.belderix.mxapp.smart.switches.enum_.CCSmartEnum

class CCSmartInPagingAdapter(private val context: Context) :
    BasePagingAdapter<ItemCcsmartInBinding, BaseBean>(ItemsNeverSame) {
    private var removeListener: ((BaseBean) -> Unit)? = null
    private var type: CCSmartEnum = CCSmartEnum.DEVICE
    /**
     * Fills only as rows are bound, so it holds the beans seen since position 0 was last bound,
     * not the whole paged data; rebinding a row adds its bean again.
     */
    private val list = arrayListOf<BaseBean>()

    override fun getViewBinding(parent: ViewGroup): ItemCcsmartInBinding {
        return ItemCcsmartInBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemCcsmartInBinding>, position: Int) {
        val bean = getItem(position)
        if (position == 0) list.clear()
        // A null item is skipped: it is not added to list and the row is not rebound.
        if (bean != null) {
            list.add(bean)
            holder.binding.icon.imageTintList = null
            when (type) {
                CCSmartEnum.DEVICE -> {
                    holder.binding.icon.load(bean.product_image)
                    holder.binding.name.text =
                        if (bean.nick_name.isNullOrEmpty()) bean.product_name else bean.nick_name
                }
                CCSmartEnum.SCENE -> {
                    if (!bean.icon_color.isNullOrEmpty()) {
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
                // With no listener set, tapping remove does nothing.
                removeListener?.invoke(bean)
            }
        }
    }

    /**
     * Returns this so it can be chained after construction; passing null turns removal taps off.
     */
    fun setRemoveListener(listener: ((BaseBean) -> Unit)?): CCSmartInPagingAdapter {
        this.removeListener = listener
        return this
    }

    fun setListType(type: CCSmartEnum) {
        this.type = type
    }

    fun getList(): ArrayList<BaseBean> {
        return list
    }
}
