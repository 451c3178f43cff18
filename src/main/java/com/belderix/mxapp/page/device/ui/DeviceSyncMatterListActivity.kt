/*
 * Lists the home's Matter-flagged devices and pushes a generated node-model file about them to a
 * chosen Matter gateway over Bluetooth LE. Loading first fetches the gateways, then pages through
 * the Matter devices into the adapter. Tapping Next checks permission, location and Bluetooth,
 * then scans for the gateway whose MAC is derived from its UUID and connects. On STATE_SUCCESS it
 * builds the file into dataQueue as a header, data chunks and an end packet. Each reply with state
 * 0 sends the next queued packet, so packets go one at a time, and a shared main-thread timeout
 * aborts a stalled scan, connect or transfer.
 */
package com.belderix.mxapp.page.device.ui

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.PermissionUtil
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.page.device.R
import com.belderix.mxapp.page.device.adapter.DeviceSyncMatterAdapter
import com.belderix.mxapp.page.device.databinding.ActivityDeviceSyncMatterListBinding
import com.belderix.mxapp.page.device.ui.dialog.ChooseMatterGatewayDialog
import com.belderix.mxapp.page.device.xbt.XbtByteUtil
import com.belderix.mxapp.page.device.xbt.XbtConfigureParams
import com.belderix.mxapp.page.device.xbt.XbtEncrypt
import com.belderix.mxapp.page.device.xbt.XbtHelper
import com.belderix.mxapp.page.device.xbt.XbtState
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper

@SuppressLint("MissingPermission")
class DeviceSyncMatterListActivity: MXBusinessActivity<ActivityDeviceSyncMatterListBinding>() {

    companion object{
        private const val TAG = "DeviceSyncMatterListActivity"
    }

