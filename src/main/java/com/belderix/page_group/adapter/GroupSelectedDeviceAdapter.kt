/*
 * Lists the devices chosen for a group, each with a red remove icon. setData and appendData only
 * change the backing list without notifying the RecyclerView, so the caller must trigger the
 * redraw. Each row loads the device image with Coil and shows the device name, or the product name
 * when the device name is empty. The remove tap is live only while MeshHelper reports the mesh as
 * connected, and it sends the row's position to the callback set through setAction.
 */
package com.belderix.page_group.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.page_group.R
import com.belderix.page_group.databinding.ItemGroupListBinding
import qk.sdk.mesh.meshsdk.MeshHelper

class GroupSelectedDeviceAdapter : BaseAdapter<ItemGroupListBinding>() {
    private val list: MutableList<GroupItemBean> = mutableListOf()
    /**
     * Gets the position the row had when it was last bound.
     */
    private var mActionInvoke: ((Int) -> Unit)? = null

    fun setAction(actionInvoke: (Int) -> Unit) {
        this.mActionInvoke = actionInvoke
    }

    /**
     * No notify call here, so the change only shows after the caller asks the RecyclerView to
     * redraw.
     */
    fun setData(datas: List<GroupItemBean>) {
        list.clear()
        list.addAll(datas)
    }

    fun appendData(data: GroupItemBean) {
        list.add(data)
    }

    fun getDataList(): List<GroupItemBean> {
        return list
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the bean, but getViewBinding ignores it and inflates the same
        // layout for every type.
        return list[position].type
    }

    override fun getViewBinding(parent: ViewGroup): ItemGroupListBinding {
        return ItemGroupListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun onBindViewHolder(holder: BaseViewHolder<ItemGroupListBinding>, position: Int) {
        val bean = list[position]
        val icon = holder.binding.icon
        Coil.imageLoader(icon.context).enqueue(
            ImageRequest.Builder(icon.context).data(bean.deviceImg).target(icon).build()
        )
        holder.binding.tvDeviceName.text = bean.deviceName.let {
            if (it.isEmpty()) {
                bean.productName
            } else {
                it
            }
        }
        holder.binding.ivAction.setImageResource(R.drawable.ic_remove)
        holder.binding.ivAction.setColorFilter(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.color_error
            )
        )
        // Devices can only be removed while the mesh network is connected
        if (MeshHelper.isConnected()) {
            holder.binding.tvDeviceStatus.visibility = View.GONE
            holder.binding.root.alpha = 1f
            holder.binding.ivAction.setOnClickListener {
                // Sends the position captured when this row was bound.
                mActionInvoke?.invoke(position)
            }
        } else {
            // While offline the status label is shown and the row is dimmed to 40% opacity.
            // Clearing the listener stops a recycled view from keeping a click handler from an
            // earlier bind.
            holder.binding.tvDeviceStatus.visibility = View.VISIBLE
            holder.binding.root.alpha = 0.4f
            holder.binding.ivAction.setOnClickListener(null)
        }
    }

}
