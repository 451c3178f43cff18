/*
 * Backs a list of homes for a popup, with each row showing a home name and an invite action.
 * Callers fill it through addAll or appendData, and getItemCount and onBindViewHolder read the
 * same mData list. The row whose homeId matches HomeManager.CURRENT_HOME_ID is tinted with the
 * main color. Neither data method notifies the adapter, so callers must refresh it after changing
 * the data.
 */
package com.belderix.mxapp.page.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.adapter.BaseItemClickAdapter
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.home.bean.HomeBean
import com.belderix.mxapp.page.home.R
import com.belderix.mxapp.page.home.databinding.ItemPopupHomeBinding

class HomePopupAdapter : BaseItemClickAdapter<ItemPopupHomeBinding>() {
    /**
     * Stays null until the first addAll or appendData call, and until then getItemCount reports 0
     * and binding does nothing.
     */
    private var mData: MutableList<HomeBean>? = null

    private var mInviteClick: ((HomeBean) -> Unit)? = null

    /**
     * Returns the live backing list, so later addAll or appendData calls show through a reference
     * a caller already holds.
     */
    val data: List<HomeBean>?
        get() = mData

    /**
     * Replaces the contents in place and reuses the existing list object when there is one.
     */
    fun addAll(data: List<HomeBean>) {
        if (mData == null) {
            mData = ArrayList()
        } else {
            mData!!.clear()
        }
        mData!!.addAll(data)
    }

    fun appendData(data: HomeBean) {
        if (mData == null) {
            mData = ArrayList()
        }
        mData!!.add(data)
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }


    override fun getViewBinding(parent: ViewGroup): ItemPopupHomeBinding {
        return ItemPopupHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemPopupHomeBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (mData == null) return
        val bean = mData!![position] ?: return
        holder.binding.apply {
            tvHomeName.text = bean.name
            var color = 0
            // Both branches must set the icon filter, because a recycled row may still carry the
            // highlight tint from a home it showed before.
            if (HomeManager.CURRENT_HOME_ID == bean.homeId) {
                color = ContextCompat.getColor(
                    root.context,
                    R.color.global_main_color
                )
                ivHomeIcon.setColorFilter(color)
            } else {
                ivHomeIcon.clearColorFilter()
                color = ContextCompat.getColor(
                    root.context,
                    R.color.global_primary_text_color
                )
            }
            tvHomeName.setTextColor(color)
            // The click reads mInviteClick at click time, so a callback set after binding still
            // receives taps.
            tvInvite.setOnClickListener {
                mInviteClick?.invoke(bean)
            }
        }
    }

    fun setHomeInviteClick(inviteClick: (HomeBean) -> Unit) {
        this.mInviteClick = inviteClick
    }
}
