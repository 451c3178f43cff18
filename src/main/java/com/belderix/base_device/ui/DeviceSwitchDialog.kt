/*
 * Bottom-anchored dialog that shows one device's switch properties in a grid and passes switch
 * taps and the edit button to listeners the caller sets. The constructor builds the AlertDialog,
 * styles its window, sizes the grid from the list length and wires the buttons. Callers then chain
 * the setters and call show(). Taps reach itemSwitchListener only at tap time, so a listener set
 * after construction still works. switchChange writes a state change made elsewhere into the
 * adapter's data and redraws only that item.
 */
package com.belderix.base_device.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.base_device.R
import com.belderix.base_device.adapter.DeviceSwitchAdapter
import com.belderix.base_device.databinding.DialogDeviceSwitchBinding
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.device.bean.Properties

class DeviceSwitchDialog(
    context: Context,
    val iotId: String,
    deviceName: String,
    list: List<Properties>,
) {
    private val dialog: AlertDialog
    private val binding: DialogDeviceSwitchBinding

    private var itemSwitchListener: ((Properties) -> Unit)? = null
    private var detailClickListener: (() -> Unit)? = null

    /**
     * Lazy, but first read in init, so it is built during construction; the wrapper drops the
     * position the adapter passes.
     */
    private val adapter by lazy {
        DeviceSwitchAdapter().apply {
            setData(list)
            setItemSwitchListener { _, item -> itemSwitchListener?.invoke(item) }
        }
    }

    init {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        dialog = builder.create()
        binding = DialogDeviceSwitchBinding.inflate(LayoutInflater.from(context))
        dialog.setView(binding.root)

        // A transparent window background lets the rounded shape on rootView show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))

        // The attributes are written back so the new gravity takes effect; if there is no window,
        // the dialog keeps its default placement.
        val params = dialog.window?.attributes
        params?.gravity = Gravity.BOTTOM
        dialog.window?.attributes = params

        // For example, 4 switches give 2 columns (a 2x2 grid) and 5 give 3.
        val span = adjust(list.size)
        binding.rootView.background = generateShape(context.getColor(R.color.global_background_forth), 20)
        binding.switchList.layoutManager = GridLayoutManager(context, span)
        binding.switchList.addItemDecoration(RVItemDecorationSpace(null, null, 16))
        binding.switchList.adapter = adapter
        binding.deviceName.text = deviceName

        // The dialog closes before the detail callback runs, so the caller acts after it is gone.
        binding.ivEdit.setOnClickListener {
            dialog.dismiss()
            detailClickListener?.invoke()
        }

        binding.ivExit.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun show() {
        dialog.show()
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    fun setSwitchListener(listener: (Properties) -> Unit): DeviceSwitchDialog {
        itemSwitchListener = listener
        return this
    }

    fun setClickDetailListener(listener: () -> Unit): DeviceSwitchDialog {
        detailClickListener = listener
        return this
    }


    // Column count of the switch grid for the given number of switches
    private fun adjust(size: Int): Int {
        // 1 gives one column and 2 or 4 give two, so rows are even; 0, 3 and 5 or more all give 3.
        return when (size) {
            1 -> 1
            2, 4 -> 2
            else -> 3
        }
    }


    fun switchChange(switchIndex: Int, newSwitch: Int) {
        // switchIndex must be within the data list; if getData returns null, no value is set but
        // the item is still redrawn.
        adapter.getData()?.get(switchIndex)?.value = newSwitch
        adapter.notifyItemChanged(switchIndex)
    }
}
