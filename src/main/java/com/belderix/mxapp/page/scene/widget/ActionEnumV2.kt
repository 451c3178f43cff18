/*
 * Enum action view bound to a PropertyBean: setProperty shows the property name, loads its options
 * into ActionEnumAdapterV2 and marks the current value as selected. A selection in the list is
 * written straight back into that same bean's value, so getProperty returns the edited bean.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.adapter.ActionEnumAdapterV2
import com.belderix.mxapp.page.scene.databinding.LayoutActionEnumV2Binding
import com.belderix.mxapp.page.scene.utils.formatInt

class ActionEnumV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), IDeviceActionViewV2 {

    private val adapter by lazy {
        // The callback reaches propertyBean, which is lateinit, so a selection made before
        // setProperty would throw UninitializedPropertyAccessException; the same holds for
        // getProperty.
        ActionEnumAdapterV2 {
            propertyBean.value = it
        }
    }

    private lateinit var binding: LayoutActionEnumV2Binding

    private lateinit var propertyBean: PropertyBean

    init {
        binding = LayoutActionEnumV2Binding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }

    override fun getProperty(): PropertyBean? = propertyBean

    override fun setProperty(value: PropertyBean) {
            propertyBean = value

            binding.propertyName.text = value.name
            adapter.setData(value)
            // value.value must be a Number; a null or any other type fails the cast.
            adapter.value = formatInt(value.value as Number)
        }

    private fun initView() {
        binding.ability.run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(RVItemDecorationSpace(10.dp2px(), 10.dp2px(), 5.dp2px()))
            adapter = this@ActionEnumV2.adapter
        }
    }
}
