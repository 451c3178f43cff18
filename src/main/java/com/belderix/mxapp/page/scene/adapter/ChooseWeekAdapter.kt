/*
 * Shows a fixed array of labels as checkable pills, with the ticked positions kept in
 * selectedPositionData. That list is changed only by setSelectedData. A user toggle recolours the
 * pill and calls checkInvoke(checked, position), but it does not update the stored list. A rebind
 * therefore restores the stored selection unless the caller passes the new list back.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemChooseWeekBinding

/**
 * The size of datas fixes the item count, and positions index directly into it.
 */
class ChooseWeekAdapter(
    val datas: Array<String>,
    val checkInvoke: (Boolean, Int) -> Unit
) :
    BaseAdapter<ItemChooseWeekBinding>() {

    // 已选的数据
    private val selectedPositionData = mutableListOf<Int>()
    /**
     * Replaces the selection, so an empty list clears every tick.
     */
    fun setSelectedData(selecteds: MutableList<Int>) {
        selectedPositionData.clear()
        selectedPositionData.addAll(selecteds)
        // Every row is redrawn so that both the old ticks and the new ticks are shown.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemChooseWeekBinding {
        return ItemChooseWeekBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemChooseWeekBinding>,
        position: Int
    ) {
        // 未选中
        val unselectedBackground = generateShape(ContextCompat.getColor(holder.itemView.context, R.color.global_border_color),360)
        holder.binding.root.text = datas[position]
        holder.binding.root.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.global_background_third))
        // Each bind sets the unselected background first, so a recycled pill never keeps a
        // selected colour.
        holder.binding.root.background = unselectedBackground
        // 已选
        if (selectedPositionData.contains(position)) {
            // 设置选中背景
            val selectedBackground = generateShape(ContextCompat.getColor(holder.itemView.context, R.color.global_main_color), 360)
            holder.binding.root.background = selectedBackground
        }
        // The checked state is set from the stored selection without reporting a change.
        holder.binding.root.setOnCheckedChangeListener(null)
        holder.binding.root.isChecked = selectedPositionData.contains(position)
        // For example, tapping position 2 while the stored list is [0] reports (true, 2), yet a
        // later rebind shows 2 unticked until setSelectedData receives [0, 2].
        holder.binding.root.setOnCheckedChangeListener {
            view, b ->
            if (b) {
                view.background = generateShape(ContextCompat.getColor(holder.itemView.context, R.color.global_main_color), 360)
                checkInvoke.invoke(true, position)
            } else {
                // Reuses the unselected shape built for this bind rather than building a new one.
                view.background = unselectedBackground
                checkInvoke.invoke(false, position)
            }
        }
    }

}
