/*
 * Backs a RecyclerView that shows rooms, their devices and, in switch mode, each device's
 * properties as one flat list in which items can be ticked at every level. Clicking a row inserts
 * or removes its child rows in `list`, then rebinds every row with the CHANGE_POSITION payload so
 * the stored position tags match the shifted indices. A tick cascades down to children and up to
 * parents. handleChecked then rebuilds the chosen-device list from the room wrappers and passes it
 * to the registered listener. The row kind comes only from the runtime class of each list entry.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.module_base.utils.deepCopy
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemMultiControlDeviceDeviceBinding
import com.belderix.mxapp.page.scene.databinding.ItemMultiControlDevicePropertyBinding
import com.belderix.mxapp.page.scene.databinding.ItemMultiControlDeviceRoomBinding

/**
 * When isSwitchMode is true, device rows expand into property rows and a device tick also sets or
 * clears all its properties; otherwise device rows ignore row clicks.
 */
class MultiControlDeviceAdapter(private val isSwitchMode: Boolean = false) :
    RecyclerView.Adapter<MultiControlDeviceAdapter.MultiViewHolder>() {

    /**
     * Invoked from handleChecked with the adapter's own choseDevices instance, which is cleared
     * and refilled on every later tick, so a kept reference changes under the caller.
     */
    private var itemSelectedListener: ((List<SceneDeviceBean>) -> Unit)? = null

    // flattened rooms, devices and properties in display order
    private val list = ArrayList<Any>()
    /**
     * Keys are room ids turned to strings for rooms and iotid values for devices. A room with no
     * entry counts as expanded and a device with no entry counts as collapsed. setData does not
     * reset this map.
     */
    private val expandMap = LinkedHashMap<String, Boolean>()
    /**
     * Holds deep copies of ticked devices, each keeping only its ticked properties.
     */
    private val choseDevices: ArrayList<SceneDeviceBean> = ArrayList()

    companion object {
        const val ITEM_TYPE_ROOM = 0
        const val ITEM_TYPE_DEVICE = 1
        const val ITEM_TYPE_PROPERTY = 2

        // Payload that only refreshes the position tags, without reloading text or images.
        const val CHANGE_POSITION = "change_position"
    }

    inner class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = list.size

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Any entry that is neither a room wrapper nor a device falls through to the property type,
     * and the property branch of onBindViewHolder casts it to PropertyBean.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            is RoomBeanWrapper -> ITEM_TYPE_ROOM
            is SceneDeviceBean -> ITEM_TYPE_DEVICE
            else -> ITEM_TYPE_PROPERTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        return when (viewType) {
            ITEM_TYPE_ROOM -> {
                MultiViewHolder(
                    ItemMultiControlDeviceRoomBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            ITEM_TYPE_DEVICE -> {
                MultiViewHolder(
                    ItemMultiControlDeviceDeviceBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            else -> {
                MultiViewHolder(
                    ItemMultiControlDevicePropertyBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        when (val binding = holder.binding) {
            is ItemMultiControlDeviceRoomBinding -> {
                val bean = (list[position] as RoomBeanWrapper)

                binding.roomName.text = bean.room_name

                if (bean.isChecked) {
                    binding.ivRoomDeviceAllSelect.load(R.drawable.ic_policy_selected_solid)
                } else {
                    binding.ivRoomDeviceAllSelect.load(R.drawable.ic_policy_unselected)
                }
                binding.ivRoomDeviceAllSelect.tag = position

                // Reads the row index from itemView.tag instead of the bound position, because
                // expand and narrow shift rows and keep that tag current through the
                // CHANGE_POSITION payload.
                holder.itemView.setOnClickListener {
                    val itemTag = it.tag as Int
                    val expandVisible = expandMap[bean.room_id.toString()]
                    // a room without an entry is treated as expanded
                    if (expandVisible != null && expandVisible != true) {
                        expand(ITEM_TYPE_ROOM, itemTag)
                        expandMap[bean.room_id.toString()] = true
                        binding.roomName.isSelected = false
                    } else {
                        narrow(ITEM_TYPE_ROOM, itemTag)
                        expandMap[bean.room_id.toString()] = false
                        binding.roomName.isSelected = true
                    }
                }

                binding.ivRoomDeviceAllSelect.setOnClickListener {
                    // A room tick gives the new state to every device of the room and to each of
                    // their properties, whether or not those rows are visible.
                    val chooseAll = !bean.isChecked
                    bean.devices.forEach { device ->
                        device.isChecked = chooseAll
                        device.propertys?.forEach { device ->
                            device.isChecked = chooseAll
                        }
                    }
                    bean.isChecked = chooseAll
                    handleChecked()
                    notifyDataSetChanged()
                }
            }

            is ItemMultiControlDeviceDeviceBinding -> {
                val bean = (list[position] as SceneDeviceBean)

                binding.deviceIcon.load(
                    if (bean.group_id != null) bean.category_group_image else bean.product_image
                )

                // Groups show their own name; other devices show nick_name, or product_name when
                // the nickname is null or empty.
                binding.deviceName.text =
                    if (bean.group_id != null) bean.name else (if (bean.nick_name.isNullOrEmpty()) bean.product_name else bean.nick_name)

                binding.ivDevicePropertyAllSelect.load(
                    if (bean.isChecked) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected
                )
                binding.ivDevicePropertyAllSelect.tag = position

                if (isSwitchMode) {
                    holder.itemView.setOnClickListener {
                        // Devices with zero or one property never expand. propertys must be
                        // non-null here, or the `!!` throws.
                        if (bean.propertys!!.size <= 1)
                            return@setOnClickListener

                        val itemTag = it.tag as Int
                        val expandVisible = expandMap[bean.iotid]
                        if (expandVisible != null && expandVisible) {
                            narrow(ITEM_TYPE_DEVICE, itemTag)
                            expandMap[bean.iotid!!] = false
                        } else {
                            expand(ITEM_TYPE_DEVICE, itemTag)
                            expandMap[bean.iotid!!] = true
                        }
                    }
                }

                binding.ivDevicePropertyAllSelect.setOnClickListener {
                    bean.isChecked = !bean.isChecked
                    // Finds the parent room by scanning the flat list for the wrapper with the
                    // same room_id. Room rows stay in the list while collapsed, so the lookup
                    // still finds them.
                    val room = list.first {
                        it is RoomBeanWrapper && it.room_id == bean.room_id
                    } as RoomBeanWrapper
                    // A room counts as ticked only when none of its devices is unticked, so a room
                    // with no devices counts as ticked.
                    room.isChecked = room.devices.firstOrNull { !it.isChecked } == null
                    // Outside switch mode, properties keep their own state when the device is
                    // toggled.
                    if (isSwitchMode) {
                        bean.propertys?.forEach { property ->
                            property.isChecked = bean.isChecked
                        }
                    }
                    handleChecked()
                    notifyDataSetChanged()
                }
            }

            is ItemMultiControlDevicePropertyBinding -> {
                val bean = (list[position] as PropertyBean)

                binding.propertyName.text = bean.name

                binding.ivPropertySelect.load(
                    if (bean.isChecked) R.drawable.ic_policy_selected_solid else R.drawable.ic_policy_unselected
                )
                binding.ivPropertySelect.tag = position

                binding.ivPropertySelect.setOnClickListener {
                    bean.isChecked = !bean.isChecked
                    val room = list.first {
                        it is RoomBeanWrapper && it.room_id == bean.roomId
                    } as RoomBeanWrapper
                    val device = room.devices.first { it.iotid == bean.iotId }
                    // A device is ticked when at least one of its properties is. Unticking the
                    // last ticked property unticks the device, and the room check follows on the
                    // next line.
                    device.isChecked = device.propertys?.firstOrNull { it.isChecked } != null
                    room.isChecked = room.devices.firstOrNull { !it.isChecked } == null
                    handleChecked()
                    notifyDataSetChanged()
                }
            }
        }

        // Gives the row-click handlers above the index they pass to expand and narrow.
        holder.itemView.tag = position
    }

    override fun onBindViewHolder(
        holder: MultiViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // With no payload, super routes to the two-argument overload for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // A string payload other than CHANGE_POSITION leaves the row as it is.
            when (payloads[0] as String) {
                CHANGE_POSITION -> {
                    when (val binding = holder.binding) {
                        is ItemMultiControlDeviceRoomBinding -> {
                            binding.ivRoomDeviceAllSelect.tag = position
                        }

                        is ItemMultiControlDeviceDeviceBinding -> {
                            binding.ivDevicePropertyAllSelect.tag = position
                        }

                        is ItemMultiControlDevicePropertyBinding -> {
                            binding.ivPropertySelect.tag = position
                        }
                    }

                    holder.itemView.tag = position
                }
            }
        }
    }

    /**
     * The `position` parameter is really the row type; itemTag is the parent row's index.
     * Expanding room R0 at index 0 with three devices turns [R0, R1] into [R0, D1, D2, D3, R1].
     */
    private fun expand(position: Int, itemTag: Int) {
        when (position) {
            ITEM_TYPE_ROOM -> {
                list.addAll(itemTag + 1, (list[itemTag] as RoomBeanWrapper).devices)
                notifyItemRangeInserted(
                    itemTag + 1,
                    (list[itemTag] as RoomBeanWrapper).devices.size
                )
            }

            ITEM_TYPE_DEVICE -> {
                list.addAll(itemTag + 1, (list[itemTag] as SceneDeviceBean).propertys!!)
                notifyItemRangeInserted(
                    itemTag + 1,
                    (list[itemTag] as SceneDeviceBean).propertys!!.size
                )
            }
        }
        // Rebinds every row with the payload so shifted rows get fresh tags; in the example, R1's
        // tag changes from 1 to 4.
        notifyItemRangeChanged(0, itemCount, CHANGE_POSITION)
    }

    private fun narrow(expectTargetType: Int, itemTag: Int) {
        // An index of -1 means no valid row, so nothing is removed.
        if (itemTag == -1)
            return

        when (expectTargetType) {
            ITEM_TYPE_ROOM -> {
                val room = list[itemTag] as RoomBeanWrapper
                // The removed count is taken from the size difference: 7 rows before and 2 after
                // gives a range of 5 starting at itemTag + 1.
                val sizeBefore = list.size
                // Removes the room's device rows and every property row of the room, including
                // those of expanded devices.
                list.removeAll(room.devices.toSet())
                list.removeIf { it is PropertyBean && it.roomId == room.room_id }
                // Drops the devices' expand entries so they reopen collapsed when the room is
                // expanded again.
                room.devices.forEach { device -> device.iotid?.let { expandMap.remove(it) } }
                // This assumes the room's devices and their property rows sit directly after the
                // room row.
                notifyItemRangeRemoved(
                    itemTag + 1,
                    sizeBefore - list.size
                )
            }

            ITEM_TYPE_DEVICE -> {
                // The device row sits before its property rows, so itemTag still points at it
                // after the removal and the cast below stays valid.
                list.removeIf { it is PropertyBean && it.iotId == (list[itemTag] as SceneDeviceBean).iotid }
                notifyItemRangeRemoved(
                    itemTag + 1,
                    (list[itemTag] as SceneDeviceBean).propertys!!.size
                )
            }
        }
        notifyItemRangeChanged(0, itemCount, CHANGE_POSITION)
    }

    /**
     * Walks the devices held by each room wrapper rather than the visible rows, so ticked devices
     * in collapsed rooms are still reported.
     */
    private fun handleChecked() {
        choseDevices.clear()
        list.forEach {
            if (it is RoomBeanWrapper) {
                it.devices.forEach { device ->
                    if (device.isChecked) {
                        // Copies the device so that filtering propertys does not strip properties
                        // from the bean shown in the list.
                        val mCopy = deepCopy(device)
                        mCopy.propertys = device.propertys?.filter {
                            it.isChecked
                        }
                        choseDevices.add(mCopy)
                    }
                }
            }
        }
        itemSelectedListener?.invoke(choseDevices)
    }

    /**
     * Replaces the rows without touching expandMap or choseDevices. Room rows are expected first,
     * each followed by its child rows only when it starts expanded, matching how expand and narrow
     * index children.
     */
    fun setData(list: List<Any>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setItemSelectedListener(listener: (deviceList: List<SceneDeviceBean>) -> Unit) {
        this.itemSelectedListener = listener
    }
}
