/*
 * Shows pending share entries from an internal list, one row per entry, with the account shown as
 * an email or as a formatted phone number. notifyData replaces the whole list and rebinds. Each
 * row's recall button passes its bean to the callback set through setRecallCallback.
 */
package com.belderix.page.share.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.formatPhoneNumber
import com.belderix.module_base.utils.isEmail
import com.belderix.mxapp.share.bean.ShareInProgressBean
import com.belderix.page.share.databinding.ItemShareInProgressBinding

class ShareInProgressAdapter : BaseAdapter<ItemShareInProgressBinding>() {

    private var recallCallback: ((ShareInProgressBean) -> Unit)? = null
    /**
     * Owned by the adapter: only notifyData changes it, and getItemCount reads its size.
     */
    private val list: ArrayList<ShareInProgressBean> = arrayListOf()

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemShareInProgressBinding {
        return ItemShareInProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemShareInProgressBinding>,
        position: Int
    ) {
        list[position].run {
            holder.binding.apply {
                // Emails are shown unchanged; any other account text goes through
                // formatPhoneNumber.
                tvShareAccount.text = if (isEmail(this@run.share_username))
                    this@run.share_username else this@run.share_username.formatPhoneNumber()
                // The callback is read when the click happens, so setting it later still works;
                // with none set, the click does nothing.
                tvRecall.setOnClickListener {
                    recallCallback?.invoke(this@run)
                }
            }
        }
    }

    fun notifyData(datas: List<ShareInProgressBean>) {
        // Clearing before adding means each call replaces all rows; an empty list leaves none.
        list.clear()
        list.addAll(datas)
        notifyDataSetChanged()
    }

    fun setRecallCallback(callback: (ShareInProgressBean) -> Unit) {
        this.recallCallback = callback
    }
}
