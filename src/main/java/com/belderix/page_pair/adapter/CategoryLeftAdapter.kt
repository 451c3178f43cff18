/*
 * Binds first-level category names into rows. Selected categories get white text on a main-colour
 * rounded shape, and the others get secondary-colour text with no background. addAll replaces the
 * whole list and redraws. Selection is read from each item's isSelected, so whoever changes that
 * flag must notify the adapter.
 */
package com.belderix.page_pair.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.adapter.BaseItemClickAdapter
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.pair.bean.FirstCategory
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ItemCategoryLeftBinding

/**
 * 左侧品类Adapter
 */

class CategoryLeftAdapter(private val context: Context) :
    BaseItemClickAdapter<ItemCategoryLeftBinding>() {
    private val datas: MutableList<FirstCategory> = mutableListOf()

    /**
     * Clears before copying, so passing this adapter's own data, which is the same list, leaves it
     * empty.
     */
    fun addAll(dats: List<FirstCategory>) {
        datas.clear()
        datas.addAll(dats)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself as a read-only type, so it reflects later addAll calls.
     */
    val data: List<FirstCategory>
        get() = datas

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemCategoryLeftBinding {
        return ItemCategoryLeftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemCategoryLeftBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        val catetoty = datas[position]
        holder.binding.tvName.text = catetoty.name
        // Both branches set text colour and background because rows are recycled. Setting null
        // removes a highlight shape left from an earlier bind.
        if (catetoty.isSelected) {
            holder.binding.tvName.setTextColor(context.getColor(R.color.white))
            holder.binding.tvName.background =
                generateShape(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.global_main_color
                    ), 17
                )
        } else {
            holder.binding.tvName.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.global_secondary_text_color
                )
            )
            holder.binding.tvName.background = null
        }
    }


}
