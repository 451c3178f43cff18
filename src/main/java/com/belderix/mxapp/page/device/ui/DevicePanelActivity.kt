/*
 * Shows a device's control page in a WebView and keeps it in step with live device state. onInit
 * reads the DeviceBean from the intent, registers a DeviceBridgeJsApi as the page's "device" JS
 * object, then queryData either loads the known webUrl or asks for panel info to choose between
 * the cached and a newly downloaded H5 bundle. For some devices it also checks for a firmware
 * upgrade and may prompt the user. The first time page progress reaches 100, inject subscribes to
 * the LiveDataBus mesh, cloud and warning channels and forwards their data to the bridge for the
 * rest of the activity's life.
 */
package com.belderix.mxapp.page.device.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.base_device.R
import com.belderix.base_device.utils.DeviceManage
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.compareVersion
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.DeviceOtaV3Bean
import com.belderix.mxapp.device.bean.DevicePanelInfo
import com.belderix.mxapp.page.device.databinding.ActivityDevicePanelBinding
import com.belderix.mxapp.page.device.ui.bridge.DeviceBridgeJsApi
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.launch
import org.json.JSONObject
import qk.sdk.mesh.meshsdk.MeshHelper

class DevicePanelActivity : BasePanelAction<ActivityDevicePanelBinding>() {
    companion object {
        private const val TAG = "DevicePanelActivity"
    }

    override fun getLayoutBinding(): ActivityDevicePanelBinding {
        return ActivityDevicePanelBinding.inflate(layoutInflater)
    }

    private var deviceBean: DeviceBean? = null
    private var deviceBridgeJsApi: DeviceBridgeJsApi? = null
    /**
     * Guards inject so it runs only once, although onProgressChanged reaches 100 on every page
     * load or navigation; without it each load would add another set of LiveDataBus observers.
     */
    private var injected = false

    override fun onInit() {
        super.onInit()

        // When the extra is absent the activity finishes and returns before any WebView setup, so
        // the code after this branch can use deviceBean!!.
        deviceBean = intent.getParcelableExtra("device.bean")
        if (deviceBean == null) {
            MXLog.e(TAG, "设备为空，关闭页面")
            finish()
            return
        } else {
            iotId = deviceBean!!.iotId
            uuid = deviceBean!!.uuid
        }

        initWebView(binding.panelWebview)
        binding.panelWebview.webChromeClient = MyWebChromeClient()

        // The fifth argument is the initial mesh state. A heartbeatInterval of 0 always gives 1;
        // otherwise it is 1 only with a non-empty uuid and a connected mesh. For example,
        // heartbeatInterval 30 with uuid "" gives 0.
        deviceBridgeJsApi = DeviceBridgeJsApi(
            iotId,
            uuid,
            deviceBean!!.device_type == 2,
            if (deviceBean!!.online) 1 else 0,
            if (deviceBean!!.heartbeatInterval == 0) 1 else (if (uuid.isEmpty() || !MeshHelper.isConnected()) 0 else 1),
            this,
            deviceBean!!.productKey
        )
        // Registered before queryData loads any URL, so the page can already reach the "device"
        // object on its first load.
        binding.panelWebview.addJavascriptObject(deviceBridgeJsApi, "device")

        queryData(deviceBean!!)
    }

    //向js注入相关方法
    private fun inject() {
        // A map holding "device.mesh.state" reports the mesh link as a whole. Any other map is
        // treated as a property report, and only one whose "uuid" equals this device's uuid marks
        // it mesh-online and forwards its properties.
        LiveDataBus.with<Map<String, Any>>("device.mesh.data").observe(this) {
            if (it.containsKey("device.mesh.state")) {
                if (it["device.mesh.state"] as Boolean) {
                    deviceBridgeJsApi?.updateDeviceStatus(meshState = 1)
                } else {
                    deviceBridgeJsApi?.updateDeviceStatus(meshState = 0)
                }
            } else {
                val meshUuid = it["uuid"] as String
                if (meshUuid == uuid) {
                    deviceBridgeJsApi?.updateDeviceStatus(meshState = 1)
                    deviceBridgeJsApi?.updateMeshProperties(it)
                }
            }
        }
        // Cloud messages arrive as JSON strings for every device, and only those whose iotId
        // matches this activity's are used.
        LiveDataBus.with<String>("device.cloud.data").observe(this) {
            val jsonData = JSONObject(it)
            if (jsonData.has("iotId")) {
                if (jsonData.getString("iotId") == iotId) {
                    // A message for this iotId that has "items" marks the device online and
                    // pushes properties to the page.
                    if (jsonData.has("items")) {
                        deviceBridgeJsApi?.updateDeviceStatus(state = 1)
                        deviceBridgeJsApi?.updateRemoteProperties(jsonData.getJSONObject("items"))
                    }
                    // Runs after the "items" branch, so when a message has both keys its "status"
                    // decides the final state; any value other than "online" gives 0.
                    if (jsonData.has("status")) {
                        deviceBridgeJsApi?.updateDeviceStatus(state = if (jsonData.getString("status") == "online") 1 else 0)
                    }
                }
            }
        }
        // 设备告警
        LiveDataBus.with<String>("device.warn.info").observe(this) {
            // Warning strings go to the page as they arrive, with no check on which device they
            // belong to.
            deviceBridgeJsApi?.setDeviceWarnInfo(it)
        }
    }

