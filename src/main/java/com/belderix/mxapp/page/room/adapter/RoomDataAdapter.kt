/*
 * Binds a mixed room list of title rows, scene rows, device or group rows and a load-more/fold
 * footer to a RecyclerView. Everything lives in one list of untyped items, and each item's runtime
 * class picks its view type. onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder dispatches on that binding's class. Taps are reported by position through the
 * two callbacks, and the caller changes the list through the replace, insert and remove methods.
 * Scene and device taps also play short animations.
 */
package com.belderix.mxapp.page.room.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.Coil
import coil.request.ImageRequest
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
import com.belderix.mxapp.page.room.databinding.ItemRoomDataTitleBinding
import com.belderix.mxapp.page.room.databinding.ItemRoomSceneBinding
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * Both callbacks receive the position captured when the row was last bound, so rows must be
 * rebound whenever their index shifts.
 */
class RoomDataAdapter(
    val itemClick: (position: Int) -> Unit,

    val detailClick: (position: Int) -> Unit
) :
    RecyclerView.Adapter<RoomDataAdapter.MultiViewHolder>() {

    /**
     * Any item that is not a footer, title or scene is bound as a DeviceBean, so other classes
     * placed here fail the cast in onBindViewHolder.
     */
    private val mData = mutableListOf<Any>()

    /**
     * Replaces the whole list and redraws every row, with no item animations.
     */
    fun setData(data: List<Any>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list object itself, so later setData, insertData and removeData calls
     * show through to anyone holding it.
     */
    val data: List<Any> get() {
        return mData
    }

    /**
     * Rows after the insert point are also marked changed, because their click lambdas captured
     * old positions. For example, inserting 2 items at 3 into 5 rows inserts rows 3–4 and then
     * rebinds 4 rows from 3, which is rows 3–6.
     */
    fun insertData(position: Int, data: List<Any>) {
        mData.addAll(position, data)
        notifyItemRangeInserted(position, data.size)
        notifyItemRangeChanged(position, mData.size - position)
    }

    /**
     * position is read as the index just past the removed block, so the block starts at position
     * minus its size. For example, position 6 with 3 items gives removePos 3.
     */
    fun removeData(position: Int, data: List<Any>) {
        val removePos = position-data.size
        // Taken before removal, less the removed items, so the changed range covers every row
        // from removePos to the new end.
        val posCount = this.itemCount - removePos - data.size
        // removeAll drops every element equal to any given item, wherever it sits, while the
        // notifications describe one contiguous block starting at removePos.
        mData.removeAll(data)
        notifyItemRangeRemoved(removePos, data.size)
        notifyItemRangeChanged(removePos, posCount)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The checks run in order footer, title, scene, and every other item falls through to the
     * device type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mData[position] is DataListFooterBean -> {
                ITEM_VIEW_TYPE_FOOTER
            }
            mData[position] is DataListTitleBean -> {
                ITEM_VIEW_TYPE_TITLE
            }
            mData[position] is SceneBeanV2 -> {
                ITEM_VIEW_TYPE_SCENE
            }
            else->{
                ITEM_VIEW_TYPE_DEVICE
            }
        }

    }

    /**
     * Each branch inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val binding = when (viewType) {
            ITEM_VIEW_TYPE_FOOTER -> {
                ItemLoadMoreFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            ITEM_VIEW_TYPE_TITLE -> {
                ItemRoomDataTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            ITEM_VIEW_TYPE_SCENE -> {
                ItemRoomSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            else -> {
                ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        }

        return MultiViewHolder(binding)
    }

    /**
     * The binding class set in onCreateViewHolder stands in for the view type here, so each branch
     * can smart-cast holder.binding.
     */
    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        when (holder.binding) {
            is ItemLoadMoreFooterBinding -> {
                val context = holder.itemView.context
                val dataListFooter = mData[position] as DataListFooterBean
                // In load-more state the footer shows a down arrow and "more" text; otherwise it
                // shows an up arrow and fold text. A type of 4 selects the scene wording, as it
                // does for title rows.
                val text = if (dataListFooter.isLoadMoreState) {
                    holder.binding.ivArrow.setImageResource(R.drawable.ic_arrow_down)
                    if (dataListFooter.type == 4) {
                        context.getString(R.string.more_scene)
                    } else {
                        context.getString(R.string.more_device)
                    }
                } else {
                    holder.binding.ivArrow.setImageResource(R.drawable.ic_arrow_top)
                    if (dataListFooter.type == 4) {
                        context.getString(R.string.folding_scene)
                    } else {
                        // A null name is formatted as an empty string.
                        String.format(
                            context.getString(R.string.folding_of_device),
                            dataListFooter.name ?: ""
                        )


                    }
                }
                holder.binding.tvFooter.text = text
                holder.binding.tvFooter.setOnClickListener {
                    itemClick.invoke(position)
                }
            }
            is ItemRoomDataTitleBinding -> {
                val dataListTitle = mData[position] as DataListTitleBean
                val text = if (4 == dataListTitle.type) {
                    holder.itemView.context.getString(R.string.scene)
                } else {
                    holder.itemView.context.getString(R.string.device)
                }
                // Joins the label, a full-width colon and the item count, giving for example the
                // device label, "：" and 12.
                holder.binding.tvTitle.text = "$text："+dataListTitle.dataCount
            }
            is ItemRoomSceneBinding -> {
                val scene = mData[position] as SceneBeanV2
                // icon_color is stored without a leading '#'. Color.parseColor throws
                // IllegalArgumentException when the result is not a valid color string.
                val iconColor = Color.parseColor("#${scene.icon_color}")
                holder.binding.sceneIcon.imageTintList = ColorStateList.valueOf(iconColor)
                val sceneIcon = holder.binding.sceneIcon
                Coil.imageLoader(sceneIcon.context).enqueue(
                    ImageRequest.Builder(sceneIcon.context).data(scene.icon_image).target(sceneIcon).build()
                )
                holder.binding.sceneName.text = scene.name
                // Putting "1f" in front turns a six-digit color into ARGB with alpha 0x1f, about
                // 12% opacity. For example, "ff8800" becomes "#1fff8800".
                val colorDrawable =
                    Color.parseColor("#1f${scene.icon_color}").generateShape(cornerRadius = 16)
                holder.binding.executeAction.background = colorDrawable
                // Selection is cleared on every bind, so no scene row shows the select marker
                // here.
                scene.isSelected = false
                holder.binding.ivSelect.visibility = View.GONE
                // Rows with scene_id below -1 are always enabled, and their actions are not
                // checked.
                if (scene.scene_id < -1) {

                    holder.binding.ivInvalid.visibility = View.GONE
                    holder.itemView.alpha = 1f

                    holder.itemView.setOnClickListener {
                        // Sweeps the execute overlay across the full row width, then reports the
                        // tap.
                        executeAction(holder.binding.executeAction, holder.itemView.width)

                        itemClick.invoke(position)
                    }
                } else {
                    // Otherwise the row is enabled only if at least one action has params.valid
                    // exactly true.
                    val filterList = scene.actions.filter {
                        it.params.valid == true
                    }
                    if (!filterList.isNullOrEmpty()) {

                        holder.binding.ivInvalid.visibility = View.GONE
                        holder.itemView.alpha = 1f

                        holder.itemView.setOnClickListener {
                            executeAction(holder.binding.executeAction, holder.itemView.width)

                            itemClick.invoke(position)
                        }

                    } else {
                        holder.binding.ivInvalid.visibility = View.VISIBLE
                        holder.itemView.alpha = 0.7f
                        // Clearing the listener matters because a recycled view would otherwise
                        // keep a click handler from an enabled scene.
                        holder.itemView.setOnClickListener(null)
                    }
                }
            }
            else -> {
                val binding = holder.binding as ItemDeviceBinding
                val device = mData[position] as DeviceBean
                // device_type 1 is bound with the group layout; all other values use the device
                // layout.
                if (1 == device.device_type) {
                    groupData(device, binding)
                } else deviceData(device, binding)
                binding.ivSelect.visibility = View.GONE
                binding.ivEdit.visibility = View.VISIBLE
                // The edit icon goes to detailClick, while a tap on the rest of the row goes to
                // itemClick and plays the label pulse.
                binding.ivEdit.setOnClickListener {
                    detailClick.invoke(position)
                }
                holder.itemView.setOnClickListener {
                    itemClick.invoke(position)
                    deviceLabelClick(holder.itemView)
                }
            }
        }
    }

    /**
     * Grows the view's width from 0 to itemWidth over 600 ms through a ViewWrapper "width"
     * property. The view is shown when the animation starts and hidden when it ends, and a cancel
     * leaves its visibility as it was.
     */
    private fun executeAction(view: View, itemWidth: Int) {
        val duration = 600L
        ObjectAnimator.ofInt(ViewWrapper(view), "width", 0, itemWidth).setDuration(duration)
            .apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        view.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
            .start()
    }

    private fun deviceData(device: DeviceBean, binding: ItemDeviceBinding) {
        val ivDeviceIcon = binding.ivDeviceIcon
        Coil.imageLoader(ivDeviceIcon.context).enqueue(
            ImageRequest.Builder(ivDeviceIcon.context).data(device.productImage).target(ivDeviceIcon).build()
        )
        // An empty nickName falls back to productName.
        binding.tvDeviceName.text = device.nickName.ifEmpty {
            device.productName
        }
        // With a heartbeatInterval of 0, no online or switch status is shown, only the room name.
        if (device.heartbeatInterval == 0) {
            binding.tvRoom.text = device.roomName.ifEmpty {
                ""
            }
            binding.tvStatus.text = ""
        } else {
            // The mesh connection counts only for devices with a uuid whose device_type is not 2.
            // For those it is MeshHelper's global connection state, not a check of this device.
            var isConnected = if (device.uuid.isNotEmpty() && device.device_type != 2) {
                MeshHelper.isConnected()
            } else {
                false
            }
            // A device is treated as reachable when either its online flag or the mesh connection
            // is true.
            if (device.online || isConnected) {
                if (device.device_type == 2 && !device.online) {
                    binding.tvRoom.text =
                        if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                    binding.tvStatus.text = binding.root.resources.getString(R.string.offline)
                    binding.tvStatus.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.color_warning
                        )
                    )
                    return
                }
                // Switch state 0 shows closed text and state 1 shows opened text. Any other value
                // shows the bare room name with empty status text.
                when (DeviceUIStateUtil.parseSwitchState(device)) {
                    0 -> {
                        // The " | " separator is added only when the room name is non-empty and
                        // status text follows it.
                        binding.tvRoom.text =
                            if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                        binding.tvStatus.text =
                            binding.root.resources.getString(R.string.light_closed)
                        binding.tvStatus.setTextColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.global_ordinary_text_color
                            )
                        )
                    }
                    1 -> {
                        binding.tvRoom.text =
                            if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                        binding.tvStatus.text =
                            binding.root.resources.getString(R.string.opened)
                        binding.tvStatus.setTextColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.color_success
                            )
                        )
                    }
                    else -> {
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
            } else {
                // An unreachable device shows the offline text in the warning color.
                binding.tvRoom.text =
                    if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                binding.tvStatus.text =
                    binding.root.resources.getString(R.string.offline)
                binding.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_warning
                    )
                )
            }
        }
    }

    /**
     * Groups show their category image, their name and their room, with an empty status and no
     * status color.
     */
    private fun groupData(group: DeviceBean, binding: ItemDeviceBinding) {
        val ivDeviceIcon = binding.ivDeviceIcon
        Coil.imageLoader(ivDeviceIcon.context).enqueue(
            ImageRequest.Builder(ivDeviceIcon.context).data(group.category_group_image).target(ivDeviceIcon).build()
        )
        binding.tvDeviceName.text = group.name
        binding.tvRoom.text = group.roomName.ifEmpty {
            ""
        }
        binding.tvStatus.text = ""
    }

    /**
     * Keeps the binding as the ViewBinding supertype so one holder class can serve all four
     * layouts.
     */
    inner class MultiViewHolder constructor(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * 设备label动画
     */
    private fun deviceLabelClick(view: View) {
        /**
         * Runs the background from the third background color to the success color and back.
         * ArgbEvaluator interpolates each channel separately instead of the packed int.
         */
        val colorAnimation = ValueAnimator.ofInt(
            view.context.getColor(R.color.global_background_third),
            view.context.getColor(R.color.color_success),
            view.context.getColor(R.color.global_background_third)
        )
        colorAnimation.setEvaluator(ArgbEvaluator())

        /**
         * Each frame replaces the background with a new rounded shape of radius 20 in the current
         * color.
         */
        colorAnimation.addUpdateListener { animator ->
            val last = animator.animatedValue as Int
            view.background = last.generateShape(cornerRadius = 20)
        }
        colorAnimation.duration = 400

        /**
         * Scales both axes from 1 to 1.05 and back, over the same 400 ms as the color, and the two
         * play together.
         */
        val scaleXAnimation = ValueAnimator.ofFloat(1f, 1.05f, 1f)
        scaleXAnimation.addUpdateListener { animator ->
            val last = animator.animatedValue as Float
            view.scaleX = last
            view.scaleY = last
        }
        scaleXAnimation.duration = 400

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(colorAnimation, scaleXAnimation)
        animatorSet.start()
    }

    /**
     * The four view types only need to be distinct. getItemViewType and onCreateViewHolder share
     * them, and the device layout is the default branch of both.
     */
    companion object {
        private const val ITEM_VIEW_TYPE_FOOTER = -1
        private const val ITEM_VIEW_TYPE_TITLE = 0
        private const val ITEM_VIEW_TYPE_DEVICE = 1
        private const val ITEM_VIEW_TYPE_SCENE = 2


    }
}
