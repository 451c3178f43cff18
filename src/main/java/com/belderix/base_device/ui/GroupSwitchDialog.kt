/*
 * Bottom-anchored dialog that lists a group's switch properties vertically, reusing the layout
 * binding of the single-device switch dialog. Construction builds the AlertDialog, makes its
 * background transparent, anchors it to the bottom, fills the list and wires the edit and exit
 * buttons. Callers then chain setSwitchListener and setClickDetailListener and call show().
 */
package com.belderix.base_device.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.belderix.base_device.R
import com.belderix.base_device.adapter.GroupSwitchAdapter
import com.belderix.base_device.databinding.DialogDeviceSwitchBinding
import com.belderix.base_device.utils.VerticalMaxLineLinearLayoutManager
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.device.bean.Properties

class GroupSwitchDialog(
    val context: Context,
    val name: String,
    val propList: List<Properties>,
) {
    private val dialog: AlertDialog
    private val binding: DialogDeviceSwitchBinding

    private var detailClickListener: (() -> Unit)? = null

    /**
     * Built on first access in init, so setSwitchListener always reaches the instance attached to
     * the list.
     */
    private val adapter by lazy {
        GroupSwitchAdapter(propList)
    }

    init {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        dialog = builder.create()
        // Inflating with the dialog's own context gives the views the dialog's theme rather than
        // the caller's.
        binding = DialogDeviceSwitchBinding.inflate(LayoutInflater.from(dialog.context))
        dialog.setView(binding.root)

        dialog.window?.setBackgroundDrawable(ColorDrawable(0))

        val params = dialog.window?.attributes
        params?.gravity = Gravity.BOTTOM
        dialog.window?.attributes = params

        binding.rootView.background = generateShape(context.getColor(R.color.global_background_forth), 20)
        binding.switchList.layoutManager = VerticalMaxLineLinearLayoutManager(context, 2)
        // 24 dp is converted to pixels at runtime, so the spacing scales with screen density.
        binding.switchList.addItemDecoration(RVLinearItemDecorationSpace(24.dp2px()))
        binding.switchList.adapter = adapter
        binding.deviceName.text = name

        // Dismisses first, then runs the detail callback, so the dialog is already closed when the
        // caller reacts.
        binding.ivEdit.setOnClickListener {
            dialog.dismiss()
            detailClickListener?.invoke()
        }

        binding.ivExit.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun setSwitchListener(listener: (pos: Int, item: Properties) -> Unit): GroupSwitchDialog {
        // The listener goes straight to the adapter and gets both the position and the item; no
        // field here keeps it.
        adapter.setItemSwitchListener(listener)
        return this
    }

    fun setClickDetailListener(listener: () -> Unit): GroupSwitchDialog {
        detailClickListener = listener
        return this
    }

    fun show() {
        dialog.show()
    }

    val isShowing: Boolean
        get() = dialog.isShowing
}
