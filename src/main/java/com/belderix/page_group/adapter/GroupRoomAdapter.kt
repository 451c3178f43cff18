/*
 * Shows a list of rooms as single-choice text chips and tracks which room is selected. The
 * view-creation hook caches the context and the two chip backgrounds, which the bind step reads,
 * so binding relies on it having run first. While nothing is selected, binding the row of the
 * default room marks that room as selected. A tap stores the tapped room's id and redraws every
 * row, so exactly one chip keeps the highlighted look.
 */
package com.belderix.page_group.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.page_group.R
import com.belderix.page_group.databinding.ItemRoomBinding

class GroupRoomAdapter : BaseAdapter<ItemRoomBinding>() {
    private val list = arrayListOf<RoomBean>()
    private lateinit var normalDrawable: Drawable
    private lateinit var selectDrawable: Drawable
    private lateinit var context: Context
    /**
     * Stays null until a default room is bound or a chip is tapped; other classes can read it, and
     * only this adapter can change it.
     */
    var selectedRoomId: Int? = null
        private set

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Fills the lateinit fields that onBindViewHolder reads, rebuilding both backgrounds from the
     * main and second background colours on every call.
     */
    override fun getViewBinding(parent: ViewGroup): ItemRoomBinding {
        context = parent.context
        normalDrawable =
            parent.context.getColor(R.color.global_background_second).generateShape(8)
        selectDrawable = parent.context.getColor(R.color.global_main_color).generateShape(8)
        return ItemRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemRoomBinding>,
        position: Int
    ) {
        val bean = list[position]
        // The default is picked during binding, so it is only chosen once its row is actually
        // bound; if no room is marked default, none is selected until the user taps one.
        if (selectedRoomId == null) {
            // Nothing picked yet: the default room starts out selected
            if (bean.is_default) {
                selectedRoomId = bean.room_id
                holder.binding.root.background = selectDrawable
                holder.binding.root.setTextColor(context.getColor(R.color.white))
            } else {
                holder.binding.root.background = normalDrawable
                holder.binding.root.setTextColor(
                    context.getColor(
                        R.color.global_secondary_text_color
                    )
                )
            }
        } else {
            if (bean.room_id != selectedRoomId) {
                holder.binding.root.background = normalDrawable
                holder.binding.root.setTextColor(context.getColor(R.color.global_secondary_text_color))
            } else {
                holder.binding.root.background = selectDrawable
                holder.binding.root.setTextColor(context.getColor(R.color.white))
            }
        }
        holder.binding.root.text = bean.name
        holder.itemView.setOnClickListener {
            // Redrawing every row moves the highlight: the row selected before is drawn with the
            // normal background on the next bind.
            selectedRoomId = bean.room_id
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<RoomBean>) {
        // This replaces the contents but keeps selectedRoomId, so a selection made earlier still
        // applies if that id is in the new list.
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own backing list, not a copy, so changes a caller makes to it show up
     * on the next redraw.
     */
    fun getData(): ArrayList<RoomBean> {
        return list
    }
}
