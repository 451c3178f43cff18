/*
 * Renders the chosen device actions, one row per entry of chosenActions, showing the name, the
 * icon and a description built from the entry's properties. The first row also carries a heading.
 * When pageType is 6 and the mesh is disconnected, each row is dimmed and its row and delete taps
 * are switched off. Otherwise those taps hand the bound entry to the listeners set through the two
 * setters. The listeners are read at tap time, so they can be set before or after binding.
 * getViewBinding must run before onBindViewHolder because it stores the context that binding
 * reads.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceMultiBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools
import qk.sdk.mesh.meshsdk.MeshHelper

class DeviceMultiChosenAdapter(
    private val pageType: Int,
    private val chosenActions: List<ItemsBeanV2>
) : BaseAdapter<ItemSceneDeviceMultiBinding>() {


    /**
     * Set in getViewBinding; reading it before any view has been created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Invoked with ?., so a tap does nothing while no listener is set.
     */
    private var itemDeleteListener: ((ItemsBeanV2) -> Unit)? = null

    private var itemClickListener: ((ItemsBeanV2) -> Unit)? = null

    override fun getViewBinding(parent: ViewGroup): ItemSceneDeviceMultiBinding {
        context = parent.context
        return ItemSceneDeviceMultiBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSceneDeviceMultiBinding>, position: Int) {
         val actionsBean = chosenActions[position]
          val nickName = actionsBean.params?.name
          val imageUrl = actionsBean.params?.image
        holder.binding.deviceName.setText(nickName)
        // The description is only built when the entry has properties.
        if (actionsBean.params?.propertys != null){
            holder.binding.deviceScene.setText(SceneActionTools.getDescFromProperties(actionsBean.params?.propertys!!))
        }
        holder.binding.deviceIcon.load(imageUrl)
        // Holders are recycled, so every visibility is set again on each bind rather than relying
        // on the inflated defaults.
        holder.binding.room.visibility = View.VISIBLE
        holder.binding.deviceScene.visibility = View.VISIBLE
        holder.binding.ivDelete.visibility = View.VISIBLE
        holder.binding.ivAdd.visibility = View.GONE
        holder.binding.ivRightArrow.visibility = View.VISIBLE
             //添加的第一个设备
            if (position == 0){
                holder.binding.room.visibility = View.VISIBLE
                val hint = context.getString(R.string.device_to_added_tasks)
                holder.binding.room.text = hint
            }else{
                holder.binding.room.visibility = View.GONE
            }

        // Page type 6 needs a live mesh connection: when disconnected, alpha drops to 0.6 and both
        // listeners are set to null so a recycled row cannot keep an earlier handler.
        if (pageType == 6){
            if (MeshHelper.isConnected()){
                holder.binding.device.alpha = 1.0f
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(actionsBean)
                }
                holder.binding.ivDelete.setOnClickListener {
                    itemDeleteListener?.invoke(actionsBean)
                }
            }else{
                holder.binding.device.alpha = 0.6f
                holder.itemView.setOnClickListener(null)
                holder.binding.ivDelete.setOnClickListener(null)
            }
        }else{
            holder.binding.device.alpha = 1.0f
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(actionsBean)
            }
            holder.binding.ivDelete.setOnClickListener {
                itemDeleteListener?.invoke(actionsBean)
            }
        }
    }

    override fun getItemCount(): Int {
        return chosenActions.size
    }

    fun setItemClickListener(listener: ((ItemsBeanV2) -> Unit)?) {
        itemClickListener = listener
    }

    fun setItemDeleteListener(listener: ((ItemsBeanV2) -> Unit)?) {
        itemDeleteListener = listener
    }



}
