/*
 * Lists scenes for editing in a RecyclerView, with drag reordering and single-item add and remove.
 * setData replaces everything, appendAndNotify and removeAndNotify change one entry and announce
 * just the affected range, and onItemMove swaps entries before firing the sort listener. Each row
 * loads its icon with Coil and tints it from the scene's hex color. Per isFavorite, each row also
 * wires either a remove or an add button to one callback that receives a boolean and the row's
 * current position.
 */
package com.belderix.page.smarthome.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.widget.ItemTouchHelperAdapter
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.page.smarthome.databinding.ItemSmarthomeEditDeviceBinding
import java.util.Collections

class SmartHomeEditSceneAdapter(private val isFavorite: Boolean = false) :
    BaseAdapter<ItemSmarthomeEditDeviceBinding>(), ItemTouchHelperAdapter {

    private var mItemEditClick: ((add: Boolean, position: Int) -> Unit)? = null
    private var sortChangeListener: (() -> Unit)? = null

    fun setItemRemoveClick(click: (add: Boolean, position: Int) -> Unit) {
        this.mItemEditClick = click
    }

    fun setSortListener(listener: () -> Unit) {
        this.sortChangeListener = listener
    }


    private val listData: MutableList<SceneBeanV2> = mutableListOf()

    fun setData(list: List<SceneBeanV2>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * The new scene goes at the end: with 3 items it becomes index 3, and that position is both
     * inserted and marked changed.
     */
    fun appendAndNotify(sceneBean: SceneBeanV2) {
        listData.add(sceneBean)
        notifyItemInserted(listData.size - 1)
        notifyItemRangeChanged(listData.size - 1, 1)

    }

    /**
     * removePos must lie within 0 until the size, or removeAt throws; with 5 items and removePos
     * 1, the 3 rows now at 1 to 3 are rebound so their positions are refreshed.
     */
    fun removeAndNotify(removePos: Int) {
        listData.removeAt(removePos)
        notifyItemRemoved(removePos)
        notifyItemRangeChanged(removePos, listData.size - removePos)
    }

    val data: List<SceneBeanV2> get() {
        return listData
    }


    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(listData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        sortChangeListener?.invoke()
    }

    override fun getItemCount(): Int = listData.size

    override fun getViewBinding(parent: ViewGroup): ItemSmarthomeEditDeviceBinding {
        return ItemSmarthomeEditDeviceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }


    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemSmarthomeEditDeviceBinding>,
        position: Int
    ) {
        val v = listData[position]
        if (isFavorite) {
            holder.binding.ivRemove.setOnClickListener {
                // false marks a removal and the add button below passes true; the position is
                // taken at click time, and NO_POSITION clicks are ignored.
                holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { mItemEditClick?.invoke(false, it) }
            }
            holder.binding.ivRemove.visibility = View.VISIBLE
            holder.binding.ivEdit.visibility = View.VISIBLE
        } else {
            holder.binding.ivAdd.setOnClickListener {
                holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { mItemEditClick?.invoke(true, it) }
            }
            holder.binding.ivRemove.visibility = View.GONE
            holder.binding.ivAdd.visibility = View.VISIBLE
        }
        val deviceIcon = holder.binding.deviceIcon
        Coil.imageLoader(deviceIcon.context).enqueue(
            ImageRequest.Builder(deviceIcon.context)
                .data(v.icon_image)
                .target(deviceIcon)
                .build()
        )
        // The color is expected without a leading hash, so one is added, e.g. FF8800 becomes
        // #FF8800; parseColor throws IllegalArgumentException on text it cannot read, and an empty
        // value clears any tint left on a reused view.
        if (v.icon_color.isNotEmpty()) {
            val color = Color.parseColor("#${v.icon_color}")
            holder.binding.deviceIcon.imageTintList = ColorStateList.valueOf(color)
        } else {
            holder.binding.deviceIcon.imageTintList = null
        }
        holder.binding.deviceName.text = v.name
    }
}
