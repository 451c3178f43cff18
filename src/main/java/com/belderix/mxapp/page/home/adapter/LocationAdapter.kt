/*
 * Shows the result of a location lookup or search as a small state machine. locationFailed,
 * locationSuccess, searching, searchFailed and searched each set currentState, may replace mList,
 * and redraw the whole list. getItemCount and onBindViewHolder both branch on currentState to
 * choose how many rows appear and which of iconLocation, tvMid and tvStart are visible. Taps
 * report the current state together with the row's entry.
 */
package com.belderix.mxapp.page.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.home.bean.LocationBean
import com.belderix.mxapp.page.home.databinding.ItemLocationBinding

class LocationAdapter(private val context: Context) : BaseAdapter<ItemLocationBinding>() {

    private var itemClickListener: ((Int, LocationBean?) -> Unit)? = null

    /**
     * Starts at -1, which matches none of the state constants, so the list shows no rows until a
     * state method is called.
     */
    private var currentState = -1

    val SEARCH_FAILED = 1
    val SEARCHING = 2
    val SEARCHED = 3
    val LOCATION_SUCCESS = 4
    val LOCATION_FAILED = 5

    private val mList = mutableListOf<LocationBean>()


    /**
     * The failure states and LOCATION_SUCCESS show exactly one row, SEARCHING shows none, and
     * SEARCHED shows one row per result.
     */
    override fun getItemCount(): Int {
        return if (currentState == LOCATION_SUCCESS || currentState == LOCATION_FAILED || currentState == SEARCH_FAILED) {
            1
        } else if (currentState == SEARCHING) {
            0
        } else {
            if (currentState == SEARCHED) {
                mList.size
            } else {
                0
            }
        }

    }

    override fun getViewBinding(parent: ViewGroup): ItemLocationBinding {
        return ItemLocationBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemLocationBinding>, position: Int) {
        // The failure rows show fixed text and read nothing from mList, so they bind even when the
        // list is empty.
        if (currentState == LOCATION_FAILED) {
            holder.binding.iconLocation.visibility = View.VISIBLE
            holder.binding.tvMid.visibility = View.GONE
            holder.binding.tvStart.visibility = View.VISIBLE
            holder.binding.tvStart.text = "定位失败，点击重试"
        } else if (currentState == LOCATION_SUCCESS) {
            // locationSuccess leaves its single entry in mList, so position 0 is valid here.
            val locationBean = mList[position]
            holder.binding.iconLocation.visibility = View.VISIBLE
            holder.binding.tvMid.visibility = View.GONE
            holder.binding.tvStart.visibility = View.VISIBLE
            holder.binding.tvStart.text =
                locationBean.province_name + " " + locationBean.city_name
        } else if (currentState == SEARCH_FAILED) {
            holder.binding.iconLocation.visibility = View.GONE
            holder.binding.tvMid.visibility = View.VISIBLE
            holder.binding.tvStart.visibility = View.GONE
            holder.binding.tvMid.text = "搜索失败，请输入位置全称"
        } else if (currentState == SEARCHED) {
            val locationBean = mList[position]
            holder.binding.iconLocation.visibility = View.GONE
            holder.binding.tvMid.visibility = View.GONE
            holder.binding.tvStart.visibility = View.VISIBLE
            holder.binding.tvStart.text = locationBean.province_name + " " + locationBean.city_name
        }
        holder.itemView.setOnClickListener {
            // locationFailed and searchFailed leave mList untouched, so a tap in those states can
            // still pass an entry left from an earlier lookup. Only an empty list yields null.
            val locationBean = if (mList.isNotEmpty()) mList[position] else null
            itemClickListener?.invoke(currentState, locationBean)

        }

    }

    fun locationFailed() {
        currentState = LOCATION_FAILED
        notifyDataSetChanged()
    }

    fun locationSuccess(locationBean: LocationBean) {
        currentState = LOCATION_SUCCESS
        mList.clear()
        mList.add(locationBean)

        notifyDataSetChanged()
    }

    fun searching() {
        currentState = SEARCHING
        notifyDataSetChanged()
    }

    fun searchFailed() {
        currentState = SEARCH_FAILED
        notifyDataSetChanged()
    }

    fun searched(list: List<LocationBean>) {
        currentState = SEARCHED

        // Clearing before adding makes the new results replace the earlier list instead of
        // extending it.
        mList.clear()
        mList.addAll(list)

        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (Int, LocationBean?) -> Unit) {
        itemClickListener = listener
    }


}
