/*
 * Collects a Wi-Fi name and password for device pairing, or, in change-Wi-Fi mode, sends them over
 * the mesh to one device. onInit reads the intent extras and wires the views before it asks for
 * location permission. Once permission is granted, the connected network fills the SSID field and
 * any password saved for it. A shared text watcher enables Next only when both inputs pass its
 * checks. Next either shows a 5 GHz warning first or goes straight to toPage, which routes to a
 * pairing screen or hands the credentials to sendMeshWiFi, whose callback closes the screen on a
 * matching reply.
 */
package com.belderix.page_pair.ui

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import coil.load
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.generateStoke
import com.belderix.mxapp.base.utils.ByteUtil
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.pair.consts.PairDataCenter
import com.belderix.mxapp.pair.utils.PairSPManage
import com.belderix.mxapp.pair.utils.PairUtil
import com.belderix.mxapp.pair.utils.PairWiFiSPManage
import com.belderix.page_pair.R
import com.belderix.page_pair.adapter.WiFiRecordAdapter
import com.belderix.page_pair.databinding.ActivityPairWifiBinding
import com.belderix.page_pair.ui.dialog.WiFiRecordPopupWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.bean.CallbackMsg
import qk.sdk.mesh.meshsdk.callback.MapCallback

/**
 * ClassName  PairWIFIActivity
 * Description 配网 填写wifi
 */
class PairWIFIActivity : MXBusinessActivity<ActivityPairWifiBinding>() {

    private val TAG = "PairWIFIActivity"

    /**
     * Read from KEY_WIFI_REQUIRED; when true the Skip button is hidden, so the user can only go on
     * through Next.
     */
    private var wifiRequired = false // 强制配网

    private var productKey: String? = null

    /**
     * 是否仅更换wifi
     */
    private var isChangeWifi = false

    /**
     * 仅更换wifi设备的UUID
     */
    @JvmField
    var changeWifiDeviceUUID: String? = null

    private var pwdVisibility = false//密码文本是否可见
    /**
     * Set only by getCurrentWifi from the connected network; while it is null, Next skips the 5
     * GHz check.
     */
    private var wifiFrequency: Int? = null//wifi频率
    /**
     * Built on the first focus that finds saved records and reused afterwards, so its list is
     * fixed for the life of the activity.
     */
    private var wifiRecordPop: WiFiRecordPopupWindow? = null

