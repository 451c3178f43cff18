/*
 * Shows a bottom-anchored dialog that lists the devices of one category, lets the user pick some,
 * and passes the picks on. Once the view exists, it styles the window, wires the list and buttons,
 * then asks GroupViewModel for devices. Results arrive through deviceListDialogStyle, which fills
 * the adapter and seeds selectList with the items already marked selected. After that, each
 * adapter callback replaces selectList, and save reads it. A groupId of 0 means a new group is
 * being created; any other value means an existing group is being edited.
 */
package com.belderix.page_group.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.group.bean.GroupItemBean
import com.belderix.mxapp.group.vm.GroupViewModel
import com.belderix.page_group.R
import com.belderix.page_group.adapter.GroupDeviceDialogAdapter
import com.belderix.page_group.databinding.DialogGroupDeviceListBinding

class GroupDeviceListDialog() : DialogFragment() {

    /**
     * The category, group and name travel in the arguments, so a dialog the fragment manager
     * recreates after a rotation lists the same devices.
     */
    constructor(categoryId: Int, groupId: Int, categoryName: String?) : this() {
        arguments = Bundle().apply {
            putInt("category.id", categoryId)
            putInt("group.id", groupId)
            putString("category.name", categoryName)
        }
    }

    /**
     * These are read from the arguments on every access, and requireArguments throws
     * IllegalStateException when none were set, so the dialog must be built with the
     * three-argument constructor.
     */
    private val categoryId: Int get() = requireArguments().getInt("category.id")
    private val groupId: Int get() = requireArguments().getInt("group.id")
    private val categoryName: String? get() = requireArguments().getString("category.name")
    private lateinit var binding: DialogGroupDeviceListBinding

    private val viewModel by viewModels<GroupViewModel>()

    /**
     * This is the current selection, shared by three paths: the list observer seeds it, the
     * adapter callback replaces it, and save sends it on.
     */
    internal val selectList = arrayListOf<GroupItemBean>()

    private val adapter by lazy {
        // The callback receives the whole current selection, so the list is cleared and refilled
        // rather than appended to.
        GroupDeviceDialogAdapter {
            selectList.clear()
            selectList.addAll(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogGroupDeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
        initEvent()

        // Devices come back through deviceListDialogStyle, which initEvent has already begun
        // observing.
        fetchDeviceList()
    }

    private fun initDialog() {
        // Removing the default window background lets the drawable below show, with 20 rounded top
        // corners and square bottom corners.
        dialog?.window?.setBackgroundDrawable(null)
        binding.rootView.background = generateShape(
            requireContext().getColor(R.color.global_background_color),
            ShapeRadius(20, 20, 0, 0)
        )

        val layoutParams = dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        dialog?.window?.attributes = layoutParams
    }

    // Fits the dialog height to the number of listed devices
    private fun trimSize(list: List<GroupItemBean>) {
        // For example, one device gives 200dp, two to four devices wrap their content, and five or
        // more are capped at a fixed 600dp.
        val height = if (list.isEmpty()) {
            WindowManager.LayoutParams.WRAP_CONTENT
        } else if (list.size == 1) {
            dp2px(200)
        } else if (list.size >= 5) {
            dp2px(600)
        } else {
            WindowManager.LayoutParams.WRAP_CONTENT
        }

        val layoutParams = dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            this.height = height
            gravity = Gravity.BOTTOM
        }
        dialog?.window?.attributes = layoutParams
    }

    private fun initView() {
        // A groupId of 0 means a new group is being created; any other value means an existing
        // group is being managed.
        binding.title.setText(if (groupId == 0) R.string.select_device else R.string.group_manage)

        binding.deviceList.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceList.adapter = adapter
    }


    private fun initEvent() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.nextStep.setOnClickListener {
            save()
        }

        viewModel.deviceListDialogStyle.observe(this) { list ->
            if (list != null) {
                if (list.isEmpty()) {
                    binding.emptyView.isVisible = true
                } else {
                    binding.emptyView.isVisible = false
                }

                adapter.setData(list)
                // The selection is reset to the items already flagged as selected, so existing
                // members count even if the user never touches the list.
                selectList.clear()
                selectList.addAll(list.filter { it.isSelected })
                trimSize(list)
            }
        }

        val deviceMeshState = LiveDataBus.with<Map<String, Any>>("device.mesh.data")
        deviceMeshState.observe(this) {
            // Only mesh-state messages redraw the rows; other keys on this channel are ignored.
            if (it.containsKey("device.mesh.state")) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun fetchDeviceList() {
        viewModel.findDevicesDialogStyle(categoryId, groupId)
    }

    private fun save() {
        // An empty selection shows a toast and keeps the dialog open.
        if (selectList.isEmpty()) {
            ToastUtil.showLongToast(
                requireContext(),
                getString(R.string.select_a_last_one)
            )
            return
        }

        // In the create path, the picks go to the success screen along with the category name, or
        // an empty string when the name is null. Otherwise the host context is cast to
        // GroupEditActivity and receives the picks.
        if (groupId == 0) {
            dismiss()
            MxRouter.build("/page/device/CreateGroupSuccessActivity")
                .withParcelableArrayList("devices", selectList)
                .withString("categoryName", categoryName ?: "")
                .withInt("categoryId", categoryId)
                .navigation(requireContext())
        } else {
            dismiss()
            (requireContext() as GroupEditActivity).next(selectList)
        }
    }
}
