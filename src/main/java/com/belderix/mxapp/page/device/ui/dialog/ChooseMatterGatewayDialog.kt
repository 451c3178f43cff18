/*
 * Shows a bottom sheet that lists the DeviceBean entries given to the constructor. Tapping an
 * entry passes it to itemClickListener and then closes the sheet. onCreateView inflates the
 * binding. onViewCreated then styles the window and sets its height from the list size, and only
 * after that wires the RecyclerView and the close button.
 */
package com.belderix.mxapp.page.device.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.page.device.adapter.DeviceSyncMatterAdapter
import com.belderix.mxapp.page.device.databinding.DialogChooseMatterGatewayBinding

class ChooseMatterGatewayDialog(
    private val itemClickListener: (DeviceBean) -> Unit = {},
    private val list: List<DeviceBean> = emptyList()
) : DialogFragment() {

    // Assigned in onCreateView, so any use before that throws.
    private lateinit var binding: DialogChooseMatterGatewayBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogChooseMatterGatewayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
    }

    private fun initDialog() {
        // Clearing the default window background lets the rounded shape on rootView show as the
        // visible edge.
        dialog?.window?.setBackgroundDrawable(null)

        binding.rootView.background = generateShape(requireContext().getColor(com.belderix.base_device.R.color.global_background_forth), ShapeRadius(20, 20, 0, 0))

        // The width and gravity changes only take effect once the attributes are assigned back to
        // the window.
        val params = dialog?.window?.attributes

        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params

        // Back presses and outside taps do nothing, so only the close button or an item tap
        // dismisses the sheet.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        trimSize()

    }

    private fun trimSize() {
        // Zero or one item gives 200dp, two to four items wrap their content, and five or more are
        // capped at 600dp.
        val limitSize = when {
            list.size <= 1 -> 200.dp2px()
            list.size < 5 -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> 600.dp2px()
        }

        // Reads the attributes again so the height is added on top of the width and gravity set in
        // initDialog.
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            height = limitSize
        }
    }

    private fun initView() {
        binding.rvDevice.layoutManager = LinearLayoutManager(requireContext())
        val devAdapter = DeviceSyncMatterAdapter()
        devAdapter.setData(list)
        binding.rvDevice.adapter = devAdapter

        binding.close.setOnClickListener {
            dismiss()
        }

        devAdapter.setItemClick {
            // The listener runs before dismiss, while the dialog is still attached.
            itemClickListener.invoke(it)
            dismiss()
        }
    }
}
