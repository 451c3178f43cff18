/*
 * Lists devices outside the room being edited, each with its current room name and an add icon.
 * Tapping the icon only reports the device to the add listener; the list itself changes through
 * addToRoom, which drops the device here, and deleteFromRoom, which puts it back. notifyList
 * replaces the data while appendNotifyList extends it, and getDeviceList exposes the live list.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.page.room.databinding.ItemRoomEditDevicesOutsideBinding

class RoomEditDevicesOutsideAdapter(private val context: Context) :
    BaseAdapter<ItemRoomEditDevicesOutsideBinding>() {

    /**
     * Stays null until notifyList or appendNotifyList is called; addToRoom and deleteFromRoom do
     * nothing while it is null.
     */
    private var roomList: ArrayList<DeviceBean>? = null
    private var addListener: ((DeviceBean) -> Unit)? = null

    override fun getItemCount() = if (roomList == null) 0 else roomList!!.size

    override fun getViewBinding(parent: ViewGroup) =
        ItemRoomEditDevicesOutsideBinding.inflate(
            LayoutInflater.from(context), parent, false
        )


    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemRoomEditDevicesOutsideBinding>,
        position: Int
    ) {
        roomList?.let {

            val device = it[position]

            // Type 1 devices use name and category_group_image, others use nickName or else
            // productName, and productImage; both show roomName.
            when (device.device_type) {
                1 -> {
                    holder.binding.deviceName.text = device.name
                    holder.binding.deviceIcon.apply {
                        val loader = Coil.imageLoader(this.context)
                        val request = ImageRequest.Builder(this.context)
                            .data(device.category_group_image)
                            .target(this)
                            .build()
                        loader.enqueue(request)
                    }

                    holder.binding.deviceLocation.text = device.roomName
                }
                else -> {
                    holder.binding.deviceName.text = device.nickName.ifEmpty {
                        device.productName
                    }

                    holder.binding.deviceIcon.apply {
                        val loader = Coil.imageLoader(this.context)
                        val request = ImageRequest.Builder(this.context)
                            .data(device.productImage)
                            .target(this)
                            .build()
                        loader.enqueue(request)
                    }
                    holder.binding.deviceLocation.text = device.roomName
                }
            }


            // Only forwards the device; it stays in this list until addToRoom is called for it.
            holder.binding.ivAdd.setOnClickListener {
                addListener?.invoke(device)
            }
        }
    }

    fun notifyList(list: List<DeviceBean>) {
        if (roomList == null) {
            roomList = arrayListOf()
        }

        roomList?.clear()
        roomList?.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Adds to the end without clearing or checking for duplicates, so a device already shown and
     * appended again is listed twice.
     */
    fun appendNotifyList(list: List<DeviceBean>) {
        if (roomList == null) {
            roomList = arrayListOf()
        }
        roomList?.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Removes the device from this list if present, matched by DeviceBean equality; a device that
     * is absent causes no redraw.
     */
    fun addToRoom(deviceBean: DeviceBean) {
        roomList?.let {
            if (it.contains(deviceBean)) {
                it.remove(deviceBean)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Puts the device back at the end of the list if it is absent, so a device taken out of the
     * room shows up here last.
     */
    fun deleteFromRoom(deviceBean: DeviceBean) {
        roomList?.let {
            if (!it.contains(deviceBean)) {
                it.add(deviceBean)
                notifyDataSetChanged()
            }
        }
    }

    fun setAddListener(listener: ((DeviceBean) -> Unit)?) = apply {
        addListener = listener
    }

    fun getDeviceList() = roomList

}
