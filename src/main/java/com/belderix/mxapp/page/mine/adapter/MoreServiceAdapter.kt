/*
 * Shows each service as an image loaded by Coil and hands the tapped service to a registered
 * callback. Items come from the paging base class. Views are inflated from the parent's context,
 * so the adapter takes no Context.
 */
package com.belderix.mxapp.page.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.mine.bean.MoreServiceBean
import com.belderix.mxapp.page.mine.databinding.ItemMoreServiceBinding

class MoreServiceAdapter : BasePagingAdapter<ItemMoreServiceBinding, MoreServiceBean>({ _, _ ->
    false
}) {

    private var itemClick: ((MoreServiceBean) -> Unit)? = null

    override fun onBindViewHolder(holder: BaseViewHolder<ItemMoreServiceBinding>, position: Int) {
        // A null item from getItem skips binding for this row.
        getItem(position)?.let { data ->
            holder.binding.image.run {
                load(data.image)
            }
            holder.itemView.setOnClickListener { itemClick?.invoke(data) }
        }

    }

    override fun getViewBinding(parent: ViewGroup): ItemMoreServiceBinding {
        return ItemMoreServiceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    // Passing null clears the callback, and taps then do nothing.
    fun setItemClickListener(click: ((MoreServiceBean) -> Unit)?) {
        itemClick = click
    }
}
