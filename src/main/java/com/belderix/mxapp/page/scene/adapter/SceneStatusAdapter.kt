/*
 * Lists scenes in one of two states fixed by the constructor's type, with an action button on each
 * row. setData replaces the rows. getViewBinding captures the context and builds the row
 * background, and onBindViewHolder then uses both, so binding relies on at least one earlier
 * getViewBinding call. A button tap hands the adapter's type and the row's scene to
 * itemActionListener, and the caller performs the actual sync or delete.
 */
package com.belderix.mxapp.page.scene.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneStatusBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools

class SceneStatusAdapter(private val type:Int): BaseAdapter<ItemSceneStatusBinding>() {
    /**
     * Reassigned on every getViewBinding call, so bound rows share whichever instance was built
     * last.
     */
    private lateinit var drawable: Drawable
    private var itemActionListener: ((Int, SceneBeanV2) -> Unit)? =null
    private lateinit var context: Context
    private val list: ArrayList<SceneBeanV2> = ArrayList()

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getViewBinding(parent: ViewGroup): ItemSceneStatusBinding {
        context=parent.context
        drawable= generateShape(context.getColor(R.color.global_background_forth),20)
        return ItemSceneStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSceneStatusBinding>, position: Int) {
        val t=list[position]
        holder.itemView.background=drawable
        // Reset first so a recycled holder does not keep the previous scene's tint when this scene
        // has no color.
        holder.binding.sceneIcon.imageTintList=null
        t.icon_color.takeIf { it.isNotEmpty() }?.run {
            val color = ColorStateList.valueOf(Color.parseColor("#${t.icon_color}"))
            holder.binding.sceneIcon.imageTintList=color
        }
        holder.binding.sceneIcon.load(t.icon_image)
        holder.binding.tvSceneName.text = t.name

        holder.binding.tvSceneDesc.text = SceneActionTools.getDescFromActions2(t.actions,
            R.string.execute,R.string.send_notification)
        // Only TYPE_NOT_SYNCED gets the synced button; TYPE_EXPIRED and any other value fall
        // through to the delete styling.
        if(type==TYPE_NOT_SYNCED){
            val color=context.getColor(R.color.global_main_color)
            holder.binding.btnNext.setBackgroundColor(context.getColor(R.color.global_main_color_a14))
            holder.binding.btnNext.text=context.getString(R.string.synced)
            holder.binding.btnNext.setTextColor(color)
        }else{
            val color=context.getColor(R.color.color_ff4d4f)
            holder.binding.btnNext.setBackgroundColor(context.getColor(R.color.color_error_a14))
            holder.binding.btnNext.text=context.getString(R.string.delete)
            holder.binding.btnNext.setTextColor(color)
        }
        holder.binding.btnNext.setOnClickListener {
            // The listener gets the scene captured at bind time, not one looked up by position on
            // click.
            itemActionListener?.invoke(type,t)
        }
    }

    fun setItemActionListener(listener: (Int, SceneBeanV2) -> Unit){
        itemActionListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: MutableList<SceneBeanV2>){
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    companion object{
        const val TYPE_NOT_SYNCED=0
        const val TYPE_EXPIRED=1
    }
}
