/*
 * Lists the entries of a scene being built, which are either String separators or ItemsBeanV2
 * conditions and actions, and shows a single add placeholder when the list is empty. getItemCount
 * records whether the list is empty, and getItemViewType reads that flag to choose among three
 * layouts. Item beans are drawn by item(), which picks icon, title and description by the bean's
 * uri. The constructor's type string only chooses how the placeholder looks. Actions queued with
 * cacheDeleteAction are kept separately from the shown items and can be read back by the caller.
 */
package com.belderix.mxapp.page.scene.adapter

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
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView

class CreateSceneItemAdapter(private val type: String) :
    RecyclerView.Adapter<CreateSceneItemAdapter.MyViewHolder>() {

    private var mItemClick: ((Int) -> Unit)? = null
    private var mItemLongClick: ((Int) -> Unit)? = null
    private var mEmptyClick: (() -> Unit)? = null
    private val mList = arrayListOf<Any>()
    /**
     * Written only by getItemCount, so it matches the list only after RecyclerView has asked for
     * the count.
     */
    private var empty = false
    /**
     * Items are only ever added here and never removed, so it grows until the adapter is
     * discarded.
     */
    private val deleteList = arrayListOf<Any>()

    fun setItemClick(itemClick: (Int) -> Unit) {
        mItemClick = itemClick
    }

    fun setItemLongClick(itemLongClick: (Int) -> Unit) {
        this.mItemLongClick = itemLongClick
    }

    fun setEmptyClick(click: () -> Unit) {
        mEmptyClick = click
    }

    fun setData(list: List<Any>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(data: Any) {
        mList.add(data)
        notifyDataSetChanged()
    }

    fun cacheDeleteAction(data: Any) {
        deleteList.add(data)
    }

    /**
     * An empty list still reports 1, so the add placeholder takes up the single row.
     */
    override fun getItemCount() = if (mList.size == 0) {
        empty = true
        1
    } else {
        empty = false
        mList.size
    }

    /**
     * View type 0 is a String separator, 1 is a bean row and 2 is the placeholder; this numbering
     * has to match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            empty -> 2
            mList[position] is String -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding: ViewBinding = when (viewType) {
            0 -> ItemCreateSceneLogicBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            1 -> ItemCreateSceneBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            else -> ItemAddSceneBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        }
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Branching on the binding's class instead of the view type works because each view type
        // inflates its own binding class.
        when (val binding = holder.binding) {
            is ItemCreateSceneLogicBinding -> {
                binding.root.text = mList[position].toString()
            }
            is ItemCreateSceneBinding -> {
                holder.itemView.setOnLongClickListener {
                    // The position is captured at bind time, so the callback gets the index from
                    // the latest bind.
                    mItemLongClick?.invoke(position)
                    true
                }
                // Any entry that is neither a String nor an ItemsBeanV2 would throw
                // ClassCastException here.
                val itemsBeanV2 = mList[position] as ItemsBeanV2

                //设备是否有效
                if (itemsBeanV2.params.valid == false) {
                    holder.itemView.alpha = 0.6f
                    holder.itemView.setOnClickListener(null)
                } else {
                    holder.itemView.alpha = 1f
                    holder.itemView.setOnClickListener {
                        mItemClick?.invoke(position)
                    }
                }
                item(itemsBeanV2, binding)
            }
            is ItemAddSceneBinding -> {
                val context = holder.itemView.context
                // Any other type string leaves the placeholder view as it is, with only the click
                // listener attached.
                when (type) {
                    "action" -> {
                        binding.sceneItem.reset()
                            .midIcon(R.drawable.ic_add_action)
                            .midContent(context.getString(R.string.add_action))
                            .implement()
                    }
                    "condition" -> {
                        binding.sceneItem.reset()
                            .midIcon(R.drawable.ic_add_condition)
                            .midContent(context.getString(R.string.add_condition))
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

    private fun item(itemBean: ItemsBeanV2, binding: ItemCreateSceneBinding) {
        val params = itemBean.params
        // reset() runs before every bind because RecyclerView reuses views; without it, a recycled
        // view would keep the icon and text of its previous item.
        val view = binding.sceneItem.reset()
        when (itemBean.uri) {
            "mx/action/oneclick/do" -> {
                view.startIcon(params.icon_image)
                    .trimStartIconMeasure(32.dp2px())
                    .startContent(params.name)
                if (!params.icon_color.isNullOrEmpty()) {
                    view.setStartIconColor(Color.parseColor("#${params.icon_color}"))
                }
            }
            "mx/condition/device/property" -> {
                val builder = SceneActionTools.autoSceneGetDescFromProperties(itemBean.params.propertys)
                view.startIcon(params.image)
                    .trimStartIconMeasure(40.dp2px())
                    .startContent(params.name)
                    .startDesc(builder)
            }
            "mx/action/device/property/set" -> {
                val builder = SceneActionTools.autoSceneGetDescFromProperties(itemBean.params.propertys)
                view.startIcon(params.image)
                    .trimStartIconMeasure(40.dp2px())
                    .startContent(params.name)
                    .startDesc(builder)
            }
            "mx/condition/timer" -> {
                // Field 0 is passed as the second argument and field 1 as the first; for a cron of
                // "30 7 * * *" the call is formatTime(7, 30). A non-numeric field throws
                // NumberFormatException, and a cron with only one field throws
                // IndexOutOfBoundsException.
                val split = params.cron?.split(" ")
                // A null or empty cron gives an empty time string, which is still put into the
                // point_of_time text.
                val formatTime = if (!split.isNullOrEmpty())
                    SceneManager.formatTime(split[1].toInt(), split[0].toInt()) else ""
                val content = String.format(binding.root.context.getString(R.string.point_of_time), formatTime)
                view.startIcon(R.drawable.ic_time)
                    .trimStartIconMeasure(32.dp2px())
                    .startContent(content)
                    .startDesc(binding.root.context.getString(R.string.everyday))
            }
            "mx/action/group/property/set" -> {
                val builder = SceneActionTools.autoSceneGetDescFromProperties(itemBean.params.propertys)
                view.startIcon(params.image)
                    .trimStartIconMeasure(40.dp2px())
                    .startContent(params.name)
                    .startDesc(builder)
            }
            "mx/action/message/push" -> {
                view.startIcon(R.drawable.ic_send_notification)
                    .trimStartIconMeasure(32.dp2px())
                    .startContent(binding.root.context.getString(R.string.send_notification))
                    .startDesc(params.message)
            }
        }
        // Runs for unknown uris too, so those rows show only the reset view.
        view.implement()
    }

    /**
     * Returns the live backing list and not a copy, so changes made by the caller show up in the
     * adapter without a notify call.
     */
    val items get() = mList
    fun getDeleteItems() = deleteList

    inner class MyViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
