/*
 * Keeps a mutable list of SceneBeanV2 and shows each one as a row with an icon, an optional tint
 * and a name. With isMove set, rows show remove and edit icons and a remove tap reports (false,
 * position). Otherwise the add icon reports (true, position). Dragging goes through onItemMove,
 * which swaps list entries and notifies the sort listener. Callers change the list through
 * setData, appendAndNotify or removeAndNotify. data returns the backing list itself, so changes
 * made through it need a notify from the caller.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.widget.ItemTouchHelperAdapter
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.databinding.ItemEventBoundSceneBinding
import java.util.Collections

class EventBoundSceneAdapter(private val isMove: Boolean = false) :
    BaseAdapter<ItemEventBoundSceneBinding>(), ItemTouchHelperAdapter {

    /**
     * Receives true from an add tap and false from a remove tap, together with the row's current
     * adapter position.
     */
    private var mItemEditClick: ((Boolean, Int) -> Unit)? = null

    private var createClick: (() -> Unit)? = null

    private var sortChangeListener: (() -> Unit)? = null

    fun setCreateClick(click: () -> Unit) {
        createClick = click
    }

    fun setItemRemoveClick(click: (Boolean, Int) -> Unit) {
        mItemEditClick = click
    }

    fun setSortListener(listener: () -> Unit) {
        sortChangeListener = listener
    }

    private val listData = mutableListOf<SceneBeanV2>()
    /**
     * Replaces the whole list and redraws every row.
     */
    fun setData(list: List<SceneBeanV2>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    fun appendAndNotify(sceneBean: SceneBeanV2) {
        listData.add(sceneBean)
        notifyItemInserted(listData.size - 1)
        // Also rebinds the new last row.
        notifyItemRangeChanged(listData.size - 1, 1)
    }

    fun removeAndNotify(removePos: Int) {
        listData.removeAt(removePos)
        notifyItemRemoved(removePos)
        // Rows after the removed one shift up by one; for example, removing index 1 from 5 items
        // leaves 4 and rebinds positions 1 to 3.
        notifyItemRangeChanged(removePos, listData.size - removePos)
    }

    val data: MutableList<SceneBeanV2> get() = listData

    /**
     * Called step by step as a drag passes each row, so every step swaps two neighbours and fires
     * the sort listener once.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(listData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        sortChangeListener?.invoke()
    }

    override fun getItemCount() = listData.size

    /**
     * Rows with scene_id above 0 get type 1 and the rest type 0; getViewBinding inflates the same
     * layout for both types.
     */
    override fun getItemViewType(position: Int): Int {
        val sceneBean = listData[position]
        return if (sceneBean.scene_id > 0) 1
        else 0
    }

    override fun getViewBinding(parent: ViewGroup): ItemEventBoundSceneBinding =
        ItemEventBoundSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<ItemEventBoundSceneBinding>, position: Int) {
        val sceneBean = listData[position]
        if (isMove) {
            holder.binding.ivRemove.setOnClickListener {
                // The position is read at tap time, because earlier removals can change it after
                // binding; NO_POSITION (-1) is ignored.
                val pos = holder.adapterPosition
                if (pos >= 0) mItemEditClick?.invoke(false, pos)
            }
            holder.binding.ivRemove.setVisibility(View.VISIBLE)
            holder.binding.ivEdit.setVisibility(View.VISIBLE)
        } else {
            holder.binding.ivAdd.setOnClickListener {
                val pos = holder.adapterPosition
                if (pos >= 0) mItemEditClick?.invoke(true, pos)
            }
            holder.binding.ivRemove.setVisibility(View.GONE)
            holder.binding.ivAdd.setVisibility(View.VISIBLE)
        }
        holder.binding.deviceIcon.load(sceneBean.icon_image)
        // Cleared first so a recycled row does not keep the previous scene's tint.
        holder.binding.deviceIcon.imageTintList = null
        if(sceneBean.icon_color.isNotEmpty()){
            // icon_color is stored without "#", so for example "FF8800" is parsed as "#FF8800";
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            val parseColor = Color.parseColor("#${sceneBean.icon_color}")
            holder.binding.deviceIcon.imageTintList = ColorStateList.valueOf(parseColor)
        }
        holder.binding.deviceName.text = sceneBean.name

    }
}
