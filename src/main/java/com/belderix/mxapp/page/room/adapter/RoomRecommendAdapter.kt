/*
 * Supplies tag views for a FlowLayout from a list of recommended rooms. notifyList replaces the
 * list contents without asking the layout to redraw, so the caller must trigger that. Each tag is
 * inflated with 5dp margins on every side. A click reports the bean and its index.
 */
package com.belderix.mxapp.page.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.FlowLayout
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.room.bean.RoomRecommendBean

class RoomRecommendAdapter : FlowLayout.Adapter<RoomRecommendAdapter.FlowViewHolder>() {

    private var itemClickListener: ((RoomRecommendBean, Int) -> Unit)? = null
    private val mList = ArrayList<RoomRecommendBean>()

    override fun onCreateViewHolder(parent: ViewGroup?): FlowViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(
            R.layout.item_room_recommend, parent, false
        )
        val layoutParams = view.layoutParams
        // Copying the inflated params into MarginLayoutParams allows margins to be set; 5dp per
        // side leaves 10dp between adjacent tags.
        val params: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(layoutParams)
        val margin = 5.dp2px()
        params.setMargins(margin, margin, margin, margin)
        view.layoutParams = params
        return FlowViewHolder(view)
    }

    override fun onBindViewHolder(holder: FlowViewHolder, position: Int) {
        holder.content.text = mList[position].name
        holder.itemView.setOnClickListener {
            // The position is the one captured at bind time, so it refers to mList as it was when
            // the view was bound.
            itemClickListener?.invoke(mList[position], position)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setItemClickListener(click: (RoomRecommendBean, Int) -> Unit) {
        this.itemClickListener = click
    }

    fun notifyList(list: List<RoomRecommendBean>?) {
        // A null list leaves the current items untouched instead of clearing them.
        list?.let {
            mList.clear()
            mList.addAll(it)
        }
    }

    inner class FlowViewHolder(itemView: View) : FlowLayout.ViewHolder(itemView) {
        var content: TextView = itemView.findViewById<TextView>(R.id.content)!!
    }
}
