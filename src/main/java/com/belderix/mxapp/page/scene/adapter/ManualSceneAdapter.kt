/*
 * Shows paged manual scenes as cards with a tinted icon, the scene name and a summary of its
 * actions, and passes taps to callbacks set through the chainable setters. The diff callback in
 * the constructor treats two entries as the same item when their scene_id matches. Each bind
 * installs click listeners that hold the bound position and item. Both callbacks are nullable, so
 * taps before a setter is called do nothing.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import coil.load

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.lib_widget.CircleStateView
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemOneKeySceneBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools

class ManualSceneAdapter(
    private val context: Context
) : BasePagingAdapter<ItemOneKeySceneBinding, SceneBeanV2>(
    {oldItem,
        item ->
    oldItem.scene_id == item.scene_id
}) {
    // Called with the bound position and scene when the card body is tapped.
    private var itemClick: ((point: Int, oneKeySceneBean: SceneBeanV2) -> Unit)? = null
    // Also receives the action view, so the caller can change that view's state.
    private var itemActionClick: ((view: CircleStateView, point: Int, oneKeySceneBean: SceneBeanV2) -> Unit)? =
        null

    override fun getViewBinding(parent: ViewGroup): ItemOneKeySceneBinding {
        return ItemOneKeySceneBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemOneKeySceneBinding>, position: Int) {
        // getItem can return null for a placeholder that has not loaded yet; the row is then left
        // as it was last bound.
        val item = getItem(position) ?: return
        // 设置图标颜色
        holder.binding.oneKeyIcon.imageTintList = null
        item.icon_color?.let {
            if (it.isNotEmpty()) {
                // icon_color is stored without the leading '#', so "ff8800" becomes "#ff8800";
                // Color.parseColor throws on a string it cannot parse.
                val color = Color.parseColor("#$it")
                holder.binding.oneKeyIcon.imageTintList = ColorStateList.valueOf(color)
            }
        }
        holder.binding.oneKeyName.text = item.name
        holder.binding.oneKeyDesc.text =
            SceneActionTools.getDescFromActions2(
                item.actions, R.string.execute, R.string.send_notification
            )
        holder.binding.oneKeyIcon.load(item.icon_image)

        holder.binding.oneKeyAction.setOnClickListener {
            // position is the one captured at bind time and is not read again on click.
            itemActionClick?.invoke(holder.binding.oneKeyAction, position, item)
        }
        holder.binding.viewWrapper.setOnClickListener {
            itemClick?.invoke(position, item)
        }
        holder.binding.root.background =
            context.getColor(R.color.global_background_third).generateShape(20)
    }

    // Returns the adapter so the two setters can be chained.
    fun setItemClickListener(click: (point: Int, SceneBeanV2: SceneBeanV2) -> Unit): ManualSceneAdapter {
        this.itemClick = click
        return this
    }

    fun setItemActionClickListener(
        click: (view: CircleStateView, point: Int, SceneBeanV2: SceneBeanV2) -> Unit
    ):
            ManualSceneAdapter {
        this.itemActionClick = click
        return this
    }

}
