/*
 * Binds a paged list of users a device is shared with, one row per user showing the username and a
 * line made of the formatted share time and a localized label. Items count as the same when their
 * user_id matches. A tap hands the row's bean to the listener set through setItemClickListener.
 */
package com.belderix.page.share.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.format
import com.belderix.mxapp.share.bean.ShareUserListBean
import com.belderix.page.share.R
import com.belderix.page.share.databinding.ItemMineDeviceSharedUserBinding

/**
 * 我的设备分享的用户列表
 */
class MineDeviceSharedUserAdapter(private val context: Context) :
    BasePagingAdapter<ItemMineDeviceSharedUserBinding, ShareUserListBean>(
        { old: ShareUserListBean, new: ShareUserListBean ->
            old.user_id == new.user_id
        }
    ) {

    // Read when the tap happens, so a listener set after binding still gets taps; while it is
    // null, taps do nothing.
    private var itemClickListener: ((ShareUserListBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemMineDeviceSharedUserBinding {
        return ItemMineDeviceSharedUserBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemMineDeviceSharedUserBinding>, position: Int) {
        // getItem may return null here, and then the row is left unbound.
        getItem(position)?.run {
            holder.binding.apply {
                // share_time is in seconds, and multiplying by 1000 gives the milliseconds passed
                // to format, e.g. 1500 becomes 1500000; the 1000L makes the product a Long.
                val timeInLong = (this@run.share_time * 1000L).format(context.getString(R.string.device_share_member_list_time_format))
                name.text = this@run.username
                desc.text = "$timeInLong ${context.getString(R.string.add_share)}"
            }
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(this)
            }
        }
    }

    fun setItemClickListener(listener: (ShareUserListBean) -> Unit) {
        this.itemClickListener = listener
    }
}
