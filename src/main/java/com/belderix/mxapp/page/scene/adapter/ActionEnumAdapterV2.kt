/*
 * Shows the same selectable list of spec entries as the other enum adapter, but matches keys as
 * Int and reports the chosen Int to a listener passed to the constructor. The selection icons are
 * drawables generated in getViewBinding, which runs before any row is bound. Setting value from
 * outside redraws the rows without calling the listener. Only a tap on a row both updates the
 * selection and notifies the listener.
 */
package com.belderix.mxapp.page.scene.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemActionEnumV2Binding

class ActionEnumAdapterV2(private val itemClickListener: (Any) -> Unit) :
    BaseAdapter<ItemActionEnumV2Binding>() {

    private var dataTypes: ArrayList<Spec> = ArrayList()

    /**
     * -1 marks no selection, unless some key itself parses to -1.
     */
    private var currentValue: Int = -1
    var value: Int
        get() = currentValue
        set(v) {
            currentValue = v
            notifyDataSetChanged()
        }


    override fun getItemCount() = dataTypes.size


    /**
     * Both are lateinit and are filled in getViewBinding. Each new row replaces them, so later
     * binds use the most recently built pair.
     */
    private lateinit var selectDrawable: Drawable
    private lateinit var unSelectDrawable: Drawable

    override fun getViewBinding(parent: ViewGroup): ItemActionEnumV2Binding {
        // The unselected look is a shape in the divider color, and the selected look is a stroke
        // in the main color. Both come from the module_base helpers.
        unSelectDrawable = generateShape(parent.context.getColor(R.color.global_dividers_color), 10)
        selectDrawable =
            generateStoke(3, parent.context.getColor(R.color.global_main_color), 10)
        return ItemActionEnumV2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemActionEnumV2Binding>,
        position: Int
    ) {
        val properties = dataTypes[position]
        holder.binding.content.text = properties.value
        // toInt throws NumberFormatException for a key that is not an integer, for example "1.5".
        holder.binding.ivOpen.load(if (currentValue == properties.key.toInt()) selectDrawable else unSelectDrawable)
        holder.itemView.setOnClickListener {
            currentValue = properties.key.toInt()
            notifyDataSetChanged()
            // Runs after the redraw is requested and receives the Int key of the tapped row.
            itemClickListener.invoke(currentValue)
        }
    }

    /**
     * When dataType or specs is null, the old rows stay and the list is still refreshed.
     */
    fun setData(propertyBean: PropertyBean) {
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
