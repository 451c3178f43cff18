/*
 * A bottom dialog that asks how several conditions combine. "All" and "any" each dismiss it and
 * pass "mx/logic/and" or "mx/logic/or" to logicListener. Cancel only dismisses, so the listener is
 * not called. The listener defaults to a no-op.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogChooseConditionLogicBinding

/**
 * Description: 条件组合方式
 */
class ChooseConditionLogicDialog(
    private val logicListener: ((String) -> Unit) = {}
) : BaseDialogFragment() {

    private lateinit var binding: DialogChooseConditionLogicBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogChooseConditionLogicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the top two corners are rounded by 20, because the base class pins the window to
        // the bottom edge.
        binding.root.background = generateShape(
            solidColor = requireContext().getColor(R.color.global_background_third),
            radius = ShapeRadius(20, 20, 0, 0)
        )
        inject()
    }

    private fun inject() {
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnAllCondition.setOnClickListener {
            // Dismisses before invoking the listener, so the callback runs while this dialog is
            // already closing.
            dismiss()
            logicListener("mx/logic/and")
        }
        binding.btnAnyCondition.setOnClickListener {
            dismiss()
            logicListener("mx/logic/or")
        }
    }
}
