/*
 * Builds a confirm-or-input AlertDialog through a fluent Builder. The constructor inflates the
 * default layout and wires the input check. The setters fill the title, the content, an optional
 * text field and up to two buttons. create() then installs the length and emoji filters before
 * returning the dialog. The type flag is switched to TYPE_INPUT by edittextHint, edittextText,
 * edittextInputType or edittextMaxLength, and it decides whether button callbacks receive the
 * typed text or null. setCustomizeView swaps in a caller's layout and returns a CustomizeView,
 * whose create() returns the same dialog without Builder.create()'s steps.
 */
package com.belderix.module_base.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.NumberKeyListener
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.belderix.module_base.R
import com.belderix.module_base.databinding.DialogMxBinding
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.generateStoke
import java.util.regex.Pattern

class MXDialog {

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_INPUT = 1
    }

    /**
     * Holds a caller-supplied binding together with the dialog it was set on, so the caller can
     * reach its views and then take the dialog from create().
     */
    class CustomizeView<Binding : ViewBinding>(val viewBinding: Binding, private val dialog: AlertDialog) {
        fun create(): AlertDialog {
            return dialog
        }
    }

    class Builder(val context: Context, isCheckInput: Boolean = true) {

        private val dialog: AlertDialog
        /**
         * Starts as the inflated DialogMxBinding. setCustomizeView replaces it, after which every
         * internalBinding cast fails with ClassCastException, so title, content, button and create
         * calls must not follow it.
         */
        private lateinit var binding: ViewBinding
        private var type = TYPE_NORMAL
        /**
         * Applied as a LengthFilter only in create(), so edittextMaxLength must be called before
         * create() to take effect; otherwise 15 is used.
         */
        private var maxLength = 15

        private val internalBinding: DialogMxBinding
            get() = binding as DialogMxBinding

        init {
            dialog = AlertDialog.Builder(context).create()
            binding = DialogMxBinding.inflate(LayoutInflater.from(dialog.context))
            dialog.setView(binding.root)
            // A transparent window background lets the rounded shape drawn on rootView below act
            // as the dialog's outline.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(false)
            internalBinding.rootView.background = generateShape(context.getColor(R.color.global_background_forth), 20)
            internalBinding.dialogEdittext.background =
                generateStoke(2, ContextCompat.getColor(context, R.color.global_main_color), 8)

            if (isCheckInput) {
                internalBinding.dialogEdittext.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (count > 0 && s != null) {
                            // Checks only the chunk inserted by this edit, which is count
                            // characters from start, not the whole text.
                            val inputValue = s.subSequence(start, start + count).toString()
                            val regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$"
                            val pattern = regex.toRegex()
                            // Because the pattern is anchored at both ends, the chunk is rejected
                            // unless every one of its characters is in the regex's character
                            // class. For example, pasting "a b" is rejected whole because of the
                            // space.
                            if (!pattern.containsMatchIn(inputValue.toCharArray().joinToString("")) || inputValue.trim()
                                    .toString().isEmpty()
                            ) {
                                // Removes every occurrence of the rejected chunk from the text,
                                // then puts the cursor back at start. Example: typing "!" after
                                // "ab" gives start 2 and count 1, so newStr is "ab". The setText
                                // call fires this listener again with chunk "ab", which passes, so
                                // it doesn't loop.
                                val newStr = s.toString().replace(inputValue, "")
                                internalBinding.dialogEdittext.setText(newStr)
                                internalBinding.dialogEdittext.setSelection(start)
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                })
            }
            // Setting null empties the field; the watcher then sees count 0 and does nothing.
            internalBinding.edittextClear.setOnClickListener {
                internalBinding.dialogEdittext.setText(null)
            }
        }

        fun <Binding : ViewBinding> setCustomizeView(binding: Binding): CustomizeView<Binding> {
            this.binding = binding
            dialog.setView(binding.root)
            return CustomizeView(binding, dialog)
        }

        fun title(title: String): Builder {
            internalBinding.dialogTitle.text = title
            return this
        }

        fun content(content: String): Builder {
            internalBinding.dialogContent.text = content
            return this
        }

        fun content(content: String, gravity: Int): Builder {
            internalBinding.dialogContent.text = content
            internalBinding.dialogContent.gravity = gravity
            return this
        }

        fun edittextHint(hint: String): Builder {
            // Showing the field switches type, so button clicks pass the field's text.
            type = TYPE_INPUT
            internalBinding.dialogEdittext.visibility = View.VISIBLE
            internalBinding.edittextClear.visibility = View.VISIBLE
            internalBinding.dialogEdittext.hint = hint
            return this
        }

        fun edittextBg(drawable: Drawable): Builder {
            internalBinding.dialogEdittext.background = drawable
            return this
        }

        fun edittextText(text: String?): Builder {
            type = TYPE_INPUT
            internalBinding.dialogEdittext.visibility = View.VISIBLE
            internalBinding.edittextClear.visibility = View.VISIBLE
            internalBinding.dialogEdittext.setText(text)
            return this
        }

        fun edittextInputType(type: Int): Builder {
            this.type = TYPE_INPUT
            internalBinding.dialogEdittext.inputType = type
            return this
        }

        /**
         * Neither this nor edittextBg changes type, so on their own they don't make the buttons
         * pass the field's text.
         */
        fun edittextKeyListener(listener: NumberKeyListener): Builder {
            internalBinding.dialogEdittext.keyListener = listener
            return this
        }

        fun edittextMaxLength(len: Int): Builder {
            type = TYPE_INPUT
            maxLength = len
            return this
        }

        /**
         * 左边按钮
         */
        fun leftButton(
            text: String?,
            click: ((dialog: AlertDialog, content: String?) -> Unit)? = null,
            textColor: Int = -1,
            bgColor: Int = -1
        ): Builder {
            // Blank or null text hides the button instead of labelling it.
            if (text.isNullOrBlank()) {
                internalBinding.btnLeft.visibility = View.GONE
            } else {
                internalBinding.btnLeft.visibility = View.VISIBLE
                internalBinding.btnLeft.text = text
                // The click doesn't dismiss the dialog, so the callback gets the dialog to close
                // it itself. It also gets the field's text when type is TYPE_INPUT at click time,
                // and null otherwise.
                internalBinding.btnLeft.setOnClickListener {
                    click?.invoke(dialog, if (type == TYPE_INPUT) internalBinding.dialogEdittext.text.toString() else null)
                }
                // -1 means keep the layout's colour. Any other value is read as a colour resource
                // id through ContextCompat.getColor.
                if (textColor != -1) {
                    internalBinding.btnLeft.setTextColor(ContextCompat.getColor(context, textColor))
                }
                if (bgColor != -1) {
                    internalBinding.btnLeft.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, bgColor))
                }
            }
            return this
        }

        /**
         * Trailing-lambda form of leftButton, with the layout's colours.
         */
        fun leftButton(text: String?, click: (dialog: AlertDialog, content: String?) -> Unit): Builder =
            leftButton(text, click, -1, -1)

        /**
         * 右边按钮
         */
        fun rightButton(
            text: String?,
            click: ((dialog: AlertDialog, content: String?) -> Unit)? = null,
            textColor: Int = -1,
            bgColor: Int = -1
        ): Builder {
            if (text.isNullOrBlank()) {
                internalBinding.btnRight.visibility = View.GONE
            } else {
                internalBinding.btnRight.visibility = View.VISIBLE
                internalBinding.btnRight.text = text
                // Follows the same rules as leftButton: type is read when the button is clicked,
                // so it reflects setters called after this one.
                internalBinding.btnRight.setOnClickListener {
                    click?.invoke(dialog, if (type == TYPE_INPUT) internalBinding.dialogEdittext.text.toString() else null)
                }
                if (textColor != -1) {
                    internalBinding.btnRight.setTextColor(ContextCompat.getColor(context, textColor))
                }
                if (bgColor != -1) {
                    internalBinding.btnRight.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, bgColor))
                }
            }
            return this
        }

        /**
         * Trailing-lambda form of rightButton, with the layout's colours.
         */
        fun rightButton(text: String?, click: (dialog: AlertDialog, content: String?) -> Unit): Builder =
            rightButton(text, click, -1, -1)

        fun create(): AlertDialog {
            val emojiFilter: InputFilter = object : InputFilter {
                private val pattern = Pattern.compile(
                    "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[\u0023\u002A\u0030-\u0039]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)"
                )

                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): CharSequence? {
                    // A single typed space is dropped. Returning "" discards the source, while
                    // returning null below keeps it unchanged.
                    if (" " == source) return ""
                    val matcher = pattern.matcher(source)
                    // Any match anywhere in the inserted source drops the whole source, not just
                    // the matching part.
                    return if (matcher.find()) "" else null
                }
            }
            // Replaces any earlier filters on the field, and the length filter runs before the
            // emoji filter. Text set through edittextText before this point was not filtered.
            internalBinding.dialogEdittext.filters = arrayOf(InputFilter.LengthFilter(maxLength), emojiFilter)
            // Hides the message area when content() was never called or was given an empty string.
            if (internalBinding.dialogContent.text.isEmpty()) {
                internalBinding.dialogContent.visibility = View.GONE
            }
            return dialog
        }
    }

}
