/*
 * A screen that lets the user pick several devices, groups or automatic scenes and a single open
 * or close action, then turns that choice into a list of ItemsBeanV2 actions. The intent extra
 * "MultiControlDeviceType" selects the mode: the light mode loads groups and devices into
 * MultiControlDeviceAdapter with room headers, and the auto mode loads paged "cloud_auto" scenes
 * into AutoSceneAdapter with earlier choices pre-selected. The adapters' selection callbacks keep
 * choseDevices or choseActions current, and the open and close rows set curOperate. On confirm the
 * toolbar's right button builds or patches choseActions. It then optionally posts them on
 * LiveDataBus and routes to the create page that matches sceneType.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.AutoSceneAdapter
import com.belderix.mxapp.page.scene.adapter.MultiControlDeviceAdapter
import com.belderix.mxapp.page.scene.adapter.RoomBeanWrapper
import com.belderix.mxapp.page.scene.databinding.ActivityMultiSwitchDeviceBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 开关控制的设备选择的页面
 */

class MultiControlDeviceActivity : MXBusinessActivity<ActivityMultiSwitchDeviceBinding>() {

    /**
     * Values of the "MultiControlDeviceType" intent extra, stored in type; TYPE_LIGHT_SCENE is
     * also the default when the extra is missing.
     */
    companion object{
        const val TYPE_LIGHT_SCENE = 0
        const val TYPE_AUTO_SCENE = 1
    }
    /**
     * Decides whether tapping open or close reveals the list or the empty view; both views stay
     * hidden until one of those rows is tapped.
     */
    var isDeviceEmpty = false
    private var sceneType: String? = null
    private var type = TYPE_LIGHT_SCENE
    private val viewModel: SceneViewModel by viewModels()
    override fun getLayoutBinding(): ActivityMultiSwitchDeviceBinding {
        return ActivityMultiSwitchDeviceBinding.inflate(layoutInflater)
    }

    /**
     * type and actionType must be read before initView and fetchDeviceListV2, because the first
     * picks the adapter by type and the second maps actionType to query values.
     */
    override fun onInit() {
        type = intent.getIntExtra("MultiControlDeviceType", TYPE_LIGHT_SCENE)
        sceneType = intent.getStringExtra("scene.type")
        actionType = intent.getIntExtra("type", -1)
        initView()
        initEvent()
        if (type == TYPE_LIGHT_SCENE) {
            binding.tvDesc.text = String.format(getString(R.string.one_key_open_selected_devices), getString(R.string.open), getString(R.string.device))
            fetchDeviceListV2()
        } else {
            binding.tvDesc.text = String.format(getString(R.string.one_key_open_selected_devices), getString(R.string.open), getString(R.string.scene))
            // Earlier choices are copied in before getAutoSceneList runs, so the first page
            // already shows them as selected.
            intent.getParcelableArrayListExtra<ItemsBeanV2>("chosen.actions")?.let {  list ->
                choseActions.clear()
                choseActions.addAll(list)
            }
            getAutoSceneList()
        }
    }

    private fun initView() {
        if (type == TYPE_LIGHT_SCENE) {
            binding.toolbar.title(getString(R.string.multi_switch_device))
            binding.hasSelectedDeviceCount.text = String.format(getString(R.string.has_selected_devices), 0)
            binding.emptyView.content(getString(R.string.no_device))
        } else {
            binding.toolbar.title(getString(R.string.switch_auto_scene))
            binding.hasSelectedDeviceCount.text = String.format(getString(R.string.has_selected_auto_scene), 0)
            binding.emptyView.content(getString(R.string.no_scene))
        }
        binding.devices.background = generateShape(getColor(R.color.global_background_third), 16)
        binding.devices.layoutManager = LinearLayoutManager(this)
        binding.devices.adapter = if (type == TYPE_LIGHT_SCENE){
                                        adapter
                                    }else{
                                        autoSceneAdapter}
        // Both containers start hidden; only the open and close click handlers make one of them
        // visible.
        binding.llDevices.visibility = View.GONE
        binding.emptyView.visibility = View.GONE
    }

    /**
     * 1 means open, 0 means close and -1 means neither row has been tapped yet; on confirm it
     * becomes each property value or each scene's switch flag.
     */
    private var curOperate = -1

