/*
 * Shows a title above a row of QQ and WeChat login buttons, styled from XML attributes, and
 * forwards button clicks to callbacks set through qqLogin and wechatLogin. Attributes are read
 * into fields first. The layout is then inflated, and those fields decide visibility, title color
 * and which icon set loads. Callbacks are looked up at click time, so they can be set at any point
 * after construction.
 */
package com.belderix.module_base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import com.belderix.module_base.R
import com.belderix.module_base.databinding.CommonThirdLoginBinding

class ThirdAccountLoginLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: CommonThirdLoginBinding

    /**
     * Null until set, and a click with no callback does nothing.
     */
    private var qqLoginBlock: (() -> Unit)? = null
    private var wechatLoginBlock: (() -> Unit)? = null

    private var titleColor: Int = Color.WHITE
    private var showThirdLogin = true
    private var isWhiteBg = true

    init {
        // initAttrs must run before init because init reads the fields it fills. In the other
        // order the field defaults declared above would always be applied.
        initAttrs(context, attrs)
        init()
    }

    private fun init() {
        binding = CommonThirdLoginBinding.inflate(LayoutInflater.from(context), this, true)
        binding.tvThirdLoginTitle.visibility = if (showThirdLogin) View.VISIBLE else View.GONE
        binding.llThirdLogin.visibility = if (!showThirdLogin) View.GONE else View.VISIBLE
        binding.tvThirdLoginTitle.setTextColor(titleColor)
        // true by default, which loads the icon variants that include a background.
        if (isWhiteBg) {
            binding.loginByQq.load(R.drawable.ic_qq_login_with_bg)
            binding.loginByWechat.load(R.drawable.ic_wechat_login_with_bg)
        } else {
            binding.loginByQq.load(R.drawable.ic_qq_login)
            binding.loginByWechat.load(R.drawable.ic_wechat_login)
        }
        inject()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ThirdAccountLoginLayout)
        titleColor = ta.getColor(R.styleable.ThirdAccountLoginLayout_titleColor,context.getColor(R.color.global_ordinary_text_color))
        showThirdLogin = ta.getBoolean(R.styleable.ThirdAccountLoginLayout_showThirdLogin,true)
        isWhiteBg = ta.getBoolean(R.styleable.ThirdAccountLoginLayout_isWhiteBg,true)
        ta.recycle()
    }

    private fun inject() {
        // The listener reads the field on each click rather than capturing the block, so later
        // calls to qqLogin take effect.
        binding.loginByQq.setOnClickListener {
            qqLoginBlock?.invoke()
        }

        binding.loginByWechat.setOnClickListener {
            wechatLoginBlock?.invoke()
        }
    }

    /**
     * Replaces any earlier callback and returns this so that wechatLogin can be chained.
     */
    fun qqLogin(block: () -> Unit): ThirdAccountLoginLayout {
        qqLoginBlock = block
        return this
    }

    fun wechatLogin(block: () -> Unit): ThirdAccountLoginLayout {
        wechatLoginBlock = block
        return this
    }
}
