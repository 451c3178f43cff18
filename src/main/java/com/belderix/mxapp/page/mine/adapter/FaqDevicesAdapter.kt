/*
 * Lists products by name with an icon that Coil loads from the bean's image, and passes a tapped
 * product to a stored callback. Rows come from the paging base class through getItem. The callback
 * field is read at tap time, so setting it to null stops taps on rows already shown.
 */
package com.belderix.mxapp.page.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.mine.bean.ProductBean
import com.belderix.mxapp.page.mine.databinding.ItemFaqDeviceBinding

class FaqDevicesAdapter(private val context: Context) :
    BasePagingAdapter<ItemFaqDeviceBinding, ProductBean>({ _, _ -> false }) {


    private var itemClick: ((ProductBean) -> Unit)? = null

    override fun onBindViewHolder(holder: BaseViewHolder<ItemFaqDeviceBinding>, position: Int) {
        // A null item leaves this row unbound.
        getItem(position)?.let { data ->
            holder.binding.deviceName.text = data.name
            holder.binding.icon.run{
                load(data.image) //产品icon
            }

            holder.itemView.setOnClickListener { itemClick?.invoke(data) }
        }
    }

    override fun getViewBinding(parent: ViewGroup): ItemFaqDeviceBinding {
        return ItemFaqDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    fun setItemClickListener(click: ((ProductBean) -> Unit)?) {
        itemClick = click
    }
}
