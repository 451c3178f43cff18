/*
 * Upgrades the firmware of one mesh node. A mesh message goes to the node, then the phone leaves
 * the mesh, scans for the node's Bluetooth address, connects through the GATT DFU adapter,
 * downloads and MD5-checks the image, and starts the DFU procedure. notifyState drives the run: it
 * stores currentState and, on the UI thread, reports step codes to the caller's callback. The scan
 * listeners and the adapter callbacks read currentState to decide whether to act. init, setUUID
 * and setDeviceOtaBean must come before start, and release after the run; a two-minute timer turns
 * a stalled scan or connect into a connection error.
 */
package com.belderix.page.ota.utils

import android.bluetooth.BluetoothDevice
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_http.download.DownloadInternal
import com.belderix.lib_http.download.DownloadManager
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.device.bean.DeviceOtaV3Bean
import com.realsil.sdk.core.bluetooth.GlobalGatt
import com.realsil.sdk.core.bluetooth.profile.BluetoothInputDeviceManager
import com.realsil.sdk.core.utility.DataConverter
import com.realsil.sdk.dfu.DfuException
import com.realsil.sdk.dfu.image.BinFactory
import com.realsil.sdk.dfu.image.ImageValidateManager
import com.realsil.sdk.dfu.image.LoadParams
import com.realsil.sdk.dfu.model.BinInfo
import com.realsil.sdk.dfu.model.DfuConfig
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.OtaDeviceInfo
import com.realsil.sdk.dfu.model.Throughput
import com.realsil.sdk.dfu.support.DfuHelperImpl
import com.realsil.sdk.dfu.support.settings.SettingsHelper
import com.realsil.sdk.dfu.utils.BaseDfuAdapter
import com.realsil.sdk.dfu.utils.ConnectParams
import com.realsil.sdk.dfu.utils.DfuUtils
import com.realsil.sdk.dfu.utils.GattDfuAdapter
import java.io.File
import java.util.UUID
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback
import qk.sdk.mesh.meshsdk.callback.scan.ScanListenerType

/**
 * Holds one upgrade run at a time; mac, currentState, targetDevice and TAG are internal so the
 * three scan listeners can read and set them.
 */
class OtaMeshManager(private val context: FragmentActivity) {
    internal val TAG = "MeshOtaManager"

    // 蓝牙mac
    internal var mac = ""

    /**
     * Mesh uuid of the node; start refuses to run while it is null, and setUUID also derives mac
     * from it.
     */
    private var uuid: String? = null


    /**
     * Image info loaded from the downloaded file; cleared before each download, on cancel and
     * after success, so the next run loads it again.
     */
    private var binInfo: BinInfo? = null

    /**
     * Device info taken from the adapter while connecting; used for image validation, protocol
     * type and buffer check level, and null when none was captured.
     */
    private var otaDeviceInfo: OtaDeviceInfo? = null

    /**
     * Cached adapter instance; always read through getDfuHelper so it is fetched on first use.
     */
    private var dfuHelper: GattDfuAdapter? = null

    /**
     * False only from STATE_SEND_SUCCESS until success, cancel or release; read by
     * isAllowCancelOta.
     */
    private var isCanCancel = true

    /**
     * 固件升级参数塞到dfuConfig中
     */
    private val dfuConfig: DfuConfig = DfuConfig()

    /**
     * Counts down CONNECT_TIME_OUT (120000 ms) with one-second ticks that only log. internalStart
     * starts it, and it is cancelled on connect, cancel and release, so it only finishes when no
     * node was connected within two minutes.
     */
    private val timeoutTimer: CountDownTimer = object : CountDownTimer(CONNECT_TIME_OUT, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            printLog("timeout timer millisUntilFinished---> $millisUntilFinished")
        }

