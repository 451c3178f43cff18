/*
 * Collects a push-notification message in a full-height, undimmed dialog and turns it into a scene
 * action. Arguments can prefill the message. The right-hand title button checks that the text is
 * not blank and wraps it in a single message-push action item. It then posts that one-item list on
 * the shared "chosen.actions" bus and opens the automatic-scene screen.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.getScreenHeight
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogCreateNotificationBinding

class CreateNotificationDialog(
    private var type: Int = 0
) : DialogFragment() {

    private lateinit var binding: DialogCreateNotificationBinding
    private var position: Int? = null
    /**
     * Reused for every submit: it is cleared and refilled, so it holds only the one new action.
     */
    private val chosenActionList = ArrayList<ItemsBeanV2>()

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
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogCreateNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        initView()
        initData()
    }

    private fun initDialog() {
        // Taps outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(null)
        dialog?.window?.setDimAmount(0f)
        // Sized to the full screen height and width with no background or dim, so the layout
        // itself fills the screen.
        val screenHeight = getScreenHeight()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight)
    }

    private fun initData() {
        arguments?.let {
            binding.etMessage.setText(it.getString("message", ""))
            // Defaults to -1 when the arguments carry no position.
            position = it.getInt("position", -1)
        }
    }

    private fun initView() {
        binding.ivBack.setOnClickListener {
            dismiss()
        }
        binding.tvRight.setOnClickListener {
            setResult()
        }
        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 60, for example 12/60 after twelve characters.
                binding.tvMessageCount.text = "${s?.length ?: 0}/60"
            }
        })
    }

    private fun setResult() {

        val escription = binding.etMessage.text.toString()
        // Whitespace-only text counts as blank: a toast is shown and the method returns without
        // dismissing.
        if (escription.isBlank()) {
            ToastUtil.showLongToast(
                requireActivity(),
                getString(R.string.input_not_empty)
            )
            return
        }

        val itemsBeanV2 = ItemsBeanV2(
            "mx/action/message/push",
            ParamsBeanV2(message = escription)
        )
        itemsBeanV2.needDeleteOld = false
        chosenActionList.clear()
        chosenActionList.add(itemsBeanV2)
        this.dismiss()
        // Posted after the dismiss call; postValue hands the list to observers later on the main
        // thread, not within this call.
        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").postValue(chosenActionList)
        // The screen is opened without a bundle; the action reaches it only through the bus
        // posting above.
        MxRouter.build("/page/scene/CreateAutoSceneActivity").navigation(requireContext())
    }
}
