/*
 * Lists a home's or room's scenes, devices and device groups in a two-column grid, where the user
 * can operate them directly or, in edit mode, select them to share, delete, replace or rename. The
 * first list comes from two view-model flows. Footer rows page in more items and cache them per
 * footer, so folding and expanding again can reuse those rows. Edit-mode taps keep four id lists
 * in step with each row's isSelected flag, and checkBottomAction reads those lists to choose which
 * bottom actions show. Mesh and cloud messages from LiveDataBus update rows and any open switch
 * dialog, and a successful delete removes mesh nodes, reloads the list and flags the home tab for
 * a refresh on back.
 */
package com.belderix.page.smarthome.ui

import android.os.Handler
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.base_device.ui.DeviceSwitchDialog
import com.belderix.base_device.ui.GroupSwitchDialog
import com.belderix.base_device.utils.DeviceManage
import com.belderix.base_device.utils.DeviceUIStateUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.IProvider
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.DeviceDataCenter
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.Properties
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.smarthome.viewmodel.HomeDataViewModel
import com.belderix.page.smarthome.R
import com.belderix.page.smarthome.adapter.HomeDataEditAdapter
import com.belderix.page.smarthome.databinding.ActivityHomeDataEditBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.callback.MapCallback

class HomeDataEditActivity : MXBusinessActivity<ActivityHomeDataEditBinding>() {

    /**
     * Page sizes for load more: a device page requests and keeps at most deviceSize rows and a
     * scene page at most sceneSize. A shorter page marks the footer as fully loaded.
     */
    companion object {
        private const val deviceSize = 20
        private const val sceneSize = 4
    }

    /**
     * Held so that a repeat tap is ignored while the group switch dialog is already showing.
     */
    private var groupSwitchDialog: GroupSwitchDialog? = null
    /**
     * Toggled by the toolbar's right button. While true, taps select rows instead of opening or
     * switching them.
     */
    private var isEditState = false
    /**
     * Set when a delete result arrives. onBackPressed then posts a device refresh to the home tab.
     */
    internal var isRefreshHomeData = false
    /**
     * Held so that a second tap is ignored while the dialog shows, and so that mesh and cloud
     * messages can push new values into it when its iotId matches.
     */
    private var switchDialog: DeviceSwitchDialog? = null

    /**
     * 当前选择的设备iotId，仅设备，不包括分组
     */
    internal val selectedIotIds = arrayListOf<String>()

    /**
     * 当前选择的不允许共享的设备iotId，仅设备，不包括分组
     */
    private val selectedNotShareIotIds by lazy { mutableListOf<String>() }


    /**
     * 当前选择的分组id
     */
    internal val selectedGroupIds by lazy { mutableListOf<Int>() }

    /**
     * 当前选择的场景id
     */
    internal val selectedSceneIds by lazy { mutableListOf<Int>() }

    /**
     * 加载更多缓存数据
     * key: typeCode_typeId
     */
    private val loadMoreDataCacheMap by lazy { mutableMapOf<String, MutableList<Any>>() }

    /**
     * Stays -1 when the intent has no room_id. Paging requests add room_id only when this is above
     * 0, so otherwise they cover the whole current home.
     */
    internal var roomId = -1

    /**
     * vm handles the first load, scene paging, renames and deletion. deviceVM handles device
     * paging, property reads and cloud property writes.
     */
    internal val vm by viewModels<HomeDataViewModel>()

    internal val deviceVM by viewModels<DeviceViewModel>()

    private val handler by lazy { Handler() }

    private val delayRunMap by lazy { mutableMapOf<String, DelayDeleteMeshRun>() }

    /**
     * The three callbacks pass a row position to itemClick, detailClick and selectedAll, which
     * each read the row from adapter.data themselves.
     */
    internal val adapter by lazy {
        HomeDataEditAdapter(adapterItemClick(), adapterDetailClick(), adapterSelectAll())
    }

    override fun getLayoutBinding() = ActivityHomeDataEditBinding.inflate(layoutInflater)

    /**
     * The grid and adapter are set up before the listeners and observers that read adapter.data,
     * and loading starts last.
     */
    override fun onInit() {
        initView()
        inject()
        initData()
    }

