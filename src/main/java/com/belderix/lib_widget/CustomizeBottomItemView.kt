/*
 * Implements one checkable item of a bottom navigation bar: an icon with an optional text label
 * whose color and image follow the checked state. Construction inflates the layout, reads styled
 * attributes into fields and calls apply() to show the unchecked look. setChecked drives every
 * state change: it recolors the label, swaps the icon or starts its animation, and when checked it
 * unchecks the siblings through exclusive(). exclusive() requires the parent to be a
 * CustomizeBottomNavigationView whose children are all of this class. Colors and drawables are
 * fetched through SkinManager by resource id, with -1 meaning unset.
 */
package com.belderix.lib_widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.belderix.lib_skin.SkinManager
import com.belderix.lib_widget.databinding.LayoutCustomBottomItemViewBinding

/**
 *  general bottom navigation bar item view.
 */
class CustomizeBottomItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Checkable {

    companion object {
        private const val TAG = "CustomizeBottomItemView"
        /**
         * Given in sp and turned into pixels when the attributes are read, so textSize itself
         * always holds pixels.
         */
        private const val DEFAULT_TEXT_SIZE = 12
        private val DEFAULT_NORMAL_TEXT_COLOR = Color.parseColor("#262626")
        private val DEFAULT_SELECTED_TEXT_COLOR = Color.parseColor("#13b7f9")
    }

    private lateinit var binding: LayoutCustomBottomItemViewBinding

    // attributes
    private var textSize: Int = DEFAULT_TEXT_SIZE
    /**
     * Holds a color resource id, not a color value; -1 makes apply() and handleText() use the
     * matching default color.
     */
    private var normalTextColor: Int = -1
    private var selectedTextColor: Int = -1
    private var srcPadding: Int = 0
    private var text: String? = ""
    private var normalSrc: Int = -1
    private var selectedSrc: Int = -1
    /**
     * A raw resource id; when set, it takes priority over selectedSrc in playAnimation().
     */
    private var selectedRawSrcJson: Int = -1

