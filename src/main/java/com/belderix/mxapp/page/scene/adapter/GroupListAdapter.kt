/*
 * Binds paged scene group beans into device rows and labels the first row of each run of rows that
 * share a room name. onBindViewHolder fills the icon and name, asks shouldShowRoomName whether to
 * show the room label, and wires the row click to whichever listener setItemClickListener last
 * stored. Two beans match when their group_id values are equal.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.dp2px
import com.belderix.mxapp.lib.common.bean.SceneGroupBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceBinding

class GroupListAdapter :
    BasePagingAdapter<ItemSceneDeviceBinding, SceneGroupBean>({ old, bean -> old.group_id == bean.group_id }) {

    private var itemClickListener: ((SceneGroupBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemSceneDeviceBinding =
        ItemSceneDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemSceneDeviceBinding>,
        position: Int
    ) {
        // A position with no loaded item returns here, so the holder keeps whatever it showed
        // before.
        val item = getItem(position) ?: return
        holder.binding.device.startIcon(item.category_group_image.ifEmpty {"null"})
            .trimStartIconMeasure(40.dp2px())
            .startContent(item.name)
            .implement()

        if (shouldShowRoomName(position)) {
            holder.binding.room.visibility = View.VISIBLE
            holder.binding.room.text =
                if (item.room_name.isNullOrBlank()) holder.itemView.context.getString(R.string.default_room) else item.room_name
        } else {
            holder.binding.room.visibility = View.GONE
        }
        // The click lambda reads itemClickListener only when tapped, so a listener set after
        // binding still receives this row's bean.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    // For room names A, A, B the label shows at positions 0 and 2 only; null and blank names
    // compare unequal, so adjacent rows with one of each both show the default room label.
    private fun shouldShowRoomName(position: Int): Boolean {
        // 第一个位置总是显示
        if (position == 0) return true

        // 比较当前位置与前一个位置的房间名称
        return getItem(position - 1)!!.room_name != getItem(position)!!.room_name
    }

    fun setItemClickListener(listener: ((SceneGroupBean) -> Unit)?) {
        itemClickListener = listener
    }
}