    private fun initEvent() {
        binding.toolbar.left{
            onBackPressed()
        }.right{
            if (type == TYPE_LIGHT_SCENE) {
                // choseActions is rebuilt from scratch on every press, so confirming twice does
                // not add duplicate actions.
                choseActions.clear()
                if(choseDevices.isEmpty()) {
                    showToast(getString(R.string.empty_list))
                    return@right
                }
                choseDevices.forEach {
                    // The same curOperate value is written into every property of every chosen
                    // item, so one tap opens or closes all of them.
                    it.propertys?.forEach { p ->
                        p.value = curOperate
                    }
                    // A non-null iotid marks a single device; otherwise the entry is treated as a
                    // group and addressed by group_id and its nodes.
                    if (it.iotid != null) {
                        // A blank or missing nick_name falls back to product_name, so a device
                        // named "" still shows its product name.
                        val name = if (it.nick_name.isNullOrEmpty()) {
                            it.product_name
                        } else {
                            it.nick_name
                        }
                        choseActions.add(
                            ItemsBeanV2(
                                uri = "mx/action/device/property/set",
                                params = ParamsBeanV2(
                                    iotid = it.iotid,
                                    propertys = it.propertys,
                                    image = it.product_image,
                                    name = name,
                                    uuid =it.uuid
                                )
                            ).apply { needDeleteOld = false }
                        )

                    } else {
                        choseActions.add(
                            ItemsBeanV2(
                                uri = "mx/action/group/property/set",
                                params = ParamsBeanV2(
                                    group_id = it.group_id,
                                    propertys = it.propertys,
                                    image = it.category_group_image,
                                    name = it.name,
                                    nodes = it.nodes
                                )
                            ).apply { needDeleteOld = false }
                        )
                    }
                }
            } else {
                // In scene mode choseActions already holds the picked scenes from the adapter
                // callback or the intent, so only their switch flag is changed here.
                if (choseActions.isEmpty()) {
                    showToast(getString(R.string.empty_list))
                    return@right
                }
                choseActions.forEach {
                    it.params.switch = curOperate == 1
                }
            }
            // A "type" extra was passed only when actionType is not -1, and only then is the list
            // broadcast on the bus.
            if(actionType != -1){

                LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").postValue(choseActions)
            }
            // Any sceneType other than these three values posts nothing further and does not
            // navigate.
            when (sceneType) {
                "cloud_auto" -> MxRouter.build("/page/scene/CreateAutoSceneActivity")
                        .withParcelableArrayList(
                            "chosen.actions",
                            choseActions
                        ).navigation(this)
                "local_auto" -> MxRouter.build("/page/scene/CreateLocalRuleActivity")
                        .withParcelableArrayList(
                            "chosen.actions",
                            choseActions
                        ).navigation(this)
                "one_click" -> MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                        .withParcelableArrayList(
                            "chosen.actions",
                            choseActions
                        ).navigation(this)
            }
        }
        // Both rows share this logic and differ only in icons, curOperate and the open or close
        // word in the description.
        binding.clOpen.setOnClickListener {
            if (isDeviceEmpty) {
                binding.llDevices.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.llDevices.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }
            binding.ivOpenSelect.load(R.drawable.ic_policy_selected_solid)
            binding.ivCloseSelect.load(R.drawable.ic_policy_unselected)
            curOperate = 1

            binding.tvDesc.text = String.format(getString(R.string.one_key_open_selected_devices), getString(R.string.open), getString(if (type == TYPE_LIGHT_SCENE) R.string.device else R.string.scene))
        }
        binding.clClose.setOnClickListener {
            if (isDeviceEmpty) {
                binding.llDevices.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.llDevices.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }
            binding.ivOpenSelect.load(R.drawable.ic_policy_unselected)
            binding.ivCloseSelect.load(R.drawable.ic_policy_selected_solid)
            curOperate = 0

            binding.tvDesc.text = String.format(getString(R.string.one_key_open_selected_devices), getString(R.string.close), getString(if (type == TYPE_LIGHT_SCENE) R.string.device else R.string.scene))
        }
        // When a refresh finishes or fails, the count of loaded scenes sets the empty flag used by
        // the open and close rows.
        autoSceneAdapter.addLoadStateListener {
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                isDeviceEmpty = autoSceneAdapter.itemCount == 0
            }
        }
    }

    /**
     * The callback delivers the full current selection, so the list is replaced rather than added
     * to, and the count label follows its size.
     */
    val adapter: MultiControlDeviceAdapter by lazy {
        MultiControlDeviceAdapter(true).apply {
            setItemSelectedListener {
                choseDevices.clear()
                binding.hasSelectedDeviceCount.text = String.format(getString(R.string.has_selected_devices), it.size)
                choseDevices.addAll(it)
            }
        }
    }

    /**
     * Like the device adapter, each click hands over the whole selected scene list, which replaces
     * choseActions.
     */
    val autoSceneAdapter: AutoSceneAdapter by lazy {
        AutoSceneAdapter().apply {
            setItemClickListener {
                binding.hasSelectedDeviceCount.text = String.format(getString(R.string.has_selected_auto_scene), it.size)
                choseActions.clear()
                choseActions.addAll(it)
            }
        }
    }


    /**
     * Expects devices already sorted by room_name. It returns a flat list in which each room
     * header (RoomBeanWrapper) is followed by that room's devices. For rooms [A, A, B] the output
     * is header A, d0, d1, header B, d2.
     */
    fun filterRoomName(devices: List<SceneDeviceBean>): List<Any> {
        val result = mutableListOf<Any>()
        // Every property is tagged with its device's iotid and room_id, so a property item can be
        // traced back to its device and room.
        devices.forEachIndexed { index, cloudDeviceBeanV2 ->
            cloudDeviceBeanV2.propertys?.forEach {
                it.iotId = cloudDeviceBeanV2.iotid
                it.roomId = cloudDeviceBeanV2.room_id
            }
            // A header is emitted at the first item and wherever room_name changes from the
            // previous item; its members are collected by room_id.
            if (index == 0) {
                val filter = devices.filter { it.room_id == cloudDeviceBeanV2.room_id }
                result.add(RoomBeanWrapper(cloudDeviceBeanV2.room_name, cloudDeviceBeanV2.room_id, filter))
                result.addAll(filter)
            } else {
                val lastName = devices[index - 1].room_name
                if (lastName != cloudDeviceBeanV2.room_name) {
                    val filter = devices.filter { it.room_id == cloudDeviceBeanV2.room_id }
                    result.add(RoomBeanWrapper(cloudDeviceBeanV2.room_name, cloudDeviceBeanV2.room_id, filter))
                    result.addAll(filter)
                }
            }
        }
        return result
    }

    var choseDevices = ArrayList<SceneDeviceBean>()
    var choseActions = ArrayList<ItemsBeanV2>()
    /**获取设备列表*/
    private fun fetchDeviceListV2(){
        //根据actionType，sceneType，来区分是否创建本地设备联动，还是连云判断，亦或是执行场景
        var hasDevice: Int? = null
        var category : Int? = null
        // Maps sceneType and actionType to the query values. For example, "local_auto" with
        // actionType 6 gives hasDevice 2 and category 2, and "cloud_auto" with actionType 4 gives
        // 3 and 2. Other actionType values give category 1.
        when (sceneType) {
            "one_click" -> {
                hasDevice = 1
                category = 2
            }
            "local_auto" -> {
                if(actionType == 6){
                    hasDevice = 2
                    category = 2
                }else{
                    hasDevice = 2
                    category = 1
                }
            }
            "cloud_auto" -> {
                if(actionType == 4){
                    hasDevice = 3
                    category = 2
                }else{
                    hasDevice = 3
                    category = 1
                }
            }
        }
        // The values stay null only for an unrecognised or missing sceneType, and then only the
        // group list is loaded.
        if(hasDevice != null && category != null){
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {

                    // combine emits whenever either flow emits, pairing the latest group result
                    // with the latest device result. A side that is not SUCCESS adds nothing, so
                    // the list can hold only groups or only devices.
                    val data =
                        viewModel.findGroupListNoPaging().combine(viewModel.getDeviceListNoPaging(hasDevice,category,2)) { group,device ->
                            val list = ArrayList<SceneDeviceBean>()
                            if (group.state == NetState.SUCCESS) {
                                group.data?.list?.let {
                                    list.addAll(it)
                                }
                            }
                            if(device.state == NetState.SUCCESS){
                                device.data?.list?.let {
                                    list.addAll(it)
                                }
                            }
                            // sortBy is stable, so within a room the groups, which were added
                            // first, stay ahead of the devices; filterRoomName depends on this
                            // room ordering.
                            if (list.size > 1) {
                                //同一房间的设备放到一起
                                list.sortBy { it.room_name }
                            }
                            list
                        }
                    // repeatOnLifecycle(CREATED) keeps the collection running from creation until
                    // the activity is destroyed.
                    data.collect {
                        if (it.isEmpty()) {
                            isDeviceEmpty = true
                        } else {
                            isDeviceEmpty = false
                            adapter.setData(filterRoomName(it))
                        }
                    }
                }
            }
        }else{
            // loadFlow comes from the base activity; its callback treats a null wrapper or a null
            // or empty list as no devices.
            val flow = viewModel.findGroupListNoPaging()
            val action = loadFlow({ data: BaseListWrapperData<SceneDeviceBean>? ->
                if (data?.list.isNullOrEmpty()) {
                    isDeviceEmpty = true
                } else {
                    isDeviceEmpty = false
                    adapter.setData(filterRoomName(data!!.list!!))
                }
            })
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { action(it) }
                }
            }
        }
    }

    /**
     * Runs only in scene mode and always queries "cloud_auto" scenes, whatever sceneType says.
     */
    private fun getAutoSceneList() {
        lifecycleScope.launch {
            // collectLatest cancels a pending submitData when a newer PagingData arrives, and the
            // pre-selection is applied again for each emission.
            viewModel.getSceneList("cloud_auto").collectLatest {
                autoSceneAdapter.setChoseActionList(choseActions)
                if (choseActions.isNotEmpty()) {
                    isDeviceEmpty = false
                    binding.hasSelectedDeviceCount.text = String.format(getString(R.string.has_selected_auto_scene), choseActions.size)
                    // The first chosen action's switch flag restores the open or close row.
                    // Tapping the row in code also sets curOperate and reveals the list.
                    if(choseActions[0].params.switch!!){
                        binding.clOpen.callOnClick()
                    }else{
                        binding.clClose.callOnClick()
                    }
                }
                autoSceneAdapter.submitData(it)
            }
        }
    }
    /**
     * It stays -1 when the "type" extra is absent, and it changes the query in fetchDeviceListV2
     * and whether confirm posts to LiveDataBus.
     */
    private var actionType = -1

}
