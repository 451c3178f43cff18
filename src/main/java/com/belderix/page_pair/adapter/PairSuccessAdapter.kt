/*
 * Lists devices that finished pairing so the user can edit each one: tapping the name reports the
 * row index, a check toggle sets favorite, and a nested grid of rooms sets room_id. Edits are
 * written straight into the PairSuccessDevice objects, so reading data afterwards returns the
 * edited values. The room list is shared by all rows and copied into a new PairSuccessRoomAdapter
 * on every bind, so room changes appear once rows are redrawn.
 */
package com.belderix.page_pair.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import coil.Coil
import coil.request.ImageRequest
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVGridItemDecorationSpace
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.pair.bean.PairSuccessDevice
import com.belderix.page_pair.databinding.ItemPairSuccessBinding

internal class PairSuccessAdapter : BaseAdapter<ItemPairSuccessBinding>() {
    private var iconClick: ((String) -> Unit)? = null
    private var addRoomClick: (() -> Unit)? = null
    private val datas: MutableList<PairSuccessDevice> = ArrayList()
    private val rooms: MutableList<RoomBean> = ArrayList()
    /**
     * One decoration instance is reused for every nested grid, so it can be removed by identity
     * before it is added again.
     */
    private val itemDecorationSpace = RVGridItemDecorationSpace(16.dp2px(), 12.dp2px())
    private var nicknameClickListener: ((Int) -> Unit)? = null

    fun setRoomList(list: List<RoomBean>) {
        rooms.clear()
        rooms.addAll(list)
    }

    fun appendRoom(roomBean: RoomBean) {
        // Inserts before the current last room, so the list must already hold at least one room.
        // notifyDataSetChanged rebinds every row, which gives each nested grid a fresh copy of the
        // rooms.
        val position = rooms.size - 1
        rooms.add(position, roomBean)
        notifyDataSetChanged()
    }

    fun getRoomList() = rooms

    val data get() = datas

    fun addAll(list: List<PairSuccessDevice>) {
        datas.clear()
        datas.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = datas.size


    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemPairSuccessBinding>,
        position: Int
    ) {
        val device = datas[position]
        val icon = holder.binding.icon
        Coil.imageLoader(icon.context).enqueue(
            ImageRequest.Builder(icon.context).data(device.icon).target(icon).build()
        )
        // Cleared first because holders are recycled, so a row does not keep the icon click of a
        // device bound to it earlier.
        holder.binding.icon.setOnClickListener(null)
        device.deviceUUID?.let {
            if (it.length > 20) {
                holder.binding.icon.setOnClickListener { _ ->
                    iconClick?.invoke(device.deviceUUID!!)
                }
            }
        }

        holder.binding.name.text = if (device.nick_name.isNullOrEmpty()) {
            device.productName
        } else {
            device.nick_name
        }
        holder.binding.name.setOnClickListener {
            // Reports the position captured at bind time, which is the index into data.
            nicknameClickListener?.invoke(position)
        }
        holder.binding.commonlyUsedAction.setChecked(device.favorite)
        holder.binding.commonlyUsedAction.setOnCheckChangeListener { isSelected, _ ->
            device.favorite = isSelected
        }
        holder.binding.rvRoom.layoutManager = GridLayoutManager(holder.itemView.context, 4)
        // Removing before adding stops repeated binds of the same nested RecyclerView from
        // stacking the spacing.
        holder.binding.rvRoom.removeItemDecoration(itemDecorationSpace)
        holder.binding.rvRoom.addItemDecoration(itemDecorationSpace)

        val adapter = PairSuccessRoomAdapter()
        adapter.setRoomList(rooms)
        adapter.setSelectedRoomId(device.room_id)
        holder.binding.rvRoom.adapter = adapter
        adapter.setItemClickListener { roomId ->
            if (roomId == -1) {
                addRoomClick?.invoke()
            } else {
                device.room_id = roomId
                adapter.setSelectedRoomId(roomId)
            }
        }
    }

    fun setIconClick(click: (String) -> Unit) {
        this.iconClick = click
    }

    fun setAddRoomClick(click: () -> Unit) {
        this.addRoomClick = click
    }

    override fun getViewBinding(parent: ViewGroup): ItemPairSuccessBinding =
        ItemPairSuccessBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    fun setNicknameClickListener(nicknameClick: (Int) -> Unit) {
        nicknameClickListener = nicknameClick
    }
}
