/*
 * Shows a fixed palette of hex RGB strings as rounded swatches and keeps one of them marked with a
 * border. The selection lives in two fields, an index and a colour string, and a swatch is
 * highlighted when either one matches it. Taps, setPosition and setCurrentColor each change that
 * state and then redraw every row.
 */
package com.belderix.mxapp.page.scene.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.page.scene.databinding.ItemColorBinding
import kotlin.random.Random

class ColorAdapter(private val context: Context) : BaseAdapter<ItemColorBinding>() {

    private var itemClickListener: ((String) -> Unit)? = null
    /**
     * Entries carry no leading '#'; it is added before each Color.parseColor call.
     */
    private val list = arrayListOf("fe6974", "ff8062", "fec60c", "37c453", "00cba7", "00cbde", "29a3ff", "5c70ff", "976ffb", "ff5ba3")
    /**
     * -1 means no index is selected, so only currentColor can decide the highlight.
     */
    private var pos = -1
    private var currentColor: String = ""

    override fun getItemCount() = list.size

    override fun getViewBinding(parent: ViewGroup) = ItemColorBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBindViewHolder(holder: BaseViewHolder<ItemColorBinding>, position: Int) {
        val colorValue = list[position]

        holder.binding.colorView.background =
            generateShape(Color.parseColor("#${colorValue}"), 22)

        holder.itemView.setOnClickListener {
            // The click handler is rebuilt on every bind, so the position and colour it captures
            // are those of the row's latest bind.
            pos = holder.bindingAdapterPosition
            currentColor = colorValue
            itemClickListener?.invoke(list[position])
            notifyDataSetChanged()
        }

        // 边框选中判断
        if (pos == position || currentColor.equals(list[position], true)) {
            holder.binding.rootView.background = generateStoke(
                3, Color.parseColor("#${colorValue}"), 30
            )
        } else {
            holder.binding.rootView.background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    fun setItemClickListener(listener: ((String) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Any index outside 0 until the list size throws IndexOutOfBoundsException.
     */
    fun setPosition(position: Int): String {
        pos = position
        currentColor = list[position]
        notifyDataSetChanged()
        return currentColor

    }

    fun default(): String {
        // With ten entries the index is drawn from 0 to 9, and the chosen colour is returned to
        // the caller.
        return setPosition(Random.nextInt(0, itemCount))
    }

    fun setCurrentColor(color: String) {
        currentColor = color
        notifyDataSetChanged()
    }
}
