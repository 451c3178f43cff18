/*
 * Scans for nearby mesh devices to pair, lists them, lets the user select up to
 * ALLOWED_DEVICES_TOTAL of them and routes on to a Wi-Fi setup or pairing screen. On every start,
 * checkPermission empties the selection and asks MeshSDKManage to check permissions and start
 * scanning. Its callback shows the permission banners and either runs the wave animation, fetching
 * a location once if none is stored, or stops it. View model flows fill the list and switch the
 * found and tip sections, and a broadcast receiver re-runs the check on Bluetooth or location
 * changes while the fragment is started. PairDataCenter.pairDeviceList is the shared selection,
 * kept in step with each bean's isSelected flag.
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
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.belderix.lib_base.base.BaseFragment
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.MXBusinessApplication
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.PermissionUtil
import com.belderix.mxapp.device.consts.ProductUtils
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.viewmodel.PairViewModel
import com.belderix.page_pair.R
import com.belderix.page_pair.adapter.AutoFindAdapter
import com.belderix.page_pair.databinding.FragmentAutoFindBinding
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper

class AutoFindFragment : BaseFragment<FragmentAutoFindBinding>() {

    /**
     * Lazy because requireContext() throws before the fragment is attached; initView is the first
     * place to touch it, during onInit.
     */
    private val adapter: AutoFindAdapter by lazy { AutoFindAdapter(requireContext()) }

    /**
     * Uses the application context, so the manager does not hold on to this fragment's context.
     */
    private val locationManager by lazy {
        MXBusinessApplication.mxBusinessApp.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    /**
     * Non-null only while network location updates are requested. updateLocation and onDestroyView
     * remove it and set it back to null.
     */
    private var locationListener: LocationListener? = null
    private val vm by viewModels<PairViewModel>()
    /**
     * Gates the receiver's rechecks. It is cleared in onStop and also just before navigating away
     * in the add click, so broadcasts that arrive before onStop do not restart the scan.
     */
    private var activityStarted = true
    /**
     * Set from the first callback flag in the Android 12+ branch. openBluetoothDialog uses it to
     * choose between asking to turn Bluetooth on and requesting the Bluetooth runtime permissions.
     */
    var android12BluePermission = true
    var bluetoothSwitchOpen = true

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentAutoFindBinding {
        // Inflates with the fragment's own layoutInflater and no parent, so the given inflater and
        // container are not used.
        return FragmentAutoFindBinding.inflate(layoutInflater)
    }

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initView()
        inject()

        // Collected in the fragment's lifecycleScope while STARTED. An empty list clears the rows
        // and resets the counter to 0 of 30. A non-empty list only replaces the rows and leaves
        // the counter text to the click handlers.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.selectList.collect {
                    if (it.isEmpty()) {
                        adapter.setList(null)
                        binding.tvOneKeySelect.text =
                            getString(R.string.one_key_select, it.size, ALLOWED_DEVICES_TOTAL)
                        return@collect
                    }

                    adapter.setList(it)
                }
            }
        }


    }

    /**
     * Runs at the top of each checkPermission, so every recheck starts with no selection, no view
     * model filter data and no rows.
     */
    private fun clearDataAndNotify() {
        PairDataCenter.pairDeviceList.clear()
        vm.clearFoundDeviceFilterData()
        val data = adapter.data
        if (!data.isNullOrEmpty()) {
            adapter.clearData()
        }
    }

    override fun onStart() {
        super.onStart()
        // Each time the page shows, the checks run again and the scan reports reach the view model.
        activityStarted = true
        checkPermission()
        vm.registerScanProvisioningData()
    }

    /**
     * Runs before super.onStop so scanning and the animation halt while the view is still valid.
     * With activityStarted false, later broadcasts no longer trigger rechecks.
     */
    override fun onStop() {
        activityStarted = false
        vm.stopDiscoveryDevice()
        binding.waterWave.pause()
        binding.waterWave.visibility = View.GONE
        super.onStop()
    }

    private fun checkPermission() {
        clearDataAndNotify()
        // The callback gets three flags. On Android 12+ the location banner is always hidden and
        // the Bluetooth banner covers both a missing first flag and Bluetooth being off. Below 12
        // each banner follows its own condition, and scanning UI needs permission, the location
        // switch and Bluetooth all on.
        MeshSDKManage.checkPermissionAndStartScan { locationPermission, locationSwitchOpen, bluetoothSwitchOpen ->
            this.bluetoothSwitchOpen = bluetoothSwitchOpen
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                binding.layoutOpenLocation.visibility = View.GONE

                if (locationPermission && bluetoothSwitchOpen) {
                    binding.layoutOpenBle.visibility = View.GONE
                    permissionGranted()
                } else {
                    binding.layoutOpenBle.visibility = View.VISIBLE
                    permissionDenied()
                }
                // Stored after the UI branch, so a dialog opened from the Bluetooth banner sees
                // the latest result.
                android12BluePermission = locationPermission
            } else {
                val locationReady = if (locationPermission && locationSwitchOpen) {
                    binding.layoutOpenLocation.visibility = View.GONE
                    true
                } else {
                    binding.layoutOpenLocation.visibility = View.VISIBLE
                    false
                }
                if (bluetoothSwitchOpen) {
                    binding.layoutOpenBle.visibility = View.GONE
                } else {
                    binding.layoutOpenBle.visibility = View.VISIBLE
                }
                if (locationReady && bluetoothSwitchOpen) {
                    permissionGranted()
                } else {
                    permissionDenied()
                }
            }


            // Whatever the outcome, the tips show and the selection bar hides until the
            // pairingDeviceList collector finds devices and shows it again.
            binding.tvSearchTip.visibility = View.VISIBLE
            binding.tvStateTip.visibility = View.VISIBLE
            binding.layoutSelect.visibility = View.GONE
        }
    }

    private fun permissionGranted() {
        binding.tvSearchTip.text = getString(R.string.in_search_device)
        binding.tvStateTip.text = getString(R.string.please_ensure_device_in_pair_state)
        binding.waterWave.setColor(ContextCompat.getColor(requireContext(), R.color.global_main_color))
        // Tag 1 marks that start() has run once. Later calls resume the animation that
        // permissionDenied or onStop paused instead of starting it again.
        if (binding.waterWave.tag != 1){
            binding.waterWave.start()
            binding.waterWave.tag = 1
        }else{
            binding.waterWave.resume()
        }
        binding.waterWave.visibility = View.VISIBLE
        // 如果还没有保存位置，获取一下当前位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12+ this method can run without location access, so the fetch needs both
            // location permissions and the location service on. Below 12, reaching here already
            // means location is ready.
            if (XXPermissions.isGranted(
                    MXBusinessApplication.mxBusinessApp,
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION
                ) && PermissionUtil.isLocationEnable()
            ) {
                if (PairSPManage.getLocationCurrent().isEmpty()){
                    initLocationInfo()
                }
            }
        }else{
            if (PairSPManage.getLocationCurrent().isEmpty()){
                initLocationInfo()
            }
        }
    }

    private fun initLocationInfo(){
        // Tries the cached network fix first. If there is none, it registers a listener for
        // updates at most every 3000 ms or 500 m. The null check keeps repeat calls from adding a
        // second listener while one is pending.
        val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (location != null) {
            updateLocation(location)
        } else {
            if (locationListener == null) {
                locationListener = object : LocationListener{
                    override fun onLocationChanged(location: Location) {
                        updateLocation(location)
                    }

                    override fun onProviderDisabled(provider: String) {
                    }

                    override fun onProviderEnabled(provider: String) {
                    }

                }
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    3000,
                    500F,
                    locationListener!!
                )
            }
        }
    }

    /**
     * Removing the listener on the first fix makes the request one-shot.
     */
    private fun updateLocation(location: Location){
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener!!)
            locationListener = null
        }
        // A fix at exactly 0,0 is not saved; it has already removed the listener above but leaves
        // the stored location empty.
        if (location.latitude != 0.0 || location.longitude != 0.0) {
            PairSPManage.saveLocationCurrent(location.latitude, location.longitude)
        }
    }

    /**
     * Pauses rather than stops, which keeps the tag-based resume in permissionGranted working.
     */
    private fun permissionDenied() {
        binding.tvSearchTip.text = getString(R.string.prepare_search)
        binding.tvStateTip.text = getString(R.string.please_open_ble_and_location)
        binding.waterWave.pause()
        binding.waterWave.visibility = View.GONE
    }

    /**
     * Reached only when the location permissions are already granted, so the remaining problem is
     * the location service. The right button hands off to PermissionUtil to open location
     * settings.
     */
    private fun openLocationDialog() {
        MXDialog.Builder(requireContext())
            .title(getString(R.string.not_open_location_service))
            .content(getString(R.string.please_allow_location))
            .leftButton(getString(R.string.cancel), { dialog, _ ->
                dialog.dismiss()
            })
            .rightButton(getString(R.string.go_setting), { dialog, _ ->
                dialog.dismiss()
                PermissionUtil.remindStartLocateService(requireContext())
            })
            .create()
            .show()
    }

    private fun openBluetoothDialog() {
        // When true, the user is asked to turn Bluetooth on. Otherwise the three Bluetooth runtime
        // permissions are requested.
        if (android12BluePermission) {
            MXDialog.Builder(requireContext())
                .title(getString(R.string.not_open_bluetooth_service))
                .content(getString(R.string.please_allow_bluetooth))
                .leftButton(getString(R.string.cancel), { dialog, _ ->
                    dialog.dismiss()
                })
                .rightButton(getString(R.string.open_bluetooth), { dialog, _ ->
                    dialog.dismiss()
                    // System enable request. When Bluetooth turns on, the ACTION_STATE_CHANGED
                    // broadcast reaches the receiver, which rechecks if the fragment is started.
                    requireContext().startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                })
                .create()
                .show()
        } else {
            XXPermissions.with(this)
                .permission(
                    Permission.BLUETOOTH_SCAN,
                    Permission.BLUETOOTH_CONNECT,
                    Permission.BLUETOOTH_ADVERTISE
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            // Only a full grant triggers a recheck. A partial grant leaves the
                            // banner as it is.
                            checkPermission()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        if (never) {
                            // A permanent denial can no longer be asked for in-app, so the app's
                            // permission settings page opens instead.
                            XXPermissions.startPermissionActivity(requireActivity(), permissions)
                        }
                    }

                })
        }
    }

    private fun initView() {
        binding.rvDevice.layoutManager = LinearLayoutManager(requireContext())
        binding.rvDevice.addItemDecoration(RVLinearItemDecorationSpace(dp2px(12)))
        binding.rvDevice.adapter = adapter
    }

    private fun inject() {

        val intentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        // Registered on each view creation and unregistered in onDestroyView. The two calls must
        // stay paired, or the receiver leaks or the unregister throws.
        requireContext().registerReceiver(broadcastReceiver, intentFilter)

        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps this collector running through onStop until the view is destroyed,
            // unlike the STARTED collector in onInit.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    vm.pairingDeviceList.collect {
                        if (it.isEmpty()) {
                            binding.llFound.visibility = View.GONE
                            binding.layoutTip.visibility = View.VISIBLE
                        } else {
                            binding.layoutTip.visibility = View.GONE
                            binding.llFound.visibility = View.VISIBLE
                            binding.layoutSelect.visibility = View.VISIBLE
                            MXLog.d(TAG, "发现了设备${it.size}")
                        }
                    }
                }
            }
        }

        binding.layoutOpenLocation.setOnClickListener {
            if (XXPermissions.isGranted(
                    requireContext(),
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION
                )
            ) {
                openLocationDialog()
            } else {
                XXPermissions.with(this)
                    .permission(
                        Permission.ACCESS_FINE_LOCATION,
                        Permission.ACCESS_COARSE_LOCATION
                    )
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            if (all) {
                                checkPermission()
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            if (never) {
                                XXPermissions.startPermissionActivity(requireActivity(), permissions)
                            }
                        }

                    })
            }
        }

        binding.layoutOpenBle.setOnClickListener {
            openBluetoothDialog()
        }

        // Deselecting removes the bean from the shared list. Selecting works only below the cap,
        // so at 30 a click on an unselected row changes nothing but the counter text. The contains
        // check keeps duplicates out.
        adapter.setItemClick {
            val pairBean = adapter.data?.get(it)
            if (pairBean != null) {
                if (pairBean.isSelected) {
                    PairDataCenter.pairDeviceList.remove(pairBean)
                    pairBean.isSelected = false
                    adapter.notifyItemChanged(it)
                } else {
                    if (PairDataCenter.pairDeviceList.size < ALLOWED_DEVICES_TOTAL) {
                        pairBean.isSelected = true
                        adapter.notifyItemChanged(it)
                        if (!PairDataCenter.pairDeviceList.contains(pairBean)) {
                            PairDataCenter.pairDeviceList.add(pairBean)
                        }
                    }
                }
                binding.tvOneKeySelect.text = getString(
                    R.string.one_key_select,
                    PairDataCenter.pairDeviceList.size,
                    ALLOWED_DEVICES_TOTAL
                )
            }
        }

        binding.tvOneKeySelect.setOnClickListener {
            // Free slots left. For example, with 25 selected and 10 unselected rows, the first 5
            // unselected rows in list order get selected and the counter reads 30 of 30.
            var selectNums = ALLOWED_DEVICES_TOTAL - PairDataCenter.pairDeviceList.size
            if (selectNums == 0) {
                return@setOnClickListener
            }

            // Disabled while the bulk selection runs and re-enabled at the end of this handler.
            it.isEnabled = false

            val data = adapter.data

            data?.forEach { pairDeviceBean ->
                if (selectNums == 0){
                    // return@forEach only skips the current item. Once no slots are left the loop
                    // keeps going but selects nothing more.
                    return@forEach
                }
                val isSelected = pairDeviceBean.isSelected
                if (!isSelected){
                    val isContains = PairDataCenter.pairDeviceList.contains(pairDeviceBean)
                    if (!isContains){
                        pairDeviceBean.isSelected = true
                        PairDataCenter.pairDeviceList.add(pairDeviceBean)
                        --selectNums
                    }
                }
            }
            adapter.notifyDataSetChanged()
            binding.tvOneKeySelect.text = getString(
                R.string.one_key_select,
                PairDataCenter.pairDeviceList.size,
                ALLOWED_DEVICES_TOTAL
            )
            it.isEnabled = true
        }

        binding.tvAdd.setOnClickListener {
            var needWIFI = false
            var needWIFIRequired = false
            // The run label lets the loop stop at the first selected device that requires Wi-Fi.
            // Until then, any Wi-Fi-capable selection sets needWIFI.
            run breaking@{
                adapter.data?.forEach { pairDeviceBean ->
                    val id = pairDeviceBean.linkTypeId
                    if (pairDeviceBean.isSelected) {
                        if (ProductUtils.includeWIFI(id)) {
                            needWIFI = true
                            if (ProductUtils.includeWIFIRequired(id)) {
                                needWIFIRequired = true
                                return@breaking
                            }
                        }
                    }
                }
            }
            // Nothing happens while the shared selection is empty. The routing flags come from the
            // adapter's isSelected rows, and the guard uses the shared list.
            if (PairDataCenter.pairDeviceList.isNotEmpty()){
                activityStarted = false
                if (needWIFI){
                    MxRouter.build("/page_pair/PairWIFIActivity").withBoolean("KEY_WIFI_REQUIRED", needWIFIRequired).navigation(requireActivity())
                }else{
                    // The cast assumes the host activity is ProductActivity and throws
                    // ClassCastException if it is not.
                    MxRouter.build("/page_pair/PairingActivity")
                        .withInt("fromRoom", (requireActivity() as ProductActivity).fromRoomId)
                        .navigation(requireActivity())
                }
            }
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { i ->
                when (i.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        when (i.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                            // Scanning and connections stop as soon as Bluetooth starts shutting
                            // down, before the OFF state arrives.
                            BluetoothAdapter.STATE_TURNING_OFF -> {
                                MXLog.d(TAG, "手机蓝牙正在关闭")
                                MeshHelper.stopScan()
                                MeshHelper.disConnect()
                            }

                            BluetoothAdapter.STATE_OFF -> {
                                MXLog.d(TAG, "手机蓝牙已关闭")
                                // The recheck hides the scanning UI and shows the Bluetooth banner
                                // again, but only while the page is started.
                                if (activityStarted) {
                                    checkPermission()
                                }
                            }

                            BluetoothAdapter.STATE_TURNING_ON -> {
                                MXLog.d(TAG, "手机蓝牙正在打开")
                            }

                            BluetoothAdapter.STATE_ON -> {
                                MXLog.d(TAG, "手机蓝牙打开")
                                if (activityStarted) {
                                    checkPermission()
                                }
                            }
                        }
                    }

                    // Covers the location service being switched on or off, which changes the
                    // below-12 location banner and the Android 12+ location fetch.
                    LocationManager.PROVIDERS_CHANGED_ACTION -> {
                        if (activityStarted) {
                            checkPermission()
                        }
                    }
                }
            }
        }

    }

    /**
     * Stops the animation, unregisters the receiver and drops any pending location request before
     * the binding goes away in super.
     */
    override fun onDestroyView() {
        binding.waterWave.stop()
        requireContext().unregisterReceiver(broadcastReceiver)
        locationListener?.let { locationManager.removeUpdates(it) }
        locationListener = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "AutoFindFragment"
        /**
         * Cap on the shared selection, used by the item click, the one-key select and the counter
         * text.
         */
        private const val ALLOWED_DEVICES_TOTAL = 30
    }
}
