package com.belderix.page_pair.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row of CategoryRightAdapter: a title or a product, told apart by its binding's type.
 */
class MyViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
