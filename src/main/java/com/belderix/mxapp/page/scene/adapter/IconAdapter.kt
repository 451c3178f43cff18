/*
 * Shows scene icons tinted in one color and outlines the chosen one. notifyData supplies the beans
 * and setColor the tint. The choice is held as an index and an image string, set by clicks,
 * setPosition, setCurrentImage or default. Each change calls notifyDataSetChanged, so every row
 * rebinds and works out its outline again.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import coil.load
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ItemIconBinding
import com.belderix.mxapp.scene.bean.SceneIconBean

class IconAdapter(private val context: Context) : BaseAdapter<ItemIconBinding>() {

    override fun getItemCount(): Int = imageUrlList.size

    private var itemClickListener: ((SceneIconBean) -> Unit)? = null

    private val list = arrayListOf(
        R.drawable.ic_scene_execution_1,
        R.drawable.ic_scene_execution_2,
        R.drawable.ic_scene_execution_3,
        R.drawable.ic_scene_execution_4,
        R.drawable.ic_scene_execution_5,
        R.drawable.ic_scene_execution_6,
        R.drawable.ic_scene_execution_7,
        R.drawable.ic_scene_execution_8,
        R.drawable.ic_scene_execution_9,
        R.drawable.ic_scene_execution_10,
        R.drawable.ic_scene_execution_11,
        R.drawable.ic_scene_execution_12,
        R.drawable.ic_scene_execution_13,
        R.drawable.ic_scene_execution_14,
        R.drawable.ic_scene_execution_15
    )

    private val imageUrlList = arrayListOf<SceneIconBean>()
    /**
     * Index of the chosen item, -1 until one is chosen by index; notifyData does not reset it, so
     * after a new list it may point at a different icon.
     */
    private var pos = -1

    /**
     * An item is outlined when its index equals pos or its image equals this string.
     */
    private var currentImageUrl = ""

    override fun getViewBinding(parent: ViewGroup): ItemIconBinding =
        ItemIconBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

    override fun onBindViewHolder(holder: BaseViewHolder<ItemIconBinding>, position: Int) {
        holder.binding.ivIcon.load(imageUrlList[position].image)
        holder.itemView.setOnClickListener {
            // pos takes the holder's current adapter position, while the image and bean below come
            // from the position captured at bind time.
            pos = holder.bindingAdapterPosition
            currentImageUrl = imageUrlList[position].image
            itemClickListener?.invoke(imageUrlList[position])
            notifyDataSetChanged()
        }
        // color holds hex digits without the hash, so "FF8800" is parsed as "#FF8800". parseColor
        // throws IllegalArgumentException on a value it cannot read, so setColor should supply a
        // valid value before rows bind.
        val color1 = Color.parseColor("#${color}")
        holder.binding.ivIcon.imageTintList = ColorStateList.valueOf(color1)
        if (pos == position || currentImageUrl == imageUrlList[position].image) {
            holder.binding.rootView.background = generateStoke(3, color1, 20)
        } else {
            // Clearing the background stops a recycled view from keeping an outline it got while
            // bound to a chosen item.
            holder.binding.rootView.background = null
        }
    }

    fun setItemClickListener(listener: ((SceneIconBean) -> Unit)?) {
        itemClickListener = listener
    }

    fun notifyData(imageList: List<SceneIconBean>) {
        imageUrlList.clear()
        imageUrlList.addAll(imageList)
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the current list; it returns the
     * chosen image so the caller can keep it.
     */
    fun setPosition(position: Int): String {
        pos = position
        currentImageUrl = imageUrlList[position].image
        notifyDataSetChanged()
        return currentImageUrl
    }

    /**
     * pos is left unchanged, so an item chosen earlier by index stays outlined together with any
     * item whose image equals url.
     */
    fun setCurrentImage(url: String) {
        currentImageUrl = url
        notifyDataSetChanged()
    }

    fun default(): String {
        // random() on an empty range throws NoSuchElementException, so notifyData must first
        // supply at least one icon.
        val randomPosition = (0 until itemCount).random()
        return setPosition(randomPosition)
    }

    private var color:String = ""
    fun setColor(color: String) {
        this.color = color
        notifyDataSetChanged()
    }
}
