/*
 * Shows an array of saved Wi-Fi names as list rows whose root view is the text itself. getView
 * inflates a new row on every call and ignores convertView. Each row's click passes its string to
 * the callback from setItemClick, which returns the adapter so the call can be chained.
 */
package com.belderix.page_pair.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ItemWifiRecordBinding

class WiFiRecordAdapter(context: Context, val datas: Array<String>) :
    ArrayAdapter<String>(context, R.layout.item_wifi_record, datas) {
    private var itemClick: ((String) -> Unit)? = null
    fun setItemClick(click: (String) -> Unit): WiFiRecordAdapter {
        itemClick = click
        return this
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = ItemWifiRecordBinding.inflate(LayoutInflater.from(context), parent, false)
        val data = datas[position]
        binding.root.text = data
        binding.root.setOnClickListener {
            itemClick?.invoke(data)
        }
        return binding.root
    }
}
