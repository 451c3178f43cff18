/*
 * Shows nearby mesh devices found during discovery, lets the user pick devices for pairing and
 * then opens the next pairing page. onInit turns off the mesh proxy connection, sets up the list,
 * reads the intent extras and runs checkPermission. checkPermission hands MeshSDKManage a callback
 * with permission and switch flags, and that callback sets the banners, the wave animation, the
 * location lookup and the no-device timer. Devices arrive through vm.foundDeviceFlow into the
 * adapter, and taps build the shared PairDataCenter.pairDeviceList. A broadcast receiver and
 * onStart both rerun checkPermission, and onStop stops discovery.
 */
package com.belderix.page_pair.ui

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.PermissionUtil
import com.belderix.mxapp.device.consts.ProductUtils
import com.belderix.mxapp.pair.bean.FirstCategory
import com.belderix.mxapp.pair.consts.PairConstants
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.viewmodel.PairViewModel
import com.belderix.page_pair.R
import com.belderix.page_pair.adapter.AutoFindAdapter
import com.belderix.page_pair.databinding.ActivityPairScanBinding
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper

class PairScanActivity : MXBusinessActivity<ActivityPairScanBinding>() {

    override fun getLayoutBinding(): ActivityPairScanBinding =
        ActivityPairScanBinding.inflate(layoutInflater)

