/*
 * Adapts a mixed list to RecyclerView rows: entries that are DataListFooterBean become a load-more
 * footer, and every other entry is cast to SceneBeanV2 and shown as a scene card. The adapter owns
 * one ArrayList. setData, insertData and removeData edit it and then send matching change notices,
 * and the data property exposes that same list. The holder's binding class, chosen from
 * getItemViewType, decides which bind branch runs. Click callbacks receive the position captured
 * at bind time, so edits also rebind every row after the changed range, and the two optional
 * listeners only affect rows bound after they are set.
 */
package com.belderix.mxapp.page.scene.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coil.load
import com.belderix.lib_widget.CircleStateView
import com.belderix.lib_widget.CustomizeSwitchView
import com.belderix.module_base.databinding.ItemLoadMoreFooterBinding
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemMySceneBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools

/**
 * itemClick is used by both scene rows and the footer text, and it receives the bound position,
 * not the item.
 */
class MySceneListAdapter(
    private val itemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<MySceneListAdapter.MultiViewHolder>() {

    companion object {
        private const val ITEM_VIEW_TYPE_FOOTER = -1
        private const val ITEM_VIEW_TYPE_SCENE = 2
    }

    /**
     * Holds scene beans and footer beans together, so every read must check or cast the element
     * type.
     */
    private val mData = ArrayList<Any>()
    private var itemCheckChange: ((CustomizeSwitchView, Boolean, SceneBeanV2) -> Unit)? = null
    private var itemManualAction: ((CircleStateView, Int, SceneBeanV2) -> Unit)? = null

    /**
     * Read-only type over the same backing list, so later edits through setData or insertData show
     * through it.
     */
    val data: List<Any>
        get() = mData

    fun setData(data: List<Any>) {
        mData.run {
            clear()
            addAll(data)
        }
        this.notifyDataSetChanged()
    }

    /**
     * position must lie in 0..size, or ArrayList.addAll throws. Example: with 5 items, inserting 2
     * at 3 reports rows 3..4 inserted and rebinds 4 rows from 3, so the rows that moved get fresh
     * positions in their click lambdas.
     */
    fun insertData(position: Int, data: List<Any>) {
        mData.run {
            addAll(position, data)
        }
        this.notifyItemRangeInserted(position, data.size)
        this.notifyItemRangeChanged(position, mData.size - position)
    }

    fun removeData(position: Int, data: List<Any>) {
        // position is treated as the index just past the removed block, so position 8 with 3 items
        // gives toPos 5.
        val toPos = position - data.size
        // Read before removeAll, less the removed items. With 10 items, toPos 5 and 3 items
        // removed, this is 2.
        val toPosRestLength = itemCount - toPos - data.size
        mData.run {
            // removeAll drops every element equal to any entry in data, wherever it sits, not just
            // the block at toPos.
            removeAll(data)
        }

        this.notifyItemRangeRemoved(toPos, data.size)
        this.notifyItemRangeChanged(toPos, toPosRestLength)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Any entry that is not a DataListFooterBean gets the scene type and must be a SceneBeanV2, or
     * the cast in binding fails.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mData[position] is DataListFooterBean) {
            ITEM_VIEW_TYPE_FOOTER
        } else {
            ITEM_VIEW_TYPE_SCENE
        }
    }

    inner class MultiViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {

        /**
         * Inflates without attaching, because RecyclerView adds the row itself.
         */
        var binding: ViewBinding =
            if (viewType == ITEM_VIEW_TYPE_FOOTER) {
                ItemLoadMoreFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            } else {
                ItemMySceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        return MultiViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        if (holder.binding !is ItemLoadMoreFooterBinding) {
            val binding1 = holder.binding as ItemMySceneBinding
            val item = mData[position] as SceneBeanV2
            // Coil loads icon_image asynchronously into the icon view.
            binding1.sceneIcon.load(item.icon_image)

            holder.binding.sceneName.text = item.name

            // Builds the description from the actions whose params.status is not 3.
            holder.binding.sceneDesc.text =
                SceneActionTools.getDescFromActions2(
                    item.actions.filter {
                        it.params.status != 3
                    },
                    R.string.execute,
                    R.string.send_notification,
                )

            // 设置背景及图标颜色
            binding1.root.background = holder.itemView.context.getColor(R.color.global_background_third).run {
                generateShape(this, 20)
            }
            // one_click shows the manual button, local_auto hides both controls and the tint, and
            // any other type shows the switch.
            when (item.scene_type) {
                "one_click" -> {
                    if (item.icon_color.isNotEmpty()) {
                        // icon_color is stored without the leading #, so "FF8800" becomes
                        // "#FF8800". A value that is not valid hex makes parseColor throw.
                        val parseColor = Color.parseColor("#${item.icon_color}")
                        binding1.sceneIcon.setColorFilter(parseColor)
                    } else {
                        binding1.sceneIcon.clearColorFilter()
                    }
                    binding1.llAutomationAction.visibility = View.GONE
                    binding1.manualAction.visibility = View.VISIBLE
                }

                "local_auto" -> {
                    binding1.llAutomationAction.visibility = View.GONE
                    binding1.manualAction.visibility = View.GONE
                    binding1.sceneIcon.clearColorFilter()
                }

                else -> {
                    if (item.icon_color.isNotEmpty()) {
                        val parseColor = Color.parseColor("#${item.icon_color}")
                        binding1.sceneIcon.setColorFilter(parseColor)
                    } else {
                        binding1.sceneIcon.clearColorFilter()
                    }
                    binding1.llAutomationAction.visibility = View.VISIBLE
                    binding1.manualAction.visibility = View.GONE
                    // A null enable counts as off.
                    binding1.automationAction.setChecked(item.enable == true)
                }
            }

            // Captures the bound position, which goes stale until the row is rebound.
            holder.itemView.setOnClickListener {
                itemClick.invoke(position)
            }
            // Attached only if a callback was set before this bind.
            itemManualAction?.let { action ->
                binding1.manualAction.setOnClickListener {
                    action.invoke(binding1.manualAction, position, item)
                }
            }
            itemCheckChange?.let { change ->
                binding1.automationAction.setOnClickListener {
                    // Reports isChecked as read at click time, together with the row's bean.
                    change.invoke(binding1.automationAction, binding1.automationAction.isChecked, item)
                }
            }
        } else {
            val context = holder.itemView.context
            // A true isLoadMoreState shows the down arrow with more_scene, and false shows the up
            // arrow with folding_scene.
            val isDefault = (mData[position] as DataListFooterBean).isLoadMoreState
            var text: String
            if (isDefault) {
                holder.binding.ivArrow.setImageResource(com.belderix.base_device.R.drawable.ic_arrow_down)
                text = context.getString(com.belderix.base_device.R.string.more_scene)
            } else {
                holder.binding.ivArrow.setImageResource(com.belderix.base_device.R.drawable.ic_arrow_top)
                text = context.getString(com.belderix.base_device.R.string.folding_scene)
            }
            holder.binding.tvFooter.text = text
            // Only the footer text is clickable, and it reports the footer's own position through
            // itemClick.
            holder.binding.tvFooter.setOnClickListener {
                itemClick.invoke(position)
            }
        }

    }

    /**
     * Returns the adapter so setters can be chained.
     */
    fun setItemCheckedChangeListener(listener: (CustomizeSwitchView, Boolean, SceneBeanV2) -> Unit):MySceneListAdapter {
        this.itemCheckChange = listener
        return this
    }

    fun setItemActionClickListener(click: (CircleStateView, Int, SceneBeanV2) -> Unit): MySceneListAdapter {
        this.itemManualAction = click
        return this
    }
}
