/*
 * Binds paged share-message items to rows that show a title, a description, an icon and a day
 * header. In normal mode a row adds its time and, for status 0, agree and reject controls. In edit
 * mode it shows a selection mark instead, and the first row also carries a select-all box.
 * Selection state is kept in selectList as item ids, along with isEdit and isSelectAll. Row taps
 * and the select-all box change that state and then redraw every row, while notifyEdit switches
 * modes. Agree and reject taps go to the listener registered through setOperateListener.
 */
package com.belderix.mxapp.page.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.timestampToDate
import com.belderix.module_base.utils.timestampToTime
import com.belderix.mxapp.mine.bean.ShareMessageBean
import com.belderix.mxapp.page.mine.R
import com.belderix.mxapp.page.mine.databinding.ItemShareMessageBinding

/**
 * Two items count as the same entry when their ids match.
 */
class ShareMessageAdapter(private val context: Context) :
    BasePagingAdapter<ItemShareMessageBinding, ShareMessageBean>({ old, bean ->
        old.id == bean.id
    }) {

    // Called with this adapter, the tapped bean, and true for agree or false for reject.
    private var operateListener: ((ShareMessageAdapter, ShareMessageBean, Boolean) -> Unit)? = null
    // Stores item ids, not positions; getSelectList hands out this same list, so callers see and
    // can change live state.
    private val selectList = ArrayList<Int>()
    private var isEdit = false
    private var isSelectAll = false

    override fun getViewBinding(parent: ViewGroup) =
        ItemShareMessageBinding.inflate(LayoutInflater.from(context), parent, false)

    // Only position 0 hosts the select-all box.
    private fun shouldShowSelectAllBox(position: Int): Boolean {
        if (position == 0) {
            return true
        }

        return false

    }

    // The date header is shown when the day differs from the previous item's day.
    private fun shouldShowData(position: Int): Boolean {
        if (position == 0) {
            return true
        }
        // ctime is scaled by 1000 before formatting, so 1700000000 becomes 1700000000000. The !!
        // requires the item at position - 1 to be loaded.
        val preTimeStamp = (getItem(position - 1)!!.ctime * 1000).timestampToDate()
        val currentTimeStamp = (getItem(position)!!.ctime * 1000).timestampToDate()
        if (currentTimeStamp != preTimeStamp) {
            return true
        }
        return false
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemShareMessageBinding>, position: Int) {
        getItem(position)?.let {
            with(holder.binding) {
                rootView.background = generateShape(context.getColor(R.color.global_background_third), 16)
                title.text = it.obj_name
                content.text = it.description
                if (it.obj_image_url.isEmpty()) {
                    ivIcon.setImageResource(R.drawable.ic_send_notification)
                } else {
                    ivIcon.load(it.obj_image_url)
                }
                if (shouldShowData(position)) {
                    data.visibility = View.VISIBLE
                    data.text = (it.ctime * 1000).timestampToDate()
                } else {
                    data.visibility = View.GONE
                }
                if (isEdit) {
                    if (shouldShowSelectAllBox(position)) {
                        selectAll.visibility = View.VISIBLE
                        // The select-all icon mirrors isSelectAll, not a recount of selectList.
                        ivSelectAll.load(if (isSelectAll) R.drawable.ic_selected else R.drawable.ic_policy_unselected)
                    } else {
                        selectAll.visibility = View.GONE
                    }
                    time.visibility = View.GONE
                    ivSelect.visibility = View.VISIBLE
                    clOperate.visibility = View.GONE
                    ivSelect.load(if (selectList.contains(it.id)) R.drawable.ic_selected else R.drawable.ic_policy_unselected)
                } else {
                    selectAll.visibility = View.GONE
                    time.visibility = View.VISIBLE
                    time.text = (it.ctime * 1000).timestampToTime()
                    ivSelect.visibility = View.GONE
                    // The agree and reject controls appear only while status is 0; any other
                    // status hides them.
                    if (it.status == 0) {
                        clOperate.visibility = View.VISIBLE
                    } else {
                        clOperate.visibility = View.GONE
                    }
                }
            }

            // The closure captures this row's bean. Adding an id sets isSelectAll only once the
            // selected count equals itemCount, and the contains check keeps ids from being added
            // twice.
            holder.itemView.setOnClickListener { _ ->
                if (isEdit) {
                    if (selectList.contains(it.id)) {
                        selectList.remove(it.id)
                        isSelectAll = false
                    } else {
                        selectList.add(it.id)
                        isSelectAll = selectList.size == itemCount
                    }
                    // A full redraw is needed because row 0's select-all icon may change along
                    // with this row.
                    notifyDataSetChanged()
                }
            }
            holder.binding.ivSelectAll.setOnClickListener {
                if (isEdit) {
                    if (isSelectAll) {
                        selectList.clear()
                    } else {
                        selectList.clear()
                        // Refills the list with the id of every position; the !! requires each
                        // position to have a loaded item.
                        repeat(itemCount) {
                            selectList.add(getItem(it)!!.id)
                        }
                    }
                    // Flips only after the list is either emptied or filled, so the flag matches
                    // the list.
                    isSelectAll = !isSelectAll
                    notifyDataSetChanged()
                }
            }
            holder.binding.agree.setOnClickListener { _ -> operateListener?.invoke(this, it, true) }
          holder.binding.reject.setOnClickListener { _ -> operateListener?.invoke(this, it, false) }
        }
    }

    // Returns the adapter so the call can be chained after construction.
    fun setOperateListener(listener: (ShareMessageAdapter, ShareMessageBean, Boolean) -> Unit): ShareMessageAdapter {
        operateListener = listener
        return this
    }

    fun getSelectList(): ArrayList<Int> {
        return selectList
    }

    // Toggling edit mode clears isSelectAll but leaves selectList untouched, so earlier selections
    // carry over.
    fun notifyEdit(edit: Boolean) {
        this.isEdit = edit
        this.isSelectAll = false
        notifyDataSetChanged()
    }
}
