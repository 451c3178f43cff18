/*
 * Shows one room's scenes and devices in a two-column grid, where title and footer rows span both
 * columns. Once setRoomId has stored a room, onInit builds the list, wires the add button and
 * loads the first page of scenes and then devices. Footer rows page in more rows or fold them
 * away, and loadMoreDataCacheMap holds the rows each footer added. Device taps toggle a switch
 * directly, open a switch dialog or open a control panel. Push messages from mesh and cloud are
 * matched to adapter rows to refresh those rows and any open switch dialog.
 */
package com.belderix.mxapp.page.room.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.belderix.base_device.ui.DeviceSwitchDialog
import com.belderix.base_device.ui.GroupSwitchDialog
import com.belderix.base_device.utils.DeviceManage
import com.belderix.base_device.utils.DeviceUIStateUtil
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.IProvider
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessFragment
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.DeviceDataCenter
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.HomeAttrManager
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.Properties
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.room.R
import com.belderix.mxapp.page.room.adapter.RoomDataAdapter
import com.belderix.mxapp.page.room.databinding.FragmentRoomInfoBinding
import com.belderix.mxapp.room.viewmodel.RoomViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.callback.MapCallback

open class RoomInfoFragment : MXBusinessFragment<FragmentRoomInfoBinding>() {

    /**
     * Stays null until setRoomId runs; while it is null, queryData only calls its completion, and
     * the `!!` uses in the add button and paging throw.
     */
    internal var _roomId: Int? = null
    private var _lightSwitchGroupAddress: Int? = null

    /**
     * Completion passed to queryData, called once the first load finishes and then cleared; a
     * second queryData before that replaces it.
     */
    private var refreshInvoke: (() -> Unit)? = null

    internal val vm by viewModels<RoomViewModel>()
    internal val deviceVM by viewModels<DeviceViewModel>()

    internal val handler by lazy { Handler(Looper.getMainLooper()) }

    internal val delayRunMap by lazy { mutableMapOf<String, DelayDeleteMeshRun>() }

    /**
     * Kept so a tap while a dialog is showing does not open a second one; notifyDataSwitchDialog
     * pushes live values into switchDialog.
     */
    internal var switchDialog: DeviceSwitchDialog? = null
    private var groupSwitchDialog: GroupSwitchDialog? = null

    /**
     * Keyed by "type_id" of a footer, e.g. type 0 and id 7 give "0_7"; holds every row that footer
     * inserted, so folding can remove them and a fully loaded footer can reinsert them with no
     * request.
     */
    private val loadMoreDataCacheMap by lazy { mutableMapOf<String, MutableList<Any>>() }

    /**
     * Both callbacks receive the adapter position, which itemClick and detailClick use to read
     * adapter.data.
     */
    internal val adapter by lazy {
        RoomDataAdapter({ itemClick(it) }, { detailClick(it) })
    }

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentRoomInfoBinding {
        return FragmentRoomInfoBinding.inflate(inflater)
    }

