/*
 * Shows room names as outlined tiles and draws the tile whose room_id equals the selected id in
 * the main color, with all other tiles in the divider color. Taps report the tile's room_id to one
 * listener, and the add tile reports -1. setRoomList copies the list without redrawing, so rooms
 * are set before the adapter is attached or before a later notify. PairSuccessAdapter follows this
 * order by calling setSelectedRoomId after setRoomList.
 */
package com.belderix.page_pair.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ItemPairSuccessRoomBinding

internal class PairSuccessRoomAdapter : BaseAdapter<ItemPairSuccessRoomBinding>() {
    private var itemClickListener: ((Int) -> Unit)? = null
    private val datas: ArrayList<RoomBean> = ArrayList()
    /**
     * Compared against each room_id during binding, and changing it redraws every tile.
     */
    private var selectedRoomId: Int? = null

    fun setSelectedRoomId(roomId: Int?) {
        selectedRoomId = roomId
        notifyDataSetChanged()
    }

    fun setRoomList(list: List<RoomBean>) {
        datas.clear()
        datas.addAll(list)
    }

    override fun getItemCount(): Int = datas.size


    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemPairSuccessRoomBinding>,
        position: Int
    ) {
        // Each branch sets the background, text color and click listener, so a recycled tile never
        // keeps the look or action of the row it showed before. This branch draws the add tile
        // with a plus sign and a tap that sends -1.
        if (datas.isNullOrEmpty() || position == datas.size) {
            holder.binding.root.text = "+"
            holder.itemView.background = generateStoke(
                strokeWidth = 1,
                strokeColor = holder.itemView.context.getColor(R.color.global_dividers_color),
                radius = 4
            )
            holder.binding.root.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.global_secondary_text_color
                )
            )
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(-1)
            }
        } else {
            val bean = datas[position]
            holder.binding.root.text = bean.name

            when (bean.room_id) {
                // kotlin.run only groups the statements, and the main color is fetched once and
                // used for both the outline and the text.
                selectedRoomId -> kotlin.run {
                    val strokeColor = ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.global_main_color
                    )
                    holder.itemView.background = generateStoke(
                        strokeWidth = 1, strokeColor,
                        radius = 4
                    )
                    holder.binding.root.setTextColor(strokeColor)
                }
                else -> {
                    holder.itemView.background = generateStoke(
                        strokeWidth = 1,
                        strokeColor = holder.itemView.context.getColor(R.color.global_dividers_color),
                        radius = 4

                    )
                    holder.binding.root.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.global_secondary_text_color
                        )
                    )
                }
            }
            // The listener gets the bound bean's room_id, not the row index.
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(bean.room_id)
            }
        }
    }

    override fun getViewBinding(parent: ViewGroup): ItemPairSuccessRoomBinding =
        ItemPairSuccessRoomBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Inserts before the last entry. For example, with three rooms the index is 2: the new room
     * takes row 2 and the old last room moves to row 3.
     */
    fun appendRoom(roomBean: RoomBean) {
        // Requires a non-empty list, because the index is one less than the size.
        val index = datas.size - 1
        datas.add(index, roomBean)
        notifyItemInserted(index)
    }
}
