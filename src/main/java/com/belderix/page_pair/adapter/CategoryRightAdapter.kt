/*
 * Shows a mixed list in which String entries are title rows and ProductInfo entries are product
 * rows. getItemViewType maps each entry to a view type, and onCreateViewHolder inflates the
 * matching binding. onBindViewHolder branches on the binding's class. Product taps report their
 * position to the callback from setItemClick.
 */
package com.belderix.page_pair.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.mxapp.pair.bean.ProductInfo
import com.belderix.page_pair.databinding.ItemCategoryRightBinding
import com.belderix.page_pair.databinding.ItemCategoryRightTilteBinding

/**
 * 右侧品类Adapter：String 为标题，ProductInfo 为产品
 */

class CategoryRightAdapter : RecyclerView.Adapter<MyViewHolder>() {

    /**
     * Every entry that is not a String must be a ProductInfo; anything else makes the cast in
     * onBindViewHolder throw ClassCastException.
     */
    private val datas: MutableList<Any> = mutableListOf()

    fun addAll(dt: List<Any>) {
        datas.clear()
        datas.addAll(dt)
        notifyDataSetChanged()
    }

    val data: List<Any>
        get() = datas

    override fun getItemCount(): Int {
        return datas.size
    }

    private var mItemClick: ((Int) -> Unit)? = null

    fun setItemClick(itemClick: (Int) -> Unit) {
        this.mItemClick = itemClick
    }


    override fun getItemViewType(position: Int): Int {
        // For example, ["Lights", info] gives types 1 and 0, so a title row and then a product
        // row.
        return if (datas[position] is String) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ViewBinding = if (viewType == 1)
            ItemCategoryRightTilteBinding.inflate(LayoutInflater.from(parent.context))
        else
            ItemCategoryRightBinding.inflate(LayoutInflater.from(parent.context))
        return MyViewHolder(binding)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (holder.binding is ItemCategoryRightTilteBinding) {
            (holder.binding as ItemCategoryRightTilteBinding).tvTitle.text = datas[position] as String
            // Title rows never respond to taps.
            holder.itemView.setOnClickListener(null)

        } else {
            val info: ProductInfo = datas[position] as ProductInfo
            holder.binding.run {
                (this as ItemCategoryRightBinding).ivIcon.load(info.image)
                tvName.text = info.name

                // If no callback is set when a row binds, that row gets no listener. A tap reports
                // the position captured at bind time.
                mItemClick?.let { click ->
                    holder.itemView.setOnClickListener {
                        click(position)
                    }
                }
            }
        }


    }


}