    /**
     * initView must run first so that the adapter and layout manager are attached before queryData
     * fills the list.
     */
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        MXLog.i("cxk", "RoomInfoFragment roomId = ${_roomId}")
        initView()
        inject()
        queryData()
    }

    /**
     * Must be called before the fragment initializes, because onInit reads _roomId right away.
     */
    fun setRoomId(roomId: Int, lightSwitchGroupAddress: Int) {
        this._roomId = roomId
        this._lightSwitchGroupAddress = lightSwitchGroupAddress
    }

    private fun initView() {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // Title and footer rows take both of the 2 spans and so fill a full row; scenes and
        // devices take one span, two per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val obj = adapter.data[position]
                if (obj is DataListTitleBean || obj is DataListFooterBean) {
                    return 2
                }
                return 1
            }
        }
        binding.rvDevice.layoutManager = layoutManager
        binding.rvDevice.addItemDecoration(RVItemDecorationSpace(right = 10.dp2px(), bottom = 10.dp2px()))
        binding.rvDevice.adapter = adapter
    }

    private fun inject() {
        // When adding devices is turned off, the add area is not clickable and shows the no-device
        // text instead.
        if (FunctionConfigManager.isAddDevice()) {
            binding.layoutAdd.setOnClickListener {
                // Users with the user role get a dialog in place of the pairing flow; other roles
                // open it with the room id as "fromRoom".
                if (RoleManager.isUser()) {
                    RoleManager.showDialog(requireContext())
                } else {
                    MxRouter.build("/page_pair/ProductActivity").withInt("fromRoom", _roomId!!)
                        .navigation(requireContext())
                }
            }
        } else {
            binding.tvAdd.text = getString(R.string.no_device)
        }
    }

    open fun queryData(complete: (() -> Unit)? = null) {
        refreshInvoke = complete
        if (_roomId != null) {
            findSceneAndDevice()
        } else {
            complete?.invoke()
        }
    }

    private fun findSceneAndDevice() {
        // The async blocks only obtain the two flows. Each collectLatest below suspends until its
        // flow completes, so scene rows are gathered first and device rows after them.
        lifecycleScope.launch {
            val sceneFlow =
                async { vm.findRoomScene(HomeManager.CURRENT_HOME_ID, _roomId!!, sceneSize, 1) }
            val deviceFlow =
                async {
                    deviceVM.findDevices(
                        mapOf(
                            "type" to 3,
                            "home_id" to HomeManager.CURRENT_HOME_ID,
                            "room_id" to _roomId!!,
                            "page_size" to deviceSize,
                            "page_no" to 1
                        )
                    )
                }
            val scene = sceneFlow.await()
            val device = deviceFlow.await()
            var data: List<Any>? = null
            // Each scene emission replaces data with its list, possibly null; each device emission
            // appends its list. For example, 3 scene rows then 20 device rows give 23 rows.
            scene.collectLatest { dataTemp -> data = dataTemp.data?.list }
            device.collectLatest { dataTemp ->
                data = (data ?: emptyList()) + (dataTemp.data?.list ?: emptyList())
            }
            // The completion runs before the adapter receives the new rows.
            refreshInvoke?.invoke()

            // If neither flow gave a list, data stays null and the adapter keeps its earlier rows;
            // the empty check below then reads those rows.
            data?.let {
                adapter.setData(it)
                adapter.notifyDataSetChanged()
            }
            if (adapter.data.isEmpty()) {
                binding.layoutAdd.visibility = View.VISIBLE
            } else {
                binding.layoutAdd.visibility = View.GONE
            }
            refreshInvoke = null
        }
    }

    /**
     * Footer rows page or fold, scene rows go to the scene provider, and device rows are switched
     * or open a panel.
     */
    internal fun itemClick(pos: Int) {
        val data = adapter.data[pos]
        if (data is DataListFooterBean) {
            clickFooter(data, pos)
        } else if (data is SceneBeanV2) {
            // The provider is looked up by router path; if it does not resolve, the tap does
            // nothing.
            val scenePro = MxRouter.build("/page/scene/SceneManagerProvider")
                .navigation() as IProvider?
            scenePro?.provide(null, data)
        } else if (data is DeviceBean) {
            //灯组群开关
            val gl = data.device_type == 1
            // device_type 1 is a light group. With no properties, it opens the group panel only if
            // it has nodes, so otherwise the tap does nothing. With properties, it opens a group
            // switch dialog.
            if (gl) {
                if (data.propertys.isNullOrEmpty()) {
                    if (!data.nodes.isNullOrEmpty()) {
                        //要跳转灯组控制页
                        toGroupPanel(data)
                    }
                } else {
                    if (groupSwitchDialog == null || groupSwitchDialog?.isShowing == false) {
                        groupSwitchDialog =
                            GroupSwitchDialog(
                                requireContext(),
                                data.name,
                                data.propertys!!
                            ).setSwitchListener { value, properties ->
                                val attriMap =
                                    AttrMappingUtil.transcodingMapping(mapOf(properties.identifier to value))
                                // An empty mapping for the identifier sends nothing; otherwise the
                                // mapped attributes are encoded to hex and sent to the group
                                // address.
                                if (attriMap.isNotEmpty()) {
                                    val hexMsg = MeshHelper.combineAttTypeAndAttValue(attriMap)
                                    sendGroupMessage(data.group_address, hexMsg)
                                }
                            }.setClickDetailListener { toGroupPanel(data) }
                        groupSwitchDialog?.show()
                    }
                }
            } else {
                // A single device with no properties opens its panel; one property toggles at once
                // with its position so the row can refresh; two or more open a switch dialog.
                if (data.propertys.isNullOrEmpty()) {
                    //要跳转设备面板
                    toDevicePanel(data)
                } else {
                    if (data.propertys!!.size == 1) {
                        val currentSwitch = DeviceUIStateUtil.parseSwitchState(data)
                        sendSwitch(currentSwitch, data, data.propertys!![0].identifier, pos)
                    } else {
                        if (switchDialog == null || switchDialog?.isShowing == false) {
                            val tempName = data.nickName
                            val deviceName = if (tempName.isEmpty()) data.productName else tempName
                            switchDialog =
                                DeviceSwitchDialog(
                                    requireContext(),
                                    data.iotId,
                                    deviceName,
                                    data.propertys!!
                                ).setSwitchListener { properties ->
                                    val currentSwitch = when (val value = properties.value) {
                                        is Int -> {
                                            value
                                        }
                                        is Double -> {
                                            value.toInt()
                                        }
                                        else -> 0
                                    }
                                    // 调用通用控制方法
                                    sendSwitch(currentSwitch, data, properties.identifier, -1)
                                }.setClickDetailListener { toDevicePanel(data) }
                            // Before the dialog shows, current property values are requested, over
                            // mesh when it is connected and through the view model otherwise.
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

    /**
     * isLoadMoreState true means the footer offers more rows. A fully loaded footer with cached
     * rows reinserts them with no request; otherwise the next page is fetched. A footer in fold
     * state removes its rows.
     */
    private fun clickFooter(data: DataListFooterBean, pos: Int) {
        if (data.isLoadMoreState) {
            if (data.isLoadAllState) {
                val key = "${data.type}_${data.id}"
                val cache = loadMoreDataCacheMap[key]
                if (cache != null) {
                    data.setLoadMoreState(false)
                    adapter.insertData(pos, cache)
                } else {
                    loadMoreData(data, pos)
                }
            } else {
                loadMoreData(data, pos)
            }
        } else {
            foldingMoreData(data, pos)
        }
    }

    private fun loadMoreData(data: DataListFooterBean, pos: Int) {
        // Type 0 pages devices with deviceSize rows and type 4 pages scenes with 4; any other
        // footer type does nothing.
        when (data.type) {
            0 -> {
                findDevice(pos, data.pageNo + 1, data)
            }
            4 -> {
                findFavoriteScene(pos, data)
            }
        }
    }

    private fun findFavoriteScene(pos: Int, footerBean: DataListFooterBean) {
        // Asks for the page after the footer's pageNo, with a page size of 4, which matches the
        // first scene page.
        val nextPageNo = footerBean.pageNo + 1
        vm.findRoomScene(
            HomeManager.CURRENT_HOME_ID,
            _roomId!!,
            4,
            nextPageNo
        ).launchAndCollectIn(this@RoomInfoFragment, Lifecycle.State.CREATED, loadFlow({
            it?.list?.let { list -> parseLoadMoreData(list, footerBean, pos) }
        }, { _, msg, _ ->
            ToastUtil.showLongToast(requireContext(), msg.toString())
        }, true))
    }

    private fun parseLoadMoreData(
        data: List<Any>,
        footerData: DataListFooterBean,
        pos: Int
    ) {
        // A page shorter than its size means nothing is left. For example, deviceSize is 20 and 7
        // rows return, so the footer is marked all-loaded, switches to fold state and inserts 7
        // rows. A full page of 20 keeps the load-more state.
        var size = if (footerData.type == 4) 4 else deviceSize
        if (data.size < size) {
            footerData.setLoadAllState(true)
            footerData.setLoadMoreState(false)
            size = data.size
        }
        val newData = data.subList(0, size)
        // Moving pageNo forward makes the next load ask for the following page; foldingMoreData
        // resets it to 1.
        footerData.setPageNo(footerData.pageNo + 1)
        val key = "${footerData.type}_${footerData.id}"
        val cache = loadMoreDataCacheMap[key]
        // The rows are copied into a new list, because subList only views the response list. Later
        // pages append, so the cache holds every row this footer inserted.
        if (cache == null) {
            val temp = ArrayList<Any>()
            temp.addAll(newData)
            loadMoreDataCacheMap[key] = temp
        } else {
            cache.addAll(newData)
        }
        // The new rows are inserted at the footer's position.
        adapter.insertData(pos, newData)
    }

    private fun findDevice(pos: Int, pageNo: Int, footerBean: DataListFooterBean) {
        deviceVM.findDevices(
            mapOf(
                "type" to 3,
                "home_id" to HomeManager.CURRENT_HOME_ID,
                "room_id" to _roomId!!,
                "page_size" to deviceSize,
                "page_no" to pageNo
            )
        ).launchAndCollectIn(this@RoomInfoFragment, Lifecycle.State.CREATED, loadFlow({
            it?.list?.let { list -> parseLoadMoreData(list, footerBean, pos) }
        }, { _, msg, _ ->
            ToastUtil.showLongToast(requireContext(), msg.toString())
        }, true))
    }

    private fun foldingMoreData(data: DataListFooterBean, pos: Int) {
        data.setLoadMoreState(true)
        // Since the first page came with the initial load, resetting to 1 makes the next unfold
        // request page 2 when the cache was dropped.
        data.setPageNo(1)
        val key = "${data.type}_${data.id}"
        val cache = loadMoreDataCacheMap[key]
        if (cache != null) {
            // Only the rows loaded through this footer, as held in the cache, are removed. The
            // cache itself is kept for the next unfold only when every page is loaded.
            adapter.removeData(pos, cache)
            if (!data.isLoadAllState) {
                loadMoreDataCacheMap.remove(key)
            }
        }
    }

    /**
     * Groups open the group panel and other devices open the device panel; taps on rows that are
     * not devices are ignored.
     */
    internal fun detailClick(pos: Int) {
        val data = adapter.data[pos]
        if (data is DeviceBean) {
            if (data.device_type == 1) {
                //调整到灯组设备控制页
                toGroupPanel(data)
            } else {
                //调用设备H5控制面板
                toDevicePanel(data)
            }
        }
    }

    /**
     * The SDK passes a parameter to the callback, which is forwarded to the cloud through
     * sendCloudMeshMessage; a failure shows its message as a toast.
     */
    private fun sendGroupMessage(groupAddress: Int, hexParam: String) {
        //向网络中发送消息，设置灯光异步发送
        MeshSDKManage.senDeviceGroupMsg(
            groupAddress,
            hexParam
        ) { param ->
            deviceVM.sendCloudMeshMessage(param).launchAndCollectIn(
                this@RoomInfoFragment,
                Lifecycle.State.CREATED,
                loadFlow({ }, { _, msg, _ ->
                    ToastUtil.showToast(requireContext(), msg.toString())
                })
            )
        }
    }

    /**
     * Switch 一次只处理一种属性。
     */
    private fun sendSwitch(currentSwitch: Int, data: DeviceBean, identifier: String, pos: Int) {
        /**每次发送SDK，要附带Attr信息*/
        if (data.device_type == 2) {
            // device_type 2 always goes through the cloud.
            sendSwitchCloud(data.iotId, identifier, currentSwitch)
        } else {
            // Looks up the mesh attribute mapping for the identifier. An empty map means there is
            // no mesh mapping, so the cloud path is used; a non-empty map is the payload that
            // setMsg sends.
            val attriMap = AttrMappingUtil.transcodingMapping(mapOf(identifier to 2))
            if (attriMap.isEmpty()) {
                sendSwitchCloud(data.iotId, identifier, currentSwitch)
            } else {
                if (MeshHelper.isConnected() && attriMap.isNotEmpty()) {
                    /* mesh网络下的开关设备*/
                    MeshSDKManage.setMsg(
                        data.uuid,
                        attriMap,
                        object : MapCallback() {
                            // The row is refreshed only when a position is given; dialog toggles
                            // pass -1, so no row changes.
                            override fun onResult(result: Map<String, Any>) {
                                if (pos >= 0) {
                                    adapter.notifyItemChanged(pos)
                                }
                            }
                        }
                    )
                } else {
                    sendSwitchCloud(data.iotId, identifier, currentSwitch)
                }
            }
        }
    }

    internal fun sendSwitchCloud(
        iotId: String,
        identifier: String,
        currentSwitch: Int
    ) {
        // Sends the opposite state: 1 sends 0, and any other value, such as 0 or 3, sends 1.
        val value = if (currentSwitch == 1) 0 else 1
        deviceVM.setProperties(
            iotId, mapOf(identifier to value)
        ).launchAndCollectIn(
            this@RoomInfoFragment,
            Lifecycle.State.CREATED,
            loadFlow({ }, { _, msg, _ ->
                ToastUtil.showToast(requireContext(), msg.toString())
            }))
    }

    private fun toDevicePanel(data: DeviceBean) {
        // Category ids from 140000 to 150000 inclusive, except 140301, open the native detail page
        // by iotId; every other device opens the H5 panel.
        if (data.categoryId >= 140000 && data.categoryId < 150001) {
            if (data.categoryId != 140301) {
                MxRouter.build("/page/device/detail").withString("iotId", data.iotId)
                    .navigation(requireContext())
            } else {
                toH5Panel(data)
            }
        } else {
            toH5Panel(data)
        }
    }

    private fun toH5Panel(data: DeviceBean) {
        // In debug mode, a dialog prefilled with the saved URL appears first. Cancel opens the
        // panel without saving; confirm saves the entered text and then opens it.
        if (DeviceManage.isDebugH5()) {
            val url = DeviceManage.getDebugUrl()
            MXDialog.Builder(requireContext(), false)
                .title("调试模式")
                .edittextHint("请输入测试url地址")
                .edittextText(url)
                .edittextMaxLength(Int.MAX_VALUE)
                .leftButton(getString(com.belderix.base_device.R.string.cancel)) { _, _ ->
                    MxRouter.build("/page_device/DevicePanelActivity")
                        .withParcelable("device.bean", data).navigation(requireContext())
                }
                .rightButton(getString(com.belderix.base_device.R.string.confirm)) { _, text ->
                    DeviceManage.saveDebugUrl(text)
                    MxRouter.build("/page_device/DevicePanelActivity")
                        .withParcelable("device.bean", data).navigation(requireContext())
                }
                .create().show()

        } else {
            MxRouter.build("/page_device/DevicePanelActivity").withParcelable("device.bean", data)
                .navigation(requireContext())
        }
    }

    internal fun toGroupPanel(data: DeviceBean) {
        // Same debug-URL dialog as toH5Panel, but it leads to the group panel.
        if (DeviceManage.isDebugH5()) {
            val url = DeviceManage.getDebugUrl()
            MXDialog.Builder(requireContext(), false)
                .title("调试模式")
                .edittextHint("请输入测试url地址")
                .edittextText(url)
                .edittextMaxLength(Int.MAX_VALUE)
                .leftButton(getString(com.belderix.base_device.R.string.cancel)) { _, _ ->
                    MxRouter.build("/page_device/GroupPanelActivity")
                        .withParcelable("device.bean", data).navigation(requireContext())
                }
                .rightButton(getString(com.belderix.base_device.R.string.confirm)) { _, text ->
                    DeviceManage.saveDebugUrl(text)
                    MxRouter.build("/page_device/GroupPanelActivity")
                        .withParcelable("device.bean", data).navigation(requireContext())
                }
                .create().show()

        } else {
            MxRouter.build("/page_device/GroupPanelActivity")
                .withParcelable("device.bean", data).navigation(requireContext())
        }
    }

    /**
     * A mesh state change redraws the whole list on the main thread. A uuid message finds the
     * first non-group device with that uuid and pushes decoded values into its dialog when it has
     * two or more properties.
     */
    fun meshMessageData(dtMap: Map<String, Any>) {
        if (dtMap.containsKey("device.mesh.state")) {
            lifecycleScope.launch(Dispatchers.Main) { adapter.notifyDataSetChanged() }
        } else if (dtMap.containsKey("uuid")) {
            val pid = dtMap["uuid"] as String
            for (data in adapter.data) {
                if (data is DeviceBean && data.uuid == pid && data.device_type != 1) {
                    if ((data.propertys?.size ?: 0) >= 2) {
                        val map = HomeAttrManager.getAttrConfig()
                        if (map != null) {
                            // If there is no attribute config, or the message cannot be
                            // transcoded, nothing is pushed, and the search stops at this device
                            // either way.
                            val json = AttrMappingUtil.messageTranscoding(dtMap, map) ?: break
                            notifyDataSwitchDialog(data.iotId, data.propertys!!, json)
                        }
                    }
                    break
                }
            }
        }
    }

    /**
     * Acts only when the switch dialog is showing for the same iotId. For example, with json
     * {"power":{"value":1}} and properties [mode, power], it calls switchChange(1, 1).
     */
    internal fun notifyDataSwitchDialog(
        notifyIotId: String,
        propertys: List<Properties>,
        json: JSONObject
    ) {
        val dialog = switchDialog
        if (dialog != null && dialog.isShowing && dialog.iotId == notifyIotId) {
            for ((i, property) in propertys.withIndex()) {
                val key = property.identifier
                if (json.has(key) && json.getJSONObject(key).has("value")) {
                    dialog.switchChange(i, json.getJSONObject(key).getInt("value"))
                }
            }
        }
    }

    /**
     * Updates only the first row whose iotId matches. A JSONException comes out if items or one of
     * its entries is not a JSON object.
     */
    @Throws(JSONException::class)
    fun ilopMessageData(json: JSONObject) {
        for ((i, data) in adapter.data.withIndex()) {
            if (data is DeviceBean && json.has("iotId") && json.getString("iotId") == data.iotId) {
                if (json.has("items")) {
                    data.propertys?.let {
                        val items = json.getJSONObject("items")
                        // Only a single-property device's stored value is updated, read as a
                        // double and cut to an Int; a multi-property device gets its values only
                        // through the open dialog.
                        if (it.size == 1 && items.has(it[0].identifier)) {
                            val newObj = items.getJSONObject(it[0].identifier)
                            if (newObj.has("value")) {
                                it[0].value = newObj.getDouble("value").toInt()
                            }
                        }

                        notifyDataSwitchDialog(data.iotId, it, items)
                    }

                    // Any property report marks the device online; a status message sets online
                    // only when the status equals "online".
                    data.online = true
                } else if (json.has("status")) {
                    data.online = json.getString("status") == "online"
                }
                // The row is redrawn on the main thread, since these messages are handled outside
                // the UI flow.
                lifecycleScope.launch(Dispatchers.Main) { adapter.notifyItemChanged(i) }
                break
            }
        }
    }

    /**
     * When run, it drops the device's entry from DeviceDataCenter.meshPropertiesMap and redraws
     * the row at pos.
     */
    inner class DelayDeleteMeshRun(val pos: Int, val uuid: String) : Runnable {
        override fun run() {
            DeviceDataCenter.meshPropertiesMap.remove(uuid)
            adapter.notifyItemChanged(pos)
        }
    }

    companion object {
        /**
         * sceneSize is the first scene page; deviceSize is every device page and also the
         * threshold parseLoadMoreData uses for type 0 footers.
         */
        private const val sceneSize = 4
        private const val deviceSize = 20
    }
}
