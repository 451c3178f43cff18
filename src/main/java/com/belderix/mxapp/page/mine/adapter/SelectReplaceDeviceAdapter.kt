/*
 * Lists devices as cards grouped by runs of equal room names. The room label shows on the first
 * device of each run, and only the outer corners of a run are rounded. clickPos tracks a single
 * selected row. Tapping a row records its position, redraws every row and passes the device to the
 * listener. setData replaces the list and carries the selection over by matching iotId.
 */
package com.belderix.mxapp.page.mine.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ItemSelectReplaceDeviceBinding

class SelectReplaceDeviceAdapter(private val context: Context) : BaseAdapter<ItemSelectReplaceDeviceBinding>() {

    /**
     * Start, Mid, End and Full are the codes calPosition returns. They mark the first, an inner,
     * the last, and the only device of a room run.
     */
    private var Start = 0
    private val Mid = 1
    private val End = 2
    private val Full = 3

    private lateinit var selectFlagDrawable: Drawable
    private lateinit var normalDrawable: Drawable

    private var itemClickListener: ((DeviceBean) -> Unit)? = null

    /**
     * -1 means no row is selected.
     */
    private var clickPos = -1
    override fun getViewBinding(parent: ViewGroup): ItemSelectReplaceDeviceBinding {
        // Each new holder rebuilds both drawables from the parent's context, overwriting the
        // previous pair.
        selectFlagDrawable = generateStoke(3, parent.context.getColor(R.color.global_main_color), 10)
        normalDrawable = generateShape(parent.context.getColor(R.color.global_dividers_color), 10)
        return ItemSelectReplaceDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    private val devices = ArrayList<DeviceBean>()
    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSelectReplaceDeviceBinding>, position: Int) {
        val bean = devices[position]
        // An empty nickname falls back to the product name.
        val name = bean.nickName.ifEmpty { bean.productName }
        val icon = bean.productImage.ifEmpty { "null" }
        holder.binding.ivIcon.load(icon)
        holder.binding.deviceName.text = name
        holder.binding.room.text = bean.roomName

        if (shouldShowRoomName(position)) {
            holder.binding.room.isVisible = true
        } else {
            holder.binding.room.isVisible = false
        }

        // Start rounds only the top corners, End only the bottom, Full all four, and Mid none.
        val position1 = calPosition(position)
        holder.binding.llDevice.background = generateShape(
            context.getColor(R.color.global_background_second),
            ShapeRadius(
                topLeft = if (position1 == Start || position1 == Full) {
                    16
                } else {
                    0
                },
                topRight = if (position1 == Start || position1 == Full) {
                    16
                } else {
                    0
                },
                bottomLeft = if (position1 == End || position1 == Full) {
                    16
                } else {
                    0
                },
                bottomRight = if (position1 == End || position1 == Full) {
                    16
                } else {
                    0
                },
            )
        )

        // Only the row at clickPos gets the stroked outline. All other rows get the plain
        // divider-coloured shape.
        if (clickPos == position) {
            holder.binding.selectFlag.background = selectFlagDrawable
        } else {
            holder.binding.selectFlag.background = normalDrawable
        }
        holder.itemView.setOnClickListener {
            // The position captured at bind time is the one stored.
            clickPos = position
            notifyDataSetChanged()
            itemClickListener?.invoke(bean)
        }

    }

    // 是否需要显示房间名称
    private fun shouldShowRoomName(position: Int): Boolean {
        if (position == 0) {
            return true
        }
        // The room label repeats only when the room differs from the row above.
        return devices[position - 1].roomName != devices[position].roomName
    }

    // 计算List中Item的位置
    private fun calPosition(position: Int) : Int {
        val currentRoom = devices[position].roomName
        // Past the last row nextRoom is null, so the final device can only come out as End or
        // Full.
        val nextRoom = (position + 1).let { if (it < itemCount) devices[it].roomName else null }
        if (position == 0) {
            return if (nextRoom == currentRoom) {
                Start
            } else {
                Full
            }
        } else {
            val previousRoom = devices[position - 1].roomName
            // For rooms [A, A, B], row 0 is Start, row 1 is End and row 2 is Full.
            return if (currentRoom == previousRoom && nextRoom == currentRoom) {
                Mid
            } else if (previousRoom == currentRoom) {
                End
            } else if (currentRoom == nextRoom) {
                Start
            } else {
                Full
            }
        }
    }


    fun setItemClickListener(listener: ((DeviceBean) -> Unit)?) {
        this.itemClickListener = listener
    }


    /**
     * clickPos follows the selected device into the new list, or is cleared if it is gone.
     */
    fun setData(list: List<DeviceBean>) {
        // The old selection is read before the list is replaced. getOrNull yields null when
        // clickPos is -1.
        val selected = devices.getOrNull(clickPos)
        // indexOfFirst returns -1 when the device is missing from the new list, which clears the
        // selection.
        clickPos = if (selected == null) -1 else list.indexOfFirst { it.iotId == selected.iotId }
        devices.clear()
        devices.addAll(list)
        notifyDataSetChanged()
    }
}
