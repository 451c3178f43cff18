/*
 * Shows a dialog that cannot be cancelled, listing DeviceWriteStateBean items and the write state
 * of each in a RecyclerView. The caller passes items to setDatas, which disables OK. It then
 * reports progress by position through writeRule, success and failed, and finally calls complete.
 * complete enables OK again and, if a retry callback was given and some items failed, shows a
 * retry button with the failed count. binding is lateinit, so setDatas and reStartState work only
 * after onViewCreated, which dialogCreated signals.
 */
package com.belderix.base_device.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.base_device.R
import com.belderix.base_device.adapter.WriteRuleProcessDialogAdapter
import com.belderix.base_device.databinding.DialogWriteRuleProcessBinding
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WriteRuleProcessDialog(
    private val dialogCreated: () -> Unit = {},
    private val okClick: () -> Unit = {},
    private val retryClick: (() -> Unit)? = null
) : DialogFragment() {

    private lateinit var binding: DialogWriteRuleProcessBinding
    private val adapter: WriteRuleProcessDialogAdapter by lazy { WriteRuleProcessDialogAdapter() }
    var dataTagId = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogWriteRuleProcessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initDialog()
        initView()
        // Runs last, so a caller reacting to it can already call setDatas and the other methods
        // that touch binding.
        dialogCreated.invoke()
    }

    private fun initDialog() {
        // Clearing the window background leaves only the shape set on rootView visible.
        dialog?.window?.setBackgroundDrawable(null)
        binding.rootView.background = requireContext().getColor(R.color.global_background_forth).generateShape(20)
        val layoutParams = dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
            horizontalMargin = 24.dp2px().toFloat()
        }
        // The edited attributes are assigned back so the window applies the new width, gravity and
        // margin.
        dialog?.window?.attributes = layoutParams
        // Back and outside touches cannot close the dialog, so the OK button is the only way to
        // close it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun initView() {
        binding.rvDevice.layoutManager = LinearLayoutManager(requireContext())
        binding.rvDevice.adapter = adapter
        binding.ok.setOnClickListener {
            dismiss()
            okClick.invoke()
        }
        // With no retry callback, retry and middleLine stay hidden for the whole life of the
        // dialog.
        if (retryClick == null) {
            binding.retry.visibility = View.GONE
            binding.middleLine.visibility = View.GONE
        } else {
            binding.retry.setOnClickListener {
                // Retry does not dismiss the dialog; the callback decides what happens next.
                retryClick.invoke()
            }
        }
    }

    fun setDatas(datas:MutableList<DeviceWriteStateBean>) {
        // OK stays dimmed and disabled until complete restores alpha 1 and enables it.
        binding.ok.alpha = 0.6f
        binding.ok.isEnabled = false
        adapter.setData(datas)
    }

    fun writeRule(position: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.writing(position)
            binding.rvDevice.scrollToPosition(position)
            // For position 2 of 5 items, the format gets 3 and 5 as its arguments.
            binding.ok.text = String.format(getString(R.string.syncing), position + 1, adapter.itemCount)
        }
    }

    fun success(position: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.success(position)
        }
    }

    fun failed(position: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.failed(position)
        }
    }
    fun reStartState() {
        // Hides retry and middleLine again before a new run, and only when a retry callback
        // exists.
        if(retryClick!=null){
            binding.retry.visibility = View.GONE
            binding.middleLine.visibility = View.GONE
        }
    }
    fun complete() {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.complete()
            binding.rvDevice.scrollToPosition(0)

            binding.ok.alpha = 1f
            binding.ok.isEnabled = true
            binding.ok.setText(R.string.mx_ok)

            if(retryClick != null){
                // For example, with 2 items in STATE_FAILED, the retry label is formatted with 2.
                // With none, retry keeps whatever visibility it had before.
                val filter = adapter.getDatas().filter { it.writeState==WriteRuleProcessDialogAdapter.STATE_FAILED };
                val failedCount = filter.size
                if (failedCount > 0) {
                    binding.retry.visibility = View.VISIBLE
                    binding.middleLine.visibility = View.VISIBLE
                    binding.retry.text = String.format(getString(R.string.sync_retry), failedCount)
                }
            }
        }
    }

    fun reset() {
        lifecycleScope.launch(Dispatchers.Main) {
            adapter.reset()
        }
    }

    fun hasFailed() = adapter.hasFailed()

    fun getFailedData() : MutableList<DeviceWriteStateBean>{
        val writeList = mutableListOf<DeviceWriteStateBean>()
        adapter.getDatas().forEach {
            val state = it.writeState
            // Each state is read before it is overwritten with -1, so the check below still sees
            // the old value. Every item is reset, failed or not.
            it.writeState = -1
            if (state == WriteRuleProcessDialogAdapter.STATE_FAILED) {
                writeList.add(it)
            }
        }
        return writeList
    }

}
