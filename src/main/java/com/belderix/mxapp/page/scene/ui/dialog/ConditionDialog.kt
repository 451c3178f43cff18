/*
 * Presents a bottom-anchored list of a property's possible values and reports the tapped one as an
 * equality condition. The property's specs map supplies both the numeric values and their labels.
 * These are kept in two parallel lists so that a list position maps straight back to its value.
 * The dialog closes before the callback runs.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.DeviceConditionDialogAdapter
import com.belderix.mxapp.page.scene.databinding.DialogConditionBinding

class ConditionDialog(
    private val context: Context,
    private val propertyBean: PropertyBean,
    private val selected: (conditionValue: Any, conditionOperator: String) -> Unit
) : AlertDialog(context) {
    /**
     * Inflated and set as the dialog's view during property initialization, which runs before the
     * init block below styles and fills it.
     */
    private val binding: DialogConditionBinding =
        DialogConditionBinding.inflate(layoutInflater).also {
            setView(it.root)
        }

    init {
        window?.decorView?.setBackground(ColorDrawable(Color.TRANSPARENT))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.root.background = generateShape(context.getColor(R.color.global_background_forth), 20)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.BOTTOM
        window?.setAttributes(params)
        initView()
    }

    private fun initView() {

        binding.title.text = propertyBean.name ?: context.getString(R.string.select_condition)
        binding.cancel.setOnClickListener {
            cancel()
        }
        val specs = propertyBean.dataType?.specs
        // Only a map-shaped spec produces options; any other spec leaves the list without an
        // adapter, so nothing is shown.
        if (specs is Map<*, *>) {
            val values = ArrayList<Int>()
            val titles = ArrayList<String>()
            specs.forEach { (string, any) ->
                try {
                    // The number is parsed before the label is added, so a failed key adds to
                    // neither list and the indices stay aligned; for example {"0": "Off", "1":
                    // "On"} gives values [0, 1] and titles [Off, On].
                    values.add("$string".toInt())
                    titles.add("$any")
                } catch (e: Exception) {
                    // entries with a non-numeric key are skipped
                }
            }
            val adapter = DeviceConditionDialogAdapter(titles)
            adapter.setItemClick { position ->
                dismiss()
                // Tapping row 1 in that example reports the value 1 with the operator "==".
                selected(values[position], "==")
            }
            binding.rvActions.layoutManager = LinearLayoutManager(context)
            binding.rvActions.adapter = adapter
        }
    }
}
