/*
 * Shows a scene's rows in a RecyclerView: String entries appear as logic labels, ItemsBeanV2
 * entries appear as condition or action rows, and an empty list appears as a single "add"
 * placeholder. getItemCount sets the empty flag that getItemViewType then reads, so the count has
 * to be taken before view types are asked for, which is the order RecyclerView uses. Row clicks
 * report the position captured at bind time to callbacks set by the caller. removeData collects
 * removed beans with a nonzero status, and deleteItems returns them.
 */
package com.belderix.mxapp.page.scene.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belderix.module_base.utils.dp2px
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemAddSceneBinding
import com.belderix.mxapp.page.scene.databinding.ItemCreateSceneBinding
import com.belderix.mxapp.page.scene.databinding.ItemCreateSceneLogicBinding
import com.belderix.mxapp.page.scene.utils.SceneActionTools
import com.belderix.mxapp.page.scene.utils.SceneManager

class CreateSceneItemAdapterV2(private val type: String) :
    RecyclerView.Adapter<CreateSceneItemAdapterV2.MyViewHolder>() {

    /**
     * Holds a mix of String and ItemsBeanV2 entries in display order.
     */
    private val mList = arrayListOf<Any>()
    private var mItemClick: ((position: Int) -> Unit)? = null
    private var mItemLongClick: ((position: Int) -> Unit)? = null
    private var mEmptyClick: (() -> Unit)? = null
    /**
     * Written only by getItemCount and read by getItemViewType.
     */
    private var empty = false
    /**
     * Beans removed through removeData that must be reported back through deleteItems.
     */
    private val deleteList: MutableList<ItemsBeanV2> by lazy {
        arrayListOf<ItemsBeanV2>()
    }

    fun setItemClick(itemClick: (position: Int) -> Unit) {
        this.mItemClick = itemClick
    }

    fun setItemLongClick(itemLongClick: (position: Int) -> Unit) {
        this.mItemLongClick = itemLongClick
    }

    fun setEmptyClick(click: () -> Unit) {
        this.mEmptyClick = click
    }

    fun setData(list: List<Any>) {
        this.mList.clear()
        this.mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so the caller has to notify before the new row appears.
     */
    fun appendData(data: Any) {
        this.mList.add(data)
    }

    /**
     * An empty list still reports one row so the placeholder can be shown. For example, 0 entries
     * gives a count of 1 with empty set to true, which makes that row view type 2.
     */
    override fun getItemCount(): Int {
        return if (mList.size == 0) {
            empty = true
            1
        } else {
            empty = false
            mList.size
        }
    }

    /**
     * 0 is a logic label, 1 is a scene item and 2 is the add placeholder. empty is checked first
     * because mList[position] would throw on an empty list.
     */
    override fun getItemViewType(position: Int) = when {
        empty -> {
            2
        }
        mList[position] is String -> {
            0
        }
        else -> {
            1
        }
    }

    inner class MyViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = when (viewType) {
            0 -> {
                ItemCreateSceneLogicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            1 -> {
                ItemCreateSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
            else -> {
                ItemAddSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        }
        return MyViewHolder(binding)
    }

    /**
     * The binding class picks the branch and matches the view type used in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        when (val binding = holder.binding) {
            is ItemCreateSceneLogicBinding -> {
                binding.root.text = mList[position].toString()
            }
            is ItemCreateSceneBinding -> {
                holder.itemView.setOnLongClickListener {
                    this.mItemLongClick?.invoke(position)
                    true
                }
                val itemBean = mList[position] as ItemsBeanV2
                // Rows without a group are dimmed and not clickable only when valid is explicitly
                // false. A null valid counts as enabled.
                if(itemBean.params.group_id == null){
                    if(itemBean.params.valid == false){
                        holder.itemView.alpha = 0.6f
                        // Alpha and the listener are set in every branch because recycled holders
                        // would otherwise keep an earlier row's state.
                        holder.itemView.setOnClickListener(null)
                    }else{
                        holder.itemView.alpha = 1.0f
                        holder.itemView.setOnClickListener {
                            this.mItemClick?.invoke(position)
                        }
                    }

                }else{
                    // A group row is enabled only if at least one node has a status that is null
                    // or other than 3. For example, statuses [3, 3] dim the row, while [3, null]
                    // enable it.
                    if(itemBean.params.nodes.isNullOrEmpty()){
                        holder.itemView.alpha = 0.6f
                        holder.itemView.setOnClickListener(null)
                    }else{
                        val firstValid = itemBean.params.nodes?.firstOrNull { it.status == null || it.status != 3 }
                        if(firstValid == null){
                            holder.itemView.alpha = 0.6f
                            holder.itemView.setOnClickListener(null)
                        }else{
                            holder.itemView.alpha = 1.0f
                            holder.itemView.setOnClickListener {
                                this.mItemClick?.invoke(position)
                            }
                        }
                    }

                }

                item(mList[position] as ItemsBeanV2, binding)
            }
            is ItemAddSceneBinding -> {
                val context = holder.itemView.context
                // A type other than these three leaves the placeholder's content untouched, but
                // the click still goes to mEmptyClick.
                when (type) {
                    "condition" -> {
                        binding.sceneItem.reset()
                            .midIcon(R.drawable.ic_add_condition)
                            .midContent(context.getString(R.string.add_condition))
                            .implement()
                    }
                    "action" -> {
                        binding.sceneItem.reset()
                            .midIcon(R.drawable.ic_add_action)
                            .midContent(context.getString(R.string.add_action))
                            .implement()
                    }
                    "task" -> {
                        binding.sceneItem.reset()
                            .midIcon(R.drawable.ic_add_task)
                            .midContent(context.getString(R.string.add_action))
                            .implement()
                    }
                }
                binding.sceneItem.setOnClickListener {
                    mEmptyClick?.invoke()
                }
            }
        }
    }


    private fun item(
        itemBean: ItemsBeanV2,
        binding: ItemCreateSceneBinding
    ) {
        val params = itemBean.params
        // reset() starts a builder that every branch configures, and implement() at the end
        // applies it. An unmatched uri applies the bare reset.
        val reset = binding.sceneItem.reset()
        when (itemBean.uri) {
            "mx/condition/timer" -> {
                // The first two space-separated fields are passed swapped, as in cron's
                // minute-then-hour order. For example, "30 8 * * *" calls formatTime(8, 30).
                val split = params.cron?.split(" ")
                val time = if (split.isNullOrEmpty()) {
                    ""
                } else {
                    SceneManager.formatTime(split[1].toInt(), split[0].toInt())
                }
                val string = binding.root.context.getString(R.string.point_of_time)
                val format = String.format(string, time)
                reset.startIcon(R.drawable.ic_time)
                    .trimStartIconMeasure(dp2px(32))
                    .startContent(format)
                    .startDesc(binding.root.context.getString(R.string.everyday))
            }
            "mx/condition/device/property",
            "mx/action/device/property/set",
            "mx/action/group/property/set" -> {

                // These uris require propertys to be non-null, or the !! throws.
                val desc = SceneActionTools.getDescFromProperties(itemBean.params.propertys!!)
                reset.startIcon(params.image)
                    .trimStartIconMeasure(dp2px(40))
                    .startContent(params.name)
                    .startDesc(desc)
            }
            "mx/action/scene/switch" -> {
                reset.startIcon(params.icon_image)
                    .trimStartIconMeasure(dp2px(32))
                    .startContent(params.scene_name)
                    .startDesc(binding.root.context.getString(if (itemBean.params.switch == true) R.string.open else R.string.close))
                // icon_color is stored without '#', which is prepended before parsing. For
                // example, "FF8800" becomes "#FF8800".
                if (!params.icon_color.isNullOrEmpty()) reset.setStartIconColor(Color.parseColor("#${params.icon_color}"))
            }
            "mx/action/message/push" -> {
                val content = binding.root.context.getString(R.string.send_notification)
                reset.startIcon(R.drawable.ic_send_notification)
                    .trimStartIconMeasure(dp2px(32))
                    .startContent(content)
                    .startDesc(params.message)
            }
            "mx/action/oneclick/do" -> {
                reset.startIcon(params.icon_image)
                    .trimStartIconMeasure(dp2px(32))
                    .startContent(params.name)
                if (!params.icon_color.isNullOrEmpty()) reset.setStartIconColor(Color.parseColor("#${params.icon_color}"))
            }
        }
        reset.implement()
    }

    /**
     * Returns the backing list itself, so changes made through it skip adapter notifications.
     */
    val items: ArrayList<Any>
        get() = mList

    @SuppressLint("NotifyDataSetChanged")
    fun removeData(position: Int) {
        val any = mList[position]
        // Beans with status 0 are dropped without being recorded, and a bean already in deleteList
        // (by equals) is not added twice.
        if(any is ItemsBeanV2 && any.params.status !=0 && !deleteList.contains(any)){
            deleteList.add(any)
        }
        mList.removeAt(position)
        if (mList.isEmpty()) {
            // The removed row is replaced by the placeholder, so the row count stays one.
            notifyDataSetChanged()
            return
        }
        notifyItemRemoved(position)
        // Rows after the removed one move up, so they are rebound to refresh the positions their
        // click listeners captured. For example, removing position 1 from 4 rows leaves a count of
        // 3, and rows 1 and 2 are rebound.
        notifyItemRangeChanged(position, itemCount - position)

    }

    val deleteItems: List<ItemsBeanV2>
        get() = deleteList

}
