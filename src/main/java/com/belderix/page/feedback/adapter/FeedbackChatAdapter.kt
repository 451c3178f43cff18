/*
 * Renders a paged list of feedback messages as chat bubbles: a message with user_type 1 fills the
 * right-hand layout and one with user_type 2 fills the left-hand one. The two bubble backgrounds
 * are built when a row view is created and shared by every row bound after that.
 */
package com.belderix.page.feedback.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.feedback.bean.FeedbackMsgBean
import com.belderix.page.feedback.R
import com.belderix.page.feedback.databinding.ItemFeedbackChatBinding

class FeedbackChatAdapter :
    BasePagingAdapter<ItemFeedbackChatBinding, FeedbackMsgBean>({ old, new -> old.feedback_msg_id == new.feedback_msg_id }) {

    // Both drawables are lateinit and set only in getViewBinding, so binding a row before any row
    // view has been created would throw.
    private lateinit var leftDrawable: Drawable
    private lateinit var rightDrawable: Drawable
    override fun getViewBinding(parent: ViewGroup): ItemFeedbackChatBinding {
        // The left and right bubbles differ only in colour and in which of the last two corner
        // radii is 0.
        leftDrawable = generateShape(
            parent.context.getColor(R.color.global_background_second),
            ShapeRadius(16, 16, 0, 16)
        )
        rightDrawable = generateShape(
            parent.context.getColor(R.color.global_main_color),
            ShapeRadius(16, 16, 16, 0)
        )
        return ItemFeedbackChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemFeedbackChatBinding>,
        position: Int
    ) {
        val item = getItem(position)
        // A null item is skipped, so the row keeps whatever it showed before.
        item?.let {
            // Any user_type other than 1 or 2 changes nothing, so a recycled row keeps the
            // visibility and text of the message it last showed.
            if (item.user_type == 1) {
                holder.binding.llLeft.visibility = View.GONE
                holder.binding.llRight.visibility = View.VISIBLE
                holder.binding.chatContentRight.text = it.content
                holder.binding.chatContentRight.background = rightDrawable
            } else if (item.user_type == 2) {
                holder.binding.llLeft.visibility = View.VISIBLE
                holder.binding.llRight.visibility = View.GONE
                holder.binding.chatContentLeft.text = it.content
                holder.binding.chatContentLeft.background = leftDrawable
            }
        }
    }
}
