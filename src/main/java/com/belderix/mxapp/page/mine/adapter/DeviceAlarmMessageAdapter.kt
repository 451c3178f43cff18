/*
 * Shows paged alarm messages, which are compared by id, in either a view mode or an edit mode for
 * selecting messages. In view mode each row shows its time and a click passes the item to
 * itemClickBlock. In edit mode a click adds or removes the item's id in selectList, and the first
 * row also shows a select-all box. A date label appears on the first row and on every row whose
 * date differs from the row above it. notifyEdit switches between the modes and clears the
 * select-all flag but leaves selectList unchanged.
 */
package com.belderix.mxapp.page.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import coil.load

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.timestampToDate
import com.belderix.module_base.utils.timestampToTime
import com.belderix.mxapp.mine.bean.DeviceAlarmMessageBean
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ItemNotificationMessageBinding

class DeviceAlarmMessageAdapter(
    private val itemClickBlock: (DeviceAlarmMessageBean) -> Unit
) : BasePagingAdapter<ItemNotificationMessageBinding, DeviceAlarmMessageBean>({ old, new ->
    old.id == new.id
}) {

    // Ids of the selected messages; it is public, so callers can read it.
    val selectList = arrayListOf<String>()

    private var isEdit = false

    // Set once selectList.size equals itemCount, and cleared when any id is removed.
    private var isSelectAll = false

    override fun getViewBinding(parent: ViewGroup): ItemNotificationMessageBinding =
        ItemNotificationMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemNotificationMessageBinding>,
        position: Int
    ) {
        val item = getItem(position) ?: return

        holder.binding.rootView.background = generateShape(
            holder.itemView.context.getColor(R.color.global_background_third),
            16
        )

        if (item.title.isEmpty()) {
            holder.binding.title.visibility = View.GONE
        } else {
            holder.binding.title.visibility = View.VISIBLE
            holder.binding.title.text = item.title
        }

        holder.binding.content.text = item.content

        if (shouldShowData(position)) {
            holder.binding.data.visibility = View.VISIBLE
            // ctime is multiplied by 1000 before formatting, which turns seconds into
            // milliseconds.
            holder.binding.data.text = timestampToDate(item.ctime * 1000)
        } else {
            holder.binding.data.visibility = View.GONE
        }

        if (isEdit) {
            if (shouldShowSelectAllBox(position)) {
                holder.binding.selectAll.visibility = View.VISIBLE
                holder.binding.ivSelectAll.load(
                    if(isSelectAll) R.drawable.ic_selected else R.drawable.ic_policy_unselected
                )
            }else{
                holder.binding.selectAll.visibility = View.GONE
            }
            holder.binding.time.visibility = View.GONE
            holder.binding.ivSelect.visibility = View.VISIBLE
            holder.binding.ivSelect.load(
                if (selectList.contains(item.id)) R.drawable.ic_selected
                else R.drawable.ic_policy_unselected
            )
        }else{
            holder.binding.selectAll.visibility = View.GONE
            holder.binding.time.visibility = View.VISIBLE
            holder.binding.time.text = timestampToTime(item.ctime * 1000)
            holder.binding.ivSelect.visibility = View.GONE
        }

        // Each change to the selection rebinds every row so that all icons and the select-all box
        // match the new state.
        holder.itemView.setOnClickListener {
            if(isEdit){
                if (selectList.contains(item.id)) {
                    selectList.remove(item.id)
                    isSelectAll = false
                } else {
                    selectList.add(item.id)
                    // Example: with 3 rows and 2 selected, selecting the third gives size 3 ==
                    // itemCount, so isSelectAll becomes true.
                    isSelectAll = (selectList.size == itemCount)
                }
                notifyDataSetChanged()
            }else{
                itemClickBlock(item)
            }
        }

        holder.binding.ivSelectAll.setOnClickListener {
            if(isEdit){
                if(isSelectAll){
                    selectList.clear()
                }else{
                    selectList.clear()
                    // Fills selectList with the id of every position from 0 to itemCount - 1.
                    for(position in 0 until itemCount){
                        val item = getItem(position)!!
                        selectList.add(item.id)
                    }
                }
                // Flipped after the list has been updated: clearing turns it off, and filling
                // turns it on.
                isSelectAll = !isSelectAll
                notifyDataSetChanged()
            }
        }

    }

    // Compares the formatted date strings, so two messages from the same day hide the label on the
    // second one.
    private fun shouldShowData(position: Int): Boolean {
        return if (position == 0) {
            true
        } else {
            val lastData = timestampToDate(getItem(position - 1)!!.ctime * 1000)
            val currentData = timestampToDate(getItem(position)!!.ctime * 1000)
            return currentData != lastData
        }
    }

    // Rebinds every row so the select boxes, time and select-all box switch together.
    fun notifyEdit(edit: Boolean) {
        isEdit = edit
        isSelectAll = false
        notifyDataSetChanged()
    }

    // Only the first row carries the select-all box.
    private fun shouldShowSelectAllBox(position: Int) = position == 0

}
