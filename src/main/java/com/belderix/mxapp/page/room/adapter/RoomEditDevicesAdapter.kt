/*
 * Lists the devices currently in a room for editing, backed by one private mutable list that
 * notifyList replaces, addDevice appends to and the remove icon shrinks. Drag callbacks from
 * ItemTouchHelperAdapter reorder that same list and report through the sort listener.
 * getDeviceList hands out the live list, so the caller reads the final order and membership from
 * it.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.widget.ItemTouchHelperAdapter
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.page.room.databinding.ItemRoomEditDevicesBinding

class RoomEditDevicesAdapter(private val context: Context) :
    BaseAdapter<ItemRoomEditDevicesBinding>(), ItemTouchHelperAdapter {

    /**
     * Null until the first notifyList or addDevice call; getItemCount treats null as zero rows and
     * drag moves are ignored.
     */
    private var roomList: ArrayList<DeviceBean>? = null
    /**
     * When true, onBindViewHolder hides every remove icon, so no device can be taken out of this
     * list.
     */
    private var isDefaultRoom: Boolean = false
    private var removeListener: ((DeviceBean) -> Unit)? = null
    private var sortChangeListener: (() -> Unit)? = null

    fun setSortListener(listener: () -> Unit) = apply {
        sortChangeListener = listener
    }

    /**
     * Swaps the two entries in place and reports the row as moved, so dragging row 2 onto row 3
     * leaves list and screen in the same order; the sort listener fires after each step.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        roomList?.let {
            java.util.Collections.swap(it, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            sortChangeListener?.invoke()
        }


    }


    override fun getItemCount() = if (roomList == null) 0 else roomList!!.size

    override fun getViewBinding(parent: ViewGroup) =
        ItemRoomEditDevicesBinding.inflate(
            LayoutInflater.from(context), parent, false
        )


    override fun onBindViewHolder(holder: BaseViewHolder<ItemRoomEditDevicesBinding>, position: Int) {

        roomList?.let {

            val device = it[position]

            if (isDefaultRoom) {
                holder.binding.ivRemove.visibility = View.GONE
            } else {
                holder.binding.ivRemove.visibility = View.VISIBLE
            }

            // Type 1 devices show name and category_group_image; all others show nickName, falling
            // back to productName when it is empty, plus productImage.
            if (device.device_type == 1) {
                holder.binding.deviceName.text = device.name
                holder.binding.deviceIcon.apply {
                    // Each bind enqueues a new Coil request aimed at the icon view.
                    val loader = Coil.imageLoader(this.context)
                    val request = ImageRequest.Builder(this.context)
                        .data(device.category_group_image)
                        .target(this)
                        .build()
                    loader.enqueue(request)
                }


            } else {
                holder.binding.deviceName.text =
                    if (device.nickName.isEmpty()) device.productName else device.nickName

                holder.binding.deviceIcon.apply {
                    val loader = Coil.imageLoader(this.context)
                    val request = ImageRequest.Builder(this.context)
                        .data(device.productImage)
                        .target(this)
                        .build()
                    loader.enqueue(request)
                }
            }


            // The device is removed locally before the listener is told, so the listener already
            // sees the list without it.
            holder.binding.ivRemove.setOnClickListener {
                deleteDevice(device)
                removeListener?.invoke(device)
            }
        }
    }

    /**
     * Replaces the contents rather than the list object, so a list returned earlier by
     * getDeviceList stays the one in use.
     */
    fun notifyList(isDefaultRoom: Boolean, list: List<DeviceBean>) {
        this.isDefaultRoom = isDefaultRoom
        if (roomList == null) {
            roomList = arrayListOf()
        }

        roomList?.clear()
        roomList?.addAll(list)
        notifyDataSetChanged()
    }

    fun addDevice(deviceBean: DeviceBean) {
        if (roomList == null) {
            roomList = arrayListOf()
        }
        roomList?.let {
            // Duplicates are skipped using DeviceBean equality; only a real addition redraws the
            // rows.
            if (!it.contains(deviceBean)) {
                it.add(deviceBean)
                notifyDataSetChanged()
            }
        }

    }

    private fun deleteDevice(deviceBean: DeviceBean) {
        roomList?.let {
            if (it.contains(deviceBean)) {
                it.remove(deviceBean)
                notifyDataSetChanged()
            }
        }
    }

    fun setRemoveListener(listener: ((DeviceBean) -> Unit)?) = apply {
        removeListener = listener
    }


    fun getDeviceList() = roomList

}
