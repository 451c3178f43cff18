package com.belderix.mxapp.page.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.page.home.databinding.ItemCreateRoomGuideBinding

/**
 * Holds the room name cell of the room guide.
 */
class RoomViewHolder(val binding: ItemCreateRoomGuideBinding) : RecyclerView.ViewHolder(binding.root)
