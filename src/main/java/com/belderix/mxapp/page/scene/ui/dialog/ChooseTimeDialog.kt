/*
 * Shows a 24-hour time picker in a sheet with rounded top corners and passes on the chosen hour
 * and minute according to the type it was created with. Opening arguments can seed the picker and
 * may carry a list position. On confirm, type 2 opens the automatic-scene screen with the values,
 * types 3 and 10 return them under the condition key, and any other type returns them under the
 * time-interval key. The type survives recreation through the saved state.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.setFragmentResult
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogChooseTimeBinding

/**
 * type decides where the confirmed time goes, and it is written into every result bundle.
 */
class ChooseTimeDialog(private var type: Int = 0) : BaseDialogFragment() {
    companion object {
        const val CONDITION_REQUEST_KEY = "conditionTimeDialog"
        const val TIME_INTERVAL_REQUEST_KEY = "validTimeIntervalTimeDialog"
    }

    private lateinit var binding: DialogChooseTimeBinding
    private var editItemPosition: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated after a rotation takes back the type it was made with.
        savedInstanceState?.let { type = it.getInt("type") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Requested before the view is inflated, so the dialog window shows no title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogChooseTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Listeners are attached after initView and before initData, so the picker is already in
        // 24-hour mode when initData sets its hour and minute.
        inject()
        initData()
    }

    private fun initView() {
        binding.root.background = generateShape(
            requireContext().getColor(R.color.global_background_forth),
            ShapeRadius(20, 20, 0, 0)
        )
        binding.timePicker.setIs24HourView(true)
        // Keeps the picker's inner fields from taking focus, so the time changes by scrolling
        // rather than typing.
        binding.timePicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    private fun inject() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.btnConfirm.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("hour", binding.timePicker.hour)
            bundle.putInt("minute", binding.timePicker.minute)
            bundle.putInt("type", type)
            when (type) {
                2 -> {
                    MxRouter.build("/page/scene/CreateAutoSceneActivity")
                        .withBundle(bundle)
                        .navigation(requireActivity())
                }

                3, 10 -> {
                    // The position is added only when one was read from the arguments, so the
                    // receiver can tell which existing item the time belongs to.
                    editItemPosition?.let {
                        bundle.putInt("position", it)
                    }
                    setFragmentResult(CONDITION_REQUEST_KEY, bundle)
                }

                else -> {
                    bundle.putInt("type", type)
                    setFragmentResult(TIME_INTERVAL_REQUEST_KEY, bundle)
                }
            }
            dismiss()
        }
    }

    private fun initData() {
        arguments?.let {
            val hour = it.getInt("hour")
            val minute = it.getInt("minute")
            // Bundle.getInt gives 0 for a missing key, so arguments without a position still set
            // the position to 0.
            editItemPosition = it.getInt("position")
            binding.timePicker.hour = hour
            binding.timePicker.minute = minute
        }
    }
}
