/*
 * Binds paged SceneDeviceBean items as cards grouped by room. A room header appears where
 * room_name differs from the previous item. Each row's rounded background depends on whether its
 * neighbours share its room. Each row shows the nickname, or else the product name, plus the
 * image, and also a property description when chosenActions holds an entry with the same iotid.
 * Taps pass the bean to the listener, gated on mesh connection when pageType is 6. Grouping only
 * compares adjacent items, so a room's devices form one card only when they arrive next to each
 * other in paging order.
 */
package com.belderix.mxapp.page.scene.adapter

import android.text.SpannableStringBuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceV2Binding
import com.belderix.mxapp.page.scene.utils.SceneActionTools
import qk.sdk.mesh.meshsdk.MeshHelper

class DeviceV2Adapter(
    private val context: Context,
    private val pageType: Int,
    private val chosenActions: List<ItemsBeanV2>
) : BasePagingAdapter<ItemSceneDeviceV2Binding, SceneDeviceBean>(SceneDeviceDiff) {
    /**
     * Codes returned by calPosition, one for each place a row can take within its room group.
     */
    private val Start = 0; private val Mid = 1; private val End = 2;private val Full = 3
    private var itemClickListener: ((SceneDeviceBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup) =
        ItemSceneDeviceV2Binding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSceneDeviceV2Binding>, position: Int) {
        getItem(position)?.run {
            // Clears what a recycled row held before the builder chain at the end sets the icon,
            // text and description again.
            holder.binding.device.reset()
            // A null or empty nick_name falls back to product_name, for example nick_name "" with
            // product_name "Lamp" shows "Lamp".
            val nickName = nick_name.orEmpty().ifEmpty { product_name }
            // product_image must be non-null because !! throws otherwise; an empty value is
            // replaced by the literal text "null" before it reaches startIcon.
            val imageUrl = product_image!!.ifEmpty { "null" }
            if (shouldShowRoomName(position)) {
                holder.binding.room.visibility = View.VISIBLE
                // A null or blank room name shows the default room label instead.
                if (room_name.isNullOrBlank()) {
                    val hint = context.getString(R.string.default_room)
                    holder.binding.room.text = hint
                }else{
                    holder.binding.room.text = room_name
                }
            } else {
                holder.binding.room.visibility = View.GONE
            }

            // Start rounds the first two corners of ShapeRadius, End the last two, Full all four
            // and Mid none, so consecutive rows of one room join into a single card.
            when (calPosition(position)) {
                Start -> holder.binding.device.background =
                    generateShape(
                        context.getColor(R.color.global_background_second),
                        ShapeRadius(16, 16, 0, 0)
                    )
                Mid -> holder.binding.device.background =
                    generateShape(
                        context.getColor(R.color.global_background_second),
                        ShapeRadius(0, 0, 0, 0)
                    )
                End -> holder.binding.device.background =
                    generateShape(
                        context.getColor(R.color.global_background_second),
                        ShapeRadius(0, 0, 16, 16)
                    )
                Full -> holder.binding.device.background =
                    generateShape(
                        context.getColor(R.color.global_background_second),
                        ShapeRadius(16, 16, 16, 16)
                    )
            }

            // Page type 6 only allows picking devices while the mesh network is connected
            if (pageType == 6) {
                if (MeshHelper.isConnected() == true) {
                    holder.binding.device.alpha = 1.0f
                    holder.itemView.setOnClickListener {
                        itemClickListener?.invoke(this)
                    }
                }else{
                    holder.binding.device.alpha = 0.6f
                    holder.itemView.setOnClickListener(null)
                }
            } else {
                holder.binding.device.alpha = 1.0f
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(this)
                }
            }
            // Takes the first action whose iotid matches; with no match, or with no properties,
            // the description is empty, and with an empty chosenActions startDesc is not called at
            // all.
            if(chosenActions.isNotEmpty()){
                val actionsBean =  chosenActions.find { iotid == it.params.iotid}
                holder.binding.device.startDesc(
                    if (actionsBean?.params?.propertys != null){
                        SceneActionTools.getDescFromProperties(actionsBean.params?.propertys!!)
                    }else{
                        SpannableStringBuilder()
                    }
                )
            }
            // The builder calls only take effect once implement() runs.
            holder.binding.device.startIcon(imageUrl).trimStartIconMeasure(40.dp2px()).startContent(nickName).implement()
        }
    }

    /**
     * Requires the current item and the previous one to be loaded, since getItem(...)!! throws on
     * a placeholder.
     */
    private fun  shouldShowRoomName(position: Int):Boolean{
        if (position == 0){
            return true
        }
        return getItem(position - 1)!!.room_name != getItem(position)!!.room_name
    }

    /**
     * Example with rooms [A, A, A, B]: position 0 has next A so it is Start, position 1 has A on
     * both sides so it is Mid, position 2 has next B so it is End, and position 3 matches neither
     * neighbour so it is Full.
     */
    private fun calPosition(position: Int): Int {
        fun valueOf(position: Int) = getItem(position)!!.room_name
        val currentRoomName = valueOf(position)
        // Past the last item the next room counts as null.
        val nextRoomName = if (position + 1 < itemCount) valueOf(position + 1) else null
        return when {
                position == 0 -> if (nextRoomName == currentRoomName) Start else Full
            valueOf(position - 1) == currentRoomName && nextRoomName == currentRoomName -> Mid
            valueOf(position - 1) == currentRoomName -> End
            currentRoomName == nextRoomName -> Start
            else -> Full
        }
    }

    fun setItemClickListener(listener: ((SceneDeviceBean) -> Unit)?) {
        itemClickListener = listener
    }
}