    /**
     * 获取WifiManager
     */
    private val wifiManager: WifiManager by lazy {
        applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    override fun getLayoutBinding(): ActivityPairWifiBinding =
        ActivityPairWifiBinding.inflate(layoutInflater)

    /**
     * init must run first so the extras are read and the text watcher is attached before
     * getCurrentWifi fills the fields; those setText calls fire the watcher and can enable Next at
     * once.
     */
    override fun onInit() {
        init()
        requestPermission {
            getCurrentWifi()
        }
    }

    override fun onResume() {
        PairSPManage.removeCacheWifiInfo()
        super.onResume()
    }

    /**
     * 权限判断
     */
    private fun requestPermission(block: () -> Unit) {
        // block runs only when both location permissions are granted together. A partial grant or
        // an ordinary denial returns silently, and only a permanent denial shows a dialog whose
        // right button opens the system permission page for the denied permissions.
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (!all) {
                        return
                    }

                    block()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (!never) {
                        return
                    }
                    MXDialog.Builder(this@PairWIFIActivity)
                        .title(getString(R.string.location_permission_denied))
                        .content(getString(R.string.location_permission_denied_desc))
                        .leftButton(getString(R.string.cancel)) { dialog: AlertDialog, which: String? ->
                            dialog.dismiss()
                        }
                        .rightButton(getString(R.string.go_setting)) { dialog: AlertDialog, which: String? ->
                            dialog.dismiss()
                            XXPermissions.startPermissionActivity(this@PairWIFIActivity, permissions)
                        }
                        .create()
                        .show()
                }
            })
    }


    private fun init() {
        // All four extras have defaults, so a bare intent gives normal pairing with Skip shown and
        // a null product key.
        wifiRequired = intent.getBooleanExtra("KEY_WIFI_REQUIRED", false)
        productKey = intent.getStringExtra("PRODUCT_KEY")

        changeWifiDeviceUUID = intent.getStringExtra("device_uuid")
        isChangeWifi = intent.getBooleanExtra("change_wifi", false)
        initView()
        inject()
    }

    private fun initView() {
        if (isChangeWifi) {
            binding.toolbar.title(getString(R.string.change_wifi))
        } else {
            binding.toolbar.title(getString(R.string.set_network))
        }

        // A single stroke drawable is shared as the background of both input boxes.
        val stroke =
            generateStoke(
                1, ContextCompat.getColor(this, R.color.global_dividers_color), 25
            )
        binding.layoutWifi.background = stroke
        binding.layoutWifiPassword.background = stroke
    }

    private fun inject() {
        // toolbar左侧点击（返回）
        binding.toolbar.left {
            onBackPressed()
        }

        /* WiFi列表 */
        binding.ivWifiExchange.setOnClickListener {
            requestPermission {
                // Opens the system Wi-Fi settings through the launch field, whose callback
                // re-reads the connected network on return; permission is checked first because
                // the connection info needs location access.
                launch.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }

        /* 切换密码显示隐藏 */
        binding.ivPwdHide.setOnClickListener {
            pwdVisibility = !pwdVisibility
            if (pwdVisibility) {
                binding.ivPwdHide.load(R.drawable.icon_show_password)
                binding.etWifiPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                binding.ivPwdHide.load(R.drawable.icon_hide_password)
                binding.etWifiPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Moves the cursor to the end after the transformation is swapped, so typing continues
            // after the existing text.
            binding.etWifiPwd.setSelection(binding.etWifiPwd.text!!.length)
        }
        binding.etWifiSsid.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Focusing the SSID field offers saved networks, and losing focus closes the
                // popup.
                showWiFiRecord()
            } else {
                wifiRecordPop?.dismiss()
            }
        }
        /* 输入变化 */
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val ssid = binding.etWifiSsid.text!!.toString()
                val pwd = binding.etWifiPwd.text!!.toString().trim()
                // The password is trimmed before counting: "  1234567 " becomes 7 characters and
                // keeps Next disabled, while the SSID only has to be non-blank.
                val isEnable = ssid.isNotBlank() && pwd.length >= 8
                binding.tvNext.isEnabled = isEnable
                binding.tvNext.alpha = if (isEnable) 1f else 0.5f
            }

            override fun afterTextChanged(s: Editable?) {}

        }
        binding.etWifiSsid.addTextChangedListener(textWatcher)
        binding.etWifiPwd.addTextChangedListener(textWatcher)

        /* 下一步 */
        binding.tvNext.setOnClickListener {
            // The frequency comes from the network the phone was connected to, not from the typed
            // SSID; choosing confirm in the dialog still goes on to toPage.
            if (wifiFrequency != null && PairUtil.is5GHz(wifiFrequency!!)) {
                // 5G频段
                show5GDialog()
                return@setOnClickListener
            }
            toPage()
        }

        if (wifiRequired) {
            binding.tvSkip.visibility = View.GONE
        } else {
            /* 跳过 */
            binding.tvSkip.setOnClickListener {
                // Passing true skips caching the credentials but routes exactly like Next.
                toPage(true)
            }
        }


    }

    // 获取当前连接的wifi信息
    private fun getCurrentWifi() {
        val wifiInfo = wifiManager.connectionInfo
        // 频率大于0表示当前已连接Wi-Fi
        if (wifiInfo.frequency > 0) {
            wifiFrequency = wifiInfo.frequency
            val ssid = wifiInfo.ssid
            // The system reports the SSID wrapped in quotes, so a network shown as "Home" becomes
            // Home before the saved-password lookup.
            val wifiName = ssid.replace("\"", "")
            binding.etWifiSsid.setText(wifiName)
            val pwd = PairWiFiSPManage.getWifiPwd(wifiName)
            // A saved password fills the field; otherwise focus moves there so the user can type
            // one.
            if (pwd.isNotEmpty()) {
                binding.etWifiPwd.setText(pwd)
            } else {
                binding.etWifiPwd.requestFocus()
            }
        }

    }

    private fun toPage(isSettled: Boolean = false) {
        // In change-Wi-Fi mode nothing is cached and no screen is opened; the activity stays open
        // until the mesh reply arrives.
        if (isChangeWifi) {
            sendMeshWiFi()
        } else {
            if (!isSettled) {
                // 不跳过 保存wifi信息
                val ssid = binding.etWifiSsid.text!!.toString()
                val pwd = binding.etWifiPwd.text!!.toString()
                // The untrimmed password is cached, although the watcher counted the trimmed
                // length.
                PairSPManage.setCacheWifi(ssid, pwd)
            }
            // An empty pairDeviceList routes to ReplacePairingActivity when a replace IoT id is
            // stored, or to PairGuideActivity otherwise; a non-empty list goes to PairingActivity.
            if (PairDataCenter.pairDeviceList.isEmpty()) {
                // 是否有主镜设备
                if (!PairSPManage.getReplaceIotId().isNullOrEmpty()) {
                    // 有主镜
                    MxRouter.build("/page_pair/ReplacePairingActivity").navigation(this@PairWIFIActivity)
                } else {
                    if (productKey.isNullOrEmpty()) {
                        MXLog.e(TAG, "product key is null")
                        // Returns before finish, so the user stays on this screen when no product
                        // key was passed.
                        return
                    }
                    MxRouter.build("/page_pair/PairGuideActivity").withString("PRODUCT_KEY", productKey!!)
                        .navigation(this@PairWIFIActivity)
                }
            } else {
                MxRouter.build("/page_pair/PairingActivity").navigation(this@PairWIFIActivity)
            }
            finish()
        }
    }

    // 修改wifi是给修改mesh灯发送wifi信息
    private fun sendMeshWiFi() {
        // With no device UUID, Next does nothing at all in change mode.
        changeWifiDeviceUUID ?: return
        if (!MeshHelper.isConnected()) {
            ToastUtil.showToast(this, getString(R.string.ble_disconnect))
            return
        }

        showLoading()
        val ssid = binding.etWifiSsid.text!!.toString()
        val pwd = binding.etWifiPwd.text!!.toString()

        // Each string is UTF-8 hex followed by the byte 00, so SSID "ab" with password "12345678"
        // gives 616200 followed by 313233343536373800.
        val hex = ByteUtil.bytesToHexString(ssid.toByteArray(Charsets.UTF_8)) + "00" + ByteUtil.bytesToHexString(
            pwd.toByteArray(Charsets.UTF_8)
        ) + "00"
        // The same tid is passed to the send call and later to removeMessageCallback, which ties
        // the cleanup to this message.
        val tid = MeshHelper.generateTid()
        MeshHelper.sendTargetDeviceMessage(
            changeWifiDeviceUUID!!,
            0,
            "11",
            listOf("0011" to hex),
            object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    // Only a reply carrying key 0013 whose integer value equals 4 completes the
                    // change; any other reply is ignored, leaving the loading view and the
                    // callback in place.
                    if (result.containsKey("0013")) {
                        val isConnected =
                            4 == ByteUtil.bytesToInt(result["0013"] as ByteArray)
                        if (isConnected) {
                            MeshHelper.removeMessageCallback(tid, changeWifiDeviceUUID!!)
                            PairWiFiSPManage.saveWifi(ssid, pwd)
                            // UI work is launched on the main dispatcher in lifecycleScope, so it
                            // runs on the UI thread and is dropped once the activity is destroyed.
                            lifecycleScope.launch(Dispatchers.Main) {
                                dismissLoading()
                                finish()
                                ToastUtil.showToast(this@PairWIFIActivity, "Wi-Fi更换成功")
                            }
                        }
                    }
                }


                override fun onError(callbackMsg: CallbackMsg) {
                    // On error the callback is removed, the SDK's default handling runs, an
                    // unacknowledged message is queued for the device, and the loading view gives
                    // way to a failure toast while the screen stays open for a retry.
                    MeshHelper.removeMessageCallback(tid, changeWifiDeviceUUID!!)
                    super.onError(callbackMsg)
                    MeshSDKManage.setUnAckMsg(changeWifiDeviceUUID!!, listOf("0006" to ""))
                    lifecycleScope.launch(Dispatchers.Main) {
                        dismissLoading()
                        ToastUtil.showToast(this@PairWIFIActivity, "操作失败，请重试")
                    }
                }
            },
            true, false, 15 * 1000L, tid
        )
    }

    private fun show5GDialog() {
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(getString(R.string.current_5g_wifi_desc))
            .leftButton(getString(R.string.cancel)) { dialog: AlertDialog, which: String? ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.confirm)) { dialog: AlertDialog, which: String? ->
                dialog.dismiss()
                toPage()
            }
            .create()
            .show()
    }

    /**
     * 展示WiFi记录
     */
    private fun showWiFiRecord() {
        // When there are no saved records, this returns before creating the popup, so the next
        // focus checks the storage again.
        if (wifiRecordPop == null) {
            val records = PairWiFiSPManage.getWifiSSIDArray() ?: return //先判断是否有值
            var ssidArray = records
            // At most five entries are shown: eight saved SSIDs become the first five in stored
            // order.
            if (records.size > 5) {
                //展示不超过5个
                ssidArray = records.copyOfRange(0, 5)
            }
            wifiRecordPop = WiFiRecordPopupWindow(this)
            wifiRecordPop!!.setAnchorView(binding.etWifiSsid)
            val adapter = WiFiRecordAdapter(this, ssidArray)
                .setItemClick { ssid ->
                    wifiRecordPop?.dismiss()
                    binding.etWifiSsid.setText(ssid)
                    binding.etWifiSsid.requestFocus()
                    binding.etWifiSsid.setSelection(ssid.length)
                    // Choosing a record also replaces the password with whatever is stored for
                    // that SSID, and both setText calls re-run the Next check.
                    binding.etWifiPwd.setText(PairWiFiSPManage.getWifiPwd(ssid))
                }
            wifiRecordPop?.setAdapter(adapter)
        }
        wifiRecordPop?.show()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires; the result code is ignored and the connected network is simply
     * read again.
     */
    val launch: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // 打开wifi界面回来
        getCurrentWifi()
    }

}
