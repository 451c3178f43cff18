/*
 * Shows one device, named by the "iotId" intent extra, and lets the user rename it, move it to
 * another room, share, replace, upgrade, favourite or delete it. onInit reads iotId, then inject
 * wires the click handlers and LiveData observers, and initData asks the view model for the
 * device. When that result arrives, parseDeviceData fills the screen and stores deviceInfo. It
 * also starts the OTA check, and a separate product lookup may go on to query the gateway's
 * network link. Until deviceInfo is set, most click handlers return early. Every change that
 * should refresh the home list sets homeRefresh, which onBackPressed posts on the "home.refresh"
 * bus.
 */
package com.belderix.mxapp.page.device.ui

import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.load
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.ClipboardManager
import com.belderix.module_base.utils.FunctionConfigManager
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.compareVersion
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.DeviceInfoBean
import com.belderix.mxapp.device.bean.DeviceOtaV3Bean
import com.belderix.mxapp.device.consts.MxLinkType
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.page.device.R
import com.belderix.mxapp.page.device.databinding.ActivityDeviceDetailBinding
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.callback.MapCallback

class DeviceDetailActivity : MXBusinessActivity<ActivityDeviceDetailBinding>() {

    private val vm: DeviceViewModel by viewModels()

    /**
     * Room id of the device; -1 until parseDeviceData copies deviceInfo.roomId. It is passed to
     * the room picker as its "id" extra, and the picker's result is compared with it.
     */
    private var currentRoomId: Int = -1

    /**
     * Multiplying bindTime by 1000 in parseDeviceData turns seconds into the epoch milliseconds
     * that SimpleDateFormat.format reads from a Number. The result is printed in the default time
     * zone.
     */
    private val formatter by lazy { SimpleDateFormat("yyyy-MM-dd") }

    var deviceInfo: DeviceInfoBean? = null

    var editName: String? = null

    var iotId: String? = null

    /**
     * Pending refresh signal for the home screen. It is only sent from onBackPressed, so a change
     * made here reaches home only when the user leaves through that path.
     */
    private var homeRefresh: HomeRefresh? = null

