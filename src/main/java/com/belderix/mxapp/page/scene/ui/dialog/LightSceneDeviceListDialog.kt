/*
 * Shows a dialog anchored to the bottom of the screen that lists groups and devices under room
 * headers, so the user can pick the targets of a light scene. Once the view is created, the window
 * is styled, the list is wired to the adapter, and one or two view-model flows are collected.
 * Their rows are filtered against the scene's properties, shown, and the window height is fitted
 * to the row count. The adapter's selection goes into a working list, which also sets the check
 * states whenever the data is rebuilt. Pressing next copies that list into the caller's list and
 * passes it to the listener set with setNextListener.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_base.NetStateAblilty
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.MultiControlDeviceAdapter
import com.belderix.mxapp.page.scene.adapter.RoomBeanWrapper
import com.belderix.mxapp.page.scene.databinding.DialogLightSceneDeviceListBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * sceneType decides which queries run and sceneProperties filters the rows. selectList is both the
 * initial selection and the list that receives the final one.
 */
class LightSceneDeviceListDialog(
    private val sceneType: String? = null,
    private val sceneProperties: List<PropertyBean> = emptyList(),
    private val selectList: ArrayList<SceneDeviceBean> = arrayListOf()
) : DialogFragment(), NetStateAblilty {
    private lateinit var binding: DialogLightSceneDeviceListBinding
    private var nextListener: ((ArrayList<SceneDeviceBean>) -> Unit)? = null
    private val viewModel by viewModels<SceneViewModel>()

    /**
     * Working copy of the selection, taken lazily on first use, so changes made before next leave
     * selectList untouched.
     */
    private val picked by lazy { ArrayList(selectList) }

    private val adapter by lazy {
        MultiControlDeviceAdapter().apply {
            setItemSelectedListener {
                // The adapter reports its whole selection; it reaches the caller's list only on
                // next, so cancel leaves the caller's list as it was.
                picked.clear()
                picked.addAll(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLightSceneDeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
        initEvent()
        fetchDeviceListV2()
    }

    private fun initDialog() {
        // With the window background cleared, the rounded shape set on rootView below becomes the
        // dialog's visible outline.
        dialog?.window?.setBackgroundDrawable(null)
        val background = generateShape(
            requireContext().getColor(R.color.global_background_color),
            ShapeRadius(20, 20, 0, 0)
        )
        binding.rootView.background = background
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
    }

    /**
     * Fits the window height to the row count. No rows, or 2 to 4 rows, wrap content; exactly 1
     * row gets 200dp; 5 or more rows get 600dp. So three rows wrap, while seven are held to 600dp.
     */
    private fun trimSize(list: List<SceneDeviceBean>) {
        // Width and gravity are set again because the whole attributes object is written back to
        // the window.
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = when {
            list.isEmpty() -> WindowManager.LayoutParams.WRAP_CONTENT
            list.size == 1 -> dp2px(200)
            list.size >= 5 -> dp2px(600)
            else -> WindowManager.LayoutParams.WRAP_CONTENT
        }
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
    }

    private fun initView() {
        binding.deviceList.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceList.adapter = adapter
    }

    private fun initEvent() {
        binding.cancel.setOnClickListener { dismiss() }
        binding.nextStep.setOnClickListener {
            save()
        }

        // Any bus message holding the key device.mesh.state redraws every row. The observer is
        // bound to this fragment's lifecycle, so it is removed when the fragment is destroyed.
        LiveDataBus.with<Map<String, Any>>("device.mesh.data").observe(this) {
            if (it.containsKey("device.mesh.state")) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The three known scene types query both groups and devices. Any other value, including null,
     * loads groups only.
     */
    private fun fetchDeviceListV2() {
        val executionMode: Int?
        val useType:Int?
        when (sceneType) {
            "one_click" -> {
                // The known types differ only in executionMode (1, 2 or 3); useType is 2 for all
                // of them.
                executionMode = 1
                useType = 2
            }

            "local_auto" -> {
                executionMode = 2
                useType = 2
            }

            "cloud_auto" -> {
                executionMode = 3
                useType = 2
            }

            else -> {
                executionMode = null
                useType = null
            }
        }

        if (executionMode != null && useType != null) {
            lifecycleScope.launch {
                // Collection restarts each time the lifecycle comes back to CREATED and is
                // cancelled when it is destroyed.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // combine emits nothing until both flows have produced a value. After that it
                    // rebuilds the whole list whenever either one emits, pairing the new value
                    // with the latest value of the other.
                    viewModel.findGroupListNoPaging().combine(
                        viewModel.getDeviceListNoPaging(executionMode, useType, 1)
                    ) { meshGroupListResponse, deviceListResponse ->
                        val list = arrayListOf<SceneDeviceBean>()
                        // A failed group response adds no rows, but devices from a successful
                        // device response are still shown.
                        if (meshGroupListResponse.state == NetState.SUCCESS) {
                            val isColorProperty =
                                sceneProperties.find { it.identifier == "HSVColor" }
                            // Color takes priority: the ColorTemperature lookup runs only when
                            // there is no HSVColor property, so at most one of the two category
                            // filters is active.
                            val isCTProperty = if (isColorProperty == null) {
                                sceneProperties.find { it.identifier == "ColorTemperature" }
                            } else {
                                null
                            }
                            // Example: with HSVColor, a group of category 100103 is dropped and
                            // one of 100104 is kept. With only ColorTemperature, 100103 and 100104
                            // pass and 100105 is dropped. With neither, every group passes.
                            meshGroupListResponse.data?.list?.let {
                                it.forEach { item ->
                                    if (isColorProperty != null && (item.category_id == 100104 || item.category_id == 100105)) {
                                        list.add(item)
                                    } else if (isCTProperty != null && (item.category_id == 100103 || item.category_id == 100104)) {
                                        list.add(item)
                                    } else if (isColorProperty == null && isCTProperty == null) {
                                        list.add(item)
                                    }
                                }
                            }
                        }

                        if (deviceListResponse.state == NetState.SUCCESS) {
                            deviceListResponse.data?.list?.let {
                                // A device stays only if it carries every scene property
                                // identifier. With properties [HSVColor, ColorTemperature], a
                                // device with both is kept and one with only HSVColor is dropped.
                                // An empty sceneProperties keeps every device, and a device with
                                // null propertys is dropped whenever any property is required.
                                it.forEach { item ->
                                    val isChecked = sceneProperties.all { property ->
                                        item.propertys?.any { it.identifier == property.identifier } == true
                                    }
                                    if (isChecked) {
                                        list.add(item)
                                    }
                                }
                            }
                        }
                        // Sorting by room name puts the rows of each room next to each other
                        // before filterRoomName inserts the headers.
                        list.sortBy {
                            it.room_name
                        }
                        list
                    }.collect {
                        // An empty result hides the list and shows emptyView; the adapter data and
                        // window size are left as they were.
                        if (it.isEmpty()) {
                            binding.emptyView.visibility = View.VISIBLE
                            binding.deviceList.visibility = View.GONE
                        } else {
                            binding.emptyView.visibility = View.GONE
                            binding.deviceList.visibility = View.VISIBLE
                            adapter.setData(filterRoomName(it))
                            trimSize(it)
                        }
                    }
                }
            }
        } else {
            val flow = viewModel.findGroupListNoPaging()
            // Same category filter as the combined path, but without the device query and without
            // the room-name sort.
            val action = loadFlow({ listWrapper: BaseListWrapperData<SceneDeviceBean>? ->
                val list = arrayListOf<SceneDeviceBean>()
                listWrapper?.list?.let {
                    val isColorProperty =
                        sceneProperties.find { it.identifier == "HSVColor" }
                    val isCTProperty = if (isColorProperty == null) {
                        sceneProperties.find { it.identifier == "ColorTemperature" }
                    } else {
                        null
                    }
                    it.forEach { item ->
                        if (isColorProperty != null && (item.category_id == 100104 || item.category_id == 100105)) {
                            list.add(item)
                        } else if (isCTProperty != null && (item.category_id == 100103 || item.category_id == 100104)) {
                            list.add(item)
                        } else if (isColorProperty == null && isCTProperty == null) {
                            list.add(item)
                        }
                    }
                }
                if (list.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.deviceList.visibility = View.GONE
                } else {
                    binding.emptyView.visibility = View.GONE
                    binding.deviceList.visibility = View.VISIBLE
                    adapter.setData(filterRoomName(list))
                    trimSize(list)
                }
            })
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // Each emission of the group flow is handed to the action built by loadFlow.
                    flow.collect { action(it) }
                }
            }
        }
    }

    // Puts a room header in front of the devices of each room
    private fun filterRoomName(devices: List<SceneDeviceBean>): List<Any> {
        val newList = arrayListOf<Any>()
        devices.forEachIndexed { index, bean ->
            bean.propertys?.forEach {
                it.iotId = bean.iotid
                it.roomId = bean.room_id
            }
            // Selection is matched with contains() against the dialog's selection, so the check
            // state carries over when the data is rebuilt.
            bean.isChecked = picked.contains(bean)
            val previousIndex = index - 1
            // A header is added when the room name differs from the previous row. It is followed
            // by every device sharing this row's room_id, so later rows of the same room add
            // nothing. Example: rooms [A, A, B] give header A, both A devices, header B, then the
            // B device.
            if (previousIndex < 0 || (previousIndex >= 0 && devices[previousIndex].room_name != bean.room_name)) {
                val deviceList = devices.filter { bean.room_id == it.room_id }
                // The room header is checked only when every device of that room is in picked.
                // deviceList is never empty, because it includes the current device.
                val isRoomCheck = deviceList.count { picked.contains(it) } == deviceList.size
                val roomBeanWrapper = RoomBeanWrapper(
                    bean.room_name,
                    bean.room_id,
                    deviceList,
                    isRoomCheck
                )
                newList.add(roomBeanWrapper)
                newList.addAll(deviceList)
            }
        }
        return newList
    }

    /**
     * If nothing is picked, a toast is shown and the dialog stays open.
     */
    private fun save() {
        if (picked.isEmpty()) {
            ToastUtil.showLongToast(
                requireContext(),
                getString(R.string.select_a_last_one)
            )
        } else {
            // The selection replaces the contents of the caller's list in place, so the caller's
            // own reference sees it. The dialog is dismissed before the listener runs.
            selectList.clear()
            selectList.addAll(picked)
            dismiss()
            nextListener?.invoke(selectList)
        }
    }

    /**
     * If no listener is set, next still copies the selection into selectList and dismisses the
     * dialog, but nothing is called.
     */
    fun setNextListener(listener: (ArrayList<SceneDeviceBean>) -> Unit) {
        nextListener = listener
    }

    /**
     * Left empty, as is dismissLoading, so the NetStateAblilty loading hooks do nothing in this
     * dialog.
     */
    override fun showLoading() {
        //不显示
    }

    override fun dismissLoading() {
        //不显示
    }

}
