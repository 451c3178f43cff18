/*
 * Shows the current home: a horizontal strip of status cards, a weather line, and a two-column
 * grid mixing titles, scenes, devices and footers. queryData drives every refresh: it loads the
 * homes, then asks for the grid data, the status strip and the weather. It runs on view setup, on
 * each resume that has a view, on pull to refresh and on home.refresh bus events. Device taps go
 * to the mesh SDK or the cloud depending on type and connection. Cloud reports from the bus update
 * matching rows and any open switch dialog.
 */
package com.belderix.page.smarthome.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.base_device.ui.DeviceSwitchDialog
import com.belderix.base_device.ui.GroupSwitchDialog
import com.belderix.base_device.utils.DeviceManage
import com.belderix.base_device.utils.DeviceUIStateUtil
import com.belderix.lib_router_api.IProvider
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessFragment
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.DeviceDataCenter
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.Properties
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.home.vm.HomeViewModel
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.DataListTitleBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.smarthome.bean.SmartHomeStatusBean
import com.belderix.mxapp.smarthome.viewmodel.SmartHomeViewModel
import com.belderix.page.smarthome.adapter.SmartHomeAdapter
import com.belderix.page.smarthome.adapter.SmartHomeStatusAdapter
import com.belderix.page.smarthome.consts.SmartHomeStateType
import com.belderix.page.smarthome.databinding.FragmentSmarthomeBinding
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * 首页（全屋）：状态栏、天气、常用设备与场景、各房间设备。
 */
class SmartHomeFragment : MXBusinessFragment<FragmentSmarthomeBinding>() {

    /**
     * Scoped to this fragment. SmartHomeViewModel serves the grid and the status strip,
     * DeviceViewModel serves device properties, and HomeViewModel serves homes, mesh info and
     * weather.
     */
    internal val vm by viewModels<SmartHomeViewModel>()
    internal val deviceVM by viewModels<DeviceViewModel>()
    internal val homeVM by viewModels<HomeViewModel>()

    /**
     * Main-looper handler, created on first use. onDestroyView removes every runnable held in
     * delayRunMap from it.
     */
    internal val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * DelayDeleteMeshRun runnables keyed by device uuid. Each one removes its own entry when it
     * runs.
     */
    internal val delayRunMap: MutableMap<String, DelayDeleteMeshRun> by __DelayRunMap

    /**
     * The device dialog that is showing, or was last shown. clickDevice builds a new one only when
     * this one is not showing, and notifyDataSwitchDialog pushes cloud values into it.
     */
    internal var switchDialog: DeviceSwitchDialog? = null
    private var groupSwitchDialog: GroupSwitchDialog? = null

    /**
     * The span lookup, itemClick and detailClick all index adapter.data, so a position always
     * refers to the same list the grid shows.
     */
    internal val adapter by lazy { SmartHomeAdapter(ItemClickAction(this), DetailClickAction(this)) }

