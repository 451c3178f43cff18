/*
 * Shows members as a multi-select list. setData replaces the rows and resets the selection to all
 * members or to none. Clicking a row toggles that member, redraws the row and passes the selection
 * to the listener. The listener gets the adapter's own mutable list, so later clicks change what
 * it holds.
 */
package com.belderix.mxapp.page.room.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ItemHomeMemberBinding

/**
 * 家庭成员选择列表适配器
 */
class HomeMemberAdapter : BaseAdapter<ItemHomeMemberBinding>() {
    /**
     * Members on screen; row positions index into this list.
     */
    private val list = mutableListOf<MemberBean>()

    /**
     * Selected members; contains and remove match by MemberBean equality.
     */
    private val list2 = mutableListOf<MemberBean>()

    override fun getItemCount() = list.count()

    override fun getViewBinding(parent: ViewGroup): ItemHomeMemberBinding {
        return ItemHomeMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    private var itemClickListener : ((List<MemberBean>) -> Unit)? = null

    override fun onBindViewHolder(holder: BaseViewHolder<ItemHomeMemberBinding>, position: Int) {
        list[position].run {
            // A null or empty avatar URL falls back to the bundled default avatar.
            if (avatar_url.isNullOrEmpty()){
                holder.binding.apply {
                    ivHeadPic.load(R.mipmap.ic_default_avatar)
                }

            }else{
                holder.binding.apply {
                    ivHeadPic.load(avatar_url)
                }

            }

            holder.binding.apply {
                memberName.text = name
                memberAccount.text = account
                val select = list2.contains(this@run)
                ivSelect.load(if (select) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected)

                // Toggles this member in the selection, then redraws only this row.
                holder.itemView.setOnClickListener {
                    if (list2.contains(this@run)) list2.remove(this@run) else list2.add(this@run)
                    notifyItemChanged(position)
                    itemClickListener?.invoke(list2)
                }
            }
        }
    }

    fun setItemClickListener(listener: (List<MemberBean>) -> Unit) {
        itemClickListener = listener
    }

    /**
     * selectAll defaults to true, so a plain call starts with every member selected.
     */
    fun setData(list: List<MemberBean>, selectAll: Boolean = true) {
        this.list.clear()
        this.list.addAll(list)
        if (selectAll){
            list2.clear()
            list2.addAll(list)
        }else{
            list2.clear()
        }

        // The listener hears of the reset selection before the rows are redrawn.
        itemClickListener?.invoke(list2)

        notifyDataSetChanged()
    }
}