    /**
     * Provides the found-device flow, the product list, scan registration, discovery stop and
     * clearing of the found-device filter.
     */
    private val vm: PairViewModel by viewModels()
    /**
     * Built lazily from the application context and used only for the network location provider.
     */
    private val locationManager by lazy {
        MXBusinessApplication.mxBusinessApp.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    /**
     * Non-null only while a location update request is pending, so initLocationInfo never
     * registers a second one; updateLocation and onDestroy remove it.
     */
    private var locationListener: LocationListener? = null
    /**
     * Written only on Android 12 and above, so on older versions it stays true and
     * openBluetoothDialog always shows the enable-Bluetooth dialog.
     */
    var android12BluePermission = true
    /**
     * Holds the Bluetooth switch flag from the most recent check.
     */
    var bluetoothSwitchOpen = true
    val adapter : AutoFindAdapter by lazy { AutoFindAdapter(this) }
    /**
     * When true, the 15-second "no device found" timer is never scheduled.
     */
    private var isFromGuidePage = false
    /**
     * 重新配网
     */
    var replaceMode = false
    /**
     * Read from the PRODUCT_KEY extra; in replace mode the no-found tip uses it to open the guide
     * page, and a null or empty key makes that tap do nothing.
     */
    var productKey: String? = null
    /**
     * Created once and then posted again on each grant, so there is only ever one pending instance
     * to cancel.
     */
    var nofoundDeviceRun: Runnable? = null

    companion object {
        private const val TAG = "PairScanActivity"
        /**
         * Cap on devices selected for one batch, also the denominator of the select counter.
         */
        private const val deviceCount = 30
    }

    /**
     * initData must come before checkPermission because replaceMode decides whether the select bar
     * is hidden; inject then registers the receiver, the flow collector and the click handlers.
     */
    override fun onInit() {
        MeshSDKManage.setConnectProxy(false)
        initView()
        initData()
        // 检查手机蓝牙、位置服务权限
        checkPermission()
        inject()
    }

    private fun initData() {
        productKey = intent.getStringExtra("PRODUCT_KEY")
        isFromGuidePage = intent.getBooleanExtra("isFromGuidePage", false)
        // Only a non-empty replaceIotId switches on replace mode, stores the id, tells the adapter
        // and loads the product list.
        intent.getStringExtra("replaceIotId")?.let {
            if (it.isNotEmpty()) {
                PairSPManage.setReplaceIotId(it)
                replaceMode = true
                adapter.setReplaceMode(replaceMode)
                getProductInfo()
            }
        }
    }

    /**
     * 重新配网获取pk信息
     */
    private fun getProductInfo() {
        val productFlow = vm.findProducts()
        // The success lambda fills PairDataCenter.pidProductMap, and the failure lambda ignores
        // errors, so a failed load leaves the map unchanged.
        val collector = loadFlow<BaseListWrapperData<FirstCategory>>({ data ->
            // The scan listeners match found devices against these products, as the add-device
            // page indexes them.
            data?.list?.forEach { category ->
                category.categorys.forEach { second ->
                    second.products.forEach { pro ->
                        if (pro.cloudPlatform == PairConstants.CLOUD_PLATFORM_FOG) PairDataCenter.pidProductMap[pro.productKey.lowercase()] = pro
                        PairDataCenter.pidProductMap[pro.productId] = pro
                    }
                }
            }
        }, { _, _, _ -> })
        // With CREATED, collection runs from creation until the activity is destroyed, not just
        // while it is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                productFlow.collect { collector(it) }
            }
        }
    }

    /**
     * Check the permission and location status of the mobile phone
     *
     */
    fun checkPermission() {
        // Each check first clears the shared selection, the found-device filter and the list, so a
        // Bluetooth or location change restarts the search from empty.
        clearDataAndNotify()
        // 检查手机蓝牙、位置服务权限
        MeshSDKManage.checkPermissionAndStartScan { permissionBluetooth, permissionLocation, switchBluetooth ->
            bluetoothSwitchOpen = switchBluetooth
            // On Android 12 and above only the Bluetooth permission and switch matter; for
            // example, permission granted with the switch off shows the Bluetooth banner and calls
            // permissionDenied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12以上版本不需要检测位置服务
                binding.layoutOpenLocation.visibility = View.GONE
                if (permissionBluetooth && switchBluetooth) {
                    binding.layoutOpenBle.visibility = View.GONE
                    permissionGranted()
                } else {
                    binding.layoutOpenBle.visibility = View.VISIBLE
                    permissionDenied()
                }
                android12BluePermission = permissionBluetooth
            } else {
                // Below Android 12 the location banner covers both the Bluetooth and location
                // permissions, while the Bluetooth banner covers only the switch; scanning
                // proceeds only when both pass.
                var permissionState = true
                if (permissionBluetooth && permissionLocation) {
                    binding.layoutOpenLocation.visibility = View.GONE
                } else {
                    binding.layoutOpenLocation.visibility = View.VISIBLE
                    permissionState = false
                }

                if (switchBluetooth) {
                    binding.layoutOpenBle.visibility = View.GONE
                } else {
                    binding.layoutOpenBle.visibility = View.VISIBLE
                }
                if (permissionState && switchBluetooth) {
                    permissionGranted()
                } else {
                    permissionDenied()
                }
            }
            // Both tips are shown whatever the outcome; permissionGranted or permissionDenied has
            // already set their text.
            binding.tvSearchTip.visibility = View.VISIBLE
            binding.tvStateTip.visibility = View.VISIBLE
            // Outside replace mode the select bar stays hidden until the found-device flow
            // delivers a non-empty list.
            if (!replaceMode) {
                binding.layoutSelect.visibility = View.GONE
            }
        }
    }

    private fun permissionGranted() {
        binding.tvSearchTip.text = getString(R.string.in_search_device)
        binding.tvStateTip.text = getString(R.string.please_ensure_device_in_pair_state)

        //初始化水波纹
        binding.waterWave.setColor(
            ContextCompat.getColor(
                this,
                R.color.global_main_color
            )
        )
        // Tag 1 marks a wave that has already been started, so a later grant resumes it after
        // onStop or permissionDenied paused it, instead of starting it again.
        val tag = binding.waterWave.tag
        if (1 == tag) {
            binding.waterWave.resume()
        } else {
            binding.waterWave.start()
            binding.waterWave.tag = 1
        }
        binding.waterWave.visibility = View.VISIBLE
        // Location is fetched only when none is saved; on Android 12 and above it also needs a
        // location permission and the location service turned on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val haveLocationPermission =
                XXPermissions.isGranted(
                    MXBusinessApplication.mxBusinessApp,
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION
                )
            // Android 12上开启蓝牙同时开通了权限才更新经纬度信息
            if (haveLocationPermission && PermissionUtil.isLocationEnable()) {
                if (PairSPManage.getLocationCurrent().isEmpty()) {
                    initLocationInfo()
                }
            }
        } else {
            if (PairSPManage.getLocationCurrent().isEmpty()) {
                initLocationInfo()
            }
        }
        if (!isFromGuidePage) {
            // Calling this again cancels the pending runnable before reposting, so each check
            // restarts a single 15-second window; when it fires, the no-device tip shows only if
            // the adapter is still empty.
            if (nofoundDeviceRun == null) {
                nofoundDeviceRun = Runnable {
                    binding.tvStateNofound.visibility =
                        if (adapter.itemCount > 0) View.GONE else View.VISIBLE
                }
            } else {
                handler.removeCallbacks(nofoundDeviceRun!!)
            }
            handler.postDelayed(nofoundDeviceRun!!, 15 * 1000L)
        }

    }

    private fun initLocationInfo() {
        // A cached network fix is used at once; otherwise one listener asks for updates with a
        // 3000 ms minimum interval and a 1000 m minimum distance.
        val lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (lastKnownLocation == null) {
            if (locationListener == null) {
                locationListener = LocationListener { location: Location ->
                    updateLocation(location)
                }
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    3000,
                    1000f,
                    locationListener!!
                )
            }
        } else {
            updateLocation(lastKnownLocation)
        }
    }

    private fun updateLocation(location: Location) {
        // Removing the listener first makes the request one-shot: the first fix delivered ends the
        // updates.
        locationListener?.run {
            locationManager.removeUpdates(this)
            locationListener = null
        }
        // Only a non-zero latitude is stored. A zero latitude leaves the saved value
        // empty, so the next grant asks again.
        if (location.latitude != 0.0) {
            PairSPManage.saveLocationCurrent(location.latitude, location.longitude)
        }
    }

    private fun permissionDenied() {
        binding.tvSearchTip.text = getString(R.string.prepare_search)
        binding.tvStateTip.text =
            getString(R.string.please_open_ble_and_location)
        binding.waterWave.pause()
        binding.waterWave.visibility = View.GONE
    }

    private fun clearDataAndNotify() {
        // Clears the shared selection list, so the select counter and the Add button start from
        // zero.
        PairDataCenter.pairDeviceList.clear()
        vm.clearFoundDeviceFilterData()
        if (adapter.data.isNullOrEmpty().not()) {
            adapter.clearData()
        }
    }

    /**
     * Set only by onStop, so the first onStart does not repeat the check that onInit already ran.
     */
    private var scanStopped = false

    override fun onStart() {
        super.onStart()
        // Scan registration happens on every start and is paired with the discovery stop in
        // onStop.
        vm.registerScanProvisioningData()
        if (scanStopped) {
            scanStopped = false
            checkPermission()
        }
    }

    /**
     * Discovery is stopped whenever the screen is hidden. onStart registers the scan data again
     * and reruns the check.
     */
    override fun onStop() {
        vm.stopDiscoveryDevice()
        // Marks that discovery was stopped, so the next onStart runs checkPermission again.
        scanStopped = true
        binding.waterWave.pause()
        binding.waterWave.visibility = View.GONE
        super.onStop()
    }

    override fun onDestroy() {
        // Removes any pending location request and unregisters the receiver that inject
        // registered; this relies on inject having run during onInit.
        binding.waterWave.stop()
        locationListener?.let { locationManager.removeUpdates(it) }
        locationListener = null
        unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    private fun initView() {
        binding.toolbar.title(getString(R.string.nearby_device))
        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.addItemDecoration(RVLinearItemDecorationSpace(12.dp2px()))
        binding.rvDevice.adapter = adapter
    }


    /**
     * Main-thread handler used only to post the delayed no-device runnable.
     */
    private val handler : Handler by lazy { Handler(Looper.getMainLooper()) }

    private fun inject() {
        val intentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)  // 蓝牙状态监听
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)  // GPS位置状态监听
        }
        // A Bluetooth switch change or a location provider change reaches broadcastReceiver, which
        // reruns the check.
        registerReceiver(broadcastReceiver, intentFilter)
        binding.toolbar.left {
            onBackPressed()
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission replaces the whole adapter list, and outside replace mode the
                // select bar follows whether that list is empty.
                vm.foundDeviceFlow.collect {
                    adapter.setData(it)
                    if (!replaceMode) binding.layoutSelect.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
        binding.layoutOpenLocation.setOnClickListener {
            // If location permission is already granted, the banner can only mean the service is
            // off, so the settings dialog is shown; otherwise the permissions are requested, a
            // full grant reruns the check, and a permanent denial opens the app permission page.
            if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                openLocationDialog()
            } else {
                XXPermissions.with(this).permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION).request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            checkPermission()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (never) {
                            XXPermissions.startPermissionActivity(this@PairScanActivity, permissions)
                        }
                    }
                })
            }
        }
        binding.layoutOpenBle.setOnClickListener {
            openBluetoothDialog()
        }
        adapter.setItemClick {
            adapter.data?.run {
                val itemDevice = this[it]
                if (itemDevice != null) {
                    // In replace mode only the first tap does anything, because the list must be
                    // empty; Wi-Fi link types go to the Wi-Fi page with a required flag, and all
                    // others go to the replace pairing page, after which this screen closes.
                    if (replaceMode) {
                        if (PairDataCenter.pairDeviceList.isEmpty()) {
                            PairDataCenter.pairDeviceList.add(itemDevice)
                            if (ProductUtils.includeWIFI(itemDevice.linkTypeId)) {
                                MxRouter.build("/page_pair/PairWIFIActivity")
                                    .withBoolean("KEY_WIFI_REQUIRED", ProductUtils.includeWIFIRequired(itemDevice.linkTypeId))
                                    .navigation(this@PairScanActivity)
                            } else {
                                MxRouter.build("/page_pair/ReplacePairingActivity")
                                    .navigation(this@PairScanActivity)
                            }
                            finish()
                        }
                    } else {
                        // A tap toggles selection; once 30 devices are chosen, tapping an
                        // unselected device does nothing, and the counter text is refreshed after
                        // every tap.
                        if (itemDevice.isSelected) {
                            PairDataCenter.pairDeviceList.remove(itemDevice)
                            itemDevice.isSelected = false
                            adapter.notifyItemChanged(it)
                        } else {
                            if (PairDataCenter.pairDeviceList.size < deviceCount) {
                                itemDevice.isSelected = true
                                adapter.notifyItemChanged(it)
                                // The contains check keeps a device from being added twice when it
                                // was already in the shared list.
                                if (PairDataCenter.pairDeviceList.contains(itemDevice).not()) {
                                    PairDataCenter.pairDeviceList.add(itemDevice)
                                }
                            }
                        }
                        binding.tvOneKeySelect.text = String.format(getString(R.string.one_key_select), PairDataCenter.pairDeviceList.size, deviceCount)
                    }
                }
            }
        }
        if (replaceMode) {
            binding.layoutSelect.visibility = View.GONE
            binding.tvStateNofound.setOnClickListener {
                if (productKey.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                MxRouter.build("/page_pair/PairGuideActivity")
                    .withString("PRODUCT_KEY", productKey!!)
                    .navigation(this)
                finish()
            }
        } else {
            binding.tvOneKeySelect.setOnClickListener {
                // Fills the remaining slots in list order; for example, with 25 already chosen and
                // 40 found, the first 5 unselected devices are added, and with 30 chosen the tap
                // returns at once.
                val needSize = deviceCount - PairDataCenter.pairDeviceList.size
                if (needSize == 0) {
                    return@setOnClickListener
                }
                // The button stays disabled while the loop runs and is enabled again after the
                // counter is updated.
                it.isEnabled = false
                val foundDeviceList = adapter.data
                var selectDeviceSize = needSize
                foundDeviceList?.run {
                    for (device in this) {
                        if (selectDeviceSize == 0) break
                        if (device.isSelected.not() && PairDataCenter.pairDeviceList.contains(device).not()) {
                            device.isSelected = true
                            PairDataCenter.pairDeviceList.add(device)
                            selectDeviceSize--
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                binding.tvOneKeySelect.text = String.format(getString(R.string.one_key_select), PairDataCenter.pairDeviceList.size, deviceCount)
                it.isEnabled = true
            }
            binding.tvAdd.setOnClickListener {
                // Moving on to pairing requires at least one selected device.
                if (PairDataCenter.pairDeviceList.isNotEmpty()) {
                    MxRouter.build("/page_pair/PairingActivity").navigation(this)
                    finish()
                }
            }
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {  // 蓝牙开关状态改变
                    // ON and OFF both rerun the check; TURNING_OFF stops the mesh scan and
                    // disconnects before the adapter is fully off; TURNING_ON only logs.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        BluetoothAdapter.STATE_OFF -> {
                            MXLog.d(TAG, "手机蓝牙已关闭")
                            checkPermission()
                        }
                        BluetoothAdapter.STATE_ON -> {
                            MXLog.d(TAG, "手机蓝牙打开")
                            checkPermission()

                        }
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            MXLog.d(TAG, "手机蓝牙正在打开")
                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            MXLog.d(TAG, "手机蓝牙正在关闭")
                            MeshHelper.stopScan()
                            MeshHelper.disConnect()
                        }
                    }
                }
                LocationManager.PROVIDERS_CHANGED_ACTION -> {     // 位置服务开关状态改变
                    checkPermission()
                }
            }
        }
    }

    private fun openLocationDialog() {
        // Offers a path to the system location settings through PermissionUtil; Cancel only closes
        // the dialog.
        MXDialog.Builder(this).title(getString(R.string.not_open_location_service))
            .content(getString(R.string.please_allow_location))
            .leftButton(
                text = getString(R.string.cancel),
                click = { alertDialog, _ ->
                    alertDialog.dismiss()
                }
            ).rightButton(
                text = getString(R.string.go_setting),
                click = { alertDialog, _ ->
                    alertDialog.dismiss()
                    PermissionUtil.remindStartLocateService(this@PairScanActivity)
                }).create()
            .show()
    }

    private fun openBluetoothDialog() {
        // When the last Android 12 check found the Bluetooth permissions missing, the three
        // runtime permissions are requested; otherwise the user is asked to turn Bluetooth on
        // through ACTION_REQUEST_ENABLE.
        if (android12BluePermission.not()) {
            XXPermissions.with(this).permission(Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_ADVERTISE).request(object : OnPermissionCallback{
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Only a full grant reruns the check; a partial grant leaves the banner as it
                    // is.
                    if (all) {
                        checkPermission()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        XXPermissions.startPermissionActivity(this@PairScanActivity, permissions)
                    }
                }

            })
        } else {
            MXDialog.Builder(this).title(getString(R.string.not_open_bluetooth_service))
                .content(getString(R.string.please_allow_bluetooth))
                .leftButton(
                    text = getString(R.string.cancel),
                    click = { alertDialog, _ ->
                        alertDialog.dismiss()
                    }
                ).rightButton(
                    text = getString(R.string.open_bluetooth),
                    click = { alertDialog, _ ->
                        alertDialog.dismiss()
                        startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                    }).create()
                .show()
        }
    }
}
