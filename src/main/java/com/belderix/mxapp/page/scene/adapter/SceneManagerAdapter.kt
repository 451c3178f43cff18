/*
 * Shows scenes as selectable rows and reports the current selection back to the caller. Rows come
 * from mList, which appendList grows and then redraws. Each tap adds or removes the bound scene in
 * selectedList, swaps the check icon on that row directly, and passes selectedList to
 * selectedListener. showOperation decides at bind time whether the check icon is visible, so a new
 * value only appears on rows bound after it is set.
 */
package com.belderix.mxapp.page.scene.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneManagerBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools

class SceneManagerAdapter(
    private val context: Context,
    private var selectedListener: ((List<SceneBeanV2>) -> Unit)? = null
) : BaseAdapter<ItemSceneManagerBinding>() {
    
    private val mList: ArrayList<SceneBeanV2> = arrayListOf()
    /**
     * Selection is tested with contains and remove, so it follows SceneBeanV2's equals; the same
     * list object is passed to the listener on every change.
     */
    private var selectedList: ArrayList<SceneBeanV2> = arrayListOf()
    private var showOperation : Boolean = true

    override fun getViewBinding(parent: ViewGroup): ItemSceneManagerBinding {
        return ItemSceneManagerBinding.inflate(LayoutInflater.from(context),parent,false)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemSceneManagerBinding>,
        position: Int
    ) {
        val scene = mList[position]
        holder.binding.sceneName.text=scene.name
        holder.binding.sceneDesc.text = SceneActionTools.getDescFromActions2(
            scene.actions ,R.string.execute,R.string.send_notification
        )
        scene?.let {
            // A tint is applied only when both an image and a color exist; otherwise any tint left
            // on a recycled holder is cleared.
            if(it.icon_image.isNotEmpty() && it.icon_color.isNotEmpty()){
                // The stored color has no leading hash, so for example 1890FF is parsed as
                // #1890FF; a value parseColor cannot read throws IllegalArgumentException.
                val color = ColorStateList.valueOf(Color.parseColor("#${it.icon_color}"))
                holder.binding.sceneIcon.imageTintList=color
            }else{
                holder.binding.sceneIcon.imageTintList=null
            }
            holder.binding.sceneIcon.load(it.icon_image)
        }
        val resId = if(selectedList.contains(scene)){
            R.drawable.ic_selected
        }else{
            R.drawable.ic_policy_unselected
        }
        holder.binding.ivSelectState.load(resId)
        holder.binding.root.background = generateShape(context.getColor(R.color.global_background_third),20)
        // The icon is updated on this holder alone instead of notifying the adapter, so other rows
        // keep their drawn state.
        holder.itemView.setOnClickListener {
            if(selectedList.contains(scene)){
                selectedList.remove(scene)
                val unselectedId = R.drawable.ic_policy_unselected
                holder.binding.ivSelectState.load(unselectedId)
            }else{
                selectedList.add(scene)
                val selectId = R.drawable.ic_selected
                holder.binding.ivSelectState.load(selectId)
            }
            selectedListener?.invoke(selectedList)
        }
        if(showOperation){
            holder.binding.ivSelectState.visibility = View.VISIBLE
        }else{
            holder.binding.ivSelectState.visibility = View.GONE
        }
    }

    fun selectChangedListener(callback:(List<SceneBeanV2>)->Unit){
        selectedListener = callback
    }

    fun clear(){
        mList.clear()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun appendList(list: List<SceneBeanV2>?){
        list?.let {
            mList.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getList():ArrayList<SceneBeanV2>{
        return mList
    }

    fun showOperation(show:Boolean){
        showOperation = show
    }
}
