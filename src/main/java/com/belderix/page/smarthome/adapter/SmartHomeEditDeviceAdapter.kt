/*
 * Lists devices for editing, mixing title rows and device rows in one RecyclerView and letting
 * them be reordered by drag. Items are held as Any: getItemViewType maps DataListTitleBean to the
 * title layout and everything else to the device layout, and onBindViewHolder casts back according
 * to the binding type. Per isFavorite, device rows show either a remove or an add button. Both
 * buttons report through one callback with a boolean and the row's current position, while
 * onItemMove swaps entries and notifies the sort listener.
 */
package com.belderix.page.smarthome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.Coil
import coil.request.ImageRequest
import com.belderix.module_base.widget.ItemTouchHelperAdapter
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.page.smarthome.databinding.ItemSmarthomeEditDeviceBinding
import com.belderix.page.smarthome.databinding.ItemSmarthomeTitleBinding
import java.util.Collections

/**
 * isFavorite is fixed for the adapter's lifetime and decides whether device rows offer removal or
 * addition.
 */
class SmartHomeEditDeviceAdapter(private val isFavorite: Boolean = false) :
    RecyclerView.Adapter<SmartHomeEditDeviceAdapter.MultiViewHolder>(), ItemTouchHelperAdapter {

    companion object {
        private const val ITEM_VIEW_TYPE_TITLE = 0
        private const val ITEM_VIEW_TYPE_DEVICE = 1
    }


    private var mItemEditClick: ((add: Boolean, position: Int) -> Unit)? = null
    private var sortChangeListener: (() -> Unit)? = null

    fun setItemRemoveClick(click: (add: Boolean, position: Int) -> Unit) {
        this.mItemEditClick = click
    }

    fun setSortListener(listener: () -> Unit) {
        this.sortChangeListener = listener
    }


    /**
     * Any entry that is not a DataListTitleBean must be a DeviceBean, because binding casts it
     * without a check and would throw ClassCastException otherwise.
     */
    private val listData: MutableList<Any> = mutableListOf()

    fun setData(list: List<Any>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Exposes the backing list itself, and changes made through it are not announced to the
     * RecyclerView, so the caller must send the notification afterwards.
     */
    val data: MutableList<Any> get() {
        return listData
    }


    /**
     * Only the two given entries trade places; this matches the move animation when the positions
     * are adjacent, e.g. 4 and 5.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(listData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        sortChangeListener?.invoke()
    }

    override fun getItemCount(): Int = listData.size

    override fun getItemViewType(position: Int): Int {
        return if (listData[position] is DataListTitleBean) {
            ITEM_VIEW_TYPE_TITLE
        } else {
            ITEM_VIEW_TYPE_DEVICE
        }
    }

    inner class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = if (viewType == ITEM_VIEW_TYPE_TITLE) {
            // 创建Item的布局
            ItemSmarthomeTitleBinding.inflate(inflater, parent, false)
        } else {
            ItemSmarthomeEditDeviceBinding.inflate(inflater, parent, false)
        }
        return MultiViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        // The holder's binding class was chosen in onCreateViewHolder from the same view type, so
        // it tells which bean type sits at this position.
        if (holder.binding is ItemSmarthomeTitleBinding) {
            val bean = listData[position] as DataListTitleBean
            holder.binding.tvTitle.text = bean.title
            holder.binding.ivEnter.visibility = View.GONE
        } else {
            val binding = holder.binding as ItemSmarthomeEditDeviceBinding
            val bean = listData[position] as DeviceBean
            if (isFavorite) {
                binding.ivRemove.setOnClickListener {
                    // false marks a remove, while the add button below passes true. The position
                    // is read from the holder at click time.
                    val current = holder.adapterPosition
                    if (current != RecyclerView.NO_POSITION) mItemEditClick?.invoke(false, current)
                }
                binding.roomName.run {
                    text = bean.roomName
                    // A null or empty room name hides the label instead of leaving a blank gap.
                    visibility = if (bean.roomName.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                binding.ivRemove.visibility = View.VISIBLE
                binding.ivEdit.visibility = View.VISIBLE
            } else {
                binding.ivAdd.setOnClickListener {
                    val current = holder.adapterPosition
                    if (current != RecyclerView.NO_POSITION) mItemEditClick?.invoke(true, current)
                }
                binding.roomName.visibility = View.GONE
                binding.ivRemove.visibility = View.GONE
                binding.ivAdd.visibility = View.VISIBLE
            }

            val deviceIcon = binding.deviceIcon
            // device_type 1 takes its icon from category_group_image and its label from name; any
            // other value uses productImage and the nickname, falling back to productName when the
            // nickname is empty.
            if (bean.device_type == 1) {
                Coil.imageLoader(deviceIcon.context).enqueue(
                    ImageRequest.Builder(deviceIcon.context)
                        .data(bean.category_group_image)
                        .target(deviceIcon)
                        .build()
                )
                binding.deviceName.text = bean.name
            } else {
                Coil.imageLoader(deviceIcon.context).enqueue(
                    ImageRequest.Builder(deviceIcon.context)
                        .data(bean.productImage)
                        .target(deviceIcon)
                        .build()
                )
                binding.deviceName.text =
                    bean.nickName.ifEmpty { bean.productName }
            }
        }

    }

}
