/*
 * A bottom-sheet dialog that lets the user pick a daily time window and which weekdays it repeats
 * on, then returns both to the parent as a cron-like string. initView wires up the time pickers,
 * the all-day switch, the repetition radio group and the weekday list, and all of them write into
 * the shared start/end fields and selectWeeks. When arguments are passed in, initData then fills
 * those same fields from a saved string. On confirm, the fields are joined as "minutes hours days"
 * and posted with a once flag under REQUEST_KEY. initDialog needs binding to be inflated already,
 * because it sets the root background.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ChooseWeekAdapter
import com.belderix.mxapp.page.scene.databinding.DialogValidTimeIntervalBinding
import com.belderix.mxapp.page.scene.utils.SceneManager

/**
 * 有效时间段弹窗
 */
class ValidTimeIntervalDialog : DialogFragment() {

    private lateinit var binding: DialogValidTimeIntervalBinding

    /**
     * The defaults cover the whole day, 00:00 to 23:59. This is the same window that allDaySwitch
     * forces and that initData treats as all-day.
     */
    private var startHour = 0
    private var startMinute = 0
    private var endHour = 23
    private var endMinute = 59
    private val selectWeeks = ArrayList<Int>()

    companion object {
        // The key under which the confirm button posts a bundle holding "once" and "cron".
        const val REQUEST_KEY = "ValidTimeIntervalDialog"
    }

