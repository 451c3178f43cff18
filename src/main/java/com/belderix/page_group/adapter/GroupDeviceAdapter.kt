/*
 * Backs a RecyclerView of room titles and device rows from one list of GroupItemBean, where each
 * bean's type picks the layout. Type 0 inflates a title row showing roomName, and any other type
 * inflates a device row. Device rows show an image and a name, and their add button reports the
 * row position through the action callback only while MeshHelper reports a connection.
 */
package com.belderix.page_group.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.page_group.R
import com.belderix.page_group.databinding.ItemGroupListBinding
import com.belderix.page_group.databinding.ItemGroupListTitleBinding
import qk.sdk.mesh.meshsdk.MeshHelper

class GroupDeviceAdapter : RecyclerView.Adapter<GroupDeviceAdapter.MultiViewHolder>() {

    private val list = arrayListOf<GroupItemBean>()
    private var mActionInvoke: ((Int) -> Unit)? = null

    fun setAction(actionInvoke: (Int) -> Unit) {
        this.mActionInvoke = actionInvoke
    }

    /**
     * Appending does not notify the adapter, so the caller must call a notify method afterwards
     * for the rows to appear.
     */
    fun appendData(data: GroupItemBean) {
        list.add(data)
    }

    fun appendDataList(datas: List<GroupItemBean>) {
        list.addAll(datas)
    }

    /**
     * Returns the live backing list rather than a copy, so later appends show through it.
     */
    fun getDataList(): List<GroupItemBean> = list

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = list[position].type

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MultiViewHolder {
        val binding: ViewBinding = if (viewType == 0)
            ItemGroupListTitleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ) else
            ItemGroupListBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return MultiViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        list[position].apply {
            // The binding's class, set by viewType in onCreateViewHolder, decides which fields are
            // filled.
            if (holder.binding is ItemGroupListTitleBinding) {
                holder.binding.tvItemTitle.text = roomName
            } else if(holder.binding is ItemGroupListBinding) {
                holder.binding.icon.run {
                    load(deviceImg)
                }
                (holder.binding).tvDeviceName.text =
                    if (deviceName.isEmpty()) productName else deviceName

                holder.binding.ivAction.setImageResource(R.drawable.ic_add_full)
                holder.binding.ivAction.setColorFilter(
                    ContextCompat.getColor(
                        holder.binding.root.context, R.color.global_main_color
                    )
                )

                // Connection state is read at bind time, so a change only shows after the row is
                // bound again.
                if (MeshHelper.isConnected()) {
                    holder.binding.tvDeviceStatus.visibility = View.GONE
                    holder.binding.root.alpha = 1f
                    holder.binding.ivAction.setOnClickListener {
                        mActionInvoke?.invoke(position)
                    }
                } else {
                    holder.binding.tvDeviceStatus.visibility = View.VISIBLE
                    holder.binding.root.alpha = 0.4f
                    // Clearing the listener stops a recycled holder from keeping the click handler
                    // of an earlier connected bind.
                    holder.binding.ivAction.setOnClickListener(null)
                }

            }
        }
    }

    class MultiViewHolder(
        val binding: ViewBinding
    ) : RecyclerView.ViewHolder(binding.root)

}
