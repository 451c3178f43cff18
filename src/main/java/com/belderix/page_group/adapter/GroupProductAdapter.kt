/*
 * Binds paged product categories, one row each with an image and a name, and hands the tapped
 * category bean to the supplied callback. Row identity for paging diffs comes from category_id.
 */
package com.belderix.page_group.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.group.bean.GroupProductBean
import com.belderix.page_group.databinding.ItemGroupProductBinding

/**
 * Two beans with equal category_id count as the same item when pages are diffed.
 */
class GroupProductAdapter(private val itemClickListener: ((data: GroupProductBean) -> Unit)) :
    BasePagingAdapter<ItemGroupProductBinding, GroupProductBean>(
        itemSame = { old, new -> old.category_id == new.category_id }
    ) {

    override fun getViewBinding(parent: ViewGroup): ItemGroupProductBinding {
        return ItemGroupProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemGroupProductBinding>, position: Int) {
        val item = getItem(position)
        // Rows for which getItem returns null are skipped, so they get no image, text or click
        // listener from this bind.
        item?.let {
            holder.binding.icon.load(item.category_image)
            holder.binding.name.text = item.category_name
            holder.itemView.setOnClickListener {
                itemClickListener.invoke(item)
            }
        }
    }
}
