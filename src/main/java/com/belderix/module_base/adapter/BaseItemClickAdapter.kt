/*
 * Adds optional click and long-click callbacks to BaseAdapter items, each reporting the bound
 * position. Subclasses that override onBindViewHolder must call super to keep them.
 */
package com.belderix.module_base.adapter

import androidx.viewbinding.ViewBinding
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder

abstract class BaseItemClickAdapter<Binding : ViewBinding> : BaseAdapter<Binding>() {

    private var mItemClick: ((Int) -> Unit)? = null
    private var mItemLongClick: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: BaseViewHolder<Binding>, position: Int) {
        // Listeners are attached only if a callback is already set when an item binds. The
        // position is captured at bind time. A long click returns true, so it consumes the event.
        mItemClick?.run { holder.itemView.setOnClickListener { this(position) } }
        mItemLongClick?.run {
            holder.itemView.setOnLongClickListener {
                this(position)
                true
            }
        }
    }

    fun setItemClick(itemClick: (Int) -> Unit) {
        mItemClick = itemClick
    }

    fun setItemLongClick(itemLongClick: (Int) -> Unit) {
        mItemLongClick = itemLongClick
    }
}
