/*
 * Shows a paged list of scenes where any number can be chosen, and keeps each choice as an action
 * item. Pages are diffed by scene_id. setChoseActionList seeds the choices from existing actions.
 * Each bind checks the choices for the row's scene_id to choose its icon. A tap removes the
 * matching item, or appends a new "mx/action/scene/switch" item built from the scene's fields. It
 * then hands the whole list to the listener and redraws only that row.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSwitchAutoSceneBinding

class AutoSceneAdapter :
    BasePagingAdapter<ItemSwitchAutoSceneBinding, SceneBeanV2>({ old, new ->
        old.scene_id == new.scene_id
    }) {
    override fun getViewBinding(parent: ViewGroup): ItemSwitchAutoSceneBinding {
        return ItemSwitchAutoSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    // The listener receives this same mutable list instance, not a copy.
    private val selectList = ArrayList<ItemsBeanV2>()

    private var itemClickListener: ((ArrayList<ItemsBeanV2>) -> Unit)? = null

    fun setItemClickListener(listener: (ArrayList<ItemsBeanV2>) -> Unit) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSwitchAutoSceneBinding>, position: Int) {
        // For a null item nothing is bound, so the row keeps whatever it showed before.
        val bean = getItem(position)
        bean?.let {
            holder.binding.autoSceneName.text = it.name
            holder.binding.autoSceneIcon.load(it.icon_image)
            // icon_color is taken as hex without a leading '#': "FF8800" becomes #FF8800. Any
            // other form makes parseColor throw IllegalArgumentException.
            holder.binding.autoSceneIcon.imageTintList = ColorStateList.valueOf(Color.parseColor("#${it.icon_color}"))
            // Matches by scene_id, so items seeded through setChoseActionList count as selected
            // too.
            val selectedItem = selectList.firstOrNull { selected ->
                selected.params.scene_id == it.scene_id
            }
            holder.binding.ivSelect.load(if (selectedItem == null) R.drawable.ic_policy_unselected else R.drawable.ic_policy_selected_solid)
            // selectedItem is captured at bind time. notifyItemChanged rebinds the row so that the
            // next tap sees the new state.
            holder.itemView.setOnClickListener { _ ->
                if (selectedItem != null) {
                    selectList.remove(selectedItem)
                } else {
                    val paramsBeanV2 = ParamsBeanV2(
                        scene_id = it.scene_id,
                        name = it.name,
                        icon_image = it.icon_image,
                        icon_color = it.icon_color
                    )
                    val itemsBeanV2 = ItemsBeanV2("mx/action/scene/switch", paramsBeanV2)
                    selectList.add(itemsBeanV2)
                }
                itemClickListener?.invoke(selectList)
                notifyItemChanged(position)
            }
        }
    }

    // Replaces the choices without notifying, so rows already on screen keep their icons until
    // they are rebound.
    fun setChoseActionList(list: ArrayList<ItemsBeanV2>) {
        selectList.clear()
        selectList.addAll(list)
    }
}
