/*
 * Shows one RecyclerView list that mixes collapse/expand footers, section titles, scene cards and
 * device or group rows, and picks each row's layout from the runtime class of its element in
 * mData. setData swaps the contents without notifying, so the caller must refresh the list itself;
 * insertData and removeData change the list and send their own notifications. Every row reports
 * its bind-time adapter position through itemClick, and the device edit icon reports through
 * detailClick. Scene and device clicks also play a short animation on the clicked view.
 */
package com.belderix.page.smarthome.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.base_device.R
import com.belderix.base_device.databinding.ItemDeviceBinding
import com.belderix.base_device.utils.DeviceUIStateUtil
import com.belderix.module_base.databinding.ItemLoadMoreFooterBinding
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.ViewWrapper
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.page.smarthome.databinding.ItemSmarthomeSceneBinding
import com.belderix.page.smarthome.databinding.ItemSmarthomeTitleBinding
import qk.sdk.mesh.meshsdk.MeshHelper

class SmartHomeAdapter(
    private val itemClick: (po: Int) -> Unit,
    private val detailClick: (po: Int) -> Unit
) : RecyclerView.Adapter<SmartHomeAdapter.MultiViewHolder>() {

    /**
     * Holds elements of mixed types; the only types told apart are footer, title and scene beans,
     * and everything else is bound as a DeviceBean.
     */
    private var mData: MutableList<Any> = mutableListOf()

    /**
     * Read-only view of the same live list, so callers see later inserts and removals without
     * copying.
     */
    val data: List<Any> get() = mData

    companion object {
        private const val ITEM_VIEW_TYPE_FOOTER = -1
        private const val ITEM_VIEW_TYPE_TITLE = 0
        private const val ITEM_VIEW_TYPE_DEVICE = 1
        private const val ITEM_VIEW_TYPE_SCENE = 2
    }

    /**
     * Sends no notify call, so the RecyclerView keeps showing old rows until the caller triggers a
     * refresh.
     */
    fun setData(data: List<Any>) {
        this.mData.clear()
        this.mData.addAll(data)
    }

    /**
     * The changed range runs from position to the end, so shifted rows rebind and their click
     * lambdas capture new positions; e.g. 10 items plus 3 at index 4 gives inserted 4..6 and
     * changed 4..12 (count 13 - 4 = 9).
     */
    fun insertData(position: Int, data: List<Any>) {
        this.mData.addAll(position, data)
        notifyItemRangeInserted(position, data.size)
        notifyItemRangeChanged(position, mData.size - position)
    }

    /**
     * position is the index just past the block to drop, and only data.size is used, not the
     * elements themselves; e.g. position 8 with 3 items removes indices 7, 6, 5, so start is 5.
     */
    fun removeData(position: Int, data: List<Any>) {
        val start = position - data.size
        // This is read from itemCount before anything is removed, less the removed items, so it
        // spans the new tail from start.
        val count = itemCount - start - data.size
        // Removes from the highest index down so the lower indices still to be removed do not
        // shift.
        for (p in (position - 1) downTo start) {
            mData.removeAt(p)
        }
        // The removed range is announced before the change range, which then rebinds the rows that
        // moved up so their captured positions match again.
        notifyItemRangeRemoved(start, data.size)
        notifyItemRangeChanged(start, count)
    }

    override fun getItemCount(): Int = mData.size

    /**
     * Checks run in this order, and any element that is not a footer, title or scene falls to the
     * device type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mData[position] is DataListFooterBean -> ITEM_VIEW_TYPE_FOOTER
            mData[position] is DataListTitleBean -> ITEM_VIEW_TYPE_TITLE
            mData[position] is SceneBeanV2 -> ITEM_VIEW_TYPE_SCENE
            else -> ITEM_VIEW_TYPE_DEVICE
        }
    }

    /**
     * Each binding is inflated with attachToRoot false because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val bind = when (viewType) {
            ITEM_VIEW_TYPE_FOOTER -> {
                ItemLoadMoreFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            ITEM_VIEW_TYPE_TITLE -> {
                ItemSmarthomeTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            ITEM_VIEW_TYPE_SCENE -> {
                ItemSmarthomeSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            else -> {
                ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        }
        return MultiViewHolder(bind)
    }

    /**
     * Dispatches on the holder's binding class, which matches the view type chosen in
     * getItemViewType. Every click lambda captures position at bind time, which is why insertData
     * and removeData rebind the shifted rows.
     */
    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        val context = holder.itemView.context
        when (holder.binding) {
            is ItemLoadMoreFooterBinding -> {
                val data = mData[position] as DataListFooterBean
                // When isLoadMoreState is false the footer shows an up arrow and "folding" text,
                // and when true a down arrow and "more" text. Types 2, 3 and 4 use fixed strings,
                // and any other type formats the bean's name into the device template.
                val tips = if (!data.isLoadMoreState) {
                    holder.binding.ivArrow.setImageResource(R.drawable.ic_arrow_top)
                    when (data.type) {
                        2 -> {
                            context.getString(R.string.folding_shared)
                        }
                        3 -> {
                            String.format(
                                context.getString(R.string.folding_of_device),
                                context.getString(R.string.favorites)
                            )
                        }
                        4 -> {
                            context.getString(R.string.folding_common_scene)
                        }
                        else -> {
                            String.format(
                                context.getString(R.string.folding_of_device),
                                data.name.orEmpty()
                            )
                        }
                    }
                } else {
                    (holder.binding as ItemLoadMoreFooterBinding).ivArrow.setImageResource(R.drawable.ic_arrow_down)
                    when (data.type) {
                        2 -> {
                            context.getString(R.string.more_shared)
                        }
                        3 -> {
                            String.format(
                                context.getString(R.string.more_of_device),
                                context.getString(R.string.favorites)
                            )
                        }
                        4 -> {
                            context.getString(R.string.more_common_scene)
                        }
                        else -> {
                            String.format(
                                context.getString(R.string.more_of_device),
                                data.name.orEmpty()
                            )
                        }
                    }
                }
                (holder.binding as ItemLoadMoreFooterBinding).tvFooter.text = tips
                (holder.binding as ItemLoadMoreFooterBinding).tvFooter.setOnClickListener {
                    // Only the footer text is clickable, not the whole row.
                    itemClick.invoke(position)
                }
            }
            is ItemSmarthomeTitleBinding -> {
                val data = mData[position] as DataListTitleBean
                // Types 2, 3 and 4 get fixed localized headings, and any other type shows the
                // bean's own title.
                val title = when (data.type) {
                    2 -> holder.itemView.context.getString(R.string.shared_device)
                    3 -> holder.itemView.context.getString(R.string.commonly_used_device)
                    4 -> holder.itemView.context.getString(R.string.commonly_used_scene)
                    else -> data.title
                }
                (holder.binding as ItemSmarthomeTitleBinding).tvTitle.text = title
                (holder.binding as ItemSmarthomeTitleBinding).tvDesc.text = data.describe
                holder.itemView.setOnClickListener {
                    itemClick.invoke(position)
                }
            }
            is ItemSmarthomeSceneBinding -> {
                val data = mData[position] as SceneBeanV2
                (holder.binding as ItemSmarthomeSceneBinding).sceneIcon.imageTintList = null
                if (data.icon_color.isNotEmpty()) {
                    // icon_color is hex without '#'. For "FF8800", the tint parses "#FF8800" and
                    // the button background parses "#1fFF8800", an #AARRGGBB value with alpha
                    // 0x1f. Both parses succeed only when icon_color is six hex digits.
                    val iconColor = Color.parseColor("#${data.icon_color}")
                    (holder.binding as ItemSmarthomeSceneBinding).sceneIcon.imageTintList = ColorStateList.valueOf(iconColor)
                    (holder.binding as ItemSmarthomeSceneBinding).executeAction.background =
                        Color.parseColor("#1f${data.icon_color}").generateShape(16)
                }
                (holder.binding as ItemSmarthomeSceneBinding).sceneIcon.load(data.icon_image)
                (holder.binding as ItemSmarthomeSceneBinding).sceneName.text = data.name
                // Only actions whose valid flag is explicitly false are dropped; a null flag
                // counts as usable.
                val actions = data.actions.filter { it.params.valid == true || it.params.valid == null }
                if (actions.isEmpty()) {
                    (holder.binding as ItemSmarthomeSceneBinding).ivInvalid.visibility = View.VISIBLE
                    (holder.binding as ItemSmarthomeSceneBinding).sceneName.alpha = 0.5f
                    (holder.binding as ItemSmarthomeSceneBinding).sceneIcon.alpha = 0.7f
                    // Removes any listener left on the recycled view, so a scene with no usable
                    // action does nothing when tapped.
                    holder.itemView.setOnClickListener(null)
                } else {
                    (holder.binding as ItemSmarthomeSceneBinding).ivInvalid.visibility = View.GONE
                    (holder.binding as ItemSmarthomeSceneBinding).sceneName.alpha = 1f
                    (holder.binding as ItemSmarthomeSceneBinding).sceneIcon.alpha = 1f
                    // Reads the row width at click time, after layout, so the sweep spans the full
                    // card.
                    holder.itemView.setOnClickListener {
                        val width = holder.itemView.width
                        (holder.binding as ItemSmarthomeSceneBinding).executeAction.executeAction(
                            itemWidth = width
                        )
                        itemClick.invoke(position)
                    }
                }
            }
            else -> {
                // Reports the click before playing the highlight pulse on the same row.
                holder.itemView.setOnClickListener {
                    itemClick.invoke(position)
                    holder.itemView.deviceLabelClick()
                }
                (holder.binding as ItemDeviceBinding).ivEdit.setOnClickListener {
                    // The edit icon has its own listener, so tapping it reports through
                    // detailClick rather than itemClick.
                    detailClick.invoke(position)
                }
                val device = mData[position] as DeviceBean
                // device_type 1 marks a group, which is drawn from group fields; every other type
                // goes through deviceData.
                if (1 == device.device_type) {
                    groupData(device, holder.binding as ItemDeviceBinding)
                } else {
                    deviceData(device, holder.binding as ItemDeviceBinding)
                }
            }
        }
    }

    /**
     * Animates the view's width from 0 to itemWidth over 600 ms through ViewWrapper's width
     * property. The view is shown when the animation starts and hidden when it ends.
     */
    private fun View.executeAction(itemWidth: Int) {
        val anim = ObjectAnimator.ofInt(
            ViewWrapper(this),
            "width",
            0,
            itemWidth
        ).setDuration(600)
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@executeAction.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                this@executeAction.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.start()
    }

    /**
     * A heartbeatInterval of 0 shows only the room with a blank status. Otherwise the row shows
     * offline or the parsed switch state, and the room gets a " | " suffix when a status follows
     * it. For example, room "Kitchen" in state 1 renders "Kitchen | " plus the opened text in the
     * success colour.
     */
    private fun deviceData(device: DeviceBean, binding: ItemDeviceBinding) {
        // 设备图标
        binding.ivDeviceIcon.load(device.productImage)
        // 设备名称
        binding.tvDeviceName.text = device.nickName.ifEmpty { device.productName }
        if (device.heartbeatInterval == 0) {
            // 房间
            binding.tvRoom.text = device.roomName.ifEmpty { "" }
            // 开关状态
            binding.tvStatus.text = ""
        } else {
            // mesh 节点
            val isMeshNode = device.uuid.isNotEmpty() && device.device_type != 2 && MeshHelper.isConnected()
            if (!device.online && !isMeshNode) {
                // 房间
                binding.tvRoom.text = if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                // 在线或离线状态
                binding.tvStatus.text = binding.root.resources.getString(R.string.offline)
                binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.color_warning))
            } else {
                // State 1 shows opened, state 0 shows closed, and any other value shows the plain
                // room name with no status.
                when (DeviceUIStateUtil.parseSwitchState(device)) {
                    1 -> {// 开
                        // 房间
                        binding.tvRoom.text = if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                        // 开关状态
                        binding.tvStatus.text = binding.root.resources.getString(R.string.opened)
                        binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.color_success))
                    }
                    0 -> {// 关
                        // 房间
                        binding.tvRoom.text = if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                        // 开关状态
                        binding.tvStatus.text = binding.root.resources.getString(R.string.light_closed)
                        binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.global_ordinary_text_color))
                    }
                    else -> {
                        // 房间
                        binding.tvRoom.text = device.roomName
                        // 开关状态
                        binding.tvStatus.text = ""
                        binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.global_ordinary_text_color))
                    }
                }
            }
        }
    }

    /**
     * Groups use the group image and name instead of product fields, and always show a blank
     * status.
     */
    private fun groupData(group: DeviceBean, binding: ItemDeviceBinding) {
        // 设备图标
        binding.ivDeviceIcon.load(group.category_group_image)
        // 设备名称
        binding.tvDeviceName.text = group.name
        // 房间
        binding.tvRoom.text = group.roomName.ifEmpty { "" }
        // 开关
        binding.tvStatus.text = ""
    }

    /**
     * Runs a colour flash and a scale pulse together, both lasting 400 ms. The background goes
     * from the third background colour to the success colour and back, and the view scales from 1
     * to 1.05 and back to 1. Each frame replaces the background with a shape built with radius
     * argument 20.
     */
    private fun View.deviceLabelClick() {
        val colorAnimator = ValueAnimator.ofInt(
            this.context.getColor(R.color.global_background_third),
            this.context.getColor(R.color.color_success),
            this.context.getColor(R.color.global_background_third)
        )
        // ArgbEvaluator blends each colour channel separately; without it ofInt would interpolate
        // the packed ints as plain numbers and pass through unrelated colours.
        colorAnimator.setEvaluator(ArgbEvaluator())
        colorAnimator.addUpdateListener {
            this.background = (it.animatedValue as Int).generateShape(20)
        }
        colorAnimator.duration = 400
        val scaleAnimator = ValueAnimator.ofFloat(1f, 1.05f, 1f)
        scaleAnimator.addUpdateListener {
            val scale = it.animatedValue as Float
            this.scaleX = scale
            this.scaleY = scale
        }
        scaleAnimator.duration = 400
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnimator, scaleAnimator)
        animatorSet.start()
    }

    /**
     * Stores the generic ViewBinding, and onBindViewHolder casts it back to the concrete binding
     * class.
     */
    inner class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
