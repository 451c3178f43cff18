/*
 * Binds paged SceneDeviceBean items into rows that show an icon and a display name, with a room
 * header above the first row of each run of equal room_name values. Taps pass the row's item to
 * the listener given to setItemClickListener. When pageType is 6, rows are dimmed and cannot be
 * clicked while MeshHelper.isConnected() returns false.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.dp2px
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceBinding
import qk.sdk.mesh.meshsdk.MeshHelper

class DeviceAdapter(private val context: Context, private val pageType: Int) :
    BasePagingAdapter<ItemSceneDeviceBinding, SceneDeviceBean>({ _, _ ->
        false
    }) {

    private var itemClickListener: ((SceneDeviceBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemSceneDeviceBinding {
        return ItemSceneDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSceneDeviceBinding>, position: Int) {
        // Rows with no loaded item are left as they are.
        val item = getItem(position) ?: return

        // A null or blank nick_name falls back to product_name; a blank room_name further down
        // shows the default_room string.
        val name = if (item.nick_name.isNullOrBlank()) item.product_name else item.nick_name
        val icon = if (item.product_image.isNullOrBlank()) "null" else item.product_image

        holder.binding.device.startIcon(icon)
            .trimStartIconMeasure(dp2px(40))
            .startContent(name)
            .implement()

        if (shouldShowRoomName(position)) {
            holder.binding.room.visibility = View.VISIBLE
            holder.binding.room.text =
                if (item.room_name.isNullOrBlank()) context.getString(R.string.default_room) else item.room_name
        } else {
            holder.binding.room.visibility = View.GONE
        }
        if (pageType == 6) {
            if (MeshHelper.isConnected()) {
                holder.binding.device.alpha = 1f
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(item)
                }
            } else {
                holder.binding.device.alpha = 0.6f
                // Clearing the listener matters because views are recycled: otherwise a click
                // handler from an earlier bind would stay active.
                holder.itemView.setOnClickListener(null)
            }
        } else {
            holder.binding.device.alpha = 1f
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(item)
            }
        }

    }

    // Header rule: with room names A, A, B the headers appear at positions 0 and 2 only.
    private fun shouldShowRoomName(position: Int): Boolean {
        if (position == 0) return true // 第一条数据肯定是分组的第一个
        val preMark = getItem(position - 1)!!.room_name
        val curMark = getItem(position)!!.room_name
        return preMark != curMark
    }

    fun setItemClickListener(listener: ((SceneDeviceBean) -> Unit)?) {
        itemClickListener = listener
    }

}
