/*
 * Fills one row for each product in a paged list with the product's name and its image, loaded
 * with Coil's load, and sets a click on the whole row. Two items with equal product_key count as
 * the same item.
 */
package com.belderix.page.feedback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import coil.load

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.mine.bean.ProductBean
import com.belderix.page.feedback.databinding.ItemFeedbackProductBinding

/**
 * The user's products on the feedback entry; a tap hands the product to itemClickListener.
 */
class FeedbackProductAdapter(private val itemClickListener: (ProductBean) -> Unit) :
    BasePagingAdapter<ItemFeedbackProductBinding, ProductBean>({ old, new -> old.product_key == new.product_key }) {

    override fun getViewBinding(parent: ViewGroup): ItemFeedbackProductBinding {
        return ItemFeedbackProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemFeedbackProductBinding>, position: Int) {
        // getItem can return null, as for a paging placeholder, and such a row is left unbound.
        getItem(position)?.let { product ->
            holder.binding.deviceName.text = product.name
            holder.binding.ivIcon.load(product.image)
            holder.itemView.setOnClickListener { itemClickListener.invoke(product) }
        }
    }
}
