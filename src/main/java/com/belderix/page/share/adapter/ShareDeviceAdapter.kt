/*
 * Binds a paged device list in one of two layouts, chosen by type. For
 * ShareConstants.TYPE_MINE_DEVICE, rows show a name, an icon and either an arrow or a selection
 * mark; other types show a name, an icon and an owner line. In edit mode, taps toggle a device in
 * selectList, and notifyEdit switches the mode and rebinds every row. Taps on own-device rows and
 * long presses on other rows report the type, edit flag, bean and current selection to one
 * listener.
 */
package com.belderix.page.share.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.share.bean.ShareDeviceListBean
import com.belderix.page.share.R
import com.belderix.page.share.consts.ShareConstants
import com.belderix.page.share.databinding.ItemShareDeviceBinding

class ShareDeviceAdapter(
    private val context: Context,
    private val type: Int
) : BasePagingAdapter<ItemShareDeviceBinding, ShareDeviceListBean>(
    { old, new ->
        old.iotid == new.iotid
    }
) {

    // Holds the beans selected in edit mode; nothing here clears it, so selections survive
    // notifyEdit toggles, and the listener receives this same list object.
    private val selectList = ArrayList<ShareDeviceListBean>()
    // Changed only by notifyEdit; it decides whether own-device rows show the arrow or the
    // selection mark.
    private var isEdit = false
    // Receives the type, the edit flag, the bean involved and the selection list.
    private var itemClickListener: ((Int, Boolean, ShareDeviceListBean, ArrayList<ShareDeviceListBean>) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemShareDeviceBinding {
        return ItemShareDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemShareDeviceBinding>, position: Int) {
        // Layout visibility is set before the null check, so even a null item shows the layout
        // that matches type.
        getItem(position).run {
            holder.binding.clMine.visibility = if (type == ShareConstants.TYPE_MINE_DEVICE) View.VISIBLE else View.GONE
            holder.binding.clShare.visibility = if (type == ShareConstants.TYPE_MINE_DEVICE) View.GONE else View.VISIBLE
            if (this != null) {
                if (type == ShareConstants.TYPE_MINE_DEVICE) {
                    if (isEdit) {
                        holder.binding.rightArrow.visibility = View.GONE
                        holder.binding.ivSelectState.visibility = View.VISIBLE
                        holder.binding.mineDeviceName.text = this.name
                        holder.binding.mineIcon.load(this.image_url)
                    } else {
                        holder.binding.rightArrow.visibility = View.VISIBLE
                        holder.binding.ivSelectState.visibility = View.GONE
                        holder.binding.mineDeviceName.text = this.name
                        holder.binding.mineIcon.load(this.image_url)
                    }
                } else {
                    holder.binding.shareDeviceName.text = this.name
                    holder.binding.shareIcon.load(this.image_url)
                    // The of_device string is a format pattern that is filled with
                    // master_username.
                    holder.binding.shareDeviceDesc.text =
                        context.getString(R.string.of_device).format(this.master_username)
                }
                // Set on every bind, hidden rows included, so a recycled view never keeps a stale
                // mark; membership is checked with the bean's equals.
                holder.binding.ivSelectState.load(
                    if (selectList.contains(this)) R.drawable.ic_selected else R.drawable.ic_policy_unselected
                )
                holder.itemView.setOnClickListener {
                    // Toggles the selection and updates the mark at once, without rebinding the
                    // row.
                    if (type == ShareConstants.TYPE_MINE_DEVICE && isEdit) {
                        if (selectList.contains(this)) {
                            selectList.remove(this)
                            holder.binding.ivSelectState.load(
                                R.drawable.ic_policy_unselected
                            )
                        } else {
                            selectList.add(this)
                            holder.binding.ivSelectState.load(
                                R.drawable.ic_selected
                            )
                        }
                    }
                    // Reported after the toggle, so in edit mode the listener already sees the
                    // updated selection; outside edit mode the list arrives unchanged.
                    if (type == ShareConstants.TYPE_MINE_DEVICE) {
                        itemClickListener?.invoke(type, isEdit, this, selectList)
                    }
                }
                holder.itemView.setOnLongClickListener {
                    // Long press acts only on shared-device rows, where returning true consumes
                    // it; returning false leaves it unconsumed for own-device rows.
                    if (type != ShareConstants.TYPE_MINE_DEVICE) {
                        itemClickListener?.invoke(type, isEdit, this, selectList)
                        true
                    } else {
                        false
                    }
                }
            }
        }

    }

    fun setItemClickListener(listener: (Int, Boolean, ShareDeviceListBean, ArrayList<ShareDeviceListBean>) -> Unit) {
        this.itemClickListener = listener
    }

    // notifyDataSetChanged rebinds all rows, so arrows and selection marks switch together.
    fun notifyEdit(edit: Boolean) {
        this.isEdit = edit
        notifyDataSetChanged()
    }

}
