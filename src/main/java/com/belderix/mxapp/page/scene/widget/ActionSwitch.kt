/*
 * Shows a two-choice open/close action for a PropertyBean. Clicking open or close highlights that
 * choice's indicator, writes 1 or 0 into the bean and notifies the optional listener. setProperty
 * must run before any click, because the click handlers write into the lateinit bean and would
 * throw before it is set. setProperty highlights the indicator that matches the bean's current
 * value, leaves both unhighlighted when that value is neither 1 nor 0, and passes the value to the
 * listener. getProperty always returns the bean, so this action is never left out the way an
 * unselected progress row is.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.LayoutActionSwitchBinding
import com.belderix.mxapp.page.scene.utils.formatInt

class ActionSwitch @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), IDeviceActionViewV2 {

    private var binding: LayoutActionSwitchBinding
    private lateinit var unSelectDrawable: Drawable
    private lateinit var selectDrawable: Drawable
    private lateinit var propertyBean: PropertyBean
    private val OPEN = 1
    private var CLOSE = 0
    // Receives 1 or 0 on clicks, and the bean's formatted value on setProperty.
    private var stateChangedListener: ((Int) -> Unit)? = null

    fun setStateChangedListener(listener: (Int) -> Unit) {
        stateChangedListener = listener
    }

    init {
        binding = LayoutActionSwitchBinding.inflate(LayoutInflater.from(context), this, true)
        unSelectDrawable = generateShape(context.getColor(R.color.global_dividers_color), 10)
        selectDrawable = generateStoke(3, context.getColor(R.color.global_main_color), 10)
        initEvent()
    }


    private fun initEvent() {

        binding.open.setOnClickListener {
            binding.viewClose.background = unSelectDrawable
            binding.viewOpen.background = selectDrawable
            propertyBean.value = OPEN
            stateChangedListener?.invoke(OPEN)
        }

        binding.close.setOnClickListener {
            binding.viewClose.background = selectDrawable
            binding.viewOpen.background = unSelectDrawable
            propertyBean.value = CLOSE
            stateChangedListener?.invoke(CLOSE)
        }
    }

    override fun setProperty(bean: PropertyBean) {
        propertyBean = bean
        binding.propertyName.text = bean.name
        val formatInt = formatInt(propertyBean.value as Number?)
        val isShowOpen = formatInt == OPEN
        val isShowClose = formatInt == CLOSE
        binding.viewClose.background = if (isShowClose) selectDrawable else unSelectDrawable
        binding.viewOpen.background = if (isShowOpen) selectDrawable else unSelectDrawable
        // Only a listener registered before setProperty is called receives this initial value.
        stateChangedListener?.invoke(formatInt(propertyBean.value as Number?))
    }

    override fun getProperty(): PropertyBean {
        return propertyBean
    }
}
