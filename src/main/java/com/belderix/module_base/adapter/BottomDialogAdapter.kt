/*
 * Shows text rows for a bottom dialog from an internal string list that grows only through
 * appendData. Tapping a row passes that row's text and position to the listener set with
 * setItemClickListener.
 */
package com.belderix.module_base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.databinding.ItemBottomDialogBinding

class BottomDialogAdapter(private val context: Context) :
    BaseAdapter<ItemBottomDialogBinding>() {

    /**
     * The listener may stay null, in which case taps do nothing. It is read at tap time, so
     * setting it after rows are bound still takes effect.
     */
    private var itemClickListener: ((String, Int) -> Unit)? = null

    private val datas = arrayListOf<String>()

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemBottomDialogBinding {
        return ItemBottomDialogBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemBottomDialogBinding>, position: Int) {
        datas[position].also {
            holder.binding.content.text = it
            holder.itemView.setOnClickListener { _ ->
                itemClickListener?.invoke(it, position)
            }
        }
    }

    fun appendData(content: String) {
        datas.add(content)
        // Each append refreshes the whole list, so adding n rows one by one triggers n full
        // rebinds.
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (String, Int) -> Unit) {
        itemClickListener = listener
    }

}