        override fun onFinish() {
            // The connection error then cancels the run through notifyState.
            notifyState(OtaMeshManager.STATE_CONNECTION_ERROR)
        }
    }

    // 蓝牙proxy监听
    private val scanProxyListener by lazy { OtaScanProxyListener(this) }

    // 蓝牙provisioning监听
    private val scanProvisioningListener by lazy { OtaScanProvisioningListener(this) }

    // 蓝牙other监听
    private val scanOtherListener by lazy { OtaScanOtherListener(this, ScanListenerType.OTHER) }

    /**
     * Handle of the running download, kept so cancelDownload can stop it; null until the first
     * download starts.
     */
    private var otaDownloader: DownloadInternal? = null
    /**
     * Receives codes 0 to 5 as the run advances, and 10000, 10001, 10002 and 10003 for connection
     * error, upgrade error, cancel and sendVersion.
     */
    private var otaStepCallback: ((State: Int) -> Unit)? = null
    /**
     * Written by notifyState and connectRemoteDevice, read from scan and adapter callbacks that
     * may run on other threads.
     */
    internal var currentState = STATE_INIT
    /**
     * Supplies oss_url for the download and sign, the MD5 the file must match.
     */
    private var deviceOtaBean: DeviceOtaV3Bean? = null

    /**
     * Set by a scan listener on an address match; startOtaProcess fails the run when it is still
     * null.
     */
    internal var targetDevice: BluetoothDevice? = null

    /**
     * Adapter callbacks that turn connection, error and process events into manager states.
     */
    private val dfuHelperCallback: BaseDfuAdapter.DfuHelperCallback = object : BaseDfuAdapter.DfuHelperCallback() {
            override fun onStateChanged(state: Int) {
                super.onStateChanged(state)
                printLog("onStateChanged--->" + state + ", dfuHelper: " + getDfuHelper() + ", manager: " + this@OtaMeshManager)
                // Before the upgrade starts, adapter states 2049 and 2050 drop the device info and
                // end the run as a connection error. During an upgrade, and once the image is sent
                // or the upgrade succeeded (the device then restarts), this handler ignores them.
                when(state) {
                    2049,
                    2050 ->{
                        // 未处于升级状态
                        if (currentState != STATE_OTA_START && currentState != STATE_SEND_SUCCESS
                            && currentState != STATE_OTA_SUCCESS) {
                            otaDeviceInfo = null
                            notifyState(STATE_CONNECTION_ERROR)
                        }
                    }
                    // Device info is taken only while STATE_CONNECTING. In any other state, an
                    // info still set from before makes this report connected again, and that
                    // starts another download.
                    1024 ->{
                        if (currentState == STATE_CONNECTING) {
                            otaDeviceInfo = getDfuHelper().otaDeviceInfo
                        }
                        if (otaDeviceInfo != null) {
                            notifyState(STATE_CONNECTED)
                        }
                    }
                }

            }

            // Device info is dropped only when the failure comes during STATE_OTA_START; any
            // adapter error ends the run as an upgrade error, which also cancels it.
            override fun onError(type: Int, errorCode: Int) {
                if (currentState == STATE_OTA_START) {
                    otaDeviceInfo = null
                }
                val error = DfuHelperImpl.parseError(context, type, errorCode)
                printLog(error!!)
                notifyState(STATE_UPGRADE_ERROR)
            }

            // Besides logging a readable text for every process state, only two states change the
            // run.
            override fun onProcessStateChanged(state: Int, throughput: Throughput?) {
                super.onProcessStateChanged(state, throughput)
                val stringResId = DfuHelperImpl.getProgressStateResId(state)
                val extra = context.getString(stringResId)
                printLog("state-->$state-->$extra")
                when(state) {
                    // sendVersion is called before notifyState, so the caller always gets 10003
                    // before 5; clearing info and image makes a later run load both afresh.
                    258 -> {
                        otaDeviceInfo = null
                        binInfo = null

                        sendVersion()
                        notifyState(STATE_OTA_SUCCESS)
                    }

                    // Entering STATE_SEND_SUCCESS blocks cancelling until the upgrade finishes.
                    524 -> {
                        notifyState(STATE_SEND_SUCCESS)
                    }
                }
            }

            override fun onProgressChanged(progressInfo: DfuProgressInfo?) {
                super.onProgressChanged(progressInfo)
                printLog("onProgressChanged->$progressInfo")

            }
        }

    /**
     * Returns the cached adapter, fetching GattDfuAdapter's instance for this activity the first
     * time.
     */
    private fun getDfuHelper(): GattDfuAdapter {
        if (dfuHelper == null) {
            dfuHelper = GattDfuAdapter.getInstance(context)
        }
        return dfuHelper!!
    }

    /**
     * Reports 10003 straight on the calling thread, not through notifyState, so currentState is
     * untouched.
     */
    private fun sendVersion() {
        otaStepCallback?.invoke(10003)
    }

    /**
     * currentState changes at once on the calling thread, so listeners see the new state before
     * the UI work runs. runOnUiThread runs the block immediately when already on the UI thread and
     * posts it otherwise.
     */
    private fun notifyState(state: Int) {
        this.currentState = state
        context.runOnUiThread {
            when (state) {
                // 开始扫描设备
                STATE_SCAN -> {
                    otaStepCallback?.invoke(0)

                }
                // 设备适配成功, 可以升级设备
                STATE_CONNECTED -> {
                    // The timer stops here because the node is connected; the download starts
                    // before the caller hears code 1.
                    timeoutTimer.cancel()
                    downloadBin2()
                    otaStepCallback?.invoke(1)
                }
                // 固件下载成功
                STATE_DOWNLOADED -> {
                    otaStepCallback?.invoke(2)
                }
                // 发送数据成功
                STATE_SEND_SUCCESS -> {
                    // 禁止取消
                    isCanCancel = false
                    // Codes 3 and 4 are always sent together, one right after the other.
                    otaStepCallback?.invoke(3)
                    otaStepCallback?.invoke(4)

                }
                // 提交版本号
                STATE_OTA_SUCCESS -> {
                    // 可以取消
                    isCanCancel = true
                    otaStepCallback?.invoke(5)
                }
                // OTA连接、升级失败
                STATE_CONNECTION_ERROR -> {
                    // cancelOta ends in notifyState(STATE_CANCEL), which runs at once on the UI
                    // thread. The caller therefore gets 10002, with currentState back at
                    // STATE_INIT, before 10000 arrives; the same order holds for 10001 below.
                    cancelOta()
                    otaStepCallback?.invoke(10000)
                }
                STATE_UPGRADE_ERROR -> {
                    cancelOta()
                    otaStepCallback?.invoke(10001)
                }
                STATE_CANCEL -> {
                    // Resetting to STATE_INIT makes the scan listeners ignore further results, and
                    // the 2049/2050 check counts any later disconnect as a connection error.
                    binInfo = null
                    this.currentState = STATE_INIT
                    otaStepCallback?.invoke(10002)
                }
            }
        }
    }

    /**
     * Binds the callback to the shared adapter and registers all three scan listeners with
     * MeshHelper; SettingsHelper must be initialised before connectRemoteDevice and
     * startOtaProcess read it.
     */
    fun init() {
        getDfuHelper().initialize(dfuHelperCallback)
        MeshHelper.registerScanDataListener(scanProxyListener)
        MeshHelper.registerScanDataListener(scanProvisioningListener)
        MeshHelper.registerScanDataListener(scanOtherListener)

        SettingsHelper.initialize(context)
    }

    /**
     * 开始mesh的ota流程
     */
    fun start() {
        // Without the device's uuid or its upgrade nothing could answer, so the run ends at once as
        // a connection error instead of waiting.
        if (uuid == null || deviceOtaBean == null) {
            notifyState(STATE_CONNECTION_ERROR)
            return
        }
        // 发消息给设备
        sendOTAMeshMessage()

    }

    /**
     * Must be set before start; downloadBin2 and startDownload read it with !!.
     */
    fun setDeviceOtaBean(bean: DeviceOtaV3Bean) {
        deviceOtaBean = bean
    }

    /**
     * Derives mac from the uuid. Dashes are dropped, characters 14 to 25 are taken, and the byte
     * pairs are reversed, e.g. 00112233-4455-6677-8899-AABBCCDDEEFF gives 778899AABBCC, then
     * CCBBAA998877. The uuid needs at least 26 characters once its dashes are removed, or
     * substring throws.
     */
    fun setUUID(uuid: String) {
        printLog("uuid-->$uuid")
        this.uuid = uuid
        // 从uuid中截取mac，并按字节倒序拼接
        this.mac = uuid.replace("-", "").substring(14, 26).replace("(.{2})".toRegex(), "$1:").split(":".toRegex())
            .toTypedArray().reversed().joinToString("") { it }
    }

    /**
     * 对接ota回调
     */
    fun setOtaStepCallback(callback: (Int) -> Unit) {
        this.otaStepCallback = callback
    }

    /**
     * Stops timer, download and adapter in that order, then reports cancel, which resets
     * currentState to STATE_INIT and clears binInfo.
     */
    fun cancelOta() {
        isCanCancel = true
        timeoutTimer.cancel()
        cancelDownload()
        getDfuHelper().abort()
        // 停止ota
        notifyState(STATE_CANCEL)
    }

    /**
     * True except between sending the image and the end of the upgrade.
     */
    fun isAllowCancelOta(): Boolean {
        return isCanCancel
    }

    /**
     * Stops everything without calling notifyState, so the caller gets no code. The scan listeners
     * stay unregistered until init runs again.
     */
    fun release() {
        isCanCancel = true
        timeoutTimer.cancel()
        // 注销proxy监听器
        MeshHelper.unRegisterScanDataListener(scanProxyListener)
        // 注销provisioning监听器
        MeshHelper.unRegisterScanDataListener(scanProvisioningListener)
        // 注销other监听器
        MeshHelper.unRegisterScanDataListener(scanOtherListener)

        getDfuHelper().abort()
        getDfuHelper().close()
    }

    private fun sendOTAMeshMessage() {
        val uuid = this.uuid
        // A null uuid sends nothing and starts no scan; start has already ruled that out.
        if (uuid != null) {
            val list = mutableListOf<Pair<String, String>>()
            // The pair and the "11" argument are passed unchanged to MeshHelper. Both the result
            // and the error lead to internalStart, so scanning begins whether or not the node
            // answered.
            list.add(Pair("0014", "01000A"))
            MeshHelper.sendTargetDeviceMessage(uuid, 0, "11", list, object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    internalStart()
                }

                override fun onError(callbackMsg: CallbackMsg) {
                    super.onError(callbackMsg)

                    internalStart()
                }
            }, true, true)
        }
    }

    /**
     * Leaves the mesh connection, then marks STATE_SCAN so the listeners start matching.
     * Cancelling before starting makes the timer run its full two minutes even if it was already
     * running.
     */
    private fun internalStart() {
        MeshHelper.disConnect()

        notifyState(STATE_SCAN)

        timeoutTimer.cancel()
        timeoutTimer.start()
    }

    // 连接设备
    internal fun connectRemoteDevice(bluetoothDevice: BluetoothDevice) {
        // Set before connecting so further matching scan results are ignored and the adapter's
        // state 1024 captures the device info.
        currentState = STATE_CONNECTING

        var isHid = false
        // The HID check runs only when the HID setting is on; otherwise the device is treated as
        // not HID.
        if (SettingsHelper.getInstance()!!.isDfuHidDeviceEnabled()) {
            isHid = BluetoothInputDeviceManager.isHidDevice(bluetoothDevice)
        }
        printLog("isHid:" + isHid)
        val params = ConnectParams.Builder()
            .address(bluetoothDevice.address)
            .hid(isHid)
            .reconnectTimes(SettingsHelper.getInstance()!!.getDfuMaxReconnectTimes())
            .localName(dfuConfig.getLocalName())
        // A configured OTA service UUID is used only when non-empty; UUID.fromString throws if it
        // is malformed.
        val uuid = SettingsHelper.getInstance()!!.getOtaServiceUUID()
        if (!TextUtils.isEmpty(uuid)) {
            params.otaServiceUuid(UUID.fromString(uuid))
        }

        getDfuHelper().connectDevice(params.build())
    }

    /**
     * Gets the image, reusing an earlier file when its MD5 matches, and ends in initLoadParams.
     * binInfo is reset first so the image is loaded again.
     */
    private fun downloadBin2() {
        binInfo = null
        val binDir=OtaUtil.createDir(context)
        OtaUtil.cleanDownloadData(binDir)
        val tempFileDir=OtaUtil.createDir(context)
        // The file name is the last path segment, e.g. a/b/fw.bin gives fw.bin. A url ending in a
        // slash gives an empty name; the method then only logs and returns, with no new state, and
        // the timer has already been stopped.
        val url = deviceOtaBean!!.oss_url.split("/")
        val binName = url[url.lastIndex]

        MXLog.i(TAG, "urls: $url, binName: $binName")

        if (binName.isNullOrBlank()) {
            MXLog.e(TAG, "downloadBin---> can not calculate file name.")
            return
        }

        val localBinFile = File(tempFileDir, binName)
        // A leftover file is reused only when its MD5 matches sign; otherwise it is deleted and
        // downloaded again.
        if (localBinFile.exists()) {
            val localFileMD5 = OtaUtil.md5(localBinFile)
            val serverFileMD5: String = deviceOtaBean!!.sign
            MXLog.d(TAG, "server md5: $serverFileMD5")
            MXLog.d(TAG, "local  md5: $localFileMD5")

            // Comparison ignores letter case, so ab12 equals AB12.
            if (localFileMD5.uppercase() == serverFileMD5.uppercase()) {
                MXLog.v(TAG, "file has downloaded successfully, file:${localBinFile}")
                initLoadParams(localBinFile.absolutePath)
            } else {
                MXLog.w(TAG, "file content md5 unmatch, delete it. file:${localBinFile}")
                localBinFile.delete()

                startDownload(tempFileDir, binName)
            }
        } else {
            startDownload(tempFileDir, binName)
        }
    }

    /**
     * Does nothing when no download was ever started.
     */
    private fun cancelDownload() {
        otaDownloader?.let { DownloadManager.cancel(context.lifecycleScope, it) }
    }

    /**
     * Downloads oss_url to dir/name; the result goes to initLoadParams only after its MD5 matches
     * sign, and a mismatch deletes the file and fails the run.
     */
    private fun startDownload(dir: File, name: String) {
        printLog("start download bin, url: ${deviceOtaBean!!.oss_url}")

        DownloadManager
            .url(deviceOtaBean!!.oss_url)
            .file(dir, name)
            .onStart {
                MXLog.i(TAG, "start download bin")
            }
            .onCancel {
                MXLog.i(TAG, "download bin cancel")
            }
            .onProgress { currentBytes, totalBytes, ratio, isDone ->
                MXLog.i(
                    TAG,
                    "download bin onProgress, totalLen: $totalBytes, current: $currentBytes, ratio: $ratio, isDone: $isDone"
                )

            }
            .onSuccess {
                MXLog.i(TAG, "download bin success, path: $it")
                val downloadedFile = File(it!!)
                val downloadedFileMD5 = OtaUtil.md5(downloadedFile)
                val serverFileMD5: String = deviceOtaBean!!.sign
                if (downloadedFileMD5.uppercase() == serverFileMD5.uppercase()) {
                    initLoadParams(it)
                } else {
                    MXLog.w(TAG, "downloaded file md5 unmatch, delete it. file:${downloadedFile}")
                    downloadedFile.delete()
                    notifyState(STATE_UPGRADE_ERROR)
                }
            }
            .onError { code, msg ->
                MXLog.i(TAG, "download bin error. code: $code, msg: $msg")
                // Without the image the upgrade cannot go on, so the run ends as an upgrade error.
                notifyState(STATE_UPGRADE_ERROR)
            }
        // The download runs in the activity's lifecycleScope, so it is cancelled when the activity
        // is destroyed.
        otaDownloader = DownloadManager.download(context.lifecycleScope)
    }

    /**
     * Reports STATE_DOWNLOADED first, so the caller gets code 2 even when loading or validation
     * then fails. Loads and validates the image, fills the file settings of dfuConfig and starts
     * the procedure.
     */
    private fun initLoadParams(path: String) {
        notifyState(STATE_DOWNLOADED)

        if (binInfo == null) {
            // Loading skips the IC, section size and version checks; otaDeviceInfo may be null
            // here.
            val params = LoadParams.Builder()
                .with(context)
                .setFilePath(path)
                .setFileSuffix("bin")
                .setOtaDeviceInfo(otaDeviceInfo)
                .setIcCheckEnabled(false)
                .setSectionSizeCheckEnabled(false)
                .setVersionCheckEnabled(false)
                .build()

            // A DfuException leaves binInfo null, and the check below then fails the run.
            try {
                binInfo = BinFactory.loadImageBinInfo(params)
            } catch (e: DfuException) {
                e.printStackTrace()
            }

            if (binInfo != null) {
                // Only code 0 accepts the image; any other code is turned into readable text,
                // logged, and ends the run as an upgrade error.
                val errorCode = ImageValidateManager.check(otaDeviceInfo, binInfo)
                if (errorCode == 0) {
                    // A non-null but empty stream list clears binInfo and starts the procedure
                    // without setting the file path; a null list continues as normal.
                    if (binInfo!!.supportBinInputStreams != null && binInfo!!.supportBinInputStreams.size <= 0) {
                        binInfo = null
                        printLog("rtk_dfu_no_available_upload_file")

                        dfuConfig.setOtaWorkMode(16)
                        dfuConfig.setFileIndicator(-1)
                        startOtaProcess()
                        return
                    }
                    dfuConfig.setFilePath(path)
                    printLog("upload file name->" + binInfo!!.fileName)
                } else {
                    binInfo = null
                    val error = DfuHelperImpl.parseImageValidateError(context, errorCode)
                    printLog(error!!)
                    notifyState(STATE_UPGRADE_ERROR)
                    return
                }
            } else {
                printLog("load failed")
                notifyState(STATE_UPGRADE_ERROR)
                return
            }
        } else {
            printLog("load file->" + binInfo!!.fileName)
        }

        // Both the normal path and the empty-list path use the same work mode and file indicator.
        dfuConfig.setOtaWorkMode(16)
        dfuConfig.setFileIndicator(-1)
        startOtaProcess()
    }

    /**
     * Fills dfuConfig from the device info and SettingsHelper and hands it to the adapter; without
     * targetDevice the run ends as an upgrade error.
     */
    private fun startOtaProcess() {
        if (targetDevice == null) {
            notifyState(STATE_UPGRADE_ERROR)
            return
        }
        // STATE_OTA_START makes the adapter callback ignore disconnects from here on.
        notifyState(STATE_OTA_START)
        dfuConfig.setAddress(targetDevice!!.address)
        // Without device info the protocol type falls back to 0.
        if (otaDeviceInfo != null) {
            dfuConfig.setProtocolType(otaDeviceInfo!!.protocolType)
        } else {
            dfuConfig.setProtocolType(0)
        }
        val uuid = SettingsHelper.getInstance()!!.getOtaServiceUUID()
        if (!TextUtils.isEmpty(uuid)) {
            dfuConfig.setOtaServiceUuid(uuid)
        }

        // The key is stored as hex text in settings and converted to bytes; an empty key leaves
        // the key in dfuConfig as it was.
        val secretKey = SettingsHelper.getInstance()!!.getDfuAesKey()
        if (!TextUtils.isEmpty(secretKey)) {
            dfuConfig.setSecretKey(DataConverter.hex2Bytes(secretKey))
        }

        dfuConfig.setBreakpointResumeEnabled(SettingsHelper.getInstance()!!.isDfuBreakpointResumeEnabled())
        dfuConfig.setAutomaticActiveEnabled(SettingsHelper.getInstance()!!.isDfuAutomaticActiveEnabled())
        dfuConfig.setBatteryCheckEnabled(SettingsHelper.getInstance()!!.isDfuBatteryCheckEnabled())
        dfuConfig.setLowBatteryThreshold(SettingsHelper.getInstance()!!.getDfuLowBatteryThreshold())
        dfuConfig.setBatteryLevelFormat(SettingsHelper.getInstance()!!.getDfuBatteryLevelFormat())
        dfuConfig.setVersionCheckEnabled(SettingsHelper.getInstance()!!.isDfuVersionCheckEnabled())
        dfuConfig.setIcCheckEnabled(SettingsHelper.getInstance()!!.isDfuChipTypeCheckEnabled())
        dfuConfig.setSectionSizeCheckEnabled(SettingsHelper.getInstance()!!.isDfuImageSectionSizeCheckEnabled())
        dfuConfig.setThroughputEnabled(SettingsHelper.getInstance()!!.isDfuThroughputEnabled())
        dfuConfig.setMtuUpdateEnabled(SettingsHelper.getInstance()!!.isDfuMtuUpdateEnabled())
        dfuConfig.setWaitActiveCmdAckEnabled(SettingsHelper.getInstance()!!.isDfuActiveAndResetAckEnabled())
        dfuConfig.setConParamUpdateLatencyEnabled(SettingsHelper.getInstance()!!.isDfuConnectionParameterLatencyEnabled())
        dfuConfig.setLatencyTimeout(SettingsHelper.getInstance()!!.getDfuConnectionParameterLatencyTimeout())
        dfuConfig.setHandoverTimeout(SettingsHelper.getInstance()!!.getDfuHandoverTimeout())
        dfuConfig.setFileLocation(0)
        dfuConfig.setFileSuffix(SettingsHelper.getInstance()!!.getFileSuffix())
        // Each error action flag is either added or removed, never left alone, so a setting
        // changed between runs takes effect on the reused dfuConfig.
        if (SettingsHelper.getInstance()!!.isDfuErrorActionDisconnectEnabled()) {
            dfuConfig.addErrorAction(1)
        } else {
            dfuConfig.removeErrorAction(1)
        }

        if (SettingsHelper.getInstance()!!.isDfuErrorActionRefreshDeviceEnabled()) {
            dfuConfig.addErrorAction(2)
        } else {
            dfuConfig.removeErrorAction(2)
        }

        if (SettingsHelper.getInstance()!!.isDfuErrorActionCloseGattEnabled()) {
            dfuConfig.addErrorAction(4)
            // GlobalGatt.CLOSE_GATT_ENABLED is a static flag, so this choice applies beyond this
            // manager.
            GlobalGatt.CLOSE_GATT_ENABLED = true
        } else {
            dfuConfig.removeErrorAction(4)
            GlobalGatt.CLOSE_GATT_ENABLED = false
        }

        if (SettingsHelper.getInstance()!!.isDfuCompleteActionRemoveBondEnabled()) {
            dfuConfig.addCompleteAction(1)
        } else {
            dfuConfig.removeCompleteAction(1)
        }
        // A level of 0 or below is replaced: by the level recommended for the device's IC type, or
        // by 16 without device info, e.g. setting 0 and no info gives 16.
        var bufferCheckLevel = SettingsHelper.getInstance()!!.getDfuBufferCheckLevel()
        if (bufferCheckLevel <= 0) {
            if (otaDeviceInfo != null) {
                bufferCheckLevel = DfuUtils.getRecommendBuffercheckLevel(otaDeviceInfo!!.icType)
                dfuConfig.setBufferCheckLevel(bufferCheckLevel)
            } else {
                dfuConfig.setBufferCheckLevel(16)
            }
        } else {
            dfuConfig.setBufferCheckLevel(bufferCheckLevel)
        }

        // A speed of 0 or below turns speed control off and stores speed 0.
        val controlSpeed = DfuUtils.getControlSpeed(SettingsHelper.getInstance()!!.getDfuSpeedControlLevel())
        if (controlSpeed > 0) {
            dfuConfig.setSpeedControlEnabled(true)
            dfuConfig.setControlSpeed(controlSpeed)
        } else {
            dfuConfig.setSpeedControlEnabled(false)
            dfuConfig.setControlSpeed(0)
        }
        getDfuHelper().startOtaProcedure(dfuConfig)
    }

    private fun printLog(msg: String) {
        MXLog.i(TAG, msg)
    }

    companion object {
        /**
         * 2 * 60 * 1000 = 120000 ms, the scan and connect timeout.
         */
        const val CONNECT_TIME_OUT = 2 * 60 * 1000L
        /**
         * These states are only compared against currentState; the adapter's state and process
         * numbers are handled in dfuHelperCallback.
         */
        const val STATE_INIT = 0x00
        const val STATE_SCAN = 0x11
        const val STATE_CONNECTING = 0x12
        const val STATE_CONNECTED = 0x13
        const val STATE_DOWNLOADED = 0x14
        const val STATE_SEND_SUCCESS = 0x15
        const val STATE_OTA_START = 0x400
        const val STATE_CONNECTION_ERROR = 0x16
        const val STATE_OTA_SUCCESS = 0x17
        const val STATE_CANCEL = 0x18
        const val STATE_UPGRADE_ERROR = 0x19
    }

}
