/*
 * Shows ProductInfo entries as rows, each with a remotely loaded image and a name, and passes the
 * tapped entry to one registered callback. setData replaces the whole list and redraws every row.
 * The callback is read only when a row is tapped, so setItemClickListener can be called before or
 * after data arrives.
 */
package com.belderix.page_pair.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.pair.bean.ProductInfo
import com.belderix.page_pair.databinding.ItemCategorySearchBinding

internal class CategorySearchAdapter : BaseAdapter<ItemCategorySearchBinding>() {
    private val devices = arrayListOf<ProductInfo>()
    private var itemClick: ((ProductInfo) -> Unit)? = null

    override fun getItemCount(): Int = devices.size


    override fun onBindViewHolder(holder: BaseViewHolder<ItemCategorySearchBinding>, position: Int) {
        val info = devices[position]
        val deviceImage = holder.binding.deviceImage
        // The request is queued, and the image appears in the view once Coil finishes loading it.
        Coil.imageLoader(deviceImage.context).enqueue(
            ImageRequest.Builder(deviceImage.context).data(info.image).target(deviceImage).build()
        )
        holder.binding.deviceName.text = info.name

        holder.itemView.setOnClickListener { itemClick?.invoke(info) }
    }

    /**
     * 设置数据
     */
    fun setData(list: List<ProductInfo>?) {
        // A null list is ignored and the current rows stay, while an empty list clears them.
        list?.let {
            devices.clear()
            devices.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * 注册item点击事件
     */
    fun setItemClickListener(itemClick: (ProductInfo) -> Unit) {
        this.itemClick = itemClick
    }


    override fun getViewBinding(parent: ViewGroup): ItemCategorySearchBinding {
        return ItemCategorySearchBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

}
