/*
 * Feeds a RecyclerView with rows that each show a product image, loaded through Coil, and a name.
 * updateList replaces the held entries while addList appends to them, and both redraw the whole
 * list. A tap on a row hands that row's entry to the one listener stored by setItemClickListener;
 * with none stored, the tap does nothing.
 */
package com.belderix.page.ota.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.ota.bean.OtaListV3Bean
import com.belderix.page.ota.databinding.ItemOtaListBinding

class OtaListAdapter(private val context: Context) : BaseAdapter<ItemOtaListBinding>() {

    private var otaList = arrayListOf<OtaListV3Bean>()
    private var itemClickListener: ((OtaListV3Bean) -> Unit)? = null

    override fun getItemCount(): Int {
        return otaList.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemOtaListBinding {
        return ItemOtaListBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemOtaListBinding>, position: Int) {
        otaList[position].apply {
            holder.binding.productImage.load(image)
            holder.binding.productName.text = name
            holder.itemView.setOnClickListener {
                // Here this is the entry from apply, and the listener is read at tap time, so a
                // listener set after binding still applies.
                itemClickListener?.invoke(this)
            }
        }
    }

    fun updateList(list: List<OtaListV3Bean>) {
        otaList.clear()
        otaList.addAll(list)

        notifyDataSetChanged()
    }

    fun addList(list: List<OtaListV3Bean>) {
        otaList.addAll(list)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (OtaListV3Bean) -> Unit) {
        itemClickListener = listener
    }
}
