/*
 * Shows a list of image URLs, loading each one into its row with Coil; setData replaces the whole
 * list and redraws every row.
 */
package com.belderix.page.feedback.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import coil.load

import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.page.feedback.databinding.ItemImgBinding

class ImgAdapter : BaseAdapter<ItemImgBinding>() {

    private lateinit var context: Context
    private val list = ArrayList<String>()

    override fun getViewBinding(parent: ViewGroup): ItemImgBinding {
        context = parent.context
        return ItemImgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemImgBinding>,
        position: Int
    ) {
        val url = list[position]
        holder.binding.ivImage.load(url)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not shown until setData is called again.
     */
    fun setData(list: List<String>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
}
