package com.belderix.mxapp.page.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belderix.mxapp.page.home.databinding.ItemHomeSettingMemberBinding

/**
 * Holds the member row of the home settings list.
 */
class MemberViewHolder(val binding: ItemHomeSettingMemberBinding) : RecyclerView.ViewHolder(binding.root)
