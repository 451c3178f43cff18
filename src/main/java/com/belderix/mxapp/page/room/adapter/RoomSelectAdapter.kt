/*
 * Shows a row of selectable rooms followed by one trailing "add room" cell, and keeps a single
 * highlighted index. updateList replaces the backing list, and setSelect or a tap moves
 * currentPosition. Each change triggers a full rebind, so only the row at that index draws the
 * main-color shape. Taps go to one listener whose first argument separates room taps (0 with the
 * bean) from the add cell (ADD_ROOM with null).
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ItemRoomSelectAddBinding
import com.belderix.mxapp.page.room.databinding.ItemRoomSelectNewBinding

class RoomSelectAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val ADD_ROOM = 1
    /**
     * Index of the highlighted room; -1, or any index outside the list, leaves every row
     * unhighlighted.
     */
    private var currentPosition = -1

    private val list = mutableListOf<RoomBean>()
    private var itemClickListener: ((viewType: Int, RoomBean?) -> Unit)? = null

    // The last item is always the "add room" entry
    override fun getItemCount(): Int = list.size + 1

    /**
     * With three rooms itemCount is 4, so position 3 maps to ADD_ROOM and positions 0 to 2 map to
     * type 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) {
            return ADD_ROOM
        } else {
            return 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == ADD_ROOM) {
            val binding = ItemRoomSelectAddBinding.inflate(LayoutInflater.from(context), parent, false)
            AddRoomViewHolder(binding)
        } else {
            val binding = ItemRoomSelectNewBinding.inflate(LayoutInflater.from(context), parent, false)
            RoomViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is RoomViewHolder) {
            // Only room holders reach this read, and they sit at 0 to list.size - 1, so the index
            // stays inside the list.
            val bean = list[position]
            holder.binding.roomName.text = bean.name
            if (currentPosition == position) {
                holder.itemView.background = generateShape(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.global_main_color
                    ), 8
                )
                holder.binding.roomName.setTextColor(context.getColor(R.color.global_secondary_text_color))
            } else {
                holder.itemView.background = generateShape(
                    context.getColor(R.color.global_background_fifth),
                    8
                )
                holder.binding.roomName.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.global_secondary_text_color
                    )
                )
            }
            holder.binding.roomName.setOnClickListener {
                // Stores the position captured at bind time; the full rebind that follows redraws
                // the old selection with the plain background.
                currentPosition = position
                itemClickListener?.invoke(0, bean)
                notifyDataSetChanged()
            }
        } else {
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(ADD_ROOM, null)
            }
        }

    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown until the next call.
     */
    fun updateList(list: List<RoomBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (viewType: Int, RoomBean?) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * pos is not checked against the list size.
     */
    fun setSelect(pos: Int) {
        currentPosition = pos
        notifyDataSetChanged()
    }

    class RoomViewHolder(val binding: ItemRoomSelectNewBinding) : RecyclerView.ViewHolder(binding.root)

    class AddRoomViewHolder(val binding: ItemRoomSelectAddBinding) : RecyclerView.ViewHolder(binding.root)
}
