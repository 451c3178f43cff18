/*
 * Shows a fixed palette of template colors in a RecyclerView list. onInit sets up the layout
 * manager, adds a 10 dp right spacing decoration and attaches the adapter, then setData hands it
 * seven TemplateColor entries. Each entry holds two color ints parsed from hex strings.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.page.scene.adapter.TemplateColor
import com.belderix.mxapp.page.scene.adapter.TemplateColorSelectAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityTemplateColorSelectBinding

/**
 * 模板颜色选择
 */
class TemplateColorSelectActivity : MXBusinessActivity<ActivityTemplateColorSelectBinding>() {

    override fun getLayoutBinding(): ActivityTemplateColorSelectBinding {
        return ActivityTemplateColorSelectBinding.inflate(layoutInflater)
    }

    /**
     * Created lazily on first use, which is the assignment in onInit.
     */
    private val adapter: TemplateColorSelectAdapter by lazy {
        TemplateColorSelectAdapter().apply {
            setOnItemClickListener {
            }
        }
    }

    override fun onInit() {
        with(binding.colors) {
            layoutManager = LinearLayoutManager(this@TemplateColorSelectActivity)
            addItemDecoration(RVItemDecorationSpace(right = 10.dp2px()))
            // The activity qualifier is needed because inside with(binding.colors) a bare adapter
            // would mean the RecyclerView's own property.
            adapter = this@TemplateColorSelectActivity.adapter
        }
        setData()
    }

    private fun setData() {
        // Color.parseColor turns each hex string into an ARGB int; a malformed string would throw
        // IllegalArgumentException.
        val colors = arrayListOf(
            TemplateColor(Color.parseColor("#96242E"), Color.parseColor("#FFE4E6")),
            TemplateColor(Color.parseColor("#844E30"), Color.parseColor("#FFEDE3")),
            TemplateColor(Color.parseColor("#815900"), Color.parseColor("#FAEAD4")),
            TemplateColor(Color.parseColor("#32966A"), Color.parseColor("#CEFFE9")),
            TemplateColor(Color.parseColor("#127A73"), Color.parseColor("#D4FFFC")),
            TemplateColor(Color.parseColor("#135564"), Color.parseColor("#D9F8FF")),
            TemplateColor(Color.parseColor("#381B7E"), Color.parseColor("#EBE2FF"))
        )
        adapter.setData(colors)
    }
}
