/*
 * Shows each string of the fixed list as the text of one row, calling the BaseItemClickAdapter
 * bind before setting that text.
 */
package com.belderix.mxapp.page.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.adapter.BaseItemClickAdapter
import com.belderix.mxapp.page.scene.databinding.ItemConditionDialogBinding

class DeviceConditionDialogAdapter(private val mData: List<String>) :
    BaseItemClickAdapter<ItemConditionDialogBinding>() {

    /**
     * The row count follows the list passed to the constructor.
     */
    override fun getItemCount(): Int = mData.size

    override fun getViewBinding(parent: ViewGroup): ItemConditionDialogBinding {
        return ItemConditionDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemConditionDialogBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.binding.root.text = mData[position]
    }
}
