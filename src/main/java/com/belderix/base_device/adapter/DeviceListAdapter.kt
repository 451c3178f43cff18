/*
 * Drives one device list that mixes section headers (DeviceTitleBean) and device or group entries
 * (DeviceBean), and picks each row's layout from the item's class. Click, long-click and edit
 * callbacks are stored through the setters and attached to rows at bind time with the bound
 * position. Device rows show a name, a room and a status. The status comes from the heartbeat
 * interval, the mesh connection, the online flag and the switch state, and tapping a device row
 * also plays a colour-and-scale pulse. setData and appendAll change the list without notifying, so
 * callers must refresh it.
 */
package com.belderix.base_device.adapter

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.base_device.R
import com.belderix.base_device.databinding.ItemDeviceBinding
import com.belderix.base_device.databinding.ItemDeviceTitleBinding
import com.belderix.base_device.utils.DeviceUIStateUtil
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.DeviceTitleBean
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * 设备列表Adapter
 */
class DeviceListAdapter :
    RecyclerView.Adapter<DeviceListAdapter.MultiViewHolder>() {

    /**
     * Any DeviceTitleBean gets the title type. Every other item is treated as a device row.
     */
    private val ITEM_VIEW_TYPE_TITLE = 1
    private var ITEM_VIEW_TYPE_NORMAL = 0
    /**
     * Titles and devices share this list. Any item that is not a title must be a DeviceBean, or
     * the cast in onBindViewHolder fails.
     */
    private var mData: MutableList<Any> = mutableListOf()
    private var mItemClick: ((Int) -> Unit)? = null
    private var mItemLongClick: ((Int) -> Unit)? = null
    private var mEditClick: ((Int) -> Unit)? = null

    fun setItemClick(itemClick: (position: Int) -> Unit) {
        mItemClick = itemClick
    }

    fun setItemLongClick(itemLongClick: (position: Int) -> Unit) {
        mItemLongClick = itemLongClick
    }

    fun setItemEditClickListener(click: (v: Int) -> Unit) {
        mEditClick = click
    }

    fun setData(data: List<Any>) {
        mData.run {
            clear()
            addAll(data)
        }
    }

    fun appendAll(data: List<Any>) {
        mData.run {
            addAll(data)
        }
    }

    fun getData(): List<Any> {
        return mData
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mData[position] is DeviceTitleBean)
            ITEM_VIEW_TYPE_TITLE
        else
            ITEM_VIEW_TYPE_NORMAL
    }

    /**
     * Rows are inflated against the parent with attachToRoot false, so their layout params come
     * from the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        return MultiViewHolder(
            if (viewType == ITEM_VIEW_TYPE_TITLE)
                ItemDeviceTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            else
                ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        // The binding's concrete class, chosen in onCreateViewHolder from the view type, decides
        // which branch runs.
        when (holder.binding) {
            is ItemDeviceTitleBinding -> {
                mData[position].run {
                    this as DeviceTitleBean
                    holder.binding.tvTitle.text = this.title
                    // Only titles of type 2 or 3 show the edit icon, which reports the title's
                    // position. For other titles the row background and the edit listener are
                    // cleared.
                    if (this.type == 2 || this.type == 3) {
                        holder.binding.ivEdit.visibility = View.VISIBLE
                        holder.binding.ivEdit.setOnClickListener {
                            mEditClick?.invoke(position)
                        }
                    } else {
                        holder.itemView.background = null
                        holder.binding.ivEdit.visibility = View.GONE
                        holder.binding.ivEdit.setOnClickListener(null)
                    }
                }
            }
            is ItemDeviceBinding -> {
                // Each listener is attached only when its callback is set. A click reports the
                // position first and then plays the pulse animation.
                mItemClick?.run {
                    holder.itemView.setOnClickListener {
                        invoke(position)
                        deviceLabelClick(holder.itemView)
                    }
                }
                mItemLongClick?.run {
                    holder.itemView.setOnLongClickListener {
                        invoke(position)
                        true
                    }
                }
                mEditClick?.run {
                    holder.binding.ivEdit.setOnClickListener {
                        invoke(position)
                    }
                }
                mData[position].run {
                    this as DeviceBean
                    // Items with device_type 1 are drawn as groups, and all others as single
                    // devices.
                    if (device_type == 1)
                        groupData(this, holder.binding)
                    else deviceData(this, holder.binding)
                }
            }
        }
    }

    private fun deviceData(device: DeviceBean, binding: ItemDeviceBinding) {
        binding.ivDeviceIcon.load(device.productImage)
        binding.tvDeviceName.text =
            if (device.nickName.isEmpty()) device.productName else device.nickName
        // A heartbeat interval of 0 shows only the room name, with no separator and no status.
        if (device.heartbeatInterval == 0) {
            binding.tvRoom.text = if (device.roomName.isEmpty()) "" else device.roomName
            binding.tvStatus.text = ""
        } else {
            // The device counts as reachable over mesh when it has a uuid, its device_type is not
            // 2 and MeshHelper reports a connection. An empty uuid makes this false.
            val isMeshConnect =
                if (device.uuid.isNotEmpty()) device.device_type != 2 && MeshHelper.isConnected() else false
            // The row shows offline only when both the online flag and the mesh check are false.
            // Otherwise the switch state decides.
            when {
                // 离线
                !device.online && !isMeshConnect -> {
                    binding.tvRoom.text =
                        if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                    binding.tvStatus.text = binding.root.resources.getString(R.string.offline)
                    binding.tvStatus.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.color_warning
                        )
                    )
                }
                else -> {
                    // Example: roomName "Kitchen" with state 1 shows "Kitchen | " and then the
                    // opened text in the success colour. State 0 shows the closed text in the
                    // ordinary text colour.
                    when (DeviceUIStateUtil.parseSwitchState(device)) {
                        1 -> {
                            binding.tvRoom.text =
                                if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                            binding.tvStatus.text = binding.root.resources.getString(R.string.opened)
                            binding.tvStatus.setTextColor(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    R.color.color_success
                                )
                            )
                        }
                        0 -> {
                            binding.tvRoom.text =
                                if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                            binding.tvStatus.text = binding.root.resources.getString(R.string.light_closed)
                            binding.tvStatus.setTextColor(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    R.color.global_ordinary_text_color
                                )
                            )
                        }
                        else -> {
                            // Any other switch state shows the room without the separator and an
                            // empty status.
                            binding.tvRoom.text = device.roomName
                            binding.tvStatus.text = ""
                            binding.tvStatus.setTextColor(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    R.color.global_ordinary_text_color
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun groupData(group: DeviceBean, binding: ItemDeviceBinding) {
        // Groups use the category group image and the group name, and never show a status.
        binding.ivDeviceIcon.load(group.category_group_image)
        binding.tvDeviceName.text = group.name
        binding.tvRoom.text = if (group.roomName.isEmpty()) "" else group.roomName
        binding.tvStatus.text = ""
    }

    /**
     * The holder keeps the base ViewBinding type, so one holder class serves both layouts.
     */
    inner class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    // 设备点击时背景颜色由浅变为绿色再到from的动画
    private fun deviceLabelClick(view: View) {
        /**
         * ofInt with ArgbEvaluator blends each colour channel from the third background colour to
         * the success colour and back over 400 ms. It redraws the background through generateShape
         * on every frame.
         */
        ValueAnimator.ofInt(
            view.context.getColor(R.color.global_background_third),
            view.context.getColor(R.color.color_success),
            view.context.getColor(R.color.global_background_third)
        ).apply {
            setEvaluator(ArgbEvaluator())
            addUpdateListener { animation ->
                view.background = generateShape(animation.animatedValue as Int, 20)
            }
            duration = 400
        }.also { colorAnime ->
            ValueAnimator.ofFloat(1f, 1.05f, 1f).apply {
                addUpdateListener { animation ->
                    view.scaleX = animation.animatedValue as Float
                    view.scaleY = animation.animatedValue as Float
                }
                duration = 400
            }.also { sizeAnim ->
                AnimatorSet().apply {
                    // Both animators run for 400 ms and start together, so the 1 to 1.05 to 1
                    // scale pulse peaks together with the colour change.
                    playTogether(colorAnime, sizeAnim)
                }.start()
            }
        }
    }
}