    private val statusAdapter by lazy { SmartHomeStatusAdapter(HomeStateClickAction(this)) }

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentSmarthomeBinding {
        return FragmentSmarthomeBinding.inflate(inflater, container, false)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        binding.rvStates.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvStates.adapter = statusAdapter
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Titles, footers and scenes take the whole row; devices sit two to a row.
                val obj = adapter.data[position]
                return if (obj is DeviceBean) 1 else 2
            }
        }
        binding.rvDevices.layoutManager = layoutManager
        binding.rvDevices.adapter = adapter
        binding.tvHomeEdit.setOnClickListener {
            MxRouter.build("/page/smarthome/SmartHomeEditActivity").navigation(requireContext())
        }
        binding.swipeRefreshLayout.setOnRefreshListener { queryData() }
        // Each new list stops the refresh spinner and replaces the grid. A null list is treated as
        // empty and shows the empty view.
        vm.homeDate.observe(viewLifecycleOwner) { list ->
            binding.swipeRefreshLayout.isRefreshing = false
            adapter.setData(list ?: emptyList())
            adapter.notifyDataSetChanged()
            binding.emptyView.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // Reports arrive as JSON text; JSONObject throws JSONException on text that is not a JSON
        // object.
        LiveDataBus.with<String>("device.cloud.data").observe(viewLifecycleOwner) { ilopMessageData(JSONObject(it)) }
        LiveDataBus.with<HomeRefresh>("home.refresh").observe(viewLifecycleOwner) { queryData() }
        queryData()
    }

    override fun onResume() {
        super.onResume()
        // Skips the reload when the fragment is not attached or has no view, because the callbacks
        // write to binding views.
        if (isAdded && view != null) queryData()
    }

    private fun queryData() {
        // The home list names the current home; its name goes to the main screen's title, and the
        // weather follows the location set on it.
        homeVM.findHomes().launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({ response ->
            // The mesh SDK takes the current home's network (address, sequence, keys and nodes) once
            // the home is known at the start, and again after a switch (RefreshHomeAfterSwitch refreshes).
            if (!HomeManager.CURRENT_HOME_NK.equals(MeshHelper.getCurrentNetworkKeyStr(), true)) {
                // The keys are compared ignoring case, so only a genuinely different key triggers
                // the fetch.
                homeVM.getMeshInfo(HomeManager.CURRENT_HOME_ID)
            }
            // deviceSize (20) is passed to findHomeData together with the home id.
            vm.findHomeData(HomeManager.CURRENT_HOME_ID, deviceSize)
            getStatus(HomeManager.CURRENT_HOME_ID)
            // Only the entry whose homeId equals the current id is used. If none matches, the
            // title and weather keep their earlier values.
            response.list.firstOrNull { it.homeId == HomeManager.CURRENT_HOME_ID }?.let { home ->
                LiveDataBus.with("home.name.refresh").postValue(home.name)
                // A null or empty locationKey skips the weather request entirely.
                home.locationKey?.takeIf { it.isNotEmpty() }?.let { getWeather(it, home.provinceName, home.cityName) }
            }
        }))
    }

    /**
     * A device's report from the cloud: a single-property device shows the new value, an open
     * switch dialog follows it, and the report or a status message sets the device online state.
     */
    private fun ilopMessageData(json: JSONObject) {
        // Messages without iotId are ignored; getString would throw for them below.
        if (!json.has("iotId")) return
        // Every row with this iotId is updated, so a device listed twice changes in both places.
        adapter.data.forEachIndexed { i, data ->
            if (data is DeviceBean && json.getString("iotId") == data.iotId) {
                if (json.has("items")) {
                    val items = json.getJSONObject("items")
                    data.propertys?.let {
                        // Only a device with exactly one property takes the value here. For a
                        // single property with identifier X, items {X: {value: 1.0}} sets its
                        // value to 1, because the double is truncated by toInt.
                        if (it.size == 1 && items.has(it[0].identifier) && items.getJSONObject(it[0].identifier).has("value")) {
                            it[0].value = items.getJSONObject(it[0].identifier).getDouble("value").toInt()
                        }
                        // Runs for devices with any number of properties, so an open dialog
                        // follows all of them.
                        notifyDataSwitchDialog(data.iotId, it, items)
                    }
                    // Any property report also marks the device online.
                    data.online = true
                } else if (json.has("status")) {
                    // Any status string other than "online" marks the device offline. A report
                    // with neither items nor status changes nothing but still redraws the row.
                    data.online = json.getString("status") == "online"
                }
                adapter.notifyItemChanged(i)
            }
        }
    }

    internal fun getStatus(homeId: Int) {
        vm.findHomeStatus(homeId).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({
            // A null list clears the strip and hides it.
            statusAdapter.setData(it.list ?: emptyList())
            binding.rvStates.visibility = if (it.list.isNullOrEmpty()) View.GONE else View.VISIBLE
        }))
    }

    internal fun getWeather(locationKey: String, provinceName: String?, cityName: String?) {
        // City is preferred over province; when both are null, the label is blank. The label is
        // set before the reading arrives.
        binding.tvLocation.text = cityName ?: provinceName ?: ""
        homeVM.getWeatherOneHour(locationKey).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({
            binding.tvWeather.text = "${it.temperature}° ${it.icon_phrase}"
            binding.tvAqi.text = it.aqi_level ?: ""
            binding.tvPm25.text = it.aqi?.toString() ?: ""
            // The weather block is shown only once a reading arrives, and nothing here hides it
            // again.
            binding.layoutWeather.visibility = View.VISIBLE
        }))
    }

    internal fun clickAlarm(statusBean: SmartHomeStatusBean) {
        // Reading an alarm marks it read on the cloud, then the strip is fetched again.
        val iotId = statusBean.iotid ?: return
        // A null iotid returns without a request. A null alarm_id is sent as 0.
        vm.updateHomeStatusRead(iotId, statusBean.alarm_id ?: 0)
            .launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({ getStatus(HomeManager.CURRENT_HOME_ID) }, { _, msg, _ ->
                ToastUtil.showToast(requireContext(), msg.toString())
            }))
    }

    internal fun clickLight(statusBean: SmartHomeStatusBean) {
        // Switches every light of the room to the opposite of the state shown.
        val value = if (statusBean.switch == 1) 0 else 1
        // switch 1 sends 0, and any other value sends 1. The command targets the whole room; the
        // sent value is stored on the card only in the first callback, after which the entire
        // strip redraws.
        vm.setSmartHomeProperties(
            "room", SmartHomeStateType.LIGHT.code, mapOf("LightSwitch" to value),
            HomeManager.CURRENT_HOME_ID, statusBean.room_id
        ).launchAndCollectIn(this, Lifecycle.State.CREATED, loadFlow({
            statusBean.switch = value
            statusAdapter.notifyDataSetChanged()
        }, { _, msg, _ -> ToastUtil.showToast(requireContext(), msg.toString()) }))
    }

    internal fun clickOta() {
        MxRouter.build("/page/ota/OTAListActivity").navigation(requireContext())
    }

    internal fun itemClick(pos: Int) {
        val data = adapter.data[pos]
        // Title rows ignore taps, and a footer opens the edit screen.
        when (data) {
            is DataListFooterBean -> MxRouter.build("/page/smarthome/SmartHomeEditActivity").navigation(requireContext())
            is DataListTitleBean -> Unit
            is SceneBeanV2 -> {
                // The route result is cast with as IProvider?, so a null result skips the scene. A
                // non-null result of another type throws ClassCastException.
                val provider = MxRouter.build("/page/scene/SceneManagerProvider").navigation() as IProvider?
                provider?.provide(null, data)
            }
            is DeviceBean -> clickDevice(data, pos)
        }
    }

    private fun clickDevice(data: DeviceBean, pos: Int) {
        // device_type 1 marks a group. With no properties it goes to ItemClickOpenGroup; otherwise
        // a GroupSwitchDialog opens, unless one is already showing.
        if (data.device_type == 1) {
            if (data.propertys.isNullOrEmpty()) {
                ItemClickOpenGroup(data, this).invoke()
            } else if (groupSwitchDialog?.isShowing != true) {
                groupSwitchDialog = GroupSwitchDialog(requireContext(), data.name, data.propertys!!)
                    .setSwitchListener { value, properties -> ItemClickSetAttr(data, this).invoke(value, properties) }
                    .setClickDetailListener { toGroupPanel(data) }
                groupSwitchDialog?.show()
            }
        } else if (data.propertys.isNullOrEmpty()) {
            // For other devices: no properties opens the panel, one property toggles directly, and
            // more than one opens the switch dialog.
            toDevicePanel(data)
        } else if (data.propertys!!.size == 1) {
            // Reads the current state from the bean; sendSwitch sends its opposite on the cloud
            // path.
            val currentSwitch = DeviceUIStateUtil.parseSwitchState(data)
            sendSwitch(currentSwitch, data, data.propertys!![0].identifier, pos)
        } else if (switchDialog?.isShowing != true) {
            // An empty nickName falls back to productName.
            val deviceName = data.nickName.ifEmpty { data.productName }
            switchDialog = DeviceSwitchDialog(requireContext(), data.iotId, deviceName, data.propertys!!)
                .setSwitchListener { properties ->
                    val currentSwitch = when (val value = properties.value) {
                        is Int -> value
                        is Double -> value.toInt()
                        else -> 0
                    }
                    // The dialog's property value is the current state: an Int is used as is, a
                    // Double is truncated, and anything else is read as 0. The position is -1
                    // because the tap came from the dialog, not a row.
                    sendSwitch(currentSwitch, data, properties.identifier, -1)
                }.setClickDetailListener { toDevicePanel(data) }
            // Fresh properties are requested while the dialog opens: over mesh when connected,
            // otherwise from the cloud by iotId and uuid.
            if (MeshHelper.isConnected()) {
                MeshSDKManage.getAllProperties(data.uuid, null)
            } else {
                deviceVM.getDeviceProperties(data.iotId, data.uuid)
            }
            switchDialog?.show()
        }
    }

    internal fun detailClick(pos: Int) {
        val data = adapter.data[pos]
        if (data is DeviceBean) {
            // Non-device rows ignore the detail tap. device_type 1 opens the group panel.
            if (data.device_type == 1) toGroupPanel(data) else toDevicePanel(data)
        }
    }

    /**
     * 开关：mesh 可用时本地发送（失败转云端），否则云端。
     */
    private fun sendSwitch(currentSwitch: Int, data: DeviceBean, identifier: String, pos: Int) {
        // The identifier is mapped with the value 2 through AttrMappingUtil. An empty result sends
        // the switch over the cloud.
        val attrMap = AttrMappingUtil.transcodingMapping(mapOf(identifier to 2))
        // The cloud is also used when device_type is 2 or the mesh is not connected. Otherwise the
        // mesh message carries a SendSwitchCallback holding the row, identifier and current state.
        if (data.device_type == 2 || attrMap.isEmpty() || !MeshHelper.isConnected()) {
            sendSwitchCloud(data.iotId, identifier, currentSwitch)
        } else {
            MeshSDKManage.setMsg(data.uuid, attrMap, SendSwitchCallback(data, this, pos, identifier, currentSwitch))
        }
    }

    internal fun sendSwitchCloud(iotId: String, identifier: String, currentSwitch: Int) {
        // Sends the opposite state: currentSwitch 1 sends 0, and 0 or any other value sends 1.
        val value = if (currentSwitch == 1) 0 else 1
        // The first loadFlow callback reloads everything through queryData; the second shows the
        // message as a toast.
        deviceVM.setProperties(iotId, mapOf(identifier to value)).launchAndCollectIn(
            this, Lifecycle.State.CREATED,
            loadFlow({ queryData() }, { _, msg, _ -> ToastUtil.showToast(requireContext(), msg.toString()) })
        )
    }

    /**
     * Redraws the rows of the device with this uuid (it may show both as favourite and in a room).
     */
    internal fun updateItemClickState(uuid: String) {
        adapter.data.forEachIndexed { index, any ->
            if (any is DeviceBean && any.uuid == uuid) adapter.notifyItemChanged(index)
        }
    }

    internal fun notifyDataSwitchDialog(notifyIotId: String, propertys: List<Properties>, json: JSONObject) {
        val dialog = switchDialog
        // Values go only to a dialog that is showing and was opened for this iotId.
        if (dialog != null && dialog.isShowing && dialog.iotId == notifyIotId) {
            // The index given to switchChange is the property's position in propertys, so it has
            // to match the order the dialog was built with. getInt turns 1.0 into 1.
            for ((i, property) in propertys.withIndex()) {
                val key = property.identifier
                if (json.has(key) && json.getJSONObject(key).has("value")) {
                    dialog.switchChange(i, json.getJSONObject(key).getInt("value"))
                }
            }
        }
    }

    private fun toDevicePanel(data: DeviceBean) {
        // Categories 140000 to 150000 inclusive, except 140301, open the native detail screen by
        // iotId. For example, 140100 goes there, while 140301 falls through to the debug or panel
        // branch.
        if (data.categoryId in 140000..150000 && data.categoryId != 140301) {
            MxRouter.build("/page/device/detail").withString("iotId", data.iotId).navigation(requireContext())
        } else if (DeviceManage.isDebugH5()) {
            MXDialog.Builder(requireContext(), false).title("调试模式").edittextHint("请输入测试url地址")
                .edittextText(DeviceManage.getDebugUrl()).edittextMaxLength(Int.MAX_VALUE)
                .leftButton(getString(com.belderix.base_device.R.string.cancel), ToH5PanelPlain(data, this))
                .rightButton(getString(com.belderix.base_device.R.string.confirm), ToH5PanelWithUrl(data, this))
                .create().show()
        } else {
            // Otherwise the whole bean is passed as a Parcelable under device.bean.
            MxRouter.build("/page_device/DevicePanelActivity").withParcelable("device.bean", data)
                .navigation(requireContext())
        }
    }

    internal fun toGroupPanel(data: DeviceBean) {
        // Groups skip the category check and go straight to the debug dialog or the group panel.
        if (DeviceManage.isDebugH5()) {
            MXDialog.Builder(requireContext(), false).title("调试模式").edittextHint("请输入测试url地址")
                .edittextText(DeviceManage.getDebugUrl()).edittextMaxLength(Int.MAX_VALUE)
                .leftButton(getString(com.belderix.base_device.R.string.cancel), ToGroupPanelPlain(data, this))
                .rightButton(getString(com.belderix.base_device.R.string.confirm), ToGroupPanelWithUrl(data, this))
                .create().show()
        } else {
            MxRouter.build("/page_device/GroupPanelActivity").withParcelable("device.bean", data)
                .navigation(requireContext())
        }
    }

    override fun onDestroyView() {
        // Removed runnables never run, so they would never remove their own map entries; the map
        // is therefore cleared explicitly. None of them can redraw rows after the view is gone.
        delayRunMap.values.forEach { handler.removeCallbacks(it) }
        delayRunMap.clear()
        super.onDestroyView()
    }

    /**
     * Clears the mesh values kept for uuid (the click state shown after a mesh answer) and redraws
     * its rows.
     */
    inner class DelayDeleteMeshRun(val uuid: String) : Runnable {
        override fun run() {
            DeviceDataCenter.meshPropertiesMap.remove(uuid)
            delayRunMap.remove(uuid)
            updateItemClickState(uuid)
        }
    }

    companion object {
        /**
         * Sent with the home id on every findHomeData call.
         */
        private const val deviceSize = 20
    }
}
