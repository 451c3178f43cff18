/*
 * Binds found pairing devices into rows showing icon, name and MAC, with either an arrow or a
 * selection mark. setList and setData replace the rows and redraw. clearData empties them. append
 * adds a device without redrawing, so the caller must notify. setReplaceMode only affects rows
 * bound afterwards.
 */
package com.belderix.page_pair.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.adapter.BaseItemClickAdapter
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.pair.bean.PairDeviceBean
import com.belderix.page_pair.R
import com.belderix.page_pair.databinding.ItemAutoFindBinding

class AutoFindAdapter(private val context: Context) :
    BaseItemClickAdapter<ItemAutoFindBinding>() {

    private var datas: MutableList<PairDeviceBean>? = null

    private var isReplaceMode = false

    val data: List<PairDeviceBean>?
        get() = datas

    /**
     * Shows these devices in place of the current rows; null shows none.
     */
    fun setList(list: List<PairDeviceBean>?) {
        // The list is copied into a new mutable list, so append and clear never touch the caller's
        // list. Passing null leaves datas null and the count at 0.
        datas = list?.toMutableList()
        notifyDataSetChanged()
    }

    fun setData(list: List<PairDeviceBean>) = setList(list)

    fun clearData() {
        // When datas is null nothing is cleared, but the adapter still redraws.
        datas?.clear()
        notifyDataSetChanged()
    }

    fun append(data: PairDeviceBean) {
        if (datas == null) datas = mutableListOf()
        // No notify here: the new row appears only after the caller notifies the adapter.
        datas!!.add(data)
    }

    fun setReplaceMode(replaceMode: Boolean) {
        isReplaceMode = replaceMode
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    override fun getViewBinding(parent: ViewGroup): ItemAutoFindBinding {
        return ItemAutoFindBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemAutoFindBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        datas?.get(position)?.let { bean ->
            with(holder.binding) {
                icon.load(bean.icon)
                name.text = bean.name
                mac.text = bean.mac
                // In replace mode every row shows an arrow instead of the selection mark.
                if (isReplaceMode) {
                    ivSelect.setImageResource(R.drawable.ic_arrow_right)
                } else {
                    ivSelect.isSelected = bean.isSelected
                }

            }
        }
        holder.itemView.background =
            generateShape(context.getColor(R.color.global_background_third), 16)
    }


}
