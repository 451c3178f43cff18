/*
 * Lists scenes for single choice, keeping the chosen scene_id in the adapter itself. A tap stores
 * that id, redraws every row so only the matching row shows the solid tick, and then reports the
 * tapped position.
 */
package com.belderix.mxapp.page.scene.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import coil.load

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemChooseOneKeyBinding

class ChooseSingleOneKeyAdapter : BasePagingAdapter<ItemChooseOneKeyBinding, SceneBeanV2>({
        oldItem, newItem -> oldItem.scene_id == newItem.scene_id
}) {
    private var itemClick: ((Int) -> Unit)? = null

    // Starts at -1. Only a row tap changes it, because no setter exists.
    private var selectSceneId = -1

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
            holder.binding.icon.setColorFilter(Color.parseColor("#${it.icon_color}"))
            holder.binding.title.text = it.name
            // With selectSceneId = 7, only the row whose scene_id is 7 gets the solid tick, and
            // every other row gets the empty one.
            val resId = if (it.scene_id == selectSceneId) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected
            holder.binding.ivSelect.load(resId)
            holder.itemView.setBackgroundColor(holder.itemView.context.getColor(R.color.global_background_third))
            holder.itemView.setOnClickListener { _ ->
                selectSceneId = it.scene_id
                // A full refresh is needed because the previously ticked row can be anywhere in
                // the list and must be redrawn unticked.
                notifyDataSetChanged()
                itemClick?.invoke(position)
            }
        }
    }

    fun setItemClickListener(click: (Int) -> Unit) {
        this.itemClick = click
    }

    // Callers use this to turn the reported position back into a scene, which can be null.
    fun item(position: Int): SceneBeanV2? {
        return getItem(position)
    }
}