    /**
     * isNeedOta and otaType are written by showVersion and read by the OTA item's click. While
     * isNeedOta is false, that click does nothing.
     */
    private var isNeedOta: Boolean = false
    private var otaType: Int = 2

    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A picker result whose id equals currentRoomId is ignored, so choosing the same room
            // sends no request and leaves homeRefresh unchanged. A missing "id" extra reads as -1
            // and a missing name as an empty label.
            if (it.resultCode == RESULT_OK) {
                val data = it.data
                if (data != null) {
                    val name = data.getStringExtra("name") ?: ""
                    val id = data.getIntExtra("id", -1)
                    if (currentRoomId != id) {
                        currentRoomId = id
                        binding.itemRoomName.setDescribeText(name)
                        homeRefresh = HomeRefresh.DEVICE
                        updateDeviceRoom()
                    }
                }
            }
        }

    private fun updateDeviceRoom() {
        // Runs on its own IO scope, not lifecycleScope. The collect body is empty, so the request
        // runs but its result is never shown or checked here.
        CoroutineScope(Dispatchers.IO).launch {
            vm.setDeviceRoom(iotId!!, currentRoomId).collectLatest {
            }
        }
    }

    override fun getLayoutBinding() = ActivityDeviceDetailBinding.inflate(layoutInflater)

    override fun onInit() {
        binding.toolbar.title(getString(R.string.device_detail))
        // May be null; every handler that needs the id checks it or uses !! before going on.
        iotId = intent.getStringExtra("iotId")
        // inject runs before initData, so the deviceInfoState observer is registered before the
        // first request is made.
        inject()
        initData()
    }

    private fun inject() {
        binding.toolbar.left { onBackPressed() }

        binding.btnEditName.setOnClickListener {
            // Does nothing until the device info has loaded; a user with the user role only sees
            // the role dialog.
            deviceInfo ?: return@setOnClickListener
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            MXDialog.Builder(this)
                .title(getString(R.string.device_name))
                .edittextHint(getString(R.string.input_name))
                .edittextText(editName ?: "")
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .rightButton(getString(R.string.confirm)) { dialog, edittext ->
                    if (edittext.isNullOrBlank()) {
                        ToastUtil.showLongToast(
                            this,
                            getString(R.string.input_not_empty)
                        )
                        return@rightButton
                    }
                    dialog.dismiss()
                    editName = edittext.trim()
                    iotId?.let {
                        vm.setDeviceName(it, editName!!)
                    }
                }
                .create().show()
        }

        binding.itemDeviceIdentify.setOnLongClickListener {
            // Returning true consumes the long press, so no plain click fires after the copy.
            ClipboardManager.setTextToClip(this, binding.itemDeviceIdentify.getDescribeText())
            showToast(getString(R.string.copy_success))
            true
        }
        binding.itemRoomName.setOnClickListener {
            deviceInfo ?: return@setOnClickListener
            // Shared devices cannot change room.
            if (deviceInfo!!.isShare) {
                return@setOnClickListener
            }
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            MxRouter.build("/page/room/roomSelectActivity").withInt("id", currentRoomId)
                .navigation(this, launcher)
        }
        binding.itemDeviceShare.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            if (iotId != null) {
                val arrayListOf = arrayListOf<String?>(iotId!!)
                MxRouter.build("/page/share/DeviceShareAccountActivity")
                    .withStringArrayList("iotids", arrayListOf)
                    .navigation(this)
            }
        }
        binding.itemDeviceReplace.setOnClickListener {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            toReplacePage()
        }

        binding.itemOtaUpdate.setOnClickListener {
            deviceInfo ?: return@setOnClickListener
            if (deviceInfo!!.isShare) {
                return@setOnClickListener
            }
            if (RoleManager.isUser()) {
                RoleManager.showDialog(this)
                return@setOnClickListener
            }
            // otaType 2 opens the mesh OTA screen and any other value opens the fog screen. Both
            // return through otaLauncher, which checks the version again.
            if (isNeedOta && iotId != null) {
                if (otaType == 2) {
                    MxRouter.build("/page/ota/OTAMeshActivity").withString("iotId", iotId!!)
                        .navigation(this, otaLauncher)
                } else {
                    MxRouter.build("/page/ota/OTAFogActivity").withString("iotId", iotId!!)
                        .navigation(this, otaLauncher)
                }
            }
        }

        binding.itemChangeWifi.setOnClickListener {
            // The deviceInfo!! reads assume the device has already loaded.
            MxRouter.build("/page_pair/PairWIFIActivity")
                .withString("PRODUCT_KEY", deviceInfo!!.productKey)
                .withBoolean("KEY_WIFI_REQUIRED", true)
                .withBoolean("change_wifi", true)
                .withString("device_uuid", deviceInfo!!.uuid)
                .navigation(this)
        }

        binding.commonlyUsedAction.setOnClickListener {
            if (iotId != null) {
                // The toggle flips its own checked state by hand, then sends the new value. The
                // checkbox is not reverted if the request fails.
                val checked = !binding.commonlyUsedAction.isChecked
                binding.commonlyUsedAction.setChecked(checked)
                homeRefresh = HomeRefresh.DEVICE
                vm.setDeviceFavorite(iotId!!, checked)
            }
        }

        // The delete button exists only when the function config allows adding devices.
        if (FunctionConfigManager.isAddDevice()) {
            binding.btnDelete.visibility = View.VISIBLE
            binding.btnDelete.setOnClickListener {
                if (RoleManager.isUser()) {
                    RoleManager.showDialog(this)
                    return@setOnClickListener
                }
                MXDialog.Builder(this)
                    .title(getString(R.string.delete_device))
                    .content(getString(R.string.delete_device_tip))
                    .leftButton(getString(R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .rightButton(getString(R.string.confirm)) { dialog, _ ->
                        dialog.dismiss()
                        // Shared devices are unbound through the shared call, owned ones through
                        // the normal one; both take a one-item list.
                        deviceInfo?.let {
                            val iotId = iotId!!
                            if (it.isShare) {
                                vm.unBindSharedDevice(listOf(iotId))
                            } else {
                                vm.unBindDevice(listOf(iotId))
                            }
                        }
                    }
                    .create().show()
            }
        } else {
            binding.btnDelete.visibility = View.GONE
        }

        vm.setDeviceNameState.observe(this, loadObserver<Any?>({
            binding.tvNickName.text = editName
            homeRefresh = HomeRefresh.DEVICE
        }))
        // After a successful unbind, the home list is told to refresh at once and every activity
        // except the main one is closed, this one included.
        vm.unBindState.observe(this, loadObserver<Any?>(
            success = {
                LiveDataBus.with("home.refresh").postValue(HomeRefresh.DEVICE)
                MXBusinessApplication.mxBusinessApp.finishAllActivityExcept(MXBusinessApplication.mainActivitySimpleName)
            },
            error = { _, errorMsg, _ ->
                ToastUtil.showLongToast(this, errorMsg ?: "error")
            }, isShowLoading = true
        ))
        vm.deviceInfoState.observe(this, loadObserver(
            success = { device ->
                device?.let {
                    // The product lookup is launched on IO. parseDeviceData runs straight away on
                    // the observer's thread and does not wait for it.
                    lifecycleScope.launch(Dispatchers.IO) {
                        getDeviceProduct(it.productKey, device.uuid)
                    }
                    parseDeviceData(device)
                }
            },
            error = { _, errorMsg, _ ->
                ToastUtil.showLongToast(this, errorMsg ?: "error")
            }, isShowLoading = true
        ))
    }

    /**
     * Asks the view model for a fresh OTA flow on each call and collects it while the lifecycle is
     * at least CREATED. A success goes to showVersion; an error clears isNeedOta and the red
     * point. It is called from parseDeviceData and again after an OTA screen returns RESULT_OK.
     */
    private fun checkDeviceOtaVersion() {
        if (iotId != null) {
            val otaUpgradeInfo = vm.getOtaUpgradeInfoV3(iotId!!)
            val action = loadFlow<DeviceOtaV3Bean?>(
                success = {
                    showVersion(it)
                }, error = { _, _, _ ->
                    isNeedOta = false
                    binding.itemOtaUpdate.setShowRedPoint(false)
                })
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    otaUpgradeInfo.collect { action(it) }
                }
            }
        }
    }

    private fun toReplacePage() {
        deviceInfo?.let { device ->
            MxRouter.build("/page_pair/PairScanActivity")
                .withString("PRODUCT_KEY", device.productKey)
                .withString("replaceIotId", iotId!!)
                .navigation(this)
        }
    }

    private fun initData() {
        iotId?.let {
            vm.getDeviceInfo(it)
        }
    }

    private fun parseDeviceData(deviceInfo: DeviceInfoBean) {
        this.deviceInfo = deviceInfo
        // A shared device hides share, replace and the favourite section. Its firmware is shown as
        // plain text with no end icon, and the OTA check is skipped, so isNeedOta stays false.
        if (deviceInfo.isShare) {
            binding.itemDeviceShare.visibility = View.GONE
            binding.itemDeviceReplace.visibility = View.GONE
            binding.layoutCommonly.visibility = View.GONE
            binding.itemOtaUpdate.setDescribeText(deviceInfo.firmwareVersion).setEndIconGone()
            binding.tvDeviceAddTime.text =
                getString(R.string.shared_time).format(formatter.format(deviceInfo.bindTime * 1000))
        } else {
            if (iotId != null) {
                checkDeviceOtaVersion()
            }
            binding.commonlyUsedAction.setChecked(deviceInfo.favorite)
            binding.tvDeviceAddTime.text =
                getString(R.string.added_time).format(formatter.format(deviceInfo.bindTime * 1000))

        }
        // A shareType of 0 hides the share item even for an owned device.
        if (deviceInfo.shareType == 0) {
            binding.itemDeviceShare.visibility = View.GONE
        }

        // Only the two mesh Wi-Fi link types show the change Wi-Fi item; nothing here hides it
        // again.
        if (deviceInfo.linkTypeId == MxLinkType.BELDERIX_MESH_WIFI_2.code || deviceInfo.linkTypeId == MxLinkType.BELDERIX_MESH_WIFI.code) {
            binding.itemChangeWifi.visibility = View.VISIBLE
        }
        binding.ivDeviceIcon.load(deviceInfo.productImage)
        // An empty nickname falls back to the product name, and that value is the one prefilled in
        // the rename dialog.
        editName = deviceInfo.nickName.ifEmpty { deviceInfo.productName }
        binding.tvNickName.text = editName
        var roomName = deviceInfo.roomName
        if (roomName.isEmpty()) roomName = getString(R.string.not_set)
        currentRoomId = deviceInfo.roomId
        binding.itemRoomName.setDescribeText(roomName)
        binding.itemDeviceIdentify.setDescribeText(deviceInfo.deviceName)
        // For owned devices this sets the default text: "latest version" when firmwareVersion is
        // empty, otherwise "up to date (x)". A later showVersion can overwrite it with the
        // new-version text.
        if (!deviceInfo.isShare) binding.itemOtaUpdate.setDescribeText(
            if (deviceInfo.firmwareVersion.isEmpty()) {
                getString(R.string.already_latest_version)
            } else {
                getString(R.string.already_up_to_date).format("(${deviceInfo.firmwareVersion})")
            }
        )
    }

    private val otaLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                if (iotId != null) {
                    checkDeviceOtaVersion()
                }
            }
        }

    /**
     * Does nothing for an empty uuid. Otherwise it collects the product flow while the lifecycle
     * is at least CREATED and asks for the network link only when nodeType is "gateway". Each
     * emission that passes starts another query.
     */
    internal fun getDeviceProduct(productKey: String, uuid: String) {
        if (uuid.isNotEmpty()) {
            val deviceProduct = vm.getDeviceProduct(productKey)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    deviceProduct.collect {
                        if (it.data != null && it.data?.nodeType == "gateway") {
                            getGatewayConnectedState(uuid)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a single attribute request through the mesh SDK and reads the returned byte array. The
     * size checks keep each index read within bounds.
     */
    internal fun getGatewayConnectedState(uuid: String) {
        val combineAttTypeAndAttValue =
            MeshHelper.combineAttTypeAndAttValue(listOf(Pair("001B", "01")))
        MeshSDKManage.getMsg(uuid, combineAttTypeAndAttValue, object : MapCallback() {
            override fun onResult(result: Map<String, Any>) {
                if (result.containsKey("data")) {
                    // For example, 7 bytes with bytes[6] = 1 show Ethernet. 7 bytes with bytes[6]
                    // = 0 and bytes[4] = 1 show Wi-Fi. 5 or 6 bytes with bytes[4] = 1 show Wi-Fi.
                    // Any other case, or a result without "data", leaves the item hidden.
                    val bytes = result["data"] as ByteArray
                    val byteToHex = ByteUtil.bytesToHexString(bytes)
                    MXLog.e("hhhhh", byteToHex)

                    // byte 6 set: ethernet; otherwise byte 4 set: Wi-Fi
                    if (bytes.size >= 7) {
                        if (bytes.get(6) == 1.toByte()) {
                            showNetworkConnectedState(2)
                        } else {
                            if (bytes.get(4) == 1.toByte()) {
                                showNetworkConnectedState(1)
                            }
                        }
                    } else if (bytes.size >= 5) {
                        if (bytes.get(4) == 1.toByte()) {
                            showNetworkConnectedState(1)
                        }
                    }
                }
            }
        })

    }

    /**
     * Switches to the main dispatcher so the views are changed on the UI thread whatever thread
     * the SDK callback used. The argument 1 means Wi-Fi; any other value shows Ethernet.
     */
    private fun showNetworkConnectedState(idNumber: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.itemNetworkConnectedState.visibility = View.VISIBLE
            if (idNumber == 1) {
                binding.itemNetworkConnectedState.setDescribeText(getString(R.string.connected_state_wifi))
            } else {
                binding.itemNetworkConnectedState.setDescribeText(getString(R.string.connected_state_ethe))
            }
        }
    }

    /**
     * Decides whether an upgrade is offered. A null response or an empty version clears it. OTA
     * type 1 also needs need_app_confirm to be true. Every type needs both version strings to be
     * non-empty and compareVersion(current_version, version) to return exactly 1. For example,
     * ota_type 2 with both strings set offers the upgrade only if that call returns 1; any other
     * result hides the red point and leaves the item text as it was.
     */
    private fun showVersion(data: DeviceOtaV3Bean?) {
        if (data == null) {
            isNeedOta = false
            binding.itemOtaUpdate.setShowRedPoint(false)
        } else {
            // otaType is set before the checks, so the OTA item's click routes by the latest
            // response even when no upgrade is offered.
            otaType = data.ota_type
            if (data.version.isEmpty()) {
                binding.itemOtaUpdate.setShowRedPoint(false)
                isNeedOta = false
            } else {
                // OTA type 1 only offers an upgrade when the app has to confirm it
                if (otaType == 1) {
                    if (data.need_app_confirm!!) {
                        if (data.version.isNotEmpty() && data.current_version.isNotEmpty()) {
                            if ((compareVersion(
                                    data.current_version,
                                    data.version
                                )) == 1
                            ) {
                                isNeedOta = true
                                otaType = data.ota_type
                                binding.itemOtaUpdate.setShowRedPoint(true)
                                binding.itemOtaUpdate.setDescribeText(
                                    getString(R.string.new_version).format(data.version)
                                )
                            } else {
                                binding.itemOtaUpdate.setShowRedPoint(false)
                                isNeedOta = false
                            }
                        } else {
                            binding.itemOtaUpdate.setShowRedPoint(false)
                            isNeedOta = false
                        }
                    } else {
                        binding.itemOtaUpdate.setShowRedPoint(false)
                        isNeedOta = false
                    }
                } else {
                    if (data.version.isNotEmpty() && data.current_version.isNotEmpty()) {
                        if ((compareVersion(
                                data.current_version,
                                data.version
                            )) == 1
                        ) {
                            isNeedOta = true
                            otaType = data.ota_type
                            binding.itemOtaUpdate.setShowRedPoint(true)
                            binding.itemOtaUpdate.setDescribeText(
                                getString(R.string.new_version).format(data.version)
                            )
                        } else {
                            binding.itemOtaUpdate.setShowRedPoint(false)
                            isNeedOta = false
                        }
                    } else {
                        binding.itemOtaUpdate.setShowRedPoint(false)
                        isNeedOta = false
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Posts the pending refresh, if any, before finishing. The toolbar's back button also goes
        // through this method.
        homeRefresh?.let {
            LiveDataBus.with("home.refresh").postValue(it)
        }
        super.onBackPressed()
    }

}
