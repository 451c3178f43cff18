/*
 * Shows a selectable list of scene entries, where an item with an iotid is bound as a device row
 * and any other item as a group row. list holds the rows on screen and cacheList holds the set
 * given to setData, from which removed entries are later looked up and put back. A tap passes the
 * row's current index and item to the add listener. addToSelect removes a row, and
 * removeFromSelect reinserts one ordered by its position field. Each row's index is kept in
 * itemView.tag and refreshed by CHANGE_POSITION partial binds, so taps report correct indices
 * after rows shift.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceMultiBinding
import qk.sdk.mesh.meshsdk.MeshHelper

class DeviceMultiAdapter(private val pageType: Int) : BaseAdapter<ItemSceneDeviceMultiBinding>() {

    private lateinit var context: Context

    private var itemAddListener: ((Int, SceneDeviceBean) -> Unit)? = null
    private val list: ArrayList<SceneDeviceBean> = arrayListOf()
    /**
     * insert looks up entries here by uuid, or by group_id for groups.
     */
    private val cacheList: ArrayList<SceneDeviceBean> = arrayListOf()
    /**
     * Payload passed with range changes so that only the partial bind path runs.
     */
    private val CHANGE_POSITION = "change_position_tag"

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemSceneDeviceMultiBinding {
        return ItemSceneDeviceMultiBinding.inflate(
            LayoutInflater.from(parent.context.also { context = it }), parent, false
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSceneDeviceMultiBinding>, position: Int) {
        val item = list[position]
        // Click handlers read this tag at tap time instead of capturing position, so a
        // CHANGE_POSITION refresh updates them without a full rebind.
        holder.itemView.tag = position
        if (item.iotid != null) {
            itemDevice(holder, item, position)
        } else {
            itemGroup(holder, item, position)
        }
    }

    private fun itemDevice(
        holder: BaseViewHolder<ItemSceneDeviceMultiBinding>,
        item: SceneDeviceBean,
        position: Int
    ) {
        // Only a null or empty nick_name falls back to product_name; a blank one is shown as is.
        val name = item.nick_name.orEmpty().ifEmpty { item.product_name }
        val icon = item.product_image!!.ifEmpty { "" }

        holder.binding.deviceName.text = name
        holder.binding.deviceIcon.load(icon)

        holder.binding.deviceScene.visibility = View.GONE
        holder.binding.ivDelete.visibility = View.GONE
        holder.binding.ivAdd.visibility = View.VISIBLE
        holder.binding.ivRightArrow.visibility = View.GONE

        if (shouldShowRoomName(position)) {
            holder.binding.room.visibility = View.VISIBLE
            holder.binding.room.text = item.room_name
        } else {
            holder.binding.room.visibility = View.GONE
        }

        // When pageType is 6 and the mesh is not connected, the row is dimmed and its listener
        // cleared, so a recycled view keeps no old handler.
        if (pageType == 6) {
            if (MeshHelper.isConnected()) {
                holder.binding.device.alpha = 1f
                holder.itemView.setOnClickListener {
                    val currentPosition = holder.itemView.tag as Int
                    itemAddListener?.invoke(currentPosition, item)
                }
            } else {
                holder.binding.device.alpha = 0.6f
                holder.itemView.setOnClickListener(null)
            }
        } else {
            holder.binding.device.alpha = 1f
            holder.itemView.setOnClickListener {
                val currentPosition = holder.itemView.tag as Int
                itemAddListener?.invoke(currentPosition, item)
            }
        }
    }

    /**
     * Group rows take their name from name and their icon from category_group_image, and they are
     * clickable whatever the pageType.
     */
    private fun itemGroup(
        holder: BaseViewHolder<ItemSceneDeviceMultiBinding>,
        item: SceneDeviceBean,
        position: Int
    ) {
        val name = item.name
        val icon = item.category_group_image!!.ifEmpty { "" }

        holder.binding.deviceName.text = name
        holder.binding.deviceIcon.load(icon)

        holder.binding.deviceScene.visibility = View.GONE
        holder.binding.ivDelete.visibility = View.GONE
        holder.binding.ivAdd.visibility = View.VISIBLE
        holder.binding.ivRightArrow.visibility = View.GONE

        if (shouldShowRoomName(position)) {
            holder.binding.room.visibility = View.VISIBLE
            holder.binding.room.text = item.room_name
        } else {
            holder.binding.room.visibility = View.GONE
        }

        holder.binding.device.alpha = 1f
        holder.itemView.setOnClickListener {
            val currentPosition = holder.itemView.tag as Int
            itemAddListener?.invoke(currentPosition, item)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemSceneDeviceMultiBinding>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload this falls back to the full bind through super.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Partial refresh: only the room header and the stored position change
            if (shouldShowRoomName(position)) {
                holder.binding.room.visibility = View.VISIBLE
                holder.binding.room.text = list[position].room_name
            } else {
                holder.binding.room.visibility = View.GONE
            }
            // Only the first payload is checked.
            when (payloads[0] as String) {
                CHANGE_POSITION -> {
                    holder.itemView.tag = position
                }
            }
        }
    }

    /**
     * Headers mark a change of room_name: names A, A, B give headers at positions 0 and 2.
     */
    private fun shouldShowRoomName(position: Int): Boolean {
        if (position == 0) return true
        val preMark = list[position - 1].room_name
        val curMark = list[position].room_name
        return preMark != curMark
    }

    fun setItemAddListener(listener: (Int, SceneDeviceBean) -> Unit) {
        itemAddListener = listener
    }

    /**
     * Both lists are copied into the adapter's own lists, so later changes to the arguments do not
     * affect it.
     */
    fun setData(cacheList: List<SceneDeviceBean>, list: List<SceneDeviceBean>) {
        this.list.clear()
        this.list.addAll(list)
        this.cacheList.clear()
        this.cacheList.addAll(cacheList)
        notifyDataSetChanged()
    }

    /**
     * Puts an item back into this list and refreshes the stored positions of all items.
     */
    fun removeFromSelect(uuid: String?, groupId: Int) {
        insert(uuid, groupId)
        // Every row is re-tagged and its header checked again, since the insert shifts later
        // indices and can change which row starts a room.
        notifyItemRangeChanged(0, itemCount, CHANGE_POSITION)
    }

    /**
     * Removes the selected item from this list and refreshes the stored positions of all items.
     */
    fun addToSelect(position: Int, addItem: SceneDeviceBean) {
        // The item is removed by equality, and the position argument is used only for the
        // notification, so it must be that item's current index.
        list.remove(addItem)
        notifyItemRangeRemoved(position, 1)
        notifyItemRangeChanged(0, itemCount, CHANGE_POSITION)
    }

    /**
     * Inserts the cached item back at the place matching its original position.
     */
    private fun insert(uuid: String?, groupId: Int) {
        val bean: SceneDeviceBean
        // Group entries have no uuid
        if (uuid.isNullOrEmpty()) {
            // first throws NoSuchElementException when nothing matches, so the id must belong to
            // an entry in cacheList.
            bean = cacheList.first { it.group_id == groupId }
        }
        // Device entries
        else {
            bean = cacheList.first { it.uuid == uuid }
        }
        // Finds the slot by the position field. For list positions [2, 5, 9]: bean 7 goes to index
        // 2, bean 1 to index 0 and bean 12 to index 3. An empty list leaves pos at 0. A
        // single-item list puts the bean at index 1 unless it sorts before that item.
        var pos = 0
        for (index in 0 until list.size) {
            val item = list[index]
            if (index == 0) {
                if (bean.position < item.position) {
                    break
                }
                if (list.size == 1) {
                    pos = 1
                    break
                }
            } else {
                if (bean.position < item.position && bean.position > list[index - 1].position) {
                    pos = index
                    break
                }
                if (index == list.size - 1) {
                    pos = list.size
                    break
                }
            }
        }
        list.add(pos, bean)
        notifyItemRangeInserted(pos, 1)
    }
}
