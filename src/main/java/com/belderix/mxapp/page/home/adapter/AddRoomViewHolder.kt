package com.belderix.mxapp.page.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.page.home.databinding.ItemCreateRoomGuideAddRoomBinding

/**
 * Holds the trailing add-room cell of the room guide.
 */
class AddRoomViewHolder(val binding: ItemCreateRoomGuideAddRoomBinding) : RecyclerView.ViewHolder(binding.root)
