/*
 * Shows rooms as a multi-select list whose selection is a list of room_id values held in
 * selectList. Tapping a row toggles its id and redraws only that row's icon. The listener then
 * receives the same live selection list and the tapped room. selectAll and select replace the
 * whole selection and redraw every row. selectedRooms returns that same list rather than a copy,
 * so callers share its state.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.dp2px
import com.belderix.mxapp.lib.common.bean.RoomBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.databinding.ItemRoomPermissionBinding

class RoomPermissionAdapter : BaseAdapter<ItemRoomPermissionBinding>() {

    private lateinit var context: Context
    private var itemClickListener: ((ArrayList<Int>, RoomBean) -> Unit)? = null
    private val selectList = ArrayList<Int>()
    private val mList = ArrayList<RoomBean>()

    override fun getViewBinding(parent: ViewGroup): ItemRoomPermissionBinding {
        context = parent.context
        return ItemRoomPermissionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemRoomPermissionBinding>,
        position: Int
    ) {
        val bean = mList[position]
        holder.binding.apply {
            room.setTitle(bean.name)
            room.setImagePadding(10.dp2px())
            room.setImageIcon(
                if (selectList.contains(bean.room_id)) R.drawable.ic_selected else R.drawable.ic_policy_unselected
            )
        }
        holder.itemView.setOnClickListener {
            if (selectList.contains(bean.room_id)) {
                // With an Int argument on a list of Int, Kotlin's remove deletes by value, not by
                // index.
                selectList.remove(bean.room_id)
            } else {
                selectList.add(bean.room_id)
            }
            // The position was captured when the row was bound; only that row is rebound so its
            // icon reflects the new membership.
            notifyItemChanged(position)
            // The listener gets the adapter's own list, so holding on to it means seeing later
            // toggles too.
            itemClickListener?.invoke(selectList, bean)
        }
    }

    fun setItemClickListener(listener: ((ArrayList<Int>, RoomBean) -> Unit)): RoomPermissionAdapter {
        itemClickListener = listener
        return this
    }

    fun selectAll(isSelectAll: Boolean) {
        selectList.clear()
        if (isSelectAll) {
            // itemCount is mList.size, so every loaded room's id is added; with no rooms the
            // selection simply ends up empty.
            for (i in 0 until itemCount) {
                val bean = mList[i]
                selectList.add(bean.room_id)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The given ids replace the selection as they are, without being checked against the loaded
     * rooms.
     */
    fun select(roomIds: List<Int>) {
        selectList.clear()
        selectList.addAll(roomIds)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setData(list: List<RoomBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    val selectedRooms: ArrayList<Int> get() = selectList
}
