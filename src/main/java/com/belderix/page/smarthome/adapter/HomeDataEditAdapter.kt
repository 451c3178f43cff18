/*
 * Shows one mixed list of section titles, device and group rows, scene rows and load-more footers,
 * with an edit mode that turns rows into selectable items. Callers fill the list through setData,
 * insertData or removeData; getItemViewType maps each element's class to a view type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder picks its branch from the
 * binding class. All rows share mData and editState, and taps are reported back as adapter
 * positions through the three constructor callbacks. Binding a row while edit mode is off clears
 * that element's isSelected flag, so each edit session starts with nothing selected.
 */
package com.belderix.page.smarthome.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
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
import com.belderix.page.smarthome.databinding.ItemHomeDataEditTitleBinding
import com.belderix.page.smarthome.databinding.ItemSmarthomeSceneBinding
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * Each callback receives the adapter position of the tapped row: itemClick for rows and footers,
 * detailClick for a device's edit icon, and selectedAll for a title's select-all control.
 */
class HomeDataEditAdapter(
    val itemClick:  (Int) -> Unit,
    val detailClick:  (Int) -> Unit,
    val selectedAll:  (Int) -> Unit
) : RecyclerView.Adapter<HomeDataEditAdapter.MultiViewHolder>(){
    /**
     * Elements may be DataListFooterBean, DataListTitleBean or SceneBeanV2; any other element is
     * bound as a DeviceBean, so it must be one.
     */
    private var mData: MutableList<Any> = mutableListOf()
    /**
     * Read by every bind branch; it decides whether rows show selection marks or normal controls.
     */
    private var editState = false

    /**
     * Only the footer uses a negative type; the device type is also the fallback in both
     * getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val ITEM_VIEW_TYPE_FOOTER = -1
        private const val ITEM_VIEW_TYPE_TITLE = 0
        private const val ITEM_VIEW_TYPE_DEVICE = 1
        private const val ITEM_VIEW_TYPE_SCENE = 2
    }

    /**
     * Replaces the whole list and rebinds every row, so click listeners pick up the new positions.
     */
    fun setData(data: List<Any>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Rows from position to the end are rebound as well, because each bound listener holds the
     * position it was bound with; with 20 rows and 3 inserted at 5, rows 5 to 7 are inserted and
     * the 18 rows from 5 are refreshed.
     */
    fun insertData(position: Int, data: List<Any>) {
        mData.addAll(position, data)
        notifyItemRangeInserted(position, data.size)
        notifyItemRangeChanged(position, mData.size - position)
    }

    fun removeData(position: Int, data: List<Any>) {
        val oldPosition = position - data.size
        // Computed before removeAll, less the removed rows. Position is taken as the index just
        // past the removed block: with position 10, three items and 20 rows, rows 7 to 9 are
        // reported removed and the 10 rows left from 7 are refreshed.
        val oldDataSize = itemCount - oldPosition - data.size
        // Removes by equals, so each element equal to one in data is dropped, wherever it sits.
        mData.removeAll(data)
        notifyItemRangeRemoved(oldPosition, data.size)
        notifyItemRangeChanged(oldPosition, oldDataSize)
    }

    /**
     * Returns the adapter's own list typed as List, so callers see later changes without a copy.
     */
    val data: List<Any> get() {
        return mData
    }

    /**
     * A full rebind is needed because every row type reads editState while binding; switching it
     * off also clears isSelected on each element as it is rebound.
     */
    fun updateDataEditState(state: Boolean) {
        editState = state
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mData.size

    override
    fun getItemViewType(position: Int): Int {
        // Decided by the element's class, checked in this order; anything unmatched is treated as
        // a device.
        return when (mData[position]) {
            is DataListFooterBean -> ITEM_VIEW_TYPE_FOOTER
            is DataListTitleBean -> ITEM_VIEW_TYPE_TITLE
            is SceneBeanV2 -> ITEM_VIEW_TYPE_SCENE
            else -> ITEM_VIEW_TYPE_DEVICE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_FOOTER -> MultiViewHolder(ItemLoadMoreFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_VIEW_TYPE_TITLE -> MultiViewHolder(ItemHomeDataEditTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ITEM_VIEW_TYPE_SCENE -> MultiViewHolder(ItemSmarthomeSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> MultiViewHolder(ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
       // Chooses by the binding's class rather than the view type, then casts mData[position] to
       // the bean that binding expects.
       when(holder.binding) {
           is ItemLoadMoreFooterBinding -> {
               val context = holder.itemView.context
               val footerData = mData[position] as DataListFooterBean
               // Type 4 selects the scene strings and any other type the device strings; the
               // load-more state picks "more", otherwise the folding text.
               val deviceCount = if (footerData.isLoadMoreState) {
                   if (footerData.type == 4) {
                       context.getString(R.string.more_scene)
                   } else {
                       context.getString(R.string.more_device)
                   }
               } else {
                   if (footerData.type == 4) {
                       context.getString(R.string.folding_scene)
                   } else {
                       val hintText = context.getString(R.string.folding_of_device)
                       // The folding text is a format string filled with the footer's name, or
                       // with an empty string when the name is null.
                       String.format(hintText, footerData.name ?: "")
                   }
               }
               holder.binding.tvFooter.text = deviceCount
               holder.binding.tvFooter.setOnClickListener {
                   itemClick(position)
               }
           }
           is ItemHomeDataEditTitleBinding -> {
               val titleData = mData[position] as DataListTitleBean
               val title = if (4 == titleData.type) {
                   holder.itemView.context.getString(R.string.scene)
               } else {
                   holder.itemView.context.getString(R.string.device)
               }
               // Shows the section label followed by its count, such as a label and 5 joined by a
               // colon.
               holder.binding.tvTitle.text = "$title: ${titleData.dataCount}"
               // Select-all appears only in edit mode, with its selected look taken from the
               // title's isSelected, where null counts as not selected.
               if (editState) {
                   holder.binding.tvSelectAll.isSelected = titleData.isSelected == true
                   holder.binding.tvSelectAll.visibility = View.VISIBLE
                   holder.binding.tvSelectAll.setOnClickListener {
                       selectedAll(position)
                   }
               } else {
                   titleData.isSelected = false
                   holder.binding.tvSelectAll.visibility = View.GONE
               }
           }
           is ItemSmarthomeSceneBinding -> {
               val sceneData = mData[position] as SceneBeanV2
               // Color.parseColor throws IllegalArgumentException if icon_color is not valid hex;
               // with a six-digit value, the "#1f" prefix below gives an eight-digit ARGB color
               // with alpha 0x1f, about 12% opacity, for the action background.
               val color = "#${sceneData.icon_color}"
               holder.binding.sceneIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(color))
               holder.binding.sceneIcon.load(sceneData.icon_image)
               holder.binding.sceneName.text = sceneData.name
               holder.binding.executeAction.background = generateShape(Color.parseColor("#1f${sceneData.icon_color}"), 16)
               if (editState) {
                   holder.binding.ivSelect.isSelected = sceneData.isSelected == true
                   holder.binding.ivSelect.visibility = View.VISIBLE
                   holder.binding.ivInvalid.visibility = View.GONE
                   holder.itemView.apply {
                       this.alpha = 1f
                       setOnClickListener {
                           itemClick(position)
                       }
                   }
               } else {
                   sceneData.isSelected = false
                   holder.binding.ivSelect.visibility = View.GONE
                   // An action counts as usable when its valid flag is true or unset; a scene with
                   // no usable action is dimmed to 0.7 alpha and loses its click listener.
                   val validItems = sceneData.actions.filter { it.params.valid == true || it.params.valid == null }
                   if (validItems.isEmpty()) {
                       holder.binding.ivInvalid.visibility = View.VISIBLE
                       holder.itemView.apply {
                           this.alpha = 0.7f
                           setOnClickListener(null)
                       }
                   } else {
                       holder.binding.ivInvalid.visibility = View.GONE
                       holder.itemView.apply {
                           this.alpha = 1f
                           setOnClickListener {
                               // The highlight bar grows across the row's current width before the
                               // tap is reported.
                               executeAction(holder.binding.executeAction, holder.itemView.width)
                               itemClick(position)
                           }
                       }
                   }
               }
           }
           else -> {
               // The cast lets holder.binding be used as ItemDeviceBinding in the rest of this
               // branch.
               holder.binding as ItemDeviceBinding
               val deviceBean = mData[position] as DeviceBean
               // Device type 1 is drawn as a group: image, name and room only, with no status
               // text.
               if (1 == deviceBean.device_type) {
                   groupData(deviceBean, holder.binding)
               } else {
                   deviceData(deviceBean, holder.binding)
               }
               if (editState) {
                   holder.binding.ivSelect.isSelected = deviceBean.isSelected
                   holder.binding.ivSelect.visibility = View.VISIBLE
                   holder.binding.ivEdit.visibility = View.GONE
                   holder.itemView.setOnClickListener {
                       itemClick(position)
                   }
               } else {
                   // Outside edit mode the row hides its selection mark, shows the edit icon for
                   // detailClick, and on a tap reports itemClick and then plays the highlight
                   // animation.
                   deviceBean.isSelected = false
                   holder.binding.ivSelect.visibility = View.GONE
                   holder.binding.ivEdit.visibility = View.VISIBLE
                   holder.binding.ivEdit.setOnClickListener {
                       detailClick(position)
                   }
                   holder.itemView.setOnClickListener {
                       itemClick(position)
                       deviceLabelClick(holder.itemView)
                   }
               }
           }
       }
    }

    /**
     * ObjectAnimator sets the "width" property through the wrapper's setter, from 0 up to
     * itemWidth over 600 ms; the view is shown when the animation starts and hidden when it ends.
     */
    private fun executeAction(view: View, itemWidth: Int) {
        ObjectAnimator.ofInt(ViewWrapper(view), "width", 0, itemWidth).apply {
            duration = 600
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun deviceData(device: DeviceBean, binding: ItemDeviceBinding) {
        binding.ivDeviceIcon.load(device.productImage)
        binding.tvDeviceName.text = device.nickName.ifEmpty { device.productName }
        if (device.heartbeatInterval == 0) {
            binding.tvRoom.text = device.roomName.ifEmpty { "" }
            binding.tvStatus.text = ""
        } else {
            // Device type 2 cannot be reached over the mesh connection
            val supportConnectBle = device.uuid.isNotEmpty() && device.device_type != 2 && MeshHelper.isConnected()
            val isDeviceOnline = device.online || supportConnectBle
            if (isDeviceOnline.not()) {
                // The " | " separator is added only when a room name exists; a device in "Kitchen"
                // that is offline shows "Kitchen | " next to the offline text.
                binding.tvRoom.text = if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                binding.tvStatus.text = binding.root.resources.getString(R.string.offline)
                binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.color_warning))
            } else {
                if (device.device_type == 2 && !device.online) {
                    binding.tvRoom.text = if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                    binding.tvStatus.text = binding.root.resources.getString(R.string.offline)
                    binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.color_warning))
                    return
                }
                // Switch state 0 shows the closed text and 1 the opened text; any other value
                // shows the bare room name, with no separator and no status.
                when (DeviceUIStateUtil.parseSwitchState(device)) {
                    0 -> {
                        binding.tvRoom.text = if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                        binding.tvStatus.text = binding.root.resources.getString(R.string.light_closed)
                        binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.global_ordinary_text_color))
                    }
                    1 -> {
                        binding.tvRoom.text = if (device.roomName.isEmpty()) "" else "${device.roomName} | "
                        binding.tvStatus.text = binding.root.resources.getString(R.string.opened)
                        binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.color_success))
                    }
                    else ->{
                        binding.tvRoom.text = device.roomName
                        binding.tvStatus.text = ""
                        binding.tvStatus.setTextColor(ContextCompat.getColor(binding.root.context, R.color.global_ordinary_text_color))
                    }
                }
            }
        }
    }

    /**
     * The room text falls back to an empty string, and status is always blank for groups.
     */
    private fun groupData(group: DeviceBean, binding: ItemDeviceBinding) {
        binding.ivDeviceIcon.load(group.category_group_image)
        binding.tvDeviceName.text = group.name
        binding.tvRoom.text = if (group.roomName.isEmpty()) "" else group.roomName
        binding.tvStatus.text = ""
    }

    /**
     * Flashes the row's background from the third background color to the success color and back
     * while scaling it to 1.05 and back, with both parts running together for 400 ms.
     */
    private fun deviceLabelClick(view: View) {
        // 变色
        val colorAnimator = ValueAnimator.ofInt(
            view.context.getColor(R.color.global_background_third),
            view.context.getColor(R.color.color_success),
            view.context.getColor(R.color.global_background_third)
        ).apply {
            // ArgbEvaluator blends each color channel separately; interpolating the packed ints
            // directly would pass through unrelated colors between the stops.
            setEvaluator(ArgbEvaluator())
            addUpdateListener {
                val value = it.animatedValue as Int
                // A new shape drawable is built on every frame, and the background keeps the final
                // frame's color when the animation ends.
                view.background = generateShape(value, 20)
            }
            duration = 400
        }
        // 放大缩小
        val scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f).apply {
            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                view.scaleX = scale
                view.scaleY = scale
            }
            duration = 400
        }
        AnimatorSet().apply {
            playTogether(colorAnimator, scaleAnimator)
        }.start()
    }

    /**
     * Holds any binding type; onBindViewHolder works out which layout it is by checking its class.
     */
    inner class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
