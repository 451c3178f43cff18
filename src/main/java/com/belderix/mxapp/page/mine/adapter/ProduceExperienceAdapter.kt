/*
 * Binds paged product-experience entries, each showing its category image loaded with Coil and its
 * name. Rows are matched by id through the lambda given to the base adapter, and a row is left
 * unbound when getItem returns null.
 */
package com.belderix.mxapp.page.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.mine.bean.ProduceExperienceBean
import com.belderix.mxapp.page.mine.databinding.ItemProduceExperienceBinding

class ProduceExperienceAdapter : BasePagingAdapter<ItemProduceExperienceBinding, ProduceExperienceBean>(
    { old, bean ->
        old.id == bean.id
    }
) {

    private var itemClickListener: ((ProduceExperienceBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemProduceExperienceBinding {
        return ItemProduceExperienceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemProduceExperienceBinding>, position: Int) {
        getItem(position)?.apply {
            holder.binding.productImage.load(category_image)
            holder.binding.productName.text = name
            holder.itemView.setOnClickListener {
                // The listener is read at click time, so setting it after rows are bound still
                // takes effect.
                itemClickListener?.invoke(this)
            }
        }
    }

    // Replaces any earlier listener. Only one receives taps.
    fun setItemClickListener(listener: (ProduceExperienceBean) -> Unit) {
        this.itemClickListener = listener
    }
}
