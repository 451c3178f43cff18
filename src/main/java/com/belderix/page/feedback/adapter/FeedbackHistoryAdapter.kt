package com.belderix.page.feedback.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belderix.lib_base.adapter.BasePagingAdapter
import com.belderix.lib_base.adapter.BaseViewHolder
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.timestampToDate
import com.belderix.mxapp.feedback.bean.FeedbackHistoryBean
import com.belderix.page.feedback.R
import com.belderix.page.feedback.databinding.ItemFeedbackHistoryBinding

class FeedbackHistoryAdapter(private val itemClickListener: (FeedbackHistoryBean) -> Unit) :
    BasePagingAdapter<ItemFeedbackHistoryBinding, FeedbackHistoryBean>({ old, new -> old.feedback_id == new.feedback_id }) {

    private lateinit var bgDrawable: Drawable
    override fun getViewBinding(parent: ViewGroup): ItemFeedbackHistoryBinding {
        bgDrawable = generateShape(parent.context.getColor(R.color.global_background_second), 16)
        return ItemFeedbackHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ItemFeedbackHistoryBinding>,
        position: Int
    ) {
        val item = getItem(position)
        item?.let {
            // The red dot shows only when unread_count is exactly 1.
            holder.binding.feedbackHistory.type(it.type, it.product_name)
                .title(it.content)
                .showRedPoint(it.unread_count == 1)
            // The first row always shows its date; later rows show it only when the formatted date
            // changes.
            if (shouldShowData(position)) {
                holder.binding.data.visibility = View.VISIBLE
                // feedback_time is scaled by 1000 before formatting, e.g. 1700 becomes 1700000.
                holder.binding.data.text = it.feedback_time.times(1000).timestampToDate()
            } else {
                holder.binding.data.visibility = View.GONE
            }
            holder.binding.feedbackHistory.background = bgDrawable
            holder.itemView.setOnClickListener {
                itemClickListener.invoke(item)
            }
        }


    }

    // The date is shown only when it differs from the previous item's date
    private fun shouldShowData(position: Int): Boolean {
        if (position == 0) return true
        val lastTime = getItem(position - 1)!!.feedback_time.times(1000).timestampToDate()
        val nowTime = getItem(position)!!.feedback_time.times(1000).timestampToDate()
        if (nowTime != lastTime) return true
        return false
    }
}
