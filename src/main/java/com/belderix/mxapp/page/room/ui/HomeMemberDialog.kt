/*
 * Shows a dialog anchored to the bottom of the screen that lists home members for selection, and
 * hands the chosen ones to the caller's callback on confirm. The adapter's click callback replaces
 * selectMembers with whatever list it reports, so the dialog keeps no selection logic of its own.
 * The window is sized twice: once with an empty list when the view is created, then again with the
 * real list when setDate's block runs after the dialog starts. Cancel only dismisses, while
 * confirm dismisses and then passes the selection on.
 */
package com.belderix.mxapp.page.room.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_base.NetStateAblilty
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.getScreenWidth
import com.belderix.mxapp.device.bean.MemberBean
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.HomeMemberAdapter
import com.belderix.mxapp.page.room.databinding.DialogHomeMemberBinding

/**
 * The default callback ignores the selection, so confirming without one does nothing beyond
 * dismissing.
 */
class HomeMemberDialog(private val confirmListener: ((List<MemberBean>) -> Unit) = {}) : DialogFragment(),
    NetStateAblilty {
    private lateinit var binding: DialogHomeMemberBinding
    val selectMembers: MutableList<MemberBean> = ArrayList()
    private val adapter by lazy {
        HomeMemberAdapter()
            .apply {
                // Each click report replaces the whole selection rather than adding to it.
                setItemClickListener {
                    selectMembers.clear()
                    selectMembers.addAll(it)
                }
            }
    }

    override fun dismissLoading() {
    }

    override fun showLoading() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogHomeMemberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty list makes this first sizing wrap its content until setDate supplies the real
        // data.
        trimSize(ArrayList())
        initView()
        initEvent()
    }

    private fun initView() {
        binding.memberList.layoutManager = LinearLayoutManager(requireContext())
        binding.memberList.adapter = this.adapter
    }

    private fun initEvent() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.confirm.setOnClickListener {
            dismiss()
            // The callback receives selectMembers itself, not a copy.
            confirmListener.invoke(selectMembers)
        }
    }

    private fun trimSize(list: List<MemberBean>, ) {
        dialog?.window?.setBackgroundDrawable(null)
        binding.rootView.background = requireContext().getColor(R.color.global_background_forth)
            .generateShape(20)
        // Lists with five or more members get a fixed height, shorter ones wrap their content
        val height = if (list.isEmpty() || list.size < 5) ViewGroup.LayoutParams.WRAP_CONTENT else 480.dp2px()
        val attributes = dialog?.window?.attributes
        attributes?.width = getScreenWidth() - 20.dp2px()
        attributes?.height = height
        attributes?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = attributes
    }

    fun setDate(list: List<MemberBean>) {
        // Waiting for the started state means binding and the dialog window exist before the
        // adapter and the window size are touched.
        lifecycleScope.launchWhenStarted {
            adapter.setData(list)
            trimSize(list)
        }
    }
}
