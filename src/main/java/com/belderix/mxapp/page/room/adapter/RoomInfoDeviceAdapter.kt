/*
 * Binds paged room devices to rows showing icon, display name, room name and online status, with
 * an edit icon that passes the row's device to a click listener. Items are matched by iotId for
 * the paging diff, and the listener may come from the constructor or setItemClickListener.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.Coil
import coil.request.ImageRequest
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ItemRoomDeviceBinding

class RoomInfoDeviceAdapter(
    private val context: Context,
    private var deviceItemClickListener: ((DeviceBean) -> Unit)? = null
) :
    BasePagingAdapter<ItemRoomDeviceBinding, DeviceBean>({ oldItem, newItem ->
        oldItem.iotId == newItem.iotId
    }) {

    override fun getViewBinding(parent: ViewGroup) =
        ItemRoomDeviceBinding.inflate(
            LayoutInflater.from(context), parent, false
        )

    override fun onBindViewHolder(holder: BaseViewHolder<ItemRoomDeviceBinding>, position: Int) {
        // getItem may return null for a row whose data is not loaded; such a row is left unbound.
        getItem(position)?.let { item ->
            holder.binding.ivDeviceIcon.apply {
                val loader = Coil.imageLoader(this.context)
                val request = ImageRequest.Builder(this.context)
                    .data(item.productImage)
                    .target(this)
                    .build()
                loader.enqueue(request)
            }
            // An empty nickName falls back to productName.
            holder.binding.tvDeviceName.text =
                if (item.nickName.isEmpty()) item.productName else item.nickName

            holder.binding.tvRoom.text = item.roomName

            // The online flag picks one of two string resources, read from the row's own
            // resources.
            holder.binding.tvStatus.text =
                if (item.online) holder.itemView.resources.getString(R.string.online) else holder.itemView.resources.getString(
                    R.string.offline
                )


            holder.binding.ivEdit.setOnClickListener {
                deviceItemClickListener?.invoke(item)
            }

        }

    }


    // Replaces any listener given to the constructor; click handlers read the field when tapped,
    // so rows already bound use the new one too.
    fun setItemClickListener(listener: (DeviceBean) -> Unit) {
        deviceItemClickListener = listener
    }


}
