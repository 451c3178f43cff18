package com.belderix.mxapp.page.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.page.home.databinding.ItemHomeSettingInvateMemberBinding

/**
 * Holds the invite row after the members.
 */
class InviteMemberViewHolder(val binding: ItemHomeSettingInvateMemberBinding) : RecyclerView.ViewHolder(binding.root)
