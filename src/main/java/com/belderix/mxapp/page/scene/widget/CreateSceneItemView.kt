/*
 * Builds a configurable row with optional start, middle and end icons, a start title and
 * description, middle and end text, a trailing arrow and a switch. The setter methods only record
 * values in fields and return the view, so calls can be chained. Nothing on screen changes until
 * implement() copies every field onto the inflated binding, showing or hiding each child. reset()
 * returns most fields to their defaults and also needs a following implement(). The background
 * colour and corner radius are read once from XML attributes when the view is constructed.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import coil.load
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.LayoutCreateSceneItemViewBinding

class CreateSceneItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A value of -1 in the Int fields below means not set; implement() then skips the matching
     * step or hides the view.
     */
    private var startIconUrl: String? = null
    private var startIconDrawableRes: Int = -1
    private var startIconColor: Int = -1
    private var startIconWidth: Int = -1
    private var startIconHeight: Int = -1

    private var midIconUrl: String? = null
    private var midIconDrawableRes: Int = -1
    private var midIconTintColor: Int = -1


    private var endIconUrl: String? = null
    private var endIconDrawableRes: Int = -1
    private var endIconTintColor: Int = -1

    /**
     * The startDesc overloads clear one another's fields, and implement() shows the first
     * non-blank form in the order plain String, SpannableString, SpannableStringBuilder.
     */
    private var startContent: String? = null
    private var startDesc: String? = null
    private var startDescSpannableString: SpannableString? = null
    private var startDescSpannableBuilderString: SpannableStringBuilder? = null

    private var midContent: String? = null

    /**
     * Callers can read this but can change it only through endContent(), so it reflects the last
     * text passed even before implement() runs.
     */
    var endContent: String? = null
        private set

    private var showRightArrow: Boolean = true
    private var showSwitchAction: Boolean = false
    private var defaultSwitchValue: Boolean = false
    /**
     * Receives the new checked state and a view; it is registered on the switch only when
     * implement() runs with the switch shown.
     */
    private var switchOnCheckedChangeListener: ((Boolean, View) -> Unit)? = null

    private lateinit var binding: LayoutCreateSceneItemViewBinding

    init {
        // Inflates the layout and attaches it to this FrameLayout, so the binding's children
        // become this view's children.
        binding = LayoutCreateSceneItemViewBinding.inflate(LayoutInflater.from(context), this, true)
        val styledAttr = context.obtainStyledAttributes(attrs, R.styleable.CreateSceneItemView)
        // The radius is read as a plain integer with a default of 16, and it is passed to
        // generateShape together with the colour.
        val radius = styledAttr.getInt(
            R.styleable.CreateSceneItemView_csi_radius,
            16
        )
        val bg = styledAttr.getColor(
            R.styleable.CreateSceneItemView_csi_background,
            context.getColor(R.color.global_background_third)
        )
        // The typed array is released here, and no attribute is read after this line.
        styledAttr.recycle()
        setBackground(bg.generateShape(radius))
    }

    /**
     * Setting a URL clears any drawable resource, so implement() loads from the URL.
     */
    fun startIcon(url: String?): CreateSceneItemView {
        this.startIconUrl = url
        this.startIconDrawableRes = -1
        return this
    }

    fun startIcon(@DrawableRes res: Int): CreateSceneItemView {
        this.startIconDrawableRes = res
        this.startIconUrl = null
        return this
    }

    fun setStartIconColor(@ColorInt color: Int): CreateSceneItemView {
        this.startIconColor = color
        return this
    }


    /**
     * Both sizes are applied only when they are positive, and height defaults to width; for
     * example, trimStartIconMeasure(24) gives 24 by 24.
     */
    fun trimStartIconMeasure(width: Int, height: Int = width): CreateSceneItemView {
        this.startIconWidth = width
        this.startIconHeight = height
        return this
    }

    fun midIcon(url: String?): CreateSceneItemView {
        this.midIconUrl = url
        this.midIconDrawableRes = -1
        return this
    }

    /**
     * A colour of -1 leaves the icon untinted, and midIcon(url) keeps whatever tint was set
     * earlier.
     */
    fun midIcon(@DrawableRes res: Int, @ColorInt color: Int = -1): CreateSceneItemView {
        this.midIconDrawableRes = res
        this.midIconTintColor = color
        this.midIconUrl = null
        return this
    }

    fun endIcon(url: String?): CreateSceneItemView {
        this.endIconUrl = url
        this.endIconDrawableRes = -1
        return this
    }

    fun endIcon(@DrawableRes res: Int, @ColorInt color: Int = -1): CreateSceneItemView {
        this.endIconDrawableRes = res
        this.endIconTintColor = color
        this.endIconUrl = null
        return this
    }

    /**
     * This variant takes a non-null URL and a tint, and it clears the drawable resource in the
     * same way as endIcon(url).
     */
    fun endIcon(imageUrl: String, @ColorInt color: Int = -1): CreateSceneItemView {
        this.endIconDrawableRes = -1
        this.endIconTintColor = color
        this.endIconUrl = imageUrl
        return this
    }

    fun startContent(content: String?): CreateSceneItemView {
        this.startContent = content
        return this
    }

    fun startDesc(desc: String?): CreateSceneItemView {
        this.startDesc = desc
        this.startDescSpannableString = null
        this.startDescSpannableBuilderString = null
        return this
    }

    /**
     * Clears the plain string but not a stored SpannableStringBuilder, which is shown only if this
     * value is null or blank.
     */
    fun startDesc(desc: SpannableString?): CreateSceneItemView {
        this.startDesc = null
        this.startDescSpannableString = desc
        return this
    }

    fun startDesc(desc: SpannableStringBuilder?): CreateSceneItemView {
        this.startDescSpannableBuilderString = desc
        this.startDesc = null
        this.startDescSpannableString = null
        return this
    }

    fun midContent(content: String?): CreateSceneItemView {
        this.midContent = content
        return this
    }

    fun endContent(content: String?): CreateSceneItemView {
        this.endContent = content
        return this
    }

    fun rightArrowVisibility(visibility: Boolean): CreateSceneItemView {
        this.showRightArrow = visibility
        return this
    }

    /**
     * Shows a switch in place of the arrow. With a null listener, implement() leaves the switch's
     * current listener unchanged.
     */
    fun showSwitchAction(
        show: Boolean,
        defaultValue: Boolean,
        onCheckedListener: ((Boolean, View) -> Unit)? = null
    ): CreateSceneItemView {
        this.showSwitchAction = show
        this.defaultSwitchValue = defaultValue
        this.switchOnCheckedChangeListener = onCheckedListener
        return this
    }

    /**
     * Changes only the checked value; call implement() to push it to the switch.
     */
    fun switch(value: Boolean): CreateSceneItemView {
        this.defaultSwitchValue = value
        return this
    }

    /**
     * Applies every stored field to the child views. Call it after the setters and after reset(),
     * since those only touch fields.
     */
    fun implement() {
        // The icon is hidden only when there is neither a non-blank URL nor a drawable resource.
        if (startIconUrl.isNullOrBlank() && startIconDrawableRes == -1) {
            binding.startIcon.visibility = View.GONE
        } else {
            binding.startIcon.visibility = View.VISIBLE
            // The start icon uses a colour filter, whereas the mid and end icons use an image tint
            // list.
            if (startIconColor != -1) {
                binding.startIcon.setColorFilter(startIconColor)
            }
            // Inside this branch a non-blank URL wins, and the resource is loaded only when the
            // URL is blank. For example, url = "" with a resource set loads the resource, while
            // url = "a.png" with res = -1 loads the URL.
            if (!startIconUrl.isNullOrBlank() || startIconDrawableRes == -1) {
                binding.startIcon.load(startIconUrl)
            } else {
                binding.startIcon.load(startIconDrawableRes)
            }
            // If either size is not positive, the current layout params stay as they are.
            if (startIconWidth > 0 && startIconHeight > 0) {
                val lp = binding.startIcon.layoutParams
                lp.width = startIconWidth
                lp.height = startIconHeight
                binding.startIcon.layoutParams = lp
            }
        }


        // Uses the same choice as the start icon: a non-blank URL first, otherwise the drawable
        // resource, and hidden when neither is set.
        if (endIconUrl.isNullOrBlank() && endIconDrawableRes == -1) {
            binding.endIcon.visibility = View.GONE
        } else {
            binding.endIcon.visibility = View.VISIBLE
            if (endIconTintColor != -1) {
                binding.endIcon.imageTintList = ColorStateList.valueOf(endIconTintColor)
            }
            if (!endIconUrl.isNullOrBlank() || endIconDrawableRes == -1) {
                binding.endIcon.load(endIconUrl)
            } else {
                binding.endIcon.load(endIconDrawableRes)
            }
        }

        if (midIconUrl.isNullOrBlank() && midIconDrawableRes == -1) {
            binding.midIcon.visibility = View.GONE
        } else {
            binding.midIcon.visibility = View.VISIBLE
            if (midIconTintColor != -1) {
                binding.midIcon.imageTintList = ColorStateList.valueOf(midIconTintColor)
            }
            if (!midIconUrl.isNullOrBlank() || midIconDrawableRes == -1) {
                binding.midIcon.load(midIconUrl)
            } else {
                binding.midIcon.load(midIconDrawableRes)
            }
        }

        /** 开始内容 */
        if (startContent.isNullOrBlank()) {
            binding.startContent.visibility = View.GONE
        } else {
            binding.startContent.visibility = View.VISIBLE
            binding.startContent.text = startContent
        }

        /** 开始描述 */
        if (startDesc.isNullOrBlank()
            && startDescSpannableString.isNullOrBlank()
            && startDescSpannableBuilderString.isNullOrBlank()
        ) {
            binding.startDesc.visibility = View.GONE
        } else {
            binding.startDesc.visibility = View.VISIBLE
            // Picks the first non-blank form; for example, a blank startDesc with a non-blank
            // SpannableString shows the SpannableString.
            binding.startDesc.text =
                if (!startDesc.isNullOrBlank()) {
                    startDesc
                } else if (!startDescSpannableString.isNullOrBlank()) {
                    startDescSpannableString
                } else {
                    startDescSpannableBuilderString
                }
        }

        /** 中间内容 */
        if (midContent.isNullOrBlank()) {
            binding.midContent.visibility = View.GONE
        } else {
            binding.rightArrow.visibility = View.GONE
            binding.midContent.visibility = View.VISIBLE
            binding.midContent.text = midContent
        }

        /** 结尾内容 */
        if (endContent.isNullOrBlank()) {
            binding.endContent.visibility = View.GONE
        } else {
            binding.endContent.visibility = View.VISIBLE
            binding.endContent.text = endContent
        }


        // Arrow visibility is set here from showRightArrow alone, and the switch branch below
        // hides the arrow again when the switch is shown.
        binding.rightArrow.visibility = if (showRightArrow) View.VISIBLE else View.GONE

        if (showSwitchAction) {
            binding.switchAction.visibility = View.VISIBLE
            binding.rightArrow.visibility = View.GONE
            // The checked state is set before this pass registers the listener.
            binding.switchAction.isChecked = defaultSwitchValue
            switchOnCheckedChangeListener?.let {
                binding.switchAction.setOnCheckChangeListener(it)
            }
        } else {
            binding.switchAction.visibility = View.GONE
        }
    }

    /**
     * Restores defaults to most fields and returns the view for chaining. startIconColor,
     * midIconTintColor and the switch listener keep their values, and the views change only on the
     * next implement().
     */
    fun reset(): CreateSceneItemView {
        this.startIconUrl = null
        this.startIconDrawableRes = -1
        this.startIconWidth = -1
        this.startIconHeight = -1
        this.midIconUrl = null
        this.midIconDrawableRes = -1
        this.endIconUrl = null
        this.endIconDrawableRes = -1
        this.endIconTintColor = -1
        this.startContent = null
        this.startDesc = null
        this.midContent = null
        this.endContent = null
        this.showSwitchAction = false
        this.defaultSwitchValue = false
        this.startDescSpannableString = null
        this.startDescSpannableBuilderString = null
        // After a reset the arrow is shown by default.
        this.showRightArrow = true
        return this
    }
}