    /**
     * The adapter is built lazily because requireContext only works once the fragment is attached.
     * Its callback keeps selectWeeks in step with the checkboxes by adding or removing the tapped
     * index.
     */
    private val adapter: ChooseWeekAdapter by lazy {
        val weekList = requireContext().resources.getStringArray(R.array.scene_week)
        ChooseWeekAdapter(weekList) { isCheck, index ->
            if (isCheck) {
                selectWeeks.add(index)
            } else {
                selectWeeks.remove(index)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This has to run before the dialog's content is set, which is why it sits in
        // onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogValidTimeIntervalBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        initView()
        initData()
    }

    private fun initDialog() {
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.let { window ->
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // The sheet is a fixed 480dp tall and anchored to the bottom. The transparent window
            // background lets the rounded top corners of the root shape show through.
            lp.height = 480.dp2px()
            window.attributes = lp
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        binding.root.background =
            generateShape(ContextCompat.getColor(requireContext(), R.color.global_background_color),
                ShapeRadius(20, 20, 0, 0))
    }

    private fun initView() {
        // Time results arrive through the parent fragment manager. The type field says which end
        // was picked, using the same 7 or 8 code passed to ChooseTimeDialog below.
        parentFragmentManager.setFragmentResultListener("validTimeIntervalTimeDialog", this@ValidTimeIntervalDialog) { _, bundle ->
            val hour = bundle.getInt("hour")
            val minute = bundle.getInt("minute")
            val type = bundle.getInt("type")

            // 7: 开始时间, 8: 结束时间
            when (type) {
                7 -> {
                    startHour = hour
                    startMinute = minute
                    binding.tvStartTime.text = SceneManager.formatTime(startHour, startMinute)
                }
                8 -> {
                    endHour = hour
                    endMinute = minute
                    binding.tvEndTime.text = SceneManager.formatTime(endHour, endMinute)
                }
                else -> {}
            }
        }

        binding.switchAction.setOnCheckChangeListener { isChecked, _ ->
            allDaySwitch(isChecked)
        }

        binding.startTime.setOnClickListener {
            val dialog = ChooseTimeDialog(7)
            dialog.show(parentFragmentManager, "ChooseStartTimeDialog")
        }

        binding.endTime.setOnClickListener {
            val dialog = ChooseTimeDialog(8)
            dialog.show(parentFragmentManager, "ChooseEndTimeDialog")
        }

        // Every mode change starts from an empty selection and resets the adapter first. The
        // workday or weekend days are then added to selectWeeks after that reset, while everyday
        // and once leave it empty.
        binding.rgRepetitionMode.setOnCheckedChangeListener { _, checkedId ->
            binding.rvCustomWeek.visibility = if (checkedId == R.id.repeat_custom) View.VISIBLE else View.GONE
            selectWeeks.clear()
            adapter.setSelectedData(selectWeeks)
            // 按工作日和周末预填星期
            if (checkedId == R.id.repeat_workday) {
                (1..5).forEach { selectWeeks.add(it) }
            } else if (checkedId == R.id.repeat_weekend) {
                selectWeeks.add(0)
                selectWeeks.add(6)
            }
        }

        binding.rvCustomWeek.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvCustomWeek.addItemDecoration(RVLinearItemDecorationSpace(16.dp2px(), 0))
        binding.rvCustomWeek.adapter = adapter

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.btnConfirm.setOnClickListener {
            // 自定义模式如果未选中星期则提示
            if (selectWeeks.isEmpty() && binding.rgRepetitionMode.checkedRadioButtonId == R.id.repeat_custom) {
                ToastUtil.showToast(requireActivity(), getString(R.string.select_a_last_one))
                return@setOnClickListener
            }
            // 未选星期则默认每天
            val dateStr = if (selectWeeks.isNotEmpty()) {
                // Each index is added with a leading comma, so workday gives "* * ,1,2,3,4,5" and
                // weekend gives "* * ,0,6". With no days selected the field is "* * *", which both
                // everyday and once produce.
                var dateSequence = "* * "
                for (week in selectWeeks.listIterator()) {
                    dateSequence += ",$week"
                }
                dateSequence
            } else "* * *"
            // Minutes and hours are stored as separate ranges. For example, 8:30 to 18:45 on every
            // day gives "30-45 8-18 * * *".
            val cron = "$startMinute-$endMinute $startHour-$endHour $dateStr"
            val listener = Bundle()
            // The once flag is the only thing that tells one-time apart from everyday, since both
            // carry the same cron.
            listener.putBoolean("once", binding.rgRepetitionMode.checkedRadioButtonId == R.id.repeat_once)
            listener.putString("cron", cron)
            setFragmentResult(REQUEST_KEY, listener)
            dismiss()
        }
    }

    /**
     * Turning the switch on forces 00:00 to 23:59 and dims and disables both pickers. Turning it
     * off only re-enables them and keeps the current times, which are then redrawn either way.
     */
    private fun allDaySwitch(check: Boolean) {
        if (check) {
            binding.startTime.isEnabled = false
            binding.startTime.alpha = 0.6f
            startHour = 0
            startMinute = 0
            binding.endTime.isEnabled = false
            binding.endTime.alpha = 0.6f
            endHour = 23
            endMinute = 59
        } else {
            binding.startTime.isEnabled = true
            binding.startTime.alpha = 1f
            binding.endTime.isEnabled = true
            binding.endTime.alpha = 1f
        }
        binding.tvStartTime.text = SceneManager.formatTime(startHour, startMinute)
        binding.tvEndTime.text = SceneManager.formatTime(endHour, endMinute)
    }

    private fun initData() {
        // No arguments means a new interval. With arguments, the saved string is parsed back into
        // the fields.
        if (arguments == null) {
            // 新建默认为全天
            binding.switchAction.isChecked = true
        } else {
            // Clears any radio selection so that the checks below decide the mode.
            binding.rgRepetitionMode.check(-1)
            val origin = requireArguments().getString("corn", "")
            if (origin.isEmpty()) return
            // Parsing expects the format confirm writes. For "30-45 8-18 * * ,0,6", field 0 gives
            // minutes 30 and 45 and field 1 gives hours 8 and 18, so the window is 8:30 to 18:45.
            val params = origin.split(" ")
            if (params.isEmpty()) return
            val minuteStr = params[0].split("-")
            val hourStr = params[1].split("-")
            startHour = hourStr[0].toInt()
            startMinute = minuteStr[0].toInt()
            endHour = hourStr[1].toInt()
            endMinute = minuteStr[1].toInt()

            // All-day is detected when the formatted window matches the full-day defaults.
            if (SceneManager.formatTime(startHour, startMinute) == "00:00" && SceneManager.formatTime(endHour, endMinute) == "23:59") {
                binding.switchAction.isChecked = true
            } else {
                binding.switchAction.isChecked = false
            }

            // isOnce is checked before the day field because once and everyday both end in "*".
            if (requireArguments().getBoolean("isOnce")) {
                binding.rgRepetitionMode.check(R.id.repeat_once)
                binding.repeatOnce.isChecked = true
                return
            }

            // The string ends with '*' only when no days were selected.
            if (origin.last() == '*') {
                binding.rgRepetitionMode.check(R.id.repeat_everyday)
                binding.repeatEveryday.isChecked = true
                return
            }
            // Removing the commas turns ",0,6" into "06" and ",1,2,3,4,5" into "12345". Any other
            // string is read as custom days, one digit per index, so "135" selects 1, 3 and 5.
            when (val day = params.last().replace(",", "")) {
                "60", "06" -> binding.rgRepetitionMode.check(R.id.repeat_weekend)
                "12345" -> binding.rgRepetitionMode.check(R.id.repeat_workday)
                else -> {
                    binding.rgRepetitionMode.check(R.id.repeat_custom)
                    selectWeeks.clear()
                    for (char in day) {
                        selectWeeks.add(Character.getNumericValue(char))
                    }
                    adapter.setSelectedData(selectWeeks)
                }
            }
        }
    }
}
