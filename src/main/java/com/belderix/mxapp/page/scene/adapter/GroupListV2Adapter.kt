/*
 * Shows paged scene group beans as V2 device rows, matched by group_id, with a room label on the
 * first row of each run of equal room names. Binding sets the icon and name, then
 * shouldShowRoomName compares the row with the one before it. Clicks go to the listener held in
 * itemClickListener.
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
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceV2Binding

class GroupListV2Adapter :
    BasePagingAdapter<ItemSceneDeviceV2Binding, SceneGroupBean>({ old, bean -> old.group_id == bean.group_id }) {

    private var itemClickListener: ((SceneGroupBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemSceneDeviceV2Binding =
        ItemSceneDeviceV2Binding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemSceneDeviceV2Binding>,
        position: Int
    ) {
        // A null item here ends binding early and leaves the holder's previous content in place.
        val item = getItem(position) ?: return
        holder.binding.device.startIcon(item.category_group_image.ifEmpty { "null" })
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
        // The bean captured at bind time is passed on click, while the listener is looked up at
        // click time.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    // Returns true when the room name differs from the previous row's, so names X, Y, Y label
    // positions 0 and 1; because the check is on the raw room_name, null and an empty name count
    // as different rooms.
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
