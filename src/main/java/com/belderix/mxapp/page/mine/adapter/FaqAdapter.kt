/*
 * Shows FAQ entries as a list of titles and hands a tapped entry's bean to a callback. The paging
 * base class supplies items through getItem and builds holders from getViewBinding. The callback
 * is read only when a row is tapped, so it can be set before or after rows are bound.
 */
package com.belderix.mxapp.page.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.mine.bean.FaqBean
import com.belderix.mxapp.page.mine.databinding.ItemFaqBinding

class FaqAdapter(private val context: Context) :
    BasePagingAdapter<ItemFaqBinding, FaqBean>({ _, _ -> false }) {


    private var itemClick: ((FaqBean) -> Unit)? = null

    override fun onBindViewHolder(holder: BaseViewHolder<ItemFaqBinding>, position: Int) {
        // When getItem returns null, nothing is bound for this row.
        getItem(position)?.let { data ->
            holder.binding.tvTitle.text = data.title
            holder.itemView.setOnClickListener { itemClick?.invoke(data) }
        }
    }

    override fun getViewBinding(parent: ViewGroup): ItemFaqBinding {
        return ItemFaqBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    fun setItemClickListener(click: ((FaqBean) -> Unit)?) {
        itemClick = click
    }
}
