/*
 * Shows room names as selectable entries, followed by one trailing "add room" entry. The list
 * holds the names, and currentPosition marks the highlighted entry. Every change calls
 * notifyDataSetChanged, so all visible rows rebind. Clicks go to modifyListener as type 0 with the
 * room's position and name, or as ADD_ROOM with a null name for the trailing entry.
 */
package com.belderix.mxapp.page.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ItemCreateRoomGuideAddRoomBinding
import com.belderix.mxapp.page.home.databinding.ItemCreateRoomGuideBinding

class CreateRoomGuideAdapter(private val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Used both as the view type of the trailing entry and as the callback type for its click.
     * Room entries use 0 for both.
     */
    private val ADD_ROOM = 1

    val list: ArrayList<String> = ArrayList()
    /**
     * A value of -1 means no room is highlighted. It changes through add and through room clicks.
     */
    private var currentPosition = -1

    fun updateList(list: List<String>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends the name and highlights the given position. The caller picks that position, and
     * nothing checks that it points at the new name.
     */
    fun add(name: String, position: Int) {
        list.add(name)
        currentPosition = position
        notifyDataSetChanged()
    }

    /**
     * Replaces the name in place. A position outside the list throws IndexOutOfBoundsException
     * from ArrayList.set.
     */
    fun notifyItem(position: Int, name: String) {
        list[position] = name
        notifyDataSetChanged()
    }

    /**
     * The extra item is the add entry. For example, 3 names give 4 items, and position 3 is the
     * add entry.
     */
    override fun getItemCount() = list.size + 1
    private var modifyListener: ((CreateRoomGuideAdapter, type: Int, position: Int, name: String?) -> Unit)? =
        null

    override fun getItemViewType(position: Int): Int {
        // The last position is always the add entry, so with no names position 0 is the add entry.
        return if (position == itemCount - 1) ADD_ROOM else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == ADD_ROOM) {
            val binding = ItemCreateRoomGuideAddRoomBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            AddRoomViewHolder(binding)
        } else {
            val binding =
                ItemCreateRoomGuideBinding.inflate(LayoutInflater.from(context), parent, false)
            RoomViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is RoomViewHolder) {
            val key = list[position]

            holder.binding.roomName.text = list[position]
            // The selected room gets the main color and a stroke of width 2. The others get width
            // 1 in the border color, with the same corner value 8.
            if (currentPosition == position) {
                holder.binding.roomName.setTextColor(context.getColor(R.color.global_main_color))
                holder.binding.roomName.background = (generateStoke(
                    2,
                    context.getColor(R.color.global_main_color),
                    8
                ))
            } else {
                holder.binding.roomName.setTextColor(context.getColor(R.color.global_secondary_text_color))
                holder.binding.roomName.background =
                    (generateStoke(1, context.getColor(R.color.global_border_color), 8))
            }
            // Captures the position and name from this bind. A click moves the highlight, rebinds
            // every row, and then notifies the listener.
            holder.binding.roomName.setOnClickListener {
                currentPosition = position
                notifyDataSetChanged()
                modifyListener?.invoke(this, 0, position, key)
            }
        } else {
            holder.itemView.setOnClickListener {
                modifyListener?.invoke(this, ADD_ROOM, position, null)
            }
        }

    }

    /**
     * Returns the adapter so that setup can be chained.
     */
    fun modifyListener(listener: (CreateRoomGuideAdapter, type: Int, position: Int, name: String?) -> Unit): CreateRoomGuideAdapter {
        this.modifyListener = listener
        return this
    }
}
