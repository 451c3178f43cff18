/*
 * Builds one settings row by inflating a title, a content text, an icon and a right-hand area with
 * an arrow into itself, then styling them from XML attributes. The siv_type attribute or setType
 * decides whether the icon or the right area shows. setContent, setTitle and the content property
 * write the text views. setImageIcon loads a drawable resource or a URL into the icon through
 * Coil. The binding must exist before any other method runs, and the init block makes sure of
 * that.
 */
package com.belderix.module_base.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import coil.load
import com.belderix.module_base.R
import com.belderix.module_base.databinding.LayoutSettingItemBinding

class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init() during construction, and every setter dereferences it, so nothing
     * may touch it before inflation.
     */
    private lateinit var binding: LayoutSettingItemBinding

    /**
     * Inflation has to come first because initAttrs writes the attribute values straight into the
     * bound views.
     */
    init {
        init()

        initAttrs(context, attrs)
    }

    private fun init() {
        binding = LayoutSettingItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        // A missing siv_type yields 2, so an unstyled row shows only the right area, with the icon
        // and arrow gone. Values outside 0 to 2 match no branch and leave the visibility the
        // inflated layout has.
        when (ta.getInt(R.styleable.SettingItemView_siv_type, 2)) {
            0 -> setType(SettingItemViewType.TYPE_ICON)
            1 -> setType(SettingItemViewType.TYPE_CLICKABLE)
            2 -> setType(SettingItemViewType.TYPE_UN_CLICKABLE)
        }
        val title = ta.getString(R.styleable.SettingItemView_siv_title)
        val content = ta.getString(R.styleable.SettingItemView_siv_content)
        val titleColor = ta.getColor(
            R.styleable.SettingItemView_siv_title_color,
            context.getColor(R.color.global_primary_text_color)
        )
        val contentColor = ta.getColor(
            R.styleable.SettingItemView_siv_content_color,
            context.getColor(R.color.global_ordinary_text_color)
        )
        // getDimension returns pixels, and toInt drops the fraction, so 12.75 becomes 12.
        // setPadding then applies that value to all four sides.
        val padding = ta.getDimension(R.styleable.SettingItemView_siv_icon_padding, 0f).toInt()
        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.tvTitle.setTextColor(titleColor)
        binding.tvContent.setTextColor(contentColor)
        binding.ivIcon.setPadding(padding)
        // Recycled only after every attribute has been read.
        ta.recycle()
    }

    /**
     * Returns this so the call can be chained with further setup.
     */
    fun setType(type: SettingItemViewType): SettingItemView {
        when (type) {
            SettingItemViewType.TYPE_ICON -> {
                binding.clRight.visibility = View.GONE
                binding.ivIcon.visibility = View.VISIBLE
            }
            SettingItemViewType.TYPE_CLICKABLE -> {
                binding.clRight.visibility = View.VISIBLE
                binding.ivIcon.visibility = View.GONE
                binding.arrowRight.visibility = View.VISIBLE
            }
            SettingItemViewType.TYPE_UN_CLICKABLE -> {
                binding.clRight.visibility = View.VISIBLE
                binding.ivIcon.visibility = View.GONE
                binding.arrowRight.visibility = View.GONE
            }
        }
        return this
    }

    fun setContent(text: String?) {
        binding.tvContent.text = text
    }

    fun setContent(span: SpannableStringBuilder?) {
        binding.tvContent.text = span
    }

    fun setImageIcon(@DrawableRes resId: Int) {
        binding.ivIcon.apply {
            load(resId)
        }
    }

    fun setImageIcon(url: String) {
        binding.ivIcon.apply {
            load(url)
        }
    }

    fun setImagePadding(padding: Int) {
        binding.ivIcon.setPadding(padding)
    }

    fun setTitle(text: String?) {
        binding.tvTitle.text = text
    }

    /**
     * Reads and writes the same text view as the setContent overloads, accepting any CharSequence
     * including spans.
     */
    var content: CharSequence?
        get() = binding.tvContent.text
        set(value) {
            binding.tvContent.text = value
        }
}
