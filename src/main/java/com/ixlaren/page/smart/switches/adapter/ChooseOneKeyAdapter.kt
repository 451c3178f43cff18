/*
 * Lists scenes from a paging source for picking. Each row shows an icon with an optional colour
 * filter, the scene name and a selected or unselected marker. The selection is a list of hex
 * strings held here and compared with each scene's vid. A row tap only reports the position and
 * scene to the listener and never changes the selection. setSelectList does not refresh the rows,
 * so the caller must trigger a rebind for the markers to change. Items count as the same when
 * their scene_id matches.
 */
package com.ixlaren.page.smart.switches.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.ixlaren.page.smart.switches.R
import com.belderix.mxapp.page.scene.databinding.ItemChooseOneKeyBinding
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.SceneBeanV2

class ChooseOneKeyAdapter :
    BasePagingAdapter<ItemChooseOneKeyBinding, SceneBeanV2>({ old, new -> old.scene_id == new.scene_id }) {
    private var itemClick: ((Int, SceneBeanV2) -> Unit)? = null
    private val selectList = ArrayList<String>()

    override fun getViewBinding(parent: ViewGroup): ItemChooseOneKeyBinding {
        return ItemChooseOneKeyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemChooseOneKeyBinding>,
        position: Int
    ) {
        getItem(position)?.let { item ->
            holder.binding.icon.load(item.icon_image)
            // The filter is cleared when there is no colour, so a recycled row does not keep the
            // previous scene's tint.
            if (item.icon_color.isNotEmpty()) holder.binding.icon.setColorFilter(Color.parseColor("#" + item.icon_color))
            else holder.binding.icon.clearColorFilter()
            holder.binding.title.text = item.name
            // Selected entries are hex strings of the scene vid
            val find =arrayListOf<String>()
            // Each entry is parsed as base 16. For example "1A" gives 26 and marks the scene whose
            // vid is 26. An entry that is not valid hex throws NumberFormatException during bind.
            // Several matching entries look the same as one.
            selectList.forEach {
                if (it.toInt(16) == item.vid) {
                    find.add(it)
                }
            }
            holder.binding.ivSelect.load(
                if (find.isNotEmpty()) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected
            )
            holder.itemView.setBackgroundColor(holder.itemView.context.getColor(R.color.global_background_third))
            // The position is the one captured when the row was bound.
            holder.itemView.setOnClickListener { itemClick?.invoke(position, item) }
        }
    }

    fun setItemClickListener(click: (Int, SceneBeanV2) -> Unit) {
        this.itemClick = click
    }

    // Returns whatever the paging base's getItem returns for that position, which may be null.
    fun item(position: Int): SceneBeanV2? {
        return getItem(position)
    }

    // Copies the entries, so later changes to the caller's list do not affect this adapter. Rows
    // on screen keep their old markers until they are rebound.
    fun setSelectList(list: ArrayList<String>) {
        selectList.clear()
        selectList.addAll(list)
    }
}
