/*
 * A bottom dialog that offers two kinds of automation condition, a device state change or a timer.
 * Tapping either item dismisses it and opens the next step, DeviceListDialog or ChooseTimeDialog.
 * Callers configure it through setTimeItemEnable and setChosenAction before showing it. Both
 * values are read only in initView, when the view is created.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogChooseConditionBinding
import com.belderix.mxapp.page.scene.widget.CreateSceneItemView

/**
 * Description: 设备判断dialog
 */
class ChooseConditionDialog : BaseDialogFragment()
{

    private lateinit var binding: DialogChooseConditionBinding
    /**
     * A private copy filled by setChosenAction and handed to DeviceListDialog, so later changes to
     * the caller's list do not reach it.
     */
    private val chosenActionList = arrayListOf<ItemsBeanV2>()
    /**
     * Read once in initView, so changing it after the view exists has no visible effect.
     */
    private var timeItemEnable = true //定时

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs in onCreateView, before the dialog's content is set, which requestWindowFeature
        // requires.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogChooseConditionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.background = generateShape(
            solidColor = requireContext().getColor(R.color.global_background_forth), radius = 20
        )
        initView()
    }

    private fun initView() {
        with(binding.stateChange) { //设备状态
            startIcon(R.drawable.ic_device_state_changed).trimStartIconMeasure(24.dp2px())
                .startContent(getString(R.string.device_state_changed))
                .startDesc(getString(R.string.create_auto_scene_state_change_desc)).implement()
            // Dismisses first and then shows the next dialog on parentFragmentManager, because
            // this fragment's own manager goes away with it.
            setOnClickListener {
                dismiss()
                val dialog = DeviceListDialog("cloud_auto", 3)
                dialog.setChosenAction(chosenActionList)
                dialog.show(parentFragmentManager, "DeviceListDialog")
            }
        }
        with(binding.time) { //定时
            startIcon(R.drawable.ic_time).trimStartIconMeasure(24.dp2px())
                .startContent(getString(R.string.at_some_time))
                .startDesc(getString(R.string.create_auto_scene_some_time_desc)).implement()
            // When disabled, no listener is attached, so a tap does nothing and the item is only
            // dimmed to 60% opacity.
            if (timeItemEnable) {
                setOnClickListener {
                    dismiss()
                    val chooseTimeDialog: ChooseTimeDialog = ChooseTimeDialog(3)
                    chooseTimeDialog.show(parentFragmentManager, "ChooseTimeDialog")
                }
            } else {
                alpha = 0.6F //透明度
            }
        }
    }

    fun setTimeItemEnable(enable: Boolean) {
        timeItemEnable = enable
    }

    /**
     * Clears before adding, so repeated calls replace the list rather than append, and returning
     * this allows chaining before show().
     */
    fun setChosenAction(actions: ArrayList<ItemsBeanV2>): ChooseConditionDialog {
        chosenActionList.clear()
        chosenActionList.addAll(actions)
        return this
    }
}
