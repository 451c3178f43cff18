/*
 * Lists upgrade step labels and marks progress through them. setData supplies the labels and
 * notifyPosition moves the current index; each bind compares a row's index with that index to
 * style the row as done, running or pending. The index starts at 0, and setData leaves it
 * unchanged.
 */
package com.belderix.page.ota.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.page.ota.R
import com.belderix.page.ota.databinding.ItemUpgradeProgressBinding

class OtaUpgradeProgressAdapter(private val context: Context) :
    BaseAdapter<ItemUpgradeProgressBinding>() {

    private val steps = arrayListOf<String>()
    private var pos = 0
    /**
     * One animation instance is shared, and only the row at pos starts it.
     */
    private val animation = AnimationUtils.loadAnimation(context, R.anim.rotation)

    override fun getItemCount(): Int = steps.size

    override fun getViewBinding(parent: ViewGroup): ItemUpgradeProgressBinding {
        return ItemUpgradeProgressBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemUpgradeProgressBinding>, position: Int) {
        steps[position].apply {
            holder.binding.step.text = this
            // steps before pos are done, the step at pos is running, later ones are pending
            if (pos > position) {
                holder.binding.step.setTextColor(context.getColor(R.color.global_main_color))
                holder.binding.ivState.visibility = View.VISIBLE
                holder.binding.ivState.load(R.drawable.ic_ok)
                // Clearing matters because a recycled view may still be spinning from an earlier
                // binding as the running step.
                holder.binding.ivState.clearAnimation()
            } else if (pos == position) {
                holder.binding.step.setTextColor(context.getColor(R.color.global_main_color))
                holder.binding.ivState.visibility = View.VISIBLE
                holder.binding.ivState.load(R.drawable.ic_ota_upgrade_loading)
                holder.binding.ivState.startAnimation(animation)
            } else {
                holder.binding.step.setTextColor(context.getColor(R.color.global_ordinary_text_color))
                holder.binding.ivState.visibility = View.GONE
                holder.binding.ivState.clearAnimation()
            }
        }
    }

    /**
     * With three steps, notifyPosition(1) marks row 0 done, row 1 running and row 2 pending; a
     * value of 3 or more marks every row done.
     */
    fun notifyPosition(position: Int) {
        pos = position
        notifyDataSetChanged()
    }

    fun setData(list: List<String>) {
        steps.clear()
        steps.addAll(list)
        notifyDataSetChanged()
    }
}