    private fun loadWebUrl(webUrl: String?, data: DeviceBean) {
        if (webUrl != null) {
            // For example iotId "a1", categoryId 5, productKey "pk" and home 9 give
            // "?iotId=a1&category_id=5&productKey=pk&homeId=9".
            val otherParams = "?iotId=$iotId" + "&category_id=" + data.categoryId +
                    "&productKey=" + data.productKey + "&homeId=" + HomeManager.CURRENT_HOME_ID
            val panelUrl = if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
                webUrl + otherParams
            } else {
                "file://" + webUrl + otherParams
            }
            MXLog.i("cxk", "devicePanelUrl: $panelUrl")
            binding.panelWebview.loadUrl(panelUrl)
        }
    }

    /**
     * Starts the timeout timer before the page starts loading; onProgressChanged removes
     * timeoutRun from the handler once progress reaches 100.
     */
    override fun devicePanelPath(path: String?) {
        startTimeoutTimer()
        deviceBean?.let {
            loadWebUrl(path, it)
        }
    }

    /**
     * 查询设备的各种信息
     */
    private fun queryData(data: DeviceBean) {
        //查询并加载H5面板
        if (webUrl.isNullOrEmpty()) {
            getPanelInfo(data.productKey)
        } else {
            loadWebUrl(webUrl, data)
        }
        // The OTA check runs only for a device_type other than 2 with a linkTypeId of 7 or more,
        // and only when RoleManager.isUser() is false.
        if (data.device_type != 2) {
            if (data.linkTypeId >= 7 && !RoleManager.isUser()) {
                checkOtaVersion(data)
            }
        }
    }

    //region  ota检测
    private fun checkOtaVersion(
        data: DeviceBean
    ) {
        val otaFlow = deviceVM.getOtaUpgradeInfoV3(data.iotId)
        // loadFlow turns the two lambdas, one for data and one for errors, into a single action
        // that is applied to each value the flow emits.
        val action = loadFlow({ bean: DeviceOtaV3Bean? ->
            bean?.apply {
                // An upgrade with ota_type 1 that does not need app confirmation is not prompted
                // for here.
                if (ota_type == 1 && !need_app_confirm!!) {
                    return@apply
                }
                if (version.isNotEmpty()) {
                    val deviceVersion = current_version
                    if (!deviceVersion.isNullOrBlank()) {
                        //比较版本号大小
                        val compareResult = compareVersion(deviceVersion, version)
                        // Only a compareVersion result of 1 shows the dialog; every other result
                        // leaves the page as it is.
                        if (compareResult == 1) {
                            //提示升级
                            val messageDialog =
                                MXDialog.Builder(this@DevicePanelActivity)
                                    .title(getString(R.string.upgrade_tips))
                                    .content(getString(R.string.bin_upgrade_tips))
                                    .rightButton(
                                        getString(R.string.upgrade_bin)
                                    ) { dialog, _ ->
                                        dialog.cancel()
                                        // An ota_type of 2 opens the mesh OTA page; any other type
                                        // opens the fog OTA page. Both receive the iotId.
                                        if (ota_type == 2) {
                                            MxRouter.build("/page/ota/OTAMeshActivity")
                                                .withString(
                                                    "iotId",
                                                    data.iotId,
                                                )
                                                .navigation(this@DevicePanelActivity)
                                        } else {
                                            MxRouter.build("/page/ota/OTAFogActivity")
                                                .withString("iotId", data.iotId)
                                                .navigation(this@DevicePanelActivity)
                                        }
                                    }
                            // The cancel button depends on the type: ota_type 2 gets one only when
                            // upgrade_type is "1" and otherwise passes null instead of a label,
                            // while all other types always get one.
                            if (ota_type == 2) {
                                if (upgrade_type == "1") {
                                    messageDialog.leftButton(getString(R.string.cancel)) { dialog, _ ->
                                        dialog.cancel()
                                    }
                                } else {
                                    messageDialog.leftButton(null)
                                }
                            } else {
                                messageDialog.leftButton(getString(R.string.cancel)) { dialog, _ ->
                                    dialog.cancel()
                                }
                            }
                            messageDialog.create().show()
                        }
                    }
                }
            }
        }, { code, _, _ ->
            if (code == 10019) {
                // Error code 10019 prompts an app upgrade; every other error is ignored.
                appUpgrade()
            }
        })
        lifecycleScope.launch {
            // Collection starts once the activity is at least CREATED and is cancelled when it is
            // destroyed, so emissions after onDestroy reach no action.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                otaFlow.collect { action(it) }
            }
        }
    }
    //endregion

    // region H5加载
    private fun getPanelInfo(productKey: String) {
        val panelInfoFlow = deviceVM.getPanelInfoFlow(productKey)
        val action = loadFlow(
            { panelInfo: DevicePanelInfo? ->
                if (panelInfo?.url == null) {
                    cacheH5(productKey)
                } else {
                    // The stored version is compared ignoring case, so "V1.2" and "v1.2" keep the
                    // cache, while any other difference starts a download.
                    if (DeviceManage.getPanelVersion(productKey)
                            .equals(panelInfo.version, ignoreCase = true)
                    ) {
                        cacheH5(productKey)
                    } else {
                        downloadH5(panelInfo, productKey)
                    }
                }
            },
            { code, msg, _ ->
                MXLog.w(TAG, "getPanelInfoFlow error, code: $code, msg: $msg")
                // On any error the cached bundle is used, so the panel still has something to
                // load.
                cacheH5(productKey)
            })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                panelInfoFlow.collect { action(it) }
            }
        }
    }

    private fun appUpgrade() {
        // Both buttons only close the dialog.
        MXDialog.Builder(this).title(getString(R.string.upgrade_tips))
            .content(getString(R.string.app_upgrade_tips))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(R.string.upgrade)) { dialog, _ ->
                dialog.cancel()
            }
            .create().show()
    }
    //endregion

    override fun onBackPressed() {
        // reLoad.html is the local load-failure page. When it is the current page, or there is no
        // history, back closes the activity.
        if (binding.panelWebview.canGoBack() && binding.panelWebview.url != "file:///android_asset/request_failed/reLoad.html") {
            val webBackForwardList = binding.panelWebview.copyBackForwardList()
            if (webBackForwardList.currentIndex > 0) {
                // Going back onto the failure page would only show the error again, so the
                // activity closes instead. With currentIndex 0, back does nothing.
                if (webBackForwardList.getItemAtIndex(webBackForwardList.currentIndex - 1).url == "file:///android_asset/request_failed/reLoad.html") {
                    finish()
                } else {
                    binding.panelWebview.goBack()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * Clears the loading indicator, WebView history and form data, and releases the bridge before
     * the superclass tears down the activity.
     */
    override fun onDestroy() {
        dismissPanelLoading()
        binding.panelWebview.clearHistory()
        binding.panelWebview.clearFormData()
        deviceBridgeJsApi?.onDestroy()
        super.onDestroy()
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Full progress ends the load: it dismisses the loading view, cancels the pending
            // timeout, injects the observers once and hides the bar.
            if (newProgress == 100) {
                dismissPanelLoading()
                handler.removeCallbacks(timeoutRun)
                if (!injected) {
                    injected = true
                    inject()
                }
                binding.progressWebpayer.visibility = View.GONE
            } else {
                // The bar is shown again whenever a new load reports progress below 100.
                if (binding.progressWebpayer.visibility == View.GONE) {
                    binding.progressWebpayer.visibility = View.VISIBLE
                }
                binding.progressWebpayer.progress = newProgress
            }
        }

        /**
         * Confirms every JS alert at once and returns true, so no dialog appears and the page's
         * alert call returns immediately.
         */
        override fun onJsAlert(p0: WebView?, p1: String?, p2: String?, p3: JsResult?): Boolean {
            p3?.confirm()
            return true
        }
    }
}
