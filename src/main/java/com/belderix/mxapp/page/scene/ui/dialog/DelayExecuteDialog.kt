/*
 * Shows a bottom-anchored dialog where the user picks a delay in minutes and seconds on two wheel
 * views, each filled with "00" to "59". onCreateView inflates the binding, then onViewCreated
 * sizes the window, fills the wheels and attaches listeners, in that order, since each step needs
 * the binding or the window. On confirm, the two selected items are joined as "mm:ss" and posted
 * to the "delay.execute.time" bus channel. setCurrentState converts a millisecond value into wheel
 * selections.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_log.MXLog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.getScreenWidth
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.page.scene.databinding.DialogDelayExecuteBinding
import com.belderix.mxapp.page.scene.ui.activity.SelectActionActivity

class DelayExecuteDialog : BaseDialogFragment() {

    lateinit var binding: DialogDelayExecuteBinding

    /**
     * One range is shared by both wheels, so minutes and seconds each run from 0 to 59.
     */
    private val delayData = 0..59

    /**
     * Holds the item text from the latest minute wheel change, matching the wheel's initial "00"
     * selection.
     */
    private var minute: String = "00"

    private var second: String = "00"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDelayExecuteBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trimSize()
        initView()
        initEvent()
    }

    private fun trimSize() {
        dialog?.window?.setBackgroundDrawable(null)   //去掉背景及四角
        val height = 306.dp2px()  //高度
        // Leaves a 20dp total margin across the screen width, and y lifts the bottom-gravity
        // window 10dp off the bottom edge.
        val width = getScreenWidth() - 20.dp2px() //宽度
        val attributes: WindowManager.LayoutParams? = dialog?.window?.attributes
        attributes?.width = width
        attributes?.height = height
        attributes?.gravity = Gravity.BOTTOM
        attributes?.y = 10.dp2px()
        dialog?.window?.attributes = attributes
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Pads single digits to two characters, for example 5 becomes "05" while 42 stays "42".
     */
    private fun convertToList(range: IntRange) : ArrayList<String> {
        val result = ArrayList<String>()
        for (index in range) {
            if (index < 10) {
                result.add("0$index")
            } else {
                result.add("$index")
            }
        }
        return result
    }

    private fun initView() {
        val data = convertToList(delayData)
        binding.minute.apply {
            setOffset(2)
            setItems(data)
            // Index 0 selects "00", the same starting value as the minute and second fields.
            setSeletion(0)
        }
        binding.second.apply {
            setOffset(2)
            setItems(data)
            setSeletion(0)
        }
    }

    private fun initEvent() {
        binding.minute.setOnWheelViewListener { index, item ->
            minute = item
            MXLog.i("DelayExecuteDialog", "minute: $minute, index: $index, item: $item")
        }
        binding.second.setOnWheelViewListener { index, item ->
            second = item
            MXLog.i("DelayExecuteDialog", "second: $second, index: $index, item: $item")
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.confirm.setOnClickListener {
            dismiss()
            confirm()
        }
    }

    private fun confirm() {
        val time = binding.minute.seletedItem + ":" + binding.second.seletedItem
        LiveDataBus.with<String>("delay.execute.time")
            .postValue(time)
        // The host activity is closed only when it is a SelectActionActivity, and other hosts stay
        // open.
        if (requireActivity() is SelectActionActivity) {
            requireActivity().finish()
        }
    }

    /**
     * Time is in milliseconds, for example 125000 gives 125 seconds, so m is 2 and s is 5, which
     * selects "02" and "05"; launchWhenStarted waits until the fragment is started before touching
     * the wheels.
     */
    fun setCurrentState(time: Int) {
        lifecycleScope.launchWhenStarted {
            val s = (time / 1000) % 60
            val m = ((time / 1000) / 60)
            binding.minute.setSeletion(m)
            binding.second.setSeletion(s)
        }
    }

}
