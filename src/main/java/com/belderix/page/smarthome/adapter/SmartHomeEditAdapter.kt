/*
 * Shows the sections of a smart-home edit list, one row per SmartHomeEditItemBean, and lets rows
 * be reordered by drag. setData replaces the backing list, onItemMove swaps two entries and then
 * fires the sort listener, and data returns that same list so callers read the current order. Each
 * bound row picks its title from the item's type code and, depending on isNotDisplayArea and
 * whether it is the shared section, either gets no click handler or reports its position to the
 * click callback.
 */
package com.belderix.page.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.widget.ItemTouchHelperAdapter
import com.belderix.mxapp.smarthome.bean.SmartHomeEditItemBean
import com.belderix.page.smarthome.R
import com.belderix.page.smarthome.consts.SmartHomeEditContentType
import com.belderix.page.smarthome.databinding.ItemSmarthomeEditBinding
import java.util.Collections

/**
 * When isNotDisplayArea is true, every row is shown as non-interactive with the no-device text,
 * whatever its type.
 */
class SmartHomeEditAdapter(private val isNotDisplayArea: Boolean = false) :
    BaseAdapter<ItemSmarthomeEditBinding>(), ItemTouchHelperAdapter {
    private var mItemClick: ((position: Int) -> Unit)? = null
    private var sortChangeListener: (() -> Unit)? = null

    fun setItemClick(click: (position: Int) -> Unit) {
        this.mItemClick = click
    }

    fun setSortListener(listener: () -> Unit) {
        this.sortChangeListener = listener
    }


    private val listData: MutableList<SmartHomeEditItemBean> = mutableListOf()

    fun setData(list: List<SmartHomeEditItemBean>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, not a copy, so after drags it reflects the new order.
     */
    val data: List<SmartHomeEditItemBean> get() {
        return listData
    }


    /**
     * Swapping equals a one-step move when the positions are adjacent, e.g. 2 and 3; the sort
     * listener runs only after both the list and the view are updated.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(listData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        sortChangeListener?.invoke()
    }

    override fun getItemCount(): Int = listData.size

    override fun getViewBinding(parent: ViewGroup): ItemSmarthomeEditBinding {
        return ItemSmarthomeEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemSmarthomeEditBinding>,
        position: Int
    ) {
        val bean = listData[position]
        val context = holder.itemView.context
        // The three fixed section codes get localized titles; any other type code falls back to
        // the item's own name.
        val title = when (bean.type) {
            SmartHomeEditContentType.FAVORITE_SCENE.code -> {
                    context.getString(R.string.commonly_used_scene)
            }
            SmartHomeEditContentType.FAVORITE_DEVICE.code -> {
                context.getString(R.string.commonly_used_device)
            }
            SmartHomeEditContentType.SHARED.code -> {
                context.getString(R.string.shared_device)
            }
            else -> {
                bean.name
            }
        }
        holder.binding.tvTitle.text = title
        if (isNotDisplayArea) {
            holder.binding.ivDrag.visibility = View.GONE
            holder.itemView.setOnClickListener(null)
            holder.binding.tvDesc.text = context.getString(R.string.no_device_in_area)
            holder.binding.ivEnter.visibility = View.GONE
        } else if (bean.type == SmartHomeEditContentType.SHARED.code) {
            holder.itemView.setOnClickListener(null)
            holder.binding.tvDesc.text = null
            holder.binding.tvDesc.visibility = View.GONE
            holder.binding.ivEnter.visibility = View.GONE
        } else {
            holder.itemView.setOnClickListener {
                // The position is read on click, not captured at bind time, so it stays correct
                // after rows move; a negative value means the holder has no current position and
                // the click is dropped.
                val currentPosition = holder.adapterPosition
                if (currentPosition >= 0) {
                    mItemClick?.invoke(currentPosition)
                }
            }
            holder.binding.tvDesc.text = context.getString(R.string.click_enter)
            holder.binding.tvDesc.visibility = View.VISIBLE
            holder.binding.ivEnter.visibility = View.VISIBLE
        }
    }

}
