/*
 * Lists a device's properties and shows, beside each, a description of the value already chosen
 * for it in the scene's actions. setChosenActions filters by the values given to setIotId or
 * setGroupId, so those setters should run first. setProperty then adds or updates a chosen value.
 * Rows with a chosen value ignore taps, and other rows pass their property and position to the
 * click listener.
 */
package com.belderix.mxapp.page.scene.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.databinding.ItemSceneDeviceActionBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools

class DeviceActionAdapter(private val context: Context) :
    BaseAdapter<ItemSceneDeviceActionBinding>() {

    private val mList = arrayListOf<PropertyBean>()
    private var itemClickListener: ((PropertyBean, Int) -> Unit)? =
        null
    /**
     * Chosen values, matched to rows by identifier, with the first match winning.
     */
    private val chosenPropertyList = arrayListOf<PropertyBean>()

    override fun getViewBinding(parent: ViewGroup): ItemSceneDeviceActionBinding =
        ItemSceneDeviceActionBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<ItemSceneDeviceActionBinding>, position: Int) {
        val data = mList[position]
        holder.binding.device.setTitle(data.name)
        val actionBean =
            chosenPropertyList.firstOrNull { it.identifier == data.identifier }
        if (actionBean != null) {
            holder.binding.device.setContent(
                SceneActionTools.getDescFromType(
                    SceneActionTools.getType(
                        actionBean.dataType?.type,
                        actionBean.identifier
                    ),
                    actionBean
                )
            )
        } else {
            holder.binding.device.setContent("")
        }
        holder.itemView.setOnClickListener {
            // Taps on a row with a chosen value are ignored, so the listener only receives
            // unchosen properties.
            if (actionBean !== null) return@setOnClickListener
            itemClickListener?.invoke(data, position)
        }
    }

    fun setItemClickListener(listener: ((PropertyBean, Int) -> Unit)?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun notifyData(list: List<PropertyBean>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    private var iotid = ""
    private var groupId: Int? = null

    fun setIotId(iotid: String): DeviceActionAdapter {
        this.iotid = iotid
        return this
    }

    fun setGroupId(groupId: Int?): DeviceActionAdapter {
        this.groupId = groupId
        return this
    }

    /**
     * With a groupId above 0, only actions with that group_id are kept; otherwise only actions
     * whose iotid equals this adapter's iotid are kept. For example, groupId 5 keeps actions whose
     * group_id is 5. The kept actions' propertys replace the chosen list, and a null list leaves
     * it unchanged.
     */
    fun setChosenActions(list: ArrayList<ItemsBeanV2>?): DeviceActionAdapter {
        val actionList = arrayListOf<ItemsBeanV2>()
        if (list != null) {
            actionList.clear()
            actionList.addAll(list)
            actionList.removeAll {
                if (this.groupId != null && this.groupId!! > 0) {
                    it.params.group_id == null || it.params.group_id != this.groupId
                } else {
                    it.params.iotid != iotid
                }
            }
            chosenPropertyList.clear()
            for (item in actionList) {
                // Every kept action must have non-null propertys, or the !! throws.
                for (property in item.params.propertys!!) {
                    chosenPropertyList.add(property)
                }
            }
        }
        return this
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setProperty(prop: PropertyBean): DeviceActionAdapter {
        val property = chosenPropertyList.firstOrNull { it.identifier == prop.identifier }
        if (property == null) {
            chosenPropertyList.add(prop)
        }else{
            property.value = prop.value
        }
        return this
    }


}
