package com.belderix.page.feedback.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belderix.module_base.utils.generateShape
import com.belderix.page.feedback.R
import com.belderix.page.feedback.databinding.LayoutFeedbackHistoryItemBinding

class FeedbackHistoryItemView: ConstraintLayout {
    private lateinit var binding: LayoutFeedbackHistoryItemBinding
    private val map = mutableMapOf<Int,String>()

    constructor(context: Context) : super(context)

    /**
     * Only this constructor inflates the layout and fills the type labels; every setter below
     * relies on both.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
        // Keys 0 to 4 are the numeric feedback types accepted by type(Int); labels are read once
        // from resources here.
        map[0] = context.getString(R.string.other_faq)
        map[1] = context.getString(R.string.device_faq)
        map[2] = context.getString(R.string.pair_faq)
        map[3] = context.getString(R.string.feedback_fault)
        map[4] = context.getString(R.string.func_advice)
    }

    private fun initView(context: Context) {
        binding =
            LayoutFeedbackHistoryItemBinding.inflate(LayoutInflater.from(context), this, true)
        binding.root.background = generateShape(context.getColor(R.color.global_background_second), 16)
    }

    fun title(title:String): FeedbackHistoryItemView {
        binding.title.text = title
        return this
    }

    fun type(type:String):FeedbackHistoryItemView{
        binding.feedbackType.text = type
        return this
    }

    /**
     * Type 1 with deviceName "Lamp" shows "<device label>-Lamp".
     */
    fun type(type:Int,deviceName:String? = null):FeedbackHistoryItemView{
        when(type){
            // device and pairing feedback also show the device name
            1,2 -> {
                binding.feedbackType.text = map[type]+"-"+deviceName
            }
            else -> {
                binding.feedbackType.text = map[type]
            }
        }
        return this
    }

    fun showRedPoint(show:Boolean):FeedbackHistoryItemView{
        binding.viewRedPoint.visibility = if(show) View.VISIBLE else View.GONE
        return this
    }
}
