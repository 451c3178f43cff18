/*
 * Pages HomeBean entries into family cards. It gives the base paging adapter a lambda that treats
 * two items as the same when their homeId matches. Each bind fills in the room, device and member
 * counts from format string resources, plus the address and name. A card click passes the HomeBean
 * to the listener.
 */
package com.belderix.mxapp.page.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ItemHomeManageFamilyBinding

class HomeManageAdapter(private val context: Context) :
    BasePagingAdapter<ItemHomeManageFamilyBinding, HomeBean>(
        { oldItem, newItem ->
            oldItem.homeId == newItem.homeId
        }
    ) {
    override fun getViewBinding(parent: ViewGroup)
            : ItemHomeManageFamilyBinding {
        return ItemHomeManageFamilyBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemHomeManageFamilyBinding>,
        position: Int
    ) {
        val itemData = getItem(position)
        // When getItem returns null, the holder keeps whatever text and click handler an earlier
        // bind left on it.
        itemData?.let {
            holder.binding.roomCount.text =
                String.format(context.getString(R.string.room_count), it.roomCount)
            holder.binding.deviceCount.text =
                String.format(context.getString(R.string.device_count), it.deviceCount)
            holder.binding.memberCount.text =
                String.format(context.getString(R.string.member_count), it.memberCount)
            holder.binding.location.text = it.address
            holder.binding.familyName.text = it.name
            // The listener is read when the card is clicked, so a listener set after binding is
            // still used.
            holder.itemView.setOnClickListener { itemClickListener?.invoke(itemData) }
        }
    }

    private var itemClickListener: ((HomeBean) -> Unit)? = null

    fun setItemClickListener(listener: ((HomeBean) -> Unit)) {
        this.itemClickListener = listener
    }


}
