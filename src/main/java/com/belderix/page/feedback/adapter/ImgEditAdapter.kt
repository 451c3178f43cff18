/*
 * Lets the user pick up to five image files, showing each chosen file with a delete button plus
 * one trailing add tile until five are chosen. A tap reports ADD or REPLACE with its position
 * through the listener, and the caller answers with append or replace. Delete removes the file
 * here and redraws every row. getImgList hands out the backing list itself.
 */
package com.belderix.page.feedback.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import coil.load

import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShapeAndStoke
import com.belderix.page.feedback.R
import com.belderix.page.feedback.databinding.ItemImgEditBinding

import java.io.File

class ImgEditAdapter : BaseAdapter<ItemImgEditBinding>() {

    private lateinit var context: Context

    /**
     * Null until setItemClickListener is called, and taps before then do nothing.
     */
    private var itemClickListener: ((ImgType, Int) -> Unit)? = null

    private lateinit var addDrawable: Drawable

    private val list = ArrayList<File>()

    override fun getViewBinding(parent: ViewGroup): ItemImgEditBinding {
        context = parent.context
        // Dashed-border background for the add tile, rebuilt each time a row view is created.
        addDrawable =
            generateShapeAndStoke(
                context.getColor(R.color.global_background_color),
                context.getColor(R.color.global_border_color),
                4,
                1,
                dashWidth = 3.dp2px(),
                dashGap = 3.dp2px()
            )
        return ItemImgEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemImgEditBinding>,
        position: Int
    ) {
        // With no files getItemCount is 1, so position 0 is the add tile.
        if (list.isEmpty()) {
            holder.binding.delete.visibility = View.GONE
            holder.binding.ivImage.load(R.drawable.ic_add)
            holder.binding.ivImage.scaleType = ImageView.ScaleType.CENTER
            holder.binding.ivImage.background = addDrawable
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(ImgType.ADD, position)
            }
        } else {
            // At five files the count equals the list size, so every position shows a file and no
            // add tile is drawn.
            if (list.size == 5) {
                holder.binding.delete.visibility = View.VISIBLE
                holder.binding.ivImage.load(list[position])
                holder.binding.ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                holder.binding.ivImage.background = null
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(ImgType.REPLACE, position)
                }
            } else if (position < list.size) {
                holder.binding.delete.visibility = View.VISIBLE
                holder.binding.ivImage.load(list[position])
                holder.binding.ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
                holder.binding.ivImage.background = null
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(ImgType.REPLACE, position)
                }
            } else {
                holder.binding.delete.visibility = View.GONE
                holder.binding.ivImage.load(R.drawable.ic_add)
                holder.binding.ivImage.scaleType = ImageView.ScaleType.CENTER
                holder.binding.ivImage.background = addDrawable
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(ImgType.ADD, position)
                }
            }
        }
        // The listener is set on every row, including the add tile where the button is hidden. It
        // removes the position captured at bind time, and notifyDataSetChanged rebinds all rows so
        // the captured positions stay current.
        holder.binding.delete.setOnClickListener {
            list.removeAt(position)
            notifyDataSetChanged()
        }
    }

    // One extra slot for the add button until five images are chosen
    override fun getItemCount(): Int {
        var size = list.size
        size = if (size == 5) {
            list.size
        } else {
            list.size + 1
        }
        return size
    }

    fun setItemClickListener(listener: (ImgType, Int) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * The new file goes after the existing ones, so the add tile moves one slot right, or
     * disappears once this is the fifth file.
     */
    fun append(file: File) {
        list.add(file)
        notifyDataSetChanged()
    }

    /**
     * Only this row is rebound, because the count and the other positions do not change.
     */
    fun replace(position: Int, file: File) {
        list[position] = file
        notifyItemChanged(position)
    }

    /**
     * The backing list itself is returned, so changes made by the caller alter what the adapter
     * shows without any notify.
     */
    fun getImgList(): ArrayList<File> {
        return list
    }
}
