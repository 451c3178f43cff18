/*
 * Lists members for handover, showing each member's avatar, name and account. Clicking a row
 * passes that row's MemberBean to the click listener. The listener is read at click time, so
 * setting it after binding still takes effect.
 */
package com.belderix.mxapp.page.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.formatPhoneNumber
import com.belderix.module_base.utils.isEmail
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ItemHandOverMemberBinding

class HandOverMemberListAdapter : BaseAdapter<ItemHandOverMemberBinding>() {

    private val list: ArrayList<MemberBean> = ArrayList()
    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemHandOverMemberBinding {
        return ItemHandOverMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    private var itemClickListener: ((MemberBean) -> Unit)? = null

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemHandOverMemberBinding>,
        position: Int,
    ) {
        val itemData = list[position]
        // A null or blank avatar URL loads the bundled default avatar through Coil instead of a
        // URL.
        if (itemData.avatar_url.isNullOrBlank()) {
            holder.binding.memberIcon.load(R.mipmap.ic_default_avatar)
        } else {
            holder.binding.memberIcon.load(itemData.avatar_url)
        }
        holder.binding.memberName.text = itemData.name
        // Email accounts are shown as they are. Any other account is passed through
        // formatPhoneNumber.
        holder.binding.memberPhone.text =
            if (itemData.account.isEmail()) itemData.account else itemData.account.formatPhoneNumber()
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(itemData)
        }

    }

    fun setItemClickListener(itemClick: ((MemberBean) -> Unit)) {
        this.itemClickListener = itemClick
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not affect it.
     */
    fun setMembers(list: List<MemberBean>) {
        this.list.clear()
        this.list.addAll(list)
    }
}