    // select state
    private var isSelect: Boolean = false

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflating with attachToRoot true makes the item's views children of this LinearLayout;
        // binding must exist before apply() runs.
        binding = LayoutCustomBottomItemViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Makes taps reach performClick(), which is what checks the item.
        isClickable = true
        context.obtainStyledAttributes(attrs, R.styleable.CustomizeBottomItemView).also {
            // Example: with no itemTextSize, density 3.0 and font scale 1, the 12 sp default
            // becomes 36 px.
            textSize = it.getDimensionPixelSize(R.styleable.CustomizeBottomItemView_itemTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE.toFloat(), resources.displayMetrics).toInt())
            normalTextColor = it.getResourceId(R.styleable.CustomizeBottomItemView_itemNormalTextColor, -1)
            selectedTextColor = it.getResourceId(R.styleable.CustomizeBottomItemView_itemSelectTextColor, -1)
            srcPadding = it.getDimensionPixelSize(R.styleable.CustomizeBottomItemView_itemSrcPadding, 0)
            // getString returns null when the attribute is absent, and apply() then hides the
            // label.
            text = it.getString(R.styleable.CustomizeBottomItemView_itemText)
            normalSrc = it.getResourceId(R.styleable.CustomizeBottomItemView_normal_src, -1)
            selectedSrc = it.getResourceId(R.styleable.CustomizeBottomItemView_selected_src, -1)
            selectedRawSrcJson = it.getResourceId(R.styleable.CustomizeBottomItemView_selected_raw_src_json, -1)
        }.recycle()
        apply()
    }

    private fun apply() {
        // Null, empty and whitespace-only text all hide the label.
        if ( text.isNullOrBlank()) {
            binding.navText.visibility = View.GONE
        } else {
            binding.navText.visibility = View.VISIBLE
            // Pixel units because textSize was already converted; passing sp here would scale it a
            // second time.
            binding.navText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            when (isSelect) {
                true -> {
                    binding.navText.setTextColor(if (selectedTextColor == -1) DEFAULT_SELECTED_TEXT_COLOR else SkinManager.getInstance().getColor(selectedTextColor))
                }
                false -> {
                    binding.navText.setTextColor(if (normalTextColor == -1) DEFAULT_NORMAL_TEXT_COLOR else SkinManager.getInstance().getColor(normalTextColor))
                }
            }
            binding.navText.text = text
        }
        binding.navIcon.visibility = View.VISIBLE
        binding.navIcon.setPadding(srcPadding, srcPadding, srcPadding, srcPadding)
        // isSelect is still false at construction, so the normal drawable is the right starting
        // image.
        binding.navIcon.setImageDrawable(SkinManager.getInstance().getDrawable(normalSrc))
    }

    private fun playAnimation( select: Boolean ) {
        if ( select ) {
            // With an animation id set, the animation wins; the static selected drawable is used
            // only without one, and with neither the icon stays unchanged.
            if ( selectedRawSrcJson == -1 && selectedSrc != -1) {
                binding.navIcon.setImageDrawable(SkinManager.getInstance().getDrawable(selectedSrc))
            } else if (selectedRawSrcJson != -1) {
                binding.navIcon.setAnimation(SkinManager.getInstance().getRawInputStream(selectedRawSrcJson), null)
                binding.navIcon.playAnimation()
            }
        } else {
            // Stops any animation started on check before putting back the normal drawable.
            binding.navIcon.cancelAnimation()
            binding.navIcon.setImageDrawable(SkinManager.getInstance().getDrawable(normalSrc))
        }
    }

    private fun handleText( select: Boolean ) {
        // A hidden label has no color to update.
        if ( !text.isNullOrBlank() ) {
            when (select) {
                true -> {
                    binding.navText.setTextColor(if (selectedTextColor == -1)
                        DEFAULT_SELECTED_TEXT_COLOR else SkinManager.getInstance().getColor(selectedTextColor))
                }
                false -> {
                    binding.navText.setTextColor(if (normalTextColor == -1)
                        DEFAULT_NORMAL_TEXT_COLOR else SkinManager.getInstance().getColor(normalTextColor))
                }
            }
        }
    }

    override fun setChecked(checked: Boolean) {
        // Only a real change updates visuals and siblings; this also ends the chain, because
        // siblings set to false that were already false do nothing.
        if ( this@CustomizeBottomItemView.isSelect != checked ) {
            this@CustomizeBottomItemView.isSelect = checked
            handleText(checked)
            playAnimation(checked)
            if ( checked ) {
                exclusive()
            }
        }
        // Outside the guard, so the listener hears every call, including repeats with the same
        // value, and each sibling unchecked by exclusive() also reports false.
        checkChangeListener?.invoke(this@CustomizeBottomItemView, checked)
    }

    override fun isChecked(): Boolean {
        return isSelect
    }

    override fun toggle() {
        // Toggling only ever checks: a click on a checked item keeps it checked but still fires
        // the listener with true.
        this.isChecked = true
    }

    override fun performClick(): Boolean {
        // The state changes before super.performClick(), so click listeners already see the item
        // checked.
        toggle()
        return super.performClick()
    }

    private var checkChangeListener: ((CustomizeBottomItemView, Boolean) -> Unit)? = null
    fun setOnCheckChangedListener( listener: ((CustomizeBottomItemView, Boolean) -> Unit)? ) {
        this.checkChangeListener = listener
    }

    // unchecks the sibling items when this one becomes checked
    private fun exclusive() {
        val parentLayout = parent as CustomizeBottomNavigationView
        for ( i in 0 until parentLayout.childCount ) {
            val currItem = parentLayout.getChildAt(i) as CustomizeBottomItemView
            if ( currItem != this@CustomizeBottomItemView ) {
                // Goes through the sibling's setChecked, so only the previously checked item
                // changes look, and since false never calls exclusive() there is no recursion.
                currItem.isChecked = false
            }
        }
    }
}
