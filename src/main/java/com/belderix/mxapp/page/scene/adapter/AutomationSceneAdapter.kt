/*
 * Binds paged scenes into automation rows showing the name, a description built from the scene's
 * actions, and the icon. A switch and an icon tint are handled only when the adapter is built with
 * type "cloud_auto". In that mode the switch appears only for items whose enable is non-null. Row
 * taps and switch taps are passed to listeners set through setters that return the adapter, so the
 * setters can be chained. Until a listener is set, its events are dropped.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import coil.load

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemAutomationSceneBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools

/**
 * The lambda given to the base adapter compares items by scene_id alone, so two scenes with the
 * same id count as the same item.
 */
class AutomationSceneAdapter(private val context: Context, private val type: String) :
    BasePagingAdapter<ItemAutomationSceneBinding, SceneBeanV2>({ oldItem,newItem->
        oldItem.scene_id == newItem.scene_id
    }) {


    // Gets the tapped view, the switch's checked state read inside the click, and the bound item.
    private var itemCheckChangeListener: ((View, Boolean, SceneBeanV2) -> Unit)? = null
    private var itemClickListener: ((SceneBeanV2) -> Unit)? = null
    override fun getViewBinding(parent: ViewGroup): ItemAutomationSceneBinding {
        val binding = ItemAutomationSceneBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return binding
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemAutomationSceneBinding>, position: Int) {
        // A null item skips binding entirely, so the holder keeps whatever it showed before.
        getItem(position)?.let {
            holder.binding.automationName.text = it.name
            holder.binding.automationDesc.text = SceneActionTools.getDescFromActions2(it.actions, R.string.execute, R.string.send_notification)
            holder.binding.automationIcon.load(it.icon_image)
            if (type == "cloud_auto") {
                // A null enable hides the switch through the run branch; any non-null value shows
                // it and sets its state.
                it.enable?.let  { enable ->
                    holder.binding.automationAction.visibility = View.VISIBLE
                    holder.binding.automationAction.isChecked = enable
                    // A click on a checkable view flips its state before the click listener runs,
                    // so the reported value is the new state: a switch showing false passes true.
                    holder.binding.automationAction.setOnClickListener { view ->
                        itemCheckChangeListener?.invoke(view, holder.binding.automationAction.isChecked, it)
                    }
                } ?: run {
                    holder.binding.automationAction.visibility = View.GONE
                }
                if (it.icon_color.isNotEmpty()) {
                    // icon_color holds hex digits without '#', so "FF8800" becomes "#FF8800";
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read.
                    holder.binding.automationIcon.setColorFilter(Color.parseColor("#" + it.icon_color))
                } else {
                    holder.binding.automationIcon.clearColorFilter()
                }
            } else {
                holder.binding.automationAction.visibility = View.GONE
            }
            // A new background is built from the third background colour and 20 on every bind, in
            // both modes.
            holder.binding.root.background = generateShape(
                context.getColor(R.color.global_background_third),
                20
            )
            // The row click is wired in both modes and captures the item bound at this time.
            holder.itemView.setOnClickListener { _ ->
                itemClickListener?.invoke(it)
            }
        }
    }

    // Returning this allows setItemCheckedChangeListener{...}.setItemClickListener{...} in one
    // expression.
    fun setItemCheckedChangeListener(listener: (View, Boolean, SceneBeanV2) -> Unit): AutomationSceneAdapter {
        this.itemCheckChangeListener = listener
        return this
    }

    fun setItemClickListener(listener: (SceneBeanV2) -> Unit): AutomationSceneAdapter {
        this.itemClickListener = listener
        return this
    }
}
