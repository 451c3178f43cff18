/*
 * Shows the entries of a property's spec map as a list where one entry can be selected. setData
 * turns each map entry into a Spec holding its key and value as strings. onBindViewHolder shows
 * the value text and picks the selected or unselected icon by comparing the current value with the
 * key parsed as a Float. Tapping a row stores that Float, redraws every row and passes a one-entry
 * map of key to value to the listener.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemActionEnumBinding

class ActionEnumAdapter(private val context: Context) :
    BaseAdapter<ItemActionEnumBinding>() {

    /**
     * Rows follow the iteration order of the specs map and are replaced only when setData gets
     * non-null specs.
     */
    private var dataTypes: ArrayList<Spec> = ArrayList()

    private var currentValue: Any = -1

    fun getValue(): Any {
        return currentValue
    }

    fun setValue(value: Any) {
        this.currentValue = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataTypes.size

    override fun getViewBinding(parent: ViewGroup) =
        ItemActionEnumBinding.inflate(LayoutInflater.from(context), parent, false)

    private var itemClickListener: ((Map<String, Any>) -> Unit)? = null

    fun setItemClickListener(listener: (Map<String, Any>) -> Unit) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemActionEnumBinding>, position: Int) {
        val properties = dataTypes[position]
        holder.binding.content.text = properties.value
        // Equality on Any is type-sensitive, so only a Float matches here: setValue(2f) marks key
        // "2", but setValue(2) does not.
        holder.binding.ivOpen.load(if (currentValue == properties.key.toFloat()) R.drawable.ic_selected else R.drawable.ic_policy_unselected)
        holder.itemView.setOnClickListener {
            // toFloat throws NumberFormatException for a key that is not numeric.
            currentValue = properties.key.toFloat()
            // Redraws every row so the row selected before loses its icon.
            notifyDataSetChanged()
            itemClickListener?.invoke(mapOf(properties.key to properties.value))
        }
    }

    fun setData(propertyBean: PropertyBean) {
        // When dataType or specs is null, the old rows stay and the list is still refreshed.
        propertyBean.dataType?.specs?.let { specs ->
            val data = specs as Map<*, *>
            dataTypes.clear()
            for (entry in data.entries) {
                val prop = Spec(entry.key.toString(), entry.value.toString())
                dataTypes.add(prop)
            }
        }
        notifyDataSetChanged()
    }

    private data class Spec(val key: String, val value: String)
}
