/*
 * Shows a bottom-anchored dialog listing devices from a paged query, then opens a property-setting
 * page for the device the user taps. onViewCreated sizes the window, binds the list to the
 * adapter, wires the close button and the empty-state listener, then starts collecting paging data
 * into the adapter. The action type picks the query parameters and is also forwarded to the next
 * page. setChosenAction copies the caller's chosen actions so they can be forwarded when a device
 * is tapped.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.utils.getScreenHeight
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.DeviceAdapter
import com.belderix.mxapp.page.scene.databinding.DialogDeviceListBinding
import com.belderix.mxapp.page.scene.ui.activity.CreateSceneActivity
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DeviceListDialog() : DialogFragment() {

    /**
     * The scene and action types travel in the arguments, so a dialog the fragment manager
     * recreates after a rotation lists the same devices.
     */
    constructor(sceneType : String, actionType : Int) : this() {
        arguments = Bundle().apply {
            putString("scene.type", sceneType)
            putInt("type", actionType)
        }
    }

    /**
     * Both getters read the arguments on every access, and requireArguments throws if no arguments
     * were set. A missing scene type reads as an empty string.
     */
    val sceneType: String get() = requireArguments().getString("scene.type", "")
    val actionType: Int get() = requireArguments().getInt("type")

    private lateinit var binding: DialogDeviceListBinding

    private val viewModel: SceneViewModel by viewModels()
    /**
     * Filled only by setChosenAction and sent to the next page under "chosen.actions".
     */
    val chosenActionList: ArrayList<ItemsBeanV2> = ArrayList()
    /**
     * The adapter is lazy so that requireContext runs only once the fragment is attached; initView
     * is its first use. On a tap the dialog dismisses before routing. The name falls back to
     * product_name when nick_name is null or empty, so a nick_name of "" gives the product name.
     */
    val adapter: DeviceAdapter by lazy {
        DeviceAdapter(requireContext(),actionType).apply {
            setItemClickListener {
                dismiss()
                val paramsBeanV2 = ParamsBeanV2(
                    iotid = it.iotid,
                    name = if (it.nick_name.isNullOrEmpty()) {
                        it.product_name
                    } else {
                        it.nick_name
                    },
                    uuid = it.uuid,
                    image = it.product_image
                )
                MxRouter.build("/page/scene/settingProperty")
                    .withParcelable("scene.params.bean", paramsBeanV2)
                    .withString("scene.type", sceneType)
                    .withInt("type", actionType)
                    .withString("pir.image.url",it.product_image!!)
                    .withParcelableArrayList("chosen.actions", chosenActionList)
                    .navigation(requireContext())
                // Only a CreateSceneActivity host is finished after routing; any other host stays
                // open.
                if (requireActivity() is CreateSceneActivity) {
                    requireActivity().finish()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogDeviceListBinding.inflate(inflater, container, false)
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trimSize()
        initView()
        initEvent()
        fetchDeviceList()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every visible row each time the dialog resumes.
        adapter.notifyDataSetChanged()
    }

    /**
     * 设置对话框的尺寸
     * 设置对话框主体的颜色，大小
     *
     */
    private fun trimSize() {
        // Clearing the window background lets the rounded shape, with 20-radius top corners and
        // square bottom corners, show as the visible surface.
        dialog?.window?.setBackgroundDrawable(null)
        binding.rootView.background = generateShape(
            requireContext().getColor(R.color.global_background_forth),
            ShapeRadius(20, 20, 0, 0)
        )
        // Division happens before multiplication, so a 2400 px screen gives 2400/3*2 = 1600, and
        // 2401 also gives 800*2 = 1600.
        val screenHeight =  getScreenHeight() / 3 * 2
        val attr = dialog?.window?.attributes
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr?.height = screenHeight
        attr?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = attr
        // With both cancel paths off, only the close button or a device tap dismisses the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }


    private fun initView() {
        binding.title.setText(R.string.select_device)
        binding.deviceList.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceList.adapter = adapter
    }

    private fun initEvent() {
        binding.close.setOnClickListener {
            dismiss()
        }

        adapter.addLoadStateListener {
            // The empty view changes only when a refresh finishes or fails; while loading it keeps
            // its previous visibility.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount > 0) {
                    binding.emptyView.visibility = View.GONE
                } else {
                    binding.emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun fetchDeviceList() {
        lifecycleScope.launch {
            // Both stay null for any action type the when does not map, such as 7 or 8, and then
            // no query is made.
            var paramList : Int? = null
            var returnOutput : Int? = null
            // The action type decides which device query parameters are used
            when(actionType){
                0, 1 -> {
                    paramList = 1
                    returnOutput = 2
                }
                2, 3 ->{
                    paramList = 3
                    returnOutput = 1
                }
                4 ->{
                    paramList = 3
                    returnOutput = 2
                }
                5 ->{
                    paramList = 2
                    returnOutput = 1
                }
                6 ->{
                    paramList = 2
                    returnOutput =  2
                }

                9 ->{
                    paramList = 2
                    returnOutput = 1
                }
            }
            if (paramList != null && returnOutput != null) {
                // collectLatest cancels a pending submitData when a newer PagingData arrives, and
                // lifecycleScope stops collection when the fragment is destroyed.
                viewModel.getDeviceList(paramList,returnOutput).collectLatest {
                    adapter.submitData(it)
                }
            }

        }
    }

    /**
     * Returns the dialog so the call can be chained. Its elements are copied into the field, so
     * later changes to the caller's list do not reach the forwarded list.
     */
    fun setChosenAction(actions: ArrayList<ItemsBeanV2>) = apply {
        chosenActionList.clear()
        chosenActionList.addAll(actions)
    }
}
