/*
 * Enum action view that shows a property's options in a vertical RecyclerView and keeps the
 * selected value inside ActionEnumAdapter. currentState reads and writes that adapter directly, so
 * the view itself stores no state, and setData fills the list from a PropertyBean.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.adapter.ActionEnumAdapter
import com.belderix.mxapp.page.scene.databinding.LayoutActionEnumBinding

class ActionEnum @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), IDeviceActionView {

    /**
     * The adapter is created lazily on first use, which is initView during construction.
     */
    private val adapter by lazy { ActionEnumAdapter(context) }

    private lateinit var binding: LayoutActionEnumBinding
    override var currentState: Any
        get() = adapter.getValue()
        set(value) {
            adapter.setValue(value)
        }

    init {
        binding = LayoutActionEnumBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
    }

    private fun initView() {
        binding.ability.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ActionEnum.adapter
        }
    }

    fun setData(propertyBean: PropertyBean) {
        adapter.setData(propertyBean)
    }
}
