/*
 * Shows one row per template color and reports which one the user taps. setData replaces the rows
 * and redraws them. Each bound row takes its text and icon color from textColor and its background
 * from bgColor.
 */
package com.belderix.mxapp.page.scene.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.databinding.ItemLightSceneTemplateBinding

class TemplateColorSelectAdapter: BaseAdapter<ItemLightSceneTemplateBinding>(){
    private val list:ArrayList<TemplateColor> = ArrayList()
    private var itemClickListener:((TemplateColor)->Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemLightSceneTemplateBinding {
        return ItemLightSceneTemplateBinding.inflate(LayoutInflater.from(parent.context),parent,false)

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemLightSceneTemplateBinding>, position: Int) {
        val color = list[position]
        holder.binding.apply {
            templateName.setTextColor(color.textColor)
            // Inside apply the receiver is the ColorStateList, but ivEdit still resolves to the
            // binding's view, so this also sets the icon to 45 percent opacity.
            ivEdit.imageTintList= ColorStateList.valueOf(color.textColor).apply { ivEdit.alpha=0.45F }
            holder.itemView.background=generateShape(color.bgColor,16)
            holder.itemView.setOnClickListener{
                // Passes the whole TemplateColor, not its position.
                itemClickListener?.invoke(color)
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: MutableList<TemplateColor>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    fun setOnItemClickListener(listener: (TemplateColor) -> Unit){
        this.itemClickListener=listener
    }
}
