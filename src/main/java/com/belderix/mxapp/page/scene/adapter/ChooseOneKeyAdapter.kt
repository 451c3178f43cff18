/*
 * Lists scenes for multiple choice. Scenes whose ids were passed to setExistSceneIds are shown
 * with a fixed translucent background and no tick, and they cannot be clicked. Every other row
 * shows a tick drawn from the item's isSelected and reports taps as (position, item). The adapter
 * never changes isSelected itself, so the caller must update the item and refresh the row for the
 * tick to change.
 */
package com.belderix.mxapp.page.scene.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import coil.load

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemChooseOneKeyBinding

class ChooseOneKeyAdapter : BasePagingAdapter<ItemChooseOneKeyBinding, SceneBeanV2>({
    oldItem, newItem -> oldItem.scene_id == newItem.scene_id
}) {
    // Receives the position captured when the row was bound, together with the item.
    private var itemClick: ((Int, SceneBeanV2) -> Unit)? = null

    // Holds a copy, so later changes to the caller's list have no effect here.
    private val existSceneIds = mutableListOf<Int>()
    override fun getViewBinding(parent: ViewGroup): ItemChooseOneKeyBinding {
        val binding = ItemChooseOneKeyBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return binding
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemChooseOneKeyBinding>,
        position: Int
    ) {
        val item =  getItem(position)
        item?.let {
            holder.binding.icon.load(it.icon_image)
            // The colour is parsed on every bind from hex digits without '#'; a scene without a
            // colour is left untinted.
            if (it.icon_color.isNotEmpty()) holder.binding.icon.setColorFilter(Color.parseColor("#${it.icon_color}"))
            else holder.binding.icon.clearColorFilter()
            holder.binding.title.text = it.name
            // This is a linear scan of the id list on each bind.
            if (existSceneIds.contains(it.scene_id)) {
                holder.itemView.setBackgroundColor(Color.parseColor("#99FFFFFF"))
                holder.binding.ivSelect.visibility = View.GONE
                // Clearing the listener matters because a recycled holder may still carry the
                // click listener from a selectable item.
                holder.itemView.setOnClickListener(null)

            } else {
                holder.binding.ivSelect.visibility = View.VISIBLE
                // A null isSelected counts as unselected.
                val resId = if (it.isSelected == true) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected
                holder.binding.ivSelect.load(resId)
                holder.itemView.setBackgroundColor(holder.itemView.context.getColor(R.color.global_background_third))
                holder.itemView.setOnClickListener { _ ->
                    itemClick?.invoke(position, it)
                }
            }
        }
    }

    // No notify is sent, so rows that are already bound keep their old state until they are bound
    // again.
    fun setExistSceneIds(sceneIds: MutableList<Int>) {
        existSceneIds.clear()
        existSceneIds.addAll(sceneIds)
    }

    fun setItemClickListener(click: (Int, SceneBeanV2) -> Unit) {
        this.itemClick = click
    }

    // Exposes the base adapter's getItem and can return null just as it can.
    fun item(position: Int): SceneBeanV2? {
        return getItem(position)
    }

}
