/*
 * Renders paged notification messages as cards, showing a date label on the first message of each
 * calendar day and, in edit mode, checkboxes in place of the time. Selection lives in selectList
 * (message ids) and isSelectAll. Tapping a row or the select-all box on row 0 changes them and
 * redraws every row. Callers switch modes through notifyEdit, which resets isSelectAll but leaves
 * selectList as it is. Outside edit mode, taps go to the block set by setItemClickListener.
 */
package com.belderix.mxapp.page.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import coil.load
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.timestampToDate
import com.belderix.module_base.utils.timestampToTime
import com.belderix.mxapp.mine.bean.NotificationMessageBean
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ItemNotificationMessageBinding

/**
 * The lambda given to the base adapter treats two beans as the same item when their ids match.
 */
class NotificationMessageAdapter(private val context: Context) :
    BasePagingAdapter<ItemNotificationMessageBinding, NotificationMessageBean>(
        { old, bean -> old.id == bean.id }
    ) {

    // 多选集合
    val selectList = ArrayList<Int>()

    // 编辑状态
    private var isEdit = false
    // Becomes true when a tap makes the selected count equal itemCount, and false as soon as any
    // id is removed.
    private var isSelectAll = false
    private var itemClickBlock: ((NotificationMessageBean) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemNotificationMessageBinding {
        return ItemNotificationMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemNotificationMessageBinding>, position: Int) {
        // When getItem returns null, the row is left unbound. Inside apply, title, id, message and
        // ctime are the bean's own fields.
        getItem(position)?.apply {
            // 设置背景
            holder.binding.rootView.background = generateShape(context.getColor(R.color.global_background_third), 16)
            // 显示标题
            if (title.isEmpty()) {
                holder.binding.title.isVisible = false
            } else {
                holder.binding.title.isVisible = true
                holder.binding.title.text = title
            }
            // 显示内容
            holder.binding.content.text = this.message
            // 显示日期
            if (shouldShowData(position)) {
                holder.binding.data.isVisible = true
                // ctime is multiplied by 1000 before formatting, so a stored 90 reaches
                // timestampToDate as 90000.
                holder.binding.data.text = timestampToDate(ctime * 1000)
            } else {
                holder.binding.data.isVisible = false
            }
            // 显示多选框
            if (isEdit) {
                // 显示全选按钮
                if (shouldShowSelectAllBox(position)) {
                    // Only row 0 carries the select-all box, so it appears once at the top of the
                    // list.
                    holder.binding.selectAll.isVisible = true
                    holder.binding.ivSelectAll.load(
                        if (isSelectAll) {
                            R.drawable.ic_selected
                        } else {
                            R.drawable.ic_policy_unselected
                        }
                    )
                } else {
                    holder.binding.selectAll.isVisible = false
                }
                // 编辑状态下不显示时间
                holder.binding.time.isVisible = false
                // The checkbox image depends on whether this message's id is in selectList.
                holder.binding.ivSelect.isVisible = true
                holder.binding.ivSelect.load(
                    if (selectList.contains(id)) {
                        R.drawable.ic_selected
                    } else {
                        R.drawable.ic_policy_unselected
                    }
                )
            } else {
                holder.binding.selectAll.isVisible = false
                holder.binding.time.isVisible = true
                holder.binding.time.text = timestampToTime(ctime * 1000)
                holder.binding.ivSelect.isVisible = false
            }

            holder.itemView.setOnClickListener {
                if (isEdit) {
                    // A tap in edit mode toggles this id. Outside edit mode it only reports the
                    // bean.
                    val isSelect = selectList.contains(id)
                    if (isSelect) {
                        selectList.remove(id)
                        isSelectAll = false
                    } else {
                        selectList.add(id)
                        // With 3 items loaded, adding the third id makes the size 3, which equals
                        // itemCount, so select-all turns on.
                        isSelectAll = selectList.size == this@NotificationMessageAdapter.itemCount
                    }
                    // The whole list is redrawn because the select-all box on row 0 may need a new
                    // image.
                    notifyDataSetChanged()
                } else {
                    itemClickBlock?.invoke(this)
                }
            }

            holder.binding.ivSelectAll.setOnClickListener {
                if (isEdit) {
                    if (isSelectAll) {
                        selectList.clear()
                    } else {
                        selectList.apply {
                            clear()
                            for (index in 0 until this@NotificationMessageAdapter.itemCount) {
                                // Fills selectList with the id of every loaded item, in list
                                // order.
                                add(getItem(index)!!.id)
                            }
                        }
                    }
                    // The flag is flipped only after the list matches the new state, so the next
                    // redraw shows both consistently.
                    isSelectAll = !isSelectAll
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun shouldShowSelectAllBox(position: Int): Boolean {
        return position == 0
    }

    private fun shouldShowData(position: Int): Boolean {
        // Each day group starts where the formatted date differs from the row above. For example,
        // two messages on the same day show the label only on the first one.
        if (position == 0) return true
        val previousItem = getItem(position - 1)!!
        val previousDate = timestampToDate(previousItem.ctime * 1000)
        val currentItem = getItem(position)!!
        val currentDate = timestampToDate(currentItem.ctime * 1000)
        return currentDate != previousDate
    }

    // 编辑状态
    fun notifyEdit(edit: Boolean) {
        this.isEdit = edit
        this.isSelectAll = false
        notifyDataSetChanged()
    }

    // 点击回调
    fun setItemClickListener(block: (NotificationMessageBean) -> Unit) {
        this.itemClickBlock = block
    }
}
