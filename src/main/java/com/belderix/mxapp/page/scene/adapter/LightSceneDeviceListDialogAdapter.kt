/*
 * Shows scene devices grouped by room, with a room header above the first device of each room and
 * card corners rounded so each room reads as one block. setData replaces the backing list.
 * onBindViewHolder compares each row with its neighbours through shouldShowRoomName and
 * calPosition to choose the header and the corner radii. When type is 0, taps toggle isChecked on
 * one device or a whole room, redraw every row and pass the checked entries to itemClickListener;
 * any other type shows the devices without selection. Grouping only works when entries of the same
 * room sit next to each other in the list given to setData.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import coil.load

import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemLightSceneDeviceBinding

import qk.sdk.mesh.meshsdk.MeshHelper

class LightSceneDeviceListDialogAdapter(
    private val type: Int,
    private val itemClickListener: (checkList: List<SceneDeviceBean>) -> Unit
) : BaseAdapter<ItemLightSceneDeviceBinding>() {
    /**
     * Holds the same bean objects the caller passed in, so setting isChecked here also changes the
     * caller's beans; items exposes this list read-only.
     */
    private val list = mutableListOf<SceneDeviceBean>()
    /**
     * Set in getViewBinding, so it is only ready once a view has been created.
     */
    private lateinit var context: Context
    /**
     * Corner codes returned by calPosition: Start rounds the top corners, End the bottom ones,
     * Full all four and Mid none.
     */
    private val Start = 0
    private val Mid = 1
    private val End = 2
    private val Full = 3
    val items: List<SceneDeviceBean>
        get() = list

    /**
     * Copies the entries into the internal list and redraws all rows, so later changes to the
     * passed list do not show up.
     */
    fun setData(list: List<SceneDeviceBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemLightSceneDeviceBinding {
        context = parent.context
        return ItemLightSceneDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemLightSceneDeviceBinding>, position: Int) {
        val item = list[position]
        //显示房间
        if (shouldShowRoomName(position)) {
            holder.binding.llRoom.visibility = View.VISIBLE
            holder.binding.tvRoomName.text = item.room_name
        } else {
            holder.binding.llRoom.visibility = View.GONE
        }

        // For room names [A, A, B] the rows get Start, End and Full, so rows 0 and 1 form one card
        // with 16 top radii on the first row and 16 bottom radii on the second.
        val leftTop = when (calPosition(position)) {
            Start, Full -> 16
            else -> 0
        }
        val rightTop = when (calPosition(position)) {
            Start, Full -> 16
            else -> 0
        }
        val leftBottom = when (calPosition(position)) {
            End, Full -> 16
            else -> 0
        }
        val rightBottom = when (calPosition(position)) {
            End, Full -> 16
            else -> 0
        }
        val radius = ShapeRadius(leftTop, rightTop, leftBottom, rightBottom)

        // An entry with a group_id is a group and uses the category group image and name; any
        // other entry uses nick_name, or product_name when nick_name is null or empty.
        holder.binding.icon.load(if (item.group_id == null) item.product_image else item.category_group_image)
        holder.binding.tvDeviceName.text = if (item.group_id == null) item.nick_name.orEmpty().ifEmpty { item.product_name } else item.name
        holder.binding.llDevice.background = context.getColor(R.color.global_background_second).generateShape(radius)

        if (type == 0) {
            // Holds the devices in this row's room that are still unchecked; when it is empty, the
            // room's select-all icon shows as selected. It is computed at bind time and captured
            // by the room click listener below.
            val unChecked = list.filter { i -> i.room_id == item.room_id && !i.isChecked }
            holder.binding.ivRoomAllSelect.load(
                if (unChecked.isEmpty()) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected
            )

            // Devices can only be selected while MeshHelper reports a connection; otherwise the
            // row is dimmed to 40% alpha and its click listener is removed.
            if (MeshHelper.isConnected()) {
                holder.binding.tvDeviceStatus.visibility = View.GONE
                holder.binding.ivDeviceSelect.visibility = View.VISIBLE
                holder.binding.ivDeviceSelect.load(
                    if (item.isChecked) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected
                )
                holder.binding.root.alpha = 1F
                // Flips the flag on the bean itself, then redraws every row so the room select-all
                // icons update, then reports all checked entries.
                holder.binding.llDevice.setOnClickListener {
                    item.isChecked = !item.isChecked
                    notifyDataSetChanged()
                    itemClickListener(list.filter { i -> i.isChecked })
                }
            } else {
                holder.binding.tvDeviceStatus.visibility = View.VISIBLE
                holder.binding.ivDeviceSelect.visibility = View.GONE
                holder.binding.root.alpha = 0.4F
                holder.binding.llDevice.setOnClickListener(null)
            }
            holder.binding.ivRoomAllSelect.setOnClickListener {
                val thisRoomItems = list.filter { i -> i.room_id == item.room_id }
                // Leaves the room unchanged while the mesh is disconnected, since thisRoomItems
                // always holds at least this row's item.
                if (thisRoomItems.filter { !MeshHelper.isConnected() }.size == thisRoomItems.size) return@setOnClickListener
                // The room is cleared if it was fully checked when bound and fully checked
                // otherwise; every change calls notifyDataSetChanged, so unChecked is rebuilt
                // before the next tap.
                if (unChecked.isEmpty()) {
                    list.filter { i -> item.room_id == i.room_id }.forEach { i ->
                        i.isChecked = false
                    }
                } else {
                    list.filter { i -> item.room_id == i.room_id }.forEach { i ->
                        i.isChecked = true
                    }
                }
                notifyDataSetChanged()
                itemClickListener(list.filter { i -> i.isChecked })
            }
        } else {
            // For any other type, the selection controls are hidden and no click listeners are
            // set.
            holder.binding.tvDeviceStatus.visibility = View.GONE
            holder.binding.ivDeviceSelect.visibility = View.GONE
            holder.binding.ivRoomAllSelect.visibility = View.GONE
        }
    }

    /**
     * A header shows at position 0 and wherever room_id differs from the previous entry; room ids
     * [1, 1, 2] put headers at rows 0 and 2.
     */
    private fun shouldShowRoomName(position: Int): Boolean {
        if (position == 0) return true
        val previousItem = list[position - 1]
        val currentItem = list[position]
        return previousItem.room_id != currentItem.room_id
    }

    /**
     * Uses room_name, while shouldShowRoomName uses room_id. For names [A, B, B, B], row 2 matches
     * both neighbours and is Mid, and row 3 has no next row and is End.
     */
    private fun calPosition(position: Int): Int {
        val previousRoom = list[position].room_name
        // Past the last row nextRoom is null.
        val nextRoom = if (position + 1 < itemCount) list[position + 1].room_name else null
        return if (position == 0) {
            if (nextRoom == previousRoom) Start else Full
        } else {
            val previous = list[position - 1].room_name
            if (previousRoom == previous && nextRoom == previousRoom) {
                Mid
            } else if (previous == previousRoom) {
                End
            } else if (previousRoom == nextRoom) {
                Start
            } else {
                Full
            }
        }
    }
}