    private val vm: DeviceViewModel by viewModels()
    private val adapter by lazy { DeviceSyncMatterAdapter() }
    /**
     * Holds the outgoing transfer packets in send order; createMatterFile fills it and the data
     * callback drains it, one packet per accepted reply.
     */
    private val dataQueue by lazy { LinkedBlockingQueue<ByteArray>() }
    /**
     * Gateways loaded by queryGatewayData; the chooser dialog is built from this list, and an
     * empty list keeps the chooser from opening.
     */
    private val gatewayList by lazy { mutableListOf<DeviceBean>() }
    private val chooseMatterGatewayDialog by lazy {
        ChooseMatterGatewayDialog(
            {
                // Selection callback that stores the UUID and derives the address startSync
                // matches against. Example: with dashes removed, if characters 14–25 are
                // "A1B2C3D4E5F6", the pairs become "A1:B2:C3:D4:E5:F6:". The trailing empty piece
                // from the split is dropped, and reversing and rejoining gives
                // "F6:E5:D4:C3:B2:A1:". Taking the first 17 characters then removes the final
                // colon.
                currentMatterGatewayUUID = it.uuid
                // MAC 取自 UUID 的第 14~26 位，按字节倒序
                currentMatterGatewayMAC = it.uuid.replace("-", "")
                    .substring(14, 26).replace("(.{2})".toRegex(), "$1:")
                    .split(":".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .reversed()
                    .joinToString(separator = ":", postfix = ":") { it }
                    .substring(0, 17)

                // Shows the nickname, falling back to productName when the nickname is empty.
                binding.tvMatterGateway.text = if (it.nickName.isEmpty()) it.productName else it.nickName
            },
            gatewayList
        )
    }
    private var matterGatewayBluetoothDevice: BluetoothDevice? = null
    /**
     * Compared by exact string equality with each scanned device address; null until a gateway is
     * chosen.
     */
    private var currentMatterGatewayMAC: String? = null
    /**
     * Null or empty means no gateway is chosen yet, which makes Next open the chooser instead of
     * starting a sync.
     */
    private var currentMatterGatewayUUID: String? = null
    /**
     * Main-looper handler, so timeoutRun's UI work runs on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One shared timeout for scan, connect and transfer. When it fires, it stops scanning, drops
     * the connection, hides loading and reports a connect failure.
     */
    private val timeoutRun by lazy {
        Runnable {
            XbtHelper.stopScan()
            XbtHelper.disconnect()
            dismissLoading()
            ToastUtil.showToast(this, getString(R.string.connect_failed))
        }
    }

    override fun getLayoutBinding(): ActivityDeviceSyncMatterListBinding =
        ActivityDeviceSyncMatterListBinding.inflate(layoutInflater)

    /**
     * initData starts the network loads and initXbt configures XbtHelper and its key. Only after
     * that does initEvent register the data and connection callbacks on XbtHelper.
     */
    override fun onInit() {
        initView()
        inject()
        initData()
        initXbt()
        initEvent()
        MeshHelper.stopScan()
    }

    private fun initXbt() {
        // Sets the gateway's service, write and notify characteristic UUIDs; the same service UUID
        // also filters startSync's scan.
        XbtHelper.init(applicationContext, XbtConfigureParams.Builder()
            .setServiceUUID("00000922-0000-1000-8000-00805F9B34FB")
            .setWriteUUID("0000FFE0-0000-1000-8000-00805F9B34FB")
            .setNotifyUUID("0000FFE1-0000-1000-8000-00805F9B34FB")
            .build(), true)
        // The key comes from HomeManager.CURRENT_HOME_NK, converted to bytes by
        // XbtByteUtil.toByteArray.
        XbtHelper.setEncryptKey(XbtByteUtil.toByteArray(HomeManager.CURRENT_HOME_NK))
    }

    private fun initView() {
        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.adapter = adapter
    }

    private fun inject() {
        binding.toolbar.left { onBackPressed() }
        binding.toolbar.right { MxRouter.build("/page_device/SyncMatterHelpActivity").navigation(this@DeviceSyncMatterListActivity) }
        binding.tvMatterGateway.setOnClickListener {
            if (gatewayList.isEmpty()){
                showToast(getString(R.string.unbound_gateway))
                return@setOnClickListener
            }
            chooseMatterGateway()
        }
        // Checks run in a fixed order, and each failure opens only its own dialog: permission
        // first, then location service, then Bluetooth. A sync starts only when all pass and a
        // gateway UUID is set.
        binding.tvNext.setOnClickListener {
            PermissionUtil.checkFindBlePermission { bluetoothPermissionEnable, locationServiceEnable, bluetoothServiceEnable ->
                when {
                    !bluetoothPermissionEnable -> { openPermissionDialog() }
                    !locationServiceEnable -> { openLocationDialog() }
                    !bluetoothServiceEnable -> { bleDialog() }
                    else -> {
                        if (currentMatterGatewayUUID.isNullOrEmpty()){
                            chooseMatterGateway()
                        }else{
                            startSync()
                        }
                    }
                }
            }
        }
    }

    private fun initData() {
        // Loading stays visible across both queries; queryData's success, or either query's
        // failure, hides it.
        showLoading()
        queryGatewayData()
    }

    private fun initEvent() {
        // Each reply answers the last packet sent. The bytes from index 2 up to, but not
        // including, the last byte are read as the state, so a 5-byte reply uses bytes 2 and 3.
        // Zero means the packet was accepted.
        XbtHelper.setDataCallback {
            MXLog.d(TAG, "收到=>${ByteUtil.bytesToHexString(it)}")
            val state = XbtByteUtil.bytesToInt(it.copyOfRange(2, it.size - 1))
            MXLog.d(TAG, "state=>${state}")
            if (state == 0){
                // Sending only after an accepted reply keeps one packet outstanding at a time, so
                // the queue order set in createMatterFile is the order on the wire.
                if (dataQueue.isNotEmpty()){
                    XbtHelper.sendData(dataQueue.take())
                }else{
                    // An empty queue after an accepted reply means the end packet was accepted.
                    // The timeout is cancelled, state updates are unregistered, a closing command
                    // is sent and the activity finishes.
                    handler.removeCallbacks(timeoutRun)
                    XbtHelper.unregisterConnectState()
                    XbtHelper.sendData(XbtByteUtil.toByteArray("0200D0070000"))
                    // UI work goes through lifecycleScope on the main dispatcher, whichever thread
                    // XbtHelper calls back on.
                    lifecycleScope.launch(Dispatchers.Main) {
                        dismissLoading()
                        ToastUtil.showToast(this@DeviceSyncMatterListActivity, getString(R.string.success))
                    }
                    finish()
                }
            }else{
                // Any nonzero state aborts the attempt; packets still queued are discarded when
                // createMatterFile clears the queue on a later connection.
                handler.removeCallbacks(timeoutRun)
                XbtHelper.disconnect()
                lifecycleScope.launch(Dispatchers.Main) {
                    dismissLoading()
                    ToastUtil.showToast(this@DeviceSyncMatterListActivity, getString(R.string.save_failed))
                }
            }
        }
        // Only STATE_SUCCESS starts the transfer; STATE_CONNECTED is just logged, so packet
        // building waits for that later state.
        XbtHelper.registerConnectState {
            MXLog.d(TAG, "connect state: $it")
            when(it){
                XbtState.STATE_CONNECTED -> {
                    MXLog.i("STATE_CONNECTED")
                }
                XbtState.STATE_DISCONNECTED -> {
                    MXLog.e("STATE_DISCONNECTED")
                    XbtHelper.disconnect()
                }
                XbtState.STATE_SUCCESS -> {
                    createMatterFile()
                }
                else -> {}
            }
        }
    }

    private fun queryGatewayData(){
        // Requests up to 50 gateways of the current home in one page, without further paging.
        val flow = vm.findDevices(mapOf(
            "type" to 4,
            "home_id" to HomeManager.CURRENT_HOME_ID,
            "is_gateway" to 1,
            "page_size" to 50,
            "page_no" to 1
        ))
        // On success the gateways are added and Next is enabled only if at least one came back.
        // The Matter device query is chained from here, so it runs after the gateway result. A
        // null data or list stops the chain.
        val action = loadFlow({ data: BaseListWrapperData<DeviceBean>? ->
            data?.list?.let { list ->
                gatewayList.addAll(list)
                if (list.isEmpty()){
                    binding.tvNext.alpha = .45f
                    binding.tvNext.isEnabled = false
                    binding.tvNext.setText(R.string.matter_gateway_not_added)
                }else{
                    binding.tvNext.alpha = 1f
                    binding.tvNext.isEnabled = true
                    binding.tvNext.setText(R.string.sync)
                }
                queryData()
            }
        },{ _, message, _ ->
            dismissLoading()
            // On failure Next is hidden and the empty view is shown, so no sync can be started.
            binding.tvNext.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
            showToast(message.toString())
        })
        lifecycleScope.launch {
            // Collects while the activity is at least CREATED, which means until it is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * Loads Matter-flagged devices 199 per page, and a full page requests the next one. With 250
     * devices, page 1 returns 199, so page 2 is requested; it returns 51 and the chain stops. Page
     * 1 replaces the adapter data, and later pages append to it.
     */
    private fun queryData(page: Int = 1) {
        val flow = vm.findDevices(mapOf(
            "type" to 4,
            "home_id" to HomeManager.CURRENT_HOME_ID,
            "matter" to 1,
            "page_size" to 199,
            "page_no" to page
        ))
        val action = loadFlow({ data: BaseListWrapperData<DeviceBean>? ->
            dismissLoading()
            if ((data?.list?.size ?: 0) < 199){
                dismissLoading()
            }else{
                queryData(page + 1)
            }
            data?.list?.let { list ->
                if (page == 1){
                    adapter.setData(list)
                    // An empty first page shows the empty view and hides Next.
                    if (list.isEmpty()){
                        binding.emptyView.visibility = View.VISIBLE
                        binding.tvNext.visibility = View.GONE
                    }else{
                        binding.emptyView.visibility = View.GONE
                    }
                }else{
                    adapter.appendData(list)
                }
            }
        },{ _, message, _ ->
            dismissLoading()
            ToastUtil.showLongToast(this, message.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    fun chooseMatterGateway(){
        chooseMatterGatewayDialog.show(supportFragmentManager, "ChooseMatterGatewayDialog")
    }

    /**
     * Shows loading and stops any running scan, then scans filtered on the gateway service UUID.
     * Results that are not STATE_SUCCESS, or that are null, are ignored.
     */
    fun startSync(){
        showLoading()
        if (XbtHelper.isScanning) XbtHelper.stopScan()
        // This 15 s timeout covers scanning for the gateway. It is restarted once the gateway
        // is found to cover connecting, and createMatterFile replaces it with one sized to the transfer.
        handler.postDelayed(timeoutRun, 15 * 1000L)
        XbtHelper.startScan(listOf<UUID>(UUID.fromString("00000922-0000-1000-8000-00805F9B34FB"))) { status, result ->
            if (status != XbtState.STATE_SUCCESS || result == null) return@startScan
            val device = result.device
            // The first device whose address equals the derived MAC stops the scan and is
            // connected. Progress then arrives through registerConnectState.
            if (currentMatterGatewayMAC == device.address){
                handler.removeCallbacks(timeoutRun)
                handler.postDelayed(timeoutRun, 15 * 1000L)
                matterGatewayBluetoothDevice = device
                XbtHelper.stopScan()
                XbtHelper.connect(applicationContext, matterGatewayBluetoothDevice!!)
            }
        }
    }

    fun openPermissionDialog(){
        val title: String
        val content: String
        // From API level S up, the Bluetooth runtime permissions are requested; below it, location
        // permissions are requested, and the dialog text follows the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            title = getString(R.string.denied_bluetooth_permission)
            content = getString(R.string.please_allow_bluetooth)
        }else{
            title = getString(R.string.denied_location_permission)
            content = getString(R.string.please_allow_location)
        }
        MXDialog.Builder(this)
            .title(title)
            .content(content)
            .leftButton(getString(R.string.reject)) { d, _ -> d.dismiss() }
            .rightButton(getString(R.string.accept)) { d, _ ->
                d.dismiss()
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE
                )
                else arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                )
                XXPermissions.with(this@DeviceSyncMatterListActivity)
                    .permission(permission)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>,
                            all: Boolean
                        ) {
                            // After a full grant, the checks run again and open the dialog for the
                            // next unmet prerequisite. If all are met, nothing happens here and
                            // the user starts the sync with Next.
                            if (all){
                                PermissionUtil.checkFindBlePermission { bluetoothPermissionEnable, locationServiceEnable, bluetoothServiceEnable ->
                                    when {
                                        !bluetoothPermissionEnable -> { openPermissionDialog() }
                                        !locationServiceEnable -> { openLocationDialog() }
                                        !bluetoothServiceEnable -> { bleDialog() }
                                    }
                                }
                            }
                        }

                        override fun onDenied(
                            permissions: MutableList<String>,
                            never: Boolean
                        ) {
                        }

                    })
            }.create().show()
    }

    fun openLocationDialog(){
        MXDialog.Builder(this)
            .title(getString(R.string.not_open_location_service))
            .content(getString(R.string.please_allow_location))
            .leftButton(getString(R.string.reject)) { d, _ -> d.dismiss() }
            .rightButton(getString(R.string.go_setting)) { d, _ ->
                d.dismiss()
                PermissionUtil.remindStartLocateService()}
            .create().show()
    }

    fun bleDialog(){
        MXDialog.Builder(this)
            .title(getString(R.string.not_open_bluetooth_service))
            .content(getString(R.string.please_allow_bluetooth))
            .leftButton(getString(R.string.reject)) { d, _ -> d.dismiss() }
            .rightButton(getString(R.string.accept)) { d, _ ->
                d.dismiss()
                val bluetoothManager = applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                // Turns Bluetooth on directly through the adapter rather than sending the user to
                // a settings screen.
                bluetoothAdapter.enable()}
            .create().show()
    }

    /**
     * Cancels the timeout and connection-state handling and closes the Bluetooth session before
     * the activity is destroyed.
     */
    override fun onDestroy() {
        XbtHelper.unregisterConnectState()
        handler.removeCallbacks(timeoutRun)
        XbtHelper.stopScan()
        XbtHelper.disconnect()
        super.onDestroy()
    }

    private fun createMatterFile() {
        // Cleared so packets left over from an aborted attempt are not sent.
        dataQueue.clear()
        val typeStringBuilder = StringBuilder()
        // Builds a single hex text for each listed device that MeshHelper finds by uuid. Each
        // entry is the unicast address as four hex digits, passed through string4Reverse, followed
        // by a fixed suffix chosen by categoryId. Multi-entry categories repeat the address with
        // index bytes 00 to 03. Other categories, and devices without a node, add nothing.
        adapter.getDatas().forEach {
            val node = MeshHelper.getNodeByIdentify(it.uuid) ?: return@forEach
            val address = MeshSDKManage.string4Reverse(String.format("%04X", node.unicastAddress))
            when(it.categoryId){
                100102 -> typeStringBuilder.append("${address}000101")
                100103 -> typeStringBuilder.append("${address}000C01")
                100104 -> typeStringBuilder.append("${address}000D01")
                100303, 100310 -> typeStringBuilder.append("${address}000A01")
                100304, 100311 -> typeStringBuilder.append("${address}000A01${address}010A01")
                100305, 100312 -> typeStringBuilder.append("${address}000A01${address}010A01${address}020A01")
                100314, 100316 -> typeStringBuilder.append("${address}000A01${address}010A01${address}020A01${address}030A01")
            }
        }
        val typeString = typeStringBuilder.toString()
        // The hex text itself is the file content; its characters are the bytes that are
        // checksummed and sent.
        val typeStringBytes = typeString.toByteArray()
        // CRC16-XMODEM over those bytes; the same four-digit value goes into both the header and
        // the end packet.
        val crc16Int = XbtEncrypt.doCRC16_XMODEM(typeStringBytes)
        val crc16 = XbtHelper.stringReversedToLittleEndian(String.format("%04X", crc16Int)) // 转小端模式16进制后的值
        val length = XbtHelper.stringReversedToLittleEndian(String.format("%08X", typeString.length)) // 转小端模式16进制后的值
        // Header packet: opcode 2000, the 4-byte little-endian length, four zero bytes, the 2-byte
        // checksum, the file name as hex and a 00 terminator.
        val result = "2000" + length + "00000000" + crc16 + XbtByteUtil.bytesToHex("node-model.matter".toByteArray(), false) + "00"
        dataQueue.put(XbtByteUtil.toByteArray(result))
        // Without a known PDU size, only the header is queued and nothing is sent, so the pending
        // connect timeout ends the attempt.
        val deviceMaxPDUSize = XbtHelper.getDeviceMaxPDUSize() ?: return
        // Each data packet spends 6 bytes on its header, a 2-byte opcode plus a 4-byte offset, and
        // the rest carries content.
        val maxPayload = deviceMaxPDUSize - 6
        // Ceiling division. A PDU size of 20 gives a maxPayload of 14, so 30 bytes make (30+13)/14
        // = 3 packets of 14, 14 and 2 bytes at offsets 0, 14 and 28.
        val totalPackages = (typeStringBytes.size + (maxPayload - 1)) / maxPayload
        var shift = 0
        repeat(totalPackages) {
            val packageData = minOf(typeStringBytes.size - shift, maxPayload)
            val byteBuffer = ByteBuffer.allocate(packageData + 6).order(ByteOrder.BIG_ENDIAN)
            // 包头：操作码 0x21 0x00，随后是小端偏移量
            byteBuffer.put(byteArrayOf(0x21, 0x00))
            // The offset is this chunk's byte position in the text, written as 4 little-endian
            // bytes.
            val offset = XbtHelper.stringReversedToLittleEndian(String.format("%08X", shift))
            byteBuffer.put(XbtByteUtil.toByteArray(offset))
            byteBuffer.put(typeStringBytes, shift, packageData)
            shift += packageData
            dataQueue.put(byteBuffer.array())
        }
        // End packet: opcode 2200 with the same checksum. It is queued last, so its acceptance
        // empties the queue and triggers the success path.
        dataQueue.put(XbtByteUtil.toByteArray("2200$crc16"))
        // Allows 5 s per data packet, and at least 5 s, for the whole transfer. The data callback
        // clears it on success or failure.
        handler.removeCallbacks(timeoutRun)
        // Example: 3 packets allow 15 s, and a text of 0 bytes still allows 5 s.
        handler.postDelayed(timeoutRun, maxOf(totalPackages, 1) * 5 * 1000L)
        // Sends the header; the data callback sends each following packet after the previous
        // reply.
        XbtHelper.sendData(dataQueue.take())
    }
}
