/*
 * Shows pairing step labels as text rows and colors each row by its position relative to
 * failedStep. Steps before it get the main color, the step at it gets the error color, and later
 * steps get no color change.
 */
package com.belderix.page_pair.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ItemPairingStepBinding

internal class PairStepAdapter(private val failedStep: Int, private val datas: Array<String>) :
    BaseAdapter<ItemPairingStepBinding>() {
    override fun getItemCount(): Int = datas.size


    override fun onBindViewHolder(holder: BaseViewHolder<ItemPairingStepBinding>, position: Int) {
        holder.binding.root.text = datas[position]

        // For example, with failedStep 2, rows 0 and 1 show the main color and row 2 the error
        // color. A failedStep at or past the step count colors every row as done.
        if (position < failedStep) {
            holder.binding.root.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.global_main_color
                )
            )
        } else if (position == failedStep) {
            holder.binding.root.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context, R.color.color_error
                )
            )
        }
    }

    override fun getViewBinding(parent: ViewGroup): ItemPairingStepBinding =
        ItemPairingStepBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