    private fun initView() {
        // Two columns: title and footer rows span both, and every other row (device, group or
        // scene) takes one column.
        binding.rvDevice.layoutManager = GridLayoutManager(this, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.data[position]) {
                        is DataListTitleBean -> 2
                        is DataListFooterBean -> 2
                        else -> 1
                    }
                }
            }
        }
        binding.rvDevice.addItemDecoration(RVItemDecorationSpace(right = 10.dp2px(), bottom = 10.dp2px()))
        binding.rvDevice.adapter = adapter
    }


    private fun inject() {
        // The edit toggle is offered only when the current home role is not 2. It does nothing
        // while the list is empty, so edit mode never starts with nothing to select.
        if (2 != RoleManager.CURRENT_HOME_ROLE) {
            binding.toolbar.rightText(getString(R.string.edit))
            binding.toolbar.right {
                if (adapter.data.isNotEmpty()) {
                    changeEditState()
                }
            }
        }
        binding.toolbar.left {
            onBackPressed()
        }

        // Sharing works on selectedIotIds only, so groups, scenes and cloud devices are never
        // passed. checkBottomAction also hides this action when a non-shareable device is
        // selected.
        binding.layoutShare.setOnClickListener {
            if (selectedIotIds.isEmpty()) {
                return@setOnClickListener
            }

            MxRouter.build("/page/share/DeviceShareAccountActivity")
                .withStringArrayList("iotids", ArrayList<String?>(selectedIotIds))
                .navigation(this)
        }

        // Delete is offered only when the function config allows adding devices. Confirming sends
        // all three selection lists to the view model, and the result comes back through
        // deleteDataState.
        if (FunctionConfigManager.isAddDevice) {
            binding.layoutDelete.visibility = View.VISIBLE
            binding.layoutDelete.setOnClickListener {
                MXDialog.Builder(this)
                    .title(getString(R.string.delete_device))
                    .content(getString(R.string.delete_selected_device_tip))
                    .leftButton(getString(R.string.cancel), deleteCancel())
                    .rightButton(getString(R.string.confirm), deleteConfirm())
                    .create().show()
            }
        } else {
            binding.layoutDelete.visibility = View.GONE
        }

        // The result map reports per kind whether deletion succeeded, and deleteData reads its
        // device entry.
        vm.deleteDataState.observe(this) {
            isRefreshHomeData = true
            deleteData(it)
        }
        binding.layoutReplace.setOnClickListener {
            // Replace is visible only when a single device and no group or scene is selected, so
            // first() finds that device; a ticked cloud device (type 2) joins no selection list and
            // is passed over.
            val bean = adapter.data.first { data ->
                data is DeviceBean && data.isSelected && 2 != data.device_type
            } as DeviceBean
            showReplaceDialog(bean)
        }

        binding.layoutRename.setOnClickListener {
            // Rename is visible only when exactly one item is selected in total, so the first
            // selected device, group or scene is the one to rename; a ticked cloud device (type 2)
            // is not counted there and is passed over here too.
            val pos = adapter.data.indexOfFirst { any ->
                (any is DeviceBean && any.isSelected && 2 != any.device_type) || (any is SceneBeanV2 && any.isSelected == true)
            }
            // With no selected device, group or scene row, there is nothing to rename.
            if (pos < 0) {
                return@setOnClickListener
            }
            // Groups are DeviceBean rows too, so they take the device branch, and showRenameDialog
            // tells them apart by device_type.
            when (val item = adapter.data[pos]) {
                is DeviceBean -> {
                    showRenameDialog(pos, item)
                }

                is SceneBeanV2 -> {
                    showRenameDialog(pos, null, item)
                }
            }
        }

        // Mesh messages arrive as maps and cloud messages as JSON text. Each goes to a handler
        // that updates the matching rows.
        LiveDataBus.with("device.mesh.data").observe(this) {
            meshMessageData(it as Map<String, Any>)
        }

        LiveDataBus.with("device.cloud.data").observe(this) {
            ilopMessageData(JSONObject(it as String))
        }

    }


    private fun initData() {
        showLoading()
        // A missing or empty room name falls back to the generic device-management title.
        val roomName = intent.getStringExtra("room_name")
        binding.toolbar.title(if (roomName.isNullOrEmpty()) getString(R.string.device_manage) else roomName)

        roomId = intent.getIntExtra("room_id", -1)

        findSceneAndDevice()
    }

    private fun findSceneAndDevice() {
        // Both loads start concurrently, but their flows are collected in turn. The scene flow
        // must complete before any devices are appended, so scenes come first. Each scene emission
        // replaces the list and each device emission is appended to it. Example: scenes emit [s1,
        // s2] and devices emit [d1] then [d2], giving [s1, s2, d1, d2]. If neither flow emits, the
        // adapter keeps its old data.
        lifecycleScope.launch {
            val sceneFlow = async {
                vm.loadSceneFlow(roomId)
            }
            val deviceFlow = async {
                vm.loadDeviceFlow(roomId)
            }
            var datas: MutableList<Any>? = null
            sceneFlow.await().collectLatest {
                datas = it.toMutableList()
            }
            deviceFlow.await().collectLatest {
                datas = (datas ?: mutableListOf()).apply { addAll(it) }
            }

            datas?.let {
                adapter.setData(it)
            }
            // Loading ends and the empty view is set whether or not data arrived, and
            // showEmptyView also hides the bottom action bar.
            dismissLoading()
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        binding.layoutBottom.visibility = View.GONE
        binding.emptyView.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }


    /**
     * Leaving edit mode clears every selection list and hides the bottom bar before the adapter
     * receives the new state.
     */
    private fun changeEditState() {
        isEditState = !isEditState
        if (isEditState) {
            binding.toolbar.rightText(getString(R.string.complete))
        } else {
            binding.toolbar.rightText(getString(R.string.edit))
            binding.layoutBottom.visibility = View.GONE
            selectedGroupIds.clear()
            selectedIotIds.clear()
            selectedNotShareIotIds.clear()
            selectedSceneIds.clear()
        }
        adapter.updateDataEditState(isEditState)
    }

    /**
     * In edit mode a tap toggles selection and keeps the id lists and the section title in step.
     * Otherwise it opens a scene or panel, shows a switch dialog or sends a switch command.
     * Footers act the same in both modes.
     */
    internal fun itemClick(pos: Int) {
        val data = adapter.data[pos]
        if (isEditState) {
            when (data) {
                is DataListFooterBean -> {
                    clickFooter(data, pos)
                }

                is DeviceBean -> {
                    // Plain devices (type 0) go into selectedIotIds, and also into
                    // selectedNotShareIotIds when shareType is 0. Groups (type 1) go into
                    // selectedGroupIds, and any other type only flips its flag.
                    data.isSelected = !data.isSelected
                    if (data.isSelected) {
                        if (0 == data.device_type) {
                            selectedIotIds.add(data.iotId)

                            if (0 == data.shareType) {
                                selectedNotShareIotIds.add(data.iotId)
                            }

                        } else if (1 == data.device_type) {
                            selectedGroupIds.add(data.group_id)
                        }
                    } else {
                        if (0 == data.device_type) {
                            selectedIotIds.remove(data.iotId)
                            if (0 == data.shareType) {
                                selectedNotShareIotIds.remove(data.iotId)
                            }

                        } else if (1 == data.device_type) {
                            selectedGroupIds.remove(data.group_id)
                        }
                    }

                    // Only the first device title (type 0) is checked. It counts as all-selected
                    // when selected groups plus devices equal its dataCount. Example: dataCount 5
                    // with 3 devices and 2 groups selected gives true, and deselecting one gives
                    // false and redraws the title row.
                    for ((index, any) in adapter.data.withIndex()) {
                        if (any is DataListTitleBean && any.type == 0) {
                            val flag = selectedGroupIds.size + selectedIotIds.size == any.dataCount
                            if (flag != any.isSelected) {
                                any.isSelected = flag
                                adapter.notifyItemChanged(index)
                            }
                            break
                        }
                    }
                }

                is SceneBeanV2 -> {
                    // isSelected is nullable on scenes, so null counts as unselected and becomes
                    // true.
                    data.isSelected = !(data.isSelected == true)
                    if (data.isSelected == true) {
                        selectedSceneIds.add(data.scene_id)
                    } else {
                        selectedSceneIds.remove(data.scene_id)
                    }

                    // The scene title (type 4) is all-selected when the selected scene count
                    // equals its dataCount, and it is redrawn only when that flag changes.
                    for ((index, any) in adapter.data.withIndex()) {
                        if (any is DataListTitleBean && 4 == any.type) {
                            val flag = selectedSceneIds.size == any.dataCount
                            if (flag != any.isSelected) {
                                any.isSelected = flag
                                adapter.notifyItemChanged(index)
                            }
                            break
                        }
                    }
                }
            }
            // 处理下底部按钮显示逻辑
            checkBottomAction()
            adapter.notifyItemChanged(pos)
        } else {
            when (data) {
                is DataListFooterBean -> clickFooter(data, pos)

                is SceneBeanV2 -> {
                    val provider: IProvider? = MxRouter.build("/page/scene/SceneManagerProvider").navigation()
                    provider?.provide(null, data)
                }

                is DeviceBean -> {
                    // A group with no properties opens its panel only when it has nodes. Otherwise
                    // a tap on it does nothing.
                    if (1 == data.device_type) {
                        if (data.propertys.isNullOrEmpty()) {
                            if (!data.nodes.isNullOrEmpty()) {
                                toGroupPanel(data)
                            }
                        } else {
                            if (groupSwitchDialog?.isShowing == true) {
                                return
                            }
                            // The chosen state goes to the whole group in one mesh group message,
                            // as on the home tab.
                            groupSwitchDialog = GroupSwitchDialog(this, data.name, data.propertys!!).setSwitchListener(HomeDataEditActivitySetProperty(data, this)).setClickDetailListener {
                                toGroupPanel(data)
                            }
                            groupSwitchDialog?.show()
                        }
                    } else {
                        // A device with no properties opens its panel. With one property it is
                        // switched directly from its parsed current state, and with several a
                        // dialog shows one switch each.
                        if (data.propertys.isNullOrEmpty()) {
                            toDevicePanel(data)
                        } else if (data.propertys!!.size == 1) {
                            // The row position is passed so that a non-empty mesh reply redraws
                            // this row.
                            sendSwitch(DeviceUIStateUtil.parseSwitchState(data), data, data.propertys!![0].identifier, pos)
                        } else {
                            if (switchDialog?.isShowing == true) {
                                return
                            }
                            val name = if (data.nickName.isEmpty()) data.productName else data.nickName
                            switchDialog = DeviceSwitchDialog(this, data.iotId, name, data.propertys!!).setSwitchListener {
                                // Dialog values may arrive as Int or Double, and anything else
                                // counts as 0.
                                val value = when (val current = it.value) {
                                    is Int -> current
                                    is Double -> current.toInt()
                                    else -> 0
                                }
                                // Position -1 keeps sendSwitch from redrawing any row after a mesh
                                // reply.
                                sendSwitch(value, data, it.identifier, -1)
                            }.setClickDetailListener {
                                toDevicePanel(data)
                            }

                            // Current values are requested over mesh when connected, and otherwise
                            // through the device view model.
                            if (MeshHelper.isConnected()) {
                                MeshSDKManage.getAllProperties(data.uuid, null)
                            } else {
                                deviceVM.getDeviceProperties(data.iotId, data.uuid)
                            }
                            switchDialog?.show()
                        }
                    }
                }
            }
        }
    }

    private fun clickFooter(data: DataListFooterBean, pos: Int) {
        // isLoadMoreState true means the footer offers more rows, and false means its rows are
        // expanded and the tap folds them. If every page was loaded before, the cached rows are
        // put back without a request. A missing cache entry sends the request again.
        if (data.isLoadMoreState) {
            if (data.isLoadAllState) {
                val key = "${data.type}_${data.id}"
                loadMoreDataCacheMap[key]?.let {
                    data.isLoadMoreState = false
                    adapter.insertData(pos, it)
                } ?: loadMoreData(data, pos)
            } else {
                loadMoreData(data, pos)
            }
        } else {
            foldingMoreData(data, pos)
        }
    }

    /**
     * Footer type 0 pages devices and type 4 pages scenes. Other footer types are ignored.
     */
    private fun loadMoreData(data: DataListFooterBean, pos: Int) {
        when (data.type) {
            0 -> {
                findDevice(pos, data)
            }

            4 -> {
                findFavoriteScene(pos, data)
            }
        }
    }

    private fun findFavoriteScene(pos: Int, footerBean: DataListFooterBean) {
        val params = mutableMapOf<String, Any>()
        params["home_id"] = HomeManager.CURRENT_HOME_ID
        // The request asks for the page after the footer's pageNo. parseLoadMoreData advances
        // pageNo only when a page arrives, so a failed request leaves the footer on the same page.
        params["page_no"] = (footerBean.pageNo + 1)
        params["page_size"] = sceneSize
        params["scene_types"] = "one_click"
        if (roomId > 0) {
            params["room_id"] = roomId
        }
        // The list in the reply is paged into the grid. A failure shows its message as a toast and
        // leaves the footer unchanged.
        vm.findRoomScene(params).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({ data: BaseListWrapperData<SceneBeanV2>? ->
            data?.list?.let {
                parseLoadMoreData(it, footerBean, pos)
            }
        }, { _, msg, _ ->
            ToastUtil.showLongToast(this, msg.toString())
        }, true))

    }

    /**
     * A page shorter than the page size marks the footer fully loaded and switches it to fold, and
     * a longer reply is cut to the page size. Example: a scene page of 3 rows with sceneSize 4
     * keeps all 3 and sets isLoadMoreState false and isLoadAllState true. Each page is added to
     * the cache under type_id and handed to the adapter at the footer's position.
     */
    private fun parseLoadMoreData(data: List<Any>, footerBean: DataListFooterBean, pos: Int) {
        var dataSize = if (footerBean.type == 4) sceneSize else deviceSize
        if (data.size < dataSize) {
            dataSize = data.size
            footerBean.isLoadMoreState = false
            footerBean.isLoadAllState = true
        }
        val freshData = data.subList(0, dataSize)
        footerBean.pageNo = footerBean.pageNo + 1
        val key = "${footerBean.type}_${footerBean.id}"
        // The cache grows page by page, so it holds every row inserted for this footer.
        // foldingMoreData later removes exactly those rows.
        loadMoreDataCacheMap[key]?.let {
            it.addAll(freshData)
        } ?: let {
            loadMoreDataCacheMap[key] = freshData.toMutableList()
        }
        adapter.insertData(pos, freshData)
    }


    /**
     * Same paging as findFavoriteScene, but it uses deviceSize and the device query, and the reply
     * also goes through parseLoadMoreData.
     */
    private fun findDevice(pos: Int, footerBean: DataListFooterBean) {
        val params = mutableMapOf<String, Any>()
        params["home_id"] = HomeManager.CURRENT_HOME_ID
        params["page_no"] = (footerBean.pageNo + 1)
        params["type"] = 3
        params["page_size"] = deviceSize
        if (roomId > 0) {
            params["room_id"] = roomId
        }
        deviceVM.findDevices(params).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({ data: BaseListWrapperData<DeviceBean>? ->
            data?.list?.let {
                parseLoadMoreData(it, footerBean, pos)
            }
        }, { _, msg, _ ->
            ToastUtil.showLongToast(this, msg.toString())
        }, true))
    }

    /**
     * 折叠更多设备
     */
    private fun foldingMoreData(data: DataListFooterBean, pos: Int) {
        // Folding resets the footer to page 1 and load-more state but keeps the cache, so a footer
        // that had loaded everything expands again from the cache. Cached rows are deselected and
        // their ids dropped before removal, so no hidden row stays selected.
        data.isLoadMoreState = true
        data.pageNo = 1
        val key = "${data.type}_${data.id}"
        val loadMoreData = loadMoreDataCacheMap[key]
        loadMoreData?.forEach {
            when (it) {
                is DeviceBean -> {
                    it.isSelected = false
                    if (0 == it.device_type) {
                        selectedIotIds.remove(it.iotId)
                        selectedNotShareIotIds.remove(it.iotId)
                    } else if (1 == it.device_type) {
                        selectedGroupIds.remove(it.group_id)
                    }
                }

                is SceneBeanV2 -> {
                    it.isSelected = false
                    selectedSceneIds.remove(it.scene_id)
                }
            }
        }
        // Runs before the rows are removed, so the bottom bar already matches the smaller
        // selection.
        checkBottomAction()
        loadMoreData?.let { adapter.removeData(pos, it) }
    }


    /**
     * The detail arrow opens the group panel for type 1 and the device panel for any other type.
     * Non-device rows are ignored.
     */
    internal fun detailClick(pos: Int) {
        val data = adapter.data[pos]
        if (data is DeviceBean) {
            if (1 == data.device_type) {
                toGroupPanel(data)
            } else {
                toDevicePanel(data)
            }
        }
    }

    /**
     * Select-all covers every matching row in the whole list, not only rows under this title. A
     * scene title (type 4) covers all scenes, and any other title covers all devices and groups.
     * Ids are added only if absent, so repeated select-all leaves no duplicates.
     */
    internal fun selectedAll(pos: Int) {
        val data = adapter.data[pos]
        if (data is DataListTitleBean) {
            val selected = !(data.isSelected == true)
            data.isSelected = selected
            var updatePos = pos
            if (4 == data.type) {
                adapter.data.forEachIndexed { index, any ->
                    if (any is SceneBeanV2) {
                        any.isSelected = selected
                        if (selected) {
                            if (!selectedSceneIds.contains(any.scene_id)) {
                                selectedSceneIds.add(any.scene_id)
                            }
                        } else {
                            selectedSceneIds.remove(any.scene_id)
                        }
                        updatePos = index
                    }
                }
            } else {
                // Device types other than 0 and 1 get their flag set here but join no selection
                // list.
                adapter.data.forEachIndexed { index, any ->
                    if (any is DeviceBean) {
                        any.isSelected = selected
                        if (selected) {
                            if (0 == any.device_type) {
                                if (!selectedIotIds.contains(any.iotId)) {
                                    selectedIotIds.add(any.iotId)
                                }
                                if (0 == any.shareType && !selectedNotShareIotIds.contains(any.iotId)) {
                                    selectedNotShareIotIds.add(any.iotId)
                                }
                            } else if (1 == any.device_type) {
                                if (!selectedGroupIds.contains(any.group_id)) {
                                    selectedGroupIds.add(any.group_id)
                                }
                            }
                        } else {
                            if (0 == any.device_type) {
                                selectedIotIds.remove(any.iotId)
                                if (0 == any.shareType) {
                                    selectedNotShareIotIds.remove(any.iotId)
                                }
                            } else if (1 == any.device_type) {
                                selectedGroupIds.remove(any.group_id)
                            }
                        }
                        updatePos = index
                    }
                }
            }

            // updatePos ends at the last matching row, so the redraw runs from pos through that
            // row. Example: a title at 3 and the last device at 10 redraw 8 rows. With no match
            // the count is 1.
            adapter.notifyItemRangeChanged(pos, updatePos - pos + 1)
            checkBottomAction()
        }
    }

    /**
     * Any selection shows the bar. When groups or scenes are selected, share and replace are
     * hidden, and rename shows only when exactly one item is selected in all. With devices only,
     * share is hidden if any selected device is not shareable, and replace and rename need exactly
     * one device.
     */
    private fun checkBottomAction() {
        if (selectedGroupIds.isNotEmpty() || selectedIotIds.isNotEmpty() || selectedSceneIds.isNotEmpty()) {
            binding.layoutBottom.visibility = View.VISIBLE
            // 显示分组或场景操作菜单
            if (selectedGroupIds.isNotEmpty() || selectedSceneIds.isNotEmpty()) {
                binding.layoutShare.visibility = View.GONE
                binding.layoutReplace.visibility = View.GONE

                val size = selectedGroupIds.size + selectedIotIds.size + selectedSceneIds.size
                binding.layoutRename.visibility = if (1 == size) View.VISIBLE else View.GONE
            } else {
                // 显示设备操作菜单
                if (selectedIotIds.isNotEmpty()) {
                    binding.layoutShare.visibility = if (selectedNotShareIotIds.isNotEmpty()) View.GONE else View.VISIBLE
                    val visibility = if (selectedIotIds.size > 1) View.GONE else View.VISIBLE
                    binding.layoutReplace.visibility = visibility
                    binding.layoutRename.visibility = visibility
                }
            }

        } else {
            binding.layoutBottom.visibility = View.GONE
        }
    }

    private fun deleteCancel(): (AlertDialog, String?) -> Unit = { dialog, _ ->
        dialog.dismiss()
    }

    /**
     * Passes the live selection lists. deleteData clears them only after the result arrives.
     */
    private fun deleteConfirm(): (AlertDialog, String?) -> Unit = { dialog, _ ->
        dialog.dismiss()
        vm.deleteDeviceOrScene(selectedIotIds, selectedSceneIds, selectedGroupIds)
    }

    /**
     * When device deletion succeeded, each selected non-group device with a uuid has its mesh node
     * removed. If that device is the connected proxy, proxy use is turned off and the link is
     * dropped. Proxy use is then turned back on in every case.
     */
    private fun deleteData(deleteResultMap: Map<String, Boolean>) {
        // 删除设备成功时，记录当前连接的代理节点
        val uuid: String? = if (deleteResultMap["device"] == true) {
            MeshHelper.getConnectedBleDevice()?.uuid
        } else {
            null
        }
        adapter.data.forEach { data ->
            if (data is DeviceBean && 1 != data.device_type && deleteResultMap["device"] == true
                && selectedIotIds.contains(data.iotId) && data.uuid.isNotEmpty()
            ) {
                // 删除蓝牙设备节点
                MeshHelper.getNodeByIdentify(data.uuid)?.apply {
                    MeshHelper.deleteNode(this)
                }
                if (data.uuid == uuid) {
                    // 移除proxy代理
                    MeshSDKManage.setConnectProxy(false)
                    // 断开连接
                    MeshHelper.disConnect()
                }
            }
        }

        MeshSDKManage.setConnectProxy(true)
        // The reload runs in a coroutine, so the selection lists below are cleared before the new
        // data arrives. The reloaded list has new footers, so rows cached for the old ones go too.
        loadMoreDataCacheMap.clear()
        findSceneAndDevice()
        selectedSceneIds.clear()
        selectedGroupIds.clear()
        selectedIotIds.clear()
        selectedNotShareIotIds.clear()
    }

    private fun showReplaceDialog(bean: DeviceBean) {
        MXDialog.Builder(this)
            .title(getString(R.string.do_you_replace_device))
            .content(getString(R.string.replace_device_desc))
            .leftButton(getString(R.string.cancel), replaceCancel())
            .rightButton(getString(R.string.next), replaceNext(bean))
            .create().show()
    }

    private fun replaceCancel(): (AlertDialog, String?) -> Unit = { dialog, _ ->
        dialog.dismiss()
    }

    /**
     * Next hands the whole DeviceBean to the replace flow.
     */
    private fun replaceNext(bean: DeviceBean): (AlertDialog, String?) -> Unit = { dialog, _ ->
        dialog.dismiss()
        MxRouter.build("/page/device/ReplaceDevicePrepareActivity")
            .withParcelable("device.bean", bean)
            .navigation(this)
    }

    /**
     * Exactly one of bean or v is expected. The title and the prefilled name come from the group
     * name, the device nickname (or the product name when empty), or the scene name.
     */
    private fun showRenameDialog(updateIndex: Int, bean: DeviceBean? = null, v: SceneBeanV2? = null) {
        val title: String
        val beforeName: String?
        if (bean != null) {
            if (1 == bean.device_type) {
                title = getString(R.string.group_name)
                beforeName = bean.name
            } else {
                title = getString(R.string.device_name)
                beforeName = bean.nickName.ifEmpty {
                    bean.productName
                }
            }
        } else {
            title = getString(R.string.scene_name)
            beforeName = v?.name
        }

        MXDialog.Builder(this)
            .title(title)
            .edittextHint(getString(R.string.input_name))
            .edittextText(beforeName ?: "")
            .leftButton(getString(R.string.cancel), renameCancel())
            .rightButton(getString(R.string.confirm), { dialog, s ->
                if (s.isNullOrBlank()) {
                    // Blank input only shows a toast and the dialog stays open, so the user can
                    // correct it.
                    ToastUtil.showLongToast(this, getString(R.string.input_not_empty))
                } else {
                    dialog.dismiss()
                    if (bean != null) {
                        if (1 == bean.device_type) {
                            // Group and device names change locally only after the request
                            // succeeds, and then the row is redrawn.
                            vm.modifyGroup(bean.group_id, s).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({
                                bean.name = s
                                adapter.notifyItemChanged(updateIndex)
                            }, { _, msg, _ ->
                                ToastUtil.showLongToast(this, msg.toString())
                            }, true))
                        } else {
                            vm.setDeviceName(bean.iotId, s).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({
                                bean.nickName = s
                                adapter.notifyItemChanged(updateIndex)
                            }, { _, msg, _ ->
                                ToastUtil.showLongToast(this, msg.toString())
                            }, true))
                        }
                    } else {
                        if (v != null) {
                            // The scene is renamed before the request because modifyScene takes
                            // the bean itself. On failure the old name is restored.
                            val oldName = v.name
                            v.name = s
                            vm.modifyScene(v).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({
                                adapter.notifyItemChanged(updateIndex)
                            }, { _, msg, _ ->
                                v.name = oldName
                                ToastUtil.showLongToast(this, msg.toString())
                            }, true))
                        }
                    }

                }
            }).create().show()
    }

    private fun renameCancel(): (AlertDialog, String?) -> Unit = { dialog, _ ->
        dialog.dismiss()
    }

    /**
     * Cloud devices (type 2) always use the cloud. Other devices are transcoded to a mesh message,
     * and the cloud is used when there is no mapping or no mesh connection. A mesh send with an
     * empty result also falls back to the cloud, and a non-empty result redraws the row only when
     * pos is 0 or more.
     */
    private fun sendSwitch(currentSwitch: Int, data: DeviceBean, identifier: String, pos: Int) {
        if (2 == data.device_type) {
            // 云端
            sendSwitchCloud(data.iotId, identifier, currentSwitch)
        } else {
            // 转码
            val meshList = AttrMappingUtil.transcodingMapping(mapOf(identifier to 2))
            if (meshList.isEmpty()) {
                // 云端
                sendSwitchCloud(data.iotId, identifier, currentSwitch)
            } else if (MeshHelper.isConnected() && meshList.isNotEmpty()) {
                // 本地mesh
                MeshSDKManage.setMsg(data.uuid, meshList, object : MapCallback() { override fun onResult(result: Map<String, Any>) {
                    if (result.isNullOrEmpty()) {
                        sendSwitchCloud(data.iotId, identifier, currentSwitch)
                    } else if (pos >= 0) {
                        adapter.notifyItemChanged(pos)
                    }
                } })
            } else {
                // 云端
                sendSwitchCloud(data.iotId, identifier, currentSwitch)
            }
        }
    }


    private fun sendSwitchCloud(iotId: String, identifier: String, currentSwitch: Int) {
        // Sends the opposite of the current value: 1 becomes 0, and 0 or any other value becomes
        // 1. A failure shows a toast, and success changes nothing locally here.
        val value = if (currentSwitch == 1) 0 else 1
        deviceVM.setProperties(iotId, mapOf(identifier to value)).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({ }
            , { _, m, _ -> ToastUtil.showToast(this, m.toString()) }))
    }


    private fun toDevicePanel(data: DeviceBean) {
        // Categories 140000 to 150000 inclusive open the native detail page, except 140301, which
        // opens the H5 panel like every category outside that range.
        if (data.categoryId in 140000..150000) {
            if (140301 == data.categoryId) {
                toH5Panel(data)
            } else {
                MxRouter.build("/page/device/detail").withString("iotId", data.iotId).navigation(this)
            }
        } else {
            toH5Panel(data)
        }
    }

    /**
     * 跳转h5控制面板
     */
    private fun toH5Panel(data: DeviceBean) {
        // In H5 debug mode a dialog prefilled with the debug URL shows first. Both of its buttons
        // open the same panel page with the device bean.
        if (DeviceManage.isDebugH5()) {
            val testUrl = DeviceManage.getDebugUrl()
            MXDialog.Builder(this, false).title("调试模式").edittextHint("请输入测试url地址").edittextText(testUrl)
                .edittextMaxLength(Int.MAX_VALUE).leftButton(getString(com.belderix.base_device.R.string.cancel), { dialog, _ ->
                    dialog.dismiss()
                    MxRouter.build("/page_device/DevicePanelActivity").withParcelable("device.bean", data).navigation(this)
                }).rightButton(getString(com.belderix.base_device.R.string.confirm), { dialog, _ ->
                    dialog.dismiss()
                    MxRouter.build("/page_device/DevicePanelActivity").withParcelable("device.bean", data).navigation(this)
                }).create().show()
        } else {
            MxRouter.build("/page_device/DevicePanelActivity").withParcelable("device.bean", data).navigation(this)
        }
    }

    /**
     * Same debug-dialog flow as toH5Panel, but it opens the group panel page.
     */
    internal fun toGroupPanel(data: DeviceBean) {
        if (DeviceManage.isDebugH5()) {
            val testUrl = DeviceManage.getDebugUrl()
            MXDialog.Builder(this, false).title("调试模式").edittextHint("请输入测试url地址").edittextText(testUrl)
                .edittextMaxLength(Int.MAX_VALUE).leftButton(getString(com.belderix.base_device.R.string.cancel), { dialog, _ ->
                    dialog.dismiss()
                    MxRouter.build("/page_device/GroupPanelActivity").withParcelable("device.bean", data).navigation(this)
                }).rightButton(getString(com.belderix.base_device.R.string.confirm), { dialog, _ ->
                    dialog.dismiss()
                    MxRouter.build("/page_device/GroupPanelActivity").withParcelable("device.bean", data).navigation(this)
                }).create().show()
        } else {
            MxRouter.build("/page_device/GroupPanelActivity").withParcelable("device.bean", data).navigation(this)
        }
    }

    /**
     * A mesh state change redraws the whole list. A property report updates only the first
     * non-group device with the reported uuid: the message is transcoded with the home attribute
     * config and passed to the switch dialog. Nothing is done when that config is null.
     */
    private fun meshMessageData(dtMap: Map<String, Any>) {
        if (dtMap.containsKey("device.mesh.state")) {
            // Launched on the main dispatcher so the adapter redraw runs on the main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        } else if (dtMap.containsKey("uuid")) {
            val uuid = dtMap["uuid"] as String
            adapter.data.forEach { any ->
                if (any is DeviceBean) {
                    if (any.uuid == uuid && any.device_type != 1) {
                        // 转码 并且更新switchDialog
                        HomeAttrManager.attrConfig?.apply {
                            AttrMappingUtil.messageTranscoding(dtMap, this)?.let {
                                // A matched device without a property list is skipped.
                                any.propertys?.let { propertys -> notifyDataSwitchDialog(any.iotId, propertys, it) }
                            }
                        }
                        // forEach is inline, so this return ends meshMessageData after the first
                        // matching device.
                        return
                    }
                }
            }
        }
    }

    /**
     * Only the open dialog for the same iotId is updated, and properties are matched by identifier
     * and by index. Example: with properties [a, b] and json {b: {value: 1}}, switchChange(1, 1)
     * is called and a is left unchanged.
     */
    private fun notifyDataSwitchDialog(notifyIotId: String, propertys: List<Properties>, json: JSONObject) {
        switchDialog?.let { dialog ->
            if (dialog.isShowing && dialog.iotId == notifyIotId) {
                propertys.forEachIndexed { index, properties ->
                    if (json.has(properties.identifier) && json.getJSONObject(properties.identifier).has("value")) {
                        dialog.switchChange(index, json.getJSONObject(properties.identifier).getInt("value"))
                    }
                }
            }
        }
    }

    /**
     * A cloud message is matched by iotId to the first device row. An items message stores the new
     * value only for single-property devices (read as Double, kept as Int), sends all items to the
     * switch dialog and marks the device online. A status message sets online only when the status
     * is exactly online. Then the row is redrawn and the search stops.
     */
    private fun ilopMessageData(json: JSONObject) {
        adapter.data.forEachIndexed { index, any ->
            if (any is DeviceBean) {
                if (json.has("iotId")) {
                    val id = json.getString("iotId")
                    if (id == any.iotId) {
                        if (json.has("items")) {
                            any.propertys?.let { properties ->
                                val items = json.getJSONObject("items")
                                if (properties.size == 1 && items.has(properties[0].identifier)) {
                                    val property = items.getJSONObject(properties[0].identifier)
                                    if (property.has("value")) {
                                        properties[0].value = property.getDouble("value").toInt()
                                    }
                                }
                                notifyDataSwitchDialog(any.iotId, properties, items)
                            }

                            any.online = true
                        } else if (json.has("status")) {
                            any.online = json.getString("status") == "online"
                        }

                        lifecycleScope.launch(Dispatchers.Main) {
                            adapter.notifyItemChanged(index)
                        }
                        return
                    }
                }
            }
        }
    }

    private fun adapterItemClick(): (pos: Int) -> Unit = {
        itemClick(it)
    }

    private fun adapterDetailClick(): (pos: Int) -> Unit = {
        detailClick(it)
    }

    private fun adapterSelectAll(): (pos: Int) -> Unit = {
        selectedAll(it)
    }

    /**
     * The home tab is told to refresh devices only if a delete result arrived on this screen.
     */
    override fun onBackPressed() {
        if (isRefreshHomeData) {
            LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
        }
        super.onBackPressed()
    }


    /**
     * When run, removes the cached mesh properties for uuid and redraws row pos.
     */
    inner class DelayDeleteMeshRun(val pos: Int, val uuid: String) : Runnable {
        override fun run() {
            DeviceDataCenter.meshPropertiesMap.remove(uuid)
            adapter.notifyItemChanged(pos)
        }
    }

}
