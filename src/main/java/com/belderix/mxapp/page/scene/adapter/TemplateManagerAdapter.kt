/*
 * Shows light scene templates as a list of tinted cards and forwards row taps, edit-icon taps and
 * long presses to callbacks set by the caller. setData replaces the backing list and redraws
 * everything. onBindViewHolder turns each template's properties into background and text colors.
 * Each listener field is read only when a click happens, so a listener set after binding still
 * reaches rows that are already bound.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.databinding.ItemLightSceneTemplateBinding
import com.belderix.mxapp.page.scene.utils.LightSceneUtil
import com.belderix.mxapp.scene.bean.LightSceneTemplateBean

class TemplateManagerAdapter : BaseAdapter<ItemLightSceneTemplateBinding>() {

    private val list = ArrayList<LightSceneTemplateBean>()
    /**
     * Set from the parent each time a row binding is inflated, so reading it before the first row
     * is created throws.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int = list.size

    override fun getViewBinding(parent: ViewGroup): ItemLightSceneTemplateBinding {
        context = parent.context
        return ItemLightSceneTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemLightSceneTemplateBinding>, position: Int) {
        val bean = list[position]
        holder.binding.templateName.text = bean.name
        // A template whose propertys is null throws here, so every bean given to setData must
        // carry it.
        val colors = LightSceneUtil.parseColor(bean.propertys!!)
        // The background is rebuilt on every bind, so a recycled row never keeps the previous
        // template's color.
        holder.itemView.background = generateShape(colors.bgColor, 16)
        holder.binding.templateName.setTextColor(colors.textColor)
        holder.binding.ivEdit.setOnClickListener {
            itemEditClickListener?.invoke(bean)
        }
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(bean)
        }
        holder.itemView.setOnLongClickListener {
            itemLongClickListener?.invoke(bean)
            // Returning true consumes the long press, so the row's normal click listener does not
            // also fire.
            true
        }
    }

    private var itemClickListener: ((LightSceneTemplateBean) -> Unit)? = null
    private var itemEditClickListener: ((LightSceneTemplateBean) -> Unit)? = null
    private var itemLongClickListener: ((LightSceneTemplateBean) -> Unit)? = null

    fun setItemEditClickListener(listener: (LightSceneTemplateBean) -> Unit) {
        itemEditClickListener = listener
    }

    fun setItemClickListener(listener: (LightSceneTemplateBean) -> Unit) {
        itemClickListener = listener
    }

    fun setItemLongClickListener(listener: (LightSceneTemplateBean) -> Unit) {
        itemLongClickListener = listener
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list don't
     * show until setData runs again; an empty list clears the display.
     */
    fun setData(list: List<LightSceneTemplateBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
}
