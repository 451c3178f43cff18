/*
 * Lists the room background colors from RoomWrapperMng as gradient swatches and passes the tapped
 * color string to a listener. getViewBinding inflates the row binding that onBindViewHolder then
 * fills.
 */
package com.belderix.mxapp.page.room.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belderix.lib_base.BaseAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.RoomWrapperMng
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.room.databinding.ItemRoomWrapperBinding

class RoomWrapperListAdapter(private val context: Context) :
    BaseAdapter<ItemRoomWrapperBinding>() {
    /**
     * Read once when the adapter is created; the count and every bind use this same reference.
     */
    private val mList = RoomWrapperMng.getRoomWrappers()

    override fun getItemCount(): Int = mList.size

    override fun getViewBinding(parent: ViewGroup): ItemRoomWrapperBinding {
        val mBinding =
            ItemRoomWrapperBinding.inflate(LayoutInflater.from(context), parent, false)
        return mBinding
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemRoomWrapperBinding>, position: Int) {
        val wrapper = mList[position]
        // Gradient from the opaque wrapper color to its fully transparent form
        val gradientStart = Color.parseColor("#FF$wrapper")
        // Both parses need wrapper to be a bare six-digit hex RGB string. For example, "3A7BD5"
        // gives "#FF3A7BD5" and "#003A7BD5", while anything else makes Color.parseColor throw
        // IllegalArgumentException.
        val gradientEnd = Color.parseColor("#00$wrapper")
        holder.binding.wrapper.background =
            generateShape(
                intArrayOf(gradientStart, gradientEnd),
                8
            )
        holder.itemView.setOnClickListener {
            // The listener receives the same string used to build the gradient, without the alpha
            // prefix.
            itemClickListener?.invoke(wrapper)
        }
    }

    private var itemClickListener: ((String) -> Unit)? = null
    fun setItemClickListener(listener: (String) -> Unit) {
        this.itemClickListener = listener
    }
}
