/*
 * Lets the user pick devices and device groups as scene actions, with one list of what can be
 * added and one list of what is already chosen. onInit reads the scene type, action type and any
 * earlier choices from the intent, then sets up both lists, wires the events and fetches data.
 * Adding an entry opens ActionDialogV2, and its result is appended to chosenActions as an
 * ItemsBeanV2. Fetched entries that already match a chosen action are left out of the shown list.
 * Confirming posts the choices and routes by scene type to a creation screen.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.DeviceMultiAdapter
import com.belderix.mxapp.page.scene.adapter.DeviceMultiChosenAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityDeviceMultiListBinding
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialogV2
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DeviceListMultiActivity : MXBusinessActivity<ActivityDeviceMultiListBinding>() {
    /**
     * Stays null when the intent has no "scene.type" extra, which sends fetchList into its
     * groups-only branch.
     */
    private var sceneType: String? = null
    private val viewModel by viewModels<SceneViewModel>()
    /**
     * The same list instance is shared with selectAdapter, so every change here must be followed
     * by notifyDataSetChanged on that adapter.
     */
    private val chosenActions = ArrayList<ItemsBeanV2>()
    /**
     * Keeps the whole fetched list, with each entry's position set, even entries hidden because
     * they are already chosen.
     */
    private val cacheDeviceList = ArrayList<SceneDeviceBean>()
    /**
     * Both adapters are lazy, so actionType is read when initView first touches them, after onInit
     * has set it. Touching them earlier would pass -1.
     */
    private val selectAdapter by lazy { DeviceMultiChosenAdapter(actionType, chosenActions) }
    private val adapter by lazy { DeviceMultiAdapter(actionType) }
    /**
     * -1 means the intent had no "type" extra.
     */
    private var actionType = -1
    override fun getLayoutBinding() = ActivityDeviceMultiListBinding.inflate(layoutInflater)
    override fun onInit() {
        sceneType = intent.getStringExtra("scene.type")
        actionType = intent.getIntExtra("type", -1)
        // Without the extra, chosenActions stays empty.
        intent.getParcelableArrayListExtra<ItemsBeanV2>("chosen.actions")?.let {
            setChosenAction(it)
        }
        // initView must run before initEvent and fetchList, because both use the adapters it
        // attaches.
        initView()
        initEvent()
        fetchList()
    }

    private fun initView() {
        binding.chosenDeviceList.apply {
            layoutManager = LinearLayoutManager(this@DeviceListMultiActivity)
            addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
            adapter = selectAdapter
        }
        binding.deviceList.apply {
            layoutManager = LinearLayoutManager(this@DeviceListMultiActivity)
            addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
            adapter = this@DeviceListMultiActivity.adapter
        }
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }.right {
            // Confirming with nothing chosen only shows a toast, and nothing is posted or opened.
            if (chosenActions.isEmpty()) {
                showToast(getString(R.string.empty_list))
                return@right
            }
            // The list is posted on the bus only when a type was passed in. This happens whatever
            // the scene type is.
            if (actionType != -1) {
                LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").postValue(chosenActions)
            }
            // A scene type that matches none of these cases opens no screen.
            when (sceneType) {
                "cloud_auto" -> MxRouter.build("/page/scene/CreateAutoSceneActivity")
                    .withParcelableArrayList("chosen.actions", chosenActions)
                    .navigation(this)

                "local_auto" -> MxRouter.build("/page/scene/CreateLocalRuleActivity")
                    .withParcelableArrayList("chosen.actions", chosenActions)
                    .navigation(this)

                "one_click" -> MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                    .withParcelableArrayList("chosen.actions", chosenActions)
                    .navigation(this)
            }
        }
        // Editing a chosen action fills the dialog with its current propertys. On completion the
        // item's params are replaced in place.
        selectAdapter.setItemClickListener {
            val dialog =
                ActionDialogV2(
                    it.params,
                    sceneType,
                    actionType,
                    it.params.propertys
                )
            dialog.setCompleteListener { paramsBeanV2 ->
                it.params =
                    paramsBeanV2
                selectAdapter.notifyDataSetChanged()
            }
            dialog.show(supportFragmentManager, "dialog")
        }
        selectAdapter.setItemDeleteListener {
            // Removal uses ItemsBeanV2 equality. adapter.removeFromSelect gets -1 when group_id is
            // null.
            chosenActions.remove(it)
            selectAdapter.notifyDataSetChanged()
            adapter.removeFromSelect(it.params.uuid, it.params.group_id ?: -1)
        }
        adapter.setItemAddListener { pos, it ->
            if (it.iotid != null) {
                val params = ParamsBeanV2(
                    iotid = it.iotid,
                    image = it.product_image,
                    name = if (it.nick_name.isNullOrEmpty()) it.product_name else it.nick_name,
                    uuid = it.uuid
                )
                val dialog = ActionDialogV2(
                    params,
                    sceneType,
                    actionType,
                    chosenActions.firstOrNull() { cv -> cv.params.iotid == it.iotid }?.params?.propertys)
                // Each completed dialog appends a new action and does not replace an existing one.
                dialog.setCompleteListener { paramsBeanV2 ->
                    chosenActions.add(
                        ItemsBeanV2(
                            "mx/action/device/property/set", paramsBeanV2
                        )
                    )
                    selectAdapter.notifyDataSetChanged()
                    adapter.addToSelect(pos, it)
                }
                dialog.show(supportFragmentManager, "dialog")
            } else {
                val params = ParamsBeanV2(
                    group_id = it.group_id,
                    image = it.category_group_image,
                    name = it.name,
                    nodes = it.nodes
                )
                val dialog = ActionDialogV2(
                    params,
                    sceneType,
                    actionType,
                    chosenActions.firstOrNull() { cv -> cv.params.group_id == it.group_id }?.params?.propertys
                )
                dialog.setCompleteListener { paramsBeanV2 ->
                    chosenActions.add(
                        ItemsBeanV2(
                            "mx/action/group/property/set", paramsBeanV2
                        )
                    )
                    selectAdapter.notifyDataSetChanged()
                    adapter.addToSelect(pos, it)
                }
                dialog.show(supportFragmentManager, "dialog")
            }
        }
    }

    private fun fetchList() {
        // Both values are set in every branch of the when, and they are null only together.
        val usageType: Int?
        val caBindType: Int?

        // The scene type selects which device list is requested; without one only groups are listed.
        when (sceneType) {
            "cloud_auto" -> {
                // Example: "cloud_auto" with actionType 4 requests (3, 2), and any other
                // actionType requests (3, 1). "local_auto" works the same way with actionType 6
                // and usage type 2.
                if (actionType == 4) {
                    usageType = 3
                    caBindType = 2
                } else {
                    usageType = 3
                    caBindType = 1
                }
            }

            "one_click" -> {
                usageType = 1
                caBindType = 2
            }

            "local_auto" -> {
                if (actionType == 6) {
                    usageType = 2
                    caBindType = 2
                } else {
                    usageType = 2
                    caBindType = 1
                }
            }

            else -> {
                usageType = null
                caBindType = null
            }
        }

        if (usageType == null || caBindType == null) {
            // A null response, or a null or empty list, shows the empty view and leaves the cache
            // and adapter as they were.
            val action = loadFlow({ data: BaseListWrapperData<SceneDeviceBean>? ->
                if (data?.list.isNullOrEmpty()) {
                    binding.emptyView.isVisible = true
                } else {
                    binding.emptyView.isVisible = false
                    val list = data!!.list!!
                    // Positions are indices in the fetched order before filtering, so entries that
                    // stay shown keep their index in the full list.
                    list.forEachIndexed { i, d -> d.position = i }
                    cacheDeviceList.clear()
                    cacheDeviceList.addAll(list)
                    // Filtering works on a copy, so cacheDeviceList keeps every entry. Example: if
                    // chosen actions hold group 7 and device "a", both drop out of the copy but
                    // stay in the cache.
                    ArrayList<SceneDeviceBean>(list).let { cloneList ->
                        chosenActions.forEach { cv ->
                            if (cv.params.group_id != null) {
                                cloneList.removeIf { e -> e.group_id == cv.params.group_id }
                            } else {
                                cloneList.removeIf { e -> e.iotid == cv.params.iotid }
                            }
                        }
                        adapter.setData(cacheDeviceList, cloneList)
                    }
                }
            })
            // The flow is created once, and each time repeatOnLifecycle restarts its block, that
            // same flow is collected again.
            val flow = viewModel.findGroupListNoPaging()
            lifecycleScope.launch {
                // Collection stops when the activity drops below CREATED, which here means on
                // destroy.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        } else {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // combine emits nothing until both flows have emitted once. After that it
                    // emits again whenever either flow emits.
                    viewModel.findGroupListNoPaging().combine(
                        viewModel.getDeviceListNoPaging(usageType, caBindType)
                    ) { groupResponse, deviceResponse ->
                        val tmp = ArrayList<SceneDeviceBean>()
                        // A failed response adds nothing and does not stop the other one. If both
                        // fail, the list is empty and the empty view is shown.
                        if (groupResponse.state == NetState.SUCCESS) {
                            groupResponse.data?.list?.let { tmp.addAll(it) }
                        }
                        if (deviceResponse.state == NetState.SUCCESS)
                            deviceResponse.data?.list?.let { tmp.addAll(it) }
                        // sortBy places null room names first. It is stable, so within one room
                        // the groups stay ahead of the devices.
                        tmp.sortBy { c -> c.room_name }
                        return@combine tmp
                    }.collect {
                        if (it.isEmpty()) {
                            binding.emptyView.isVisible = true
                        } else {
                            binding.emptyView.isVisible = false
                            // Here the positions follow the sorted order of the merged list.
                            it.forEachIndexed { i, d -> d.position = i }
                            cacheDeviceList.clear()
                            cacheDeviceList.addAll(it)
                            ArrayList<SceneDeviceBean>(it).let { cloneList ->
                                chosenActions.forEach { cv ->
                                    if (cv.params.group_id != null) {
                                        cloneList.removeIf { e -> e.group_id == cv.params.group_id }
                                    } else {
                                        cloneList.removeIf { e -> e.iotid == cv.params.iotid }
                                    }
                                }
                                adapter.setData(cacheDeviceList, cloneList)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The contents are replaced in place because selectAdapter holds this same list instance.
     * Returning the activity through apply allows call chaining.
     */
    fun setChosenAction(actions: ArrayList<ItemsBeanV2>) = apply {
        chosenActions.clear()
        chosenActions.addAll(actions)
    }
}
