/*
 * Runs the upgrade screen for one device, identified by the iotId extra. On start it collects two
 * DeviceViewModel flows: one fills in the device details and pk, the other loads the pending
 * upgrade task and sets mTaskId. A tap on btnNext starts the upgrade through OtaViewModel only
 * after both values are set. Progress then arrives on the WebSocket listener, which moves the
 * button forward and ends the run on a failure step or an ota_version message. The isStarting,
 * isComplete and isFailed flags are shared by the click handler, back handling and the listener,
 * and decide whether a tap starts the upgrade or closes the screen.
 */
package com.belderix.page.ota.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.Coil
import coil.request.ImageRequest
import com.belderix.lib_log.MXLog
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.mxapp.base.utils.WebSocketMange
import com.belderix.mxapp.base.utils.WebSocketType
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.DeviceOtaV3Bean
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.ota.vm.OtaViewModel
import com.belderix.page.ota.databinding.ActivityOtaFogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class OTAFogActivity : MXBusinessActivity<ActivityOtaFogBinding>() {

    private val vm: OtaViewModel by viewModels()

    private val deviceVM: DeviceViewModel by viewModels()

    private lateinit var iotId: String

    /**
     * Every view change is launched on Dispatchers.Main, so the listener works whatever thread
     * calls it. Messages without biz_code, other message types and other biz_code values are
     * ignored.
     */
    private val webSocketListener: (WebSocketType, String) -> Unit = { type, msg ->
        when (type) {
            WebSocketType.MSG -> {
                if (JSONObject(msg).has("biz_code")) {
                    val jsonObject = JSONObject(msg)
                    when (jsonObject.getString("biz_code")) {
                        "ota_progress" -> {
                            // The step is used directly as the button progress, so step 45 shows
                            // 45 with the upgrading text, while -1 means the upgrade failed.
                            val process = jsonObject.getJSONObject("data").getInt("step")
                            if (process == -1) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    otaError()
                                }
                            } else {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    binding.btnNext.setProgress(process)
                                        .setText(getString(com.belderix.page.ota.R.string.upgrading)).postInvalidate()
                                }
                            }
                        }
                        "ota_version" -> {
                            // Setting complete and clearing isStarting makes the next tap finish
                            // with RESULT_OK, and back no longer shows the cancel dialog.
                            isComplete = true
                            isStarting = false
                            jsonObject.getJSONObject("data").getString("version")
                            lifecycleScope.launch(Dispatchers.Main) {
                                binding.btnNext.setProgress(100)
                                    .setText(getString(com.belderix.page.ota.R.string.complete)).postInvalidate()
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    private var isStarting = false

    private var isComplete = false

    private var isFailed = false

    private var pk: String? = null

    /**
     * -1 means no upgrade task has been loaded yet, and the click handler refuses to start while
     * it holds.
     */
    private var mTaskId = -1

    override fun getLayoutBinding(): ActivityOtaFogBinding = ActivityOtaFogBinding.inflate(layoutInflater)

    override fun onInit() {
        // The screen cannot run without a device id, so a missing extra throws at once.
        iotId = intent.getStringExtra("iotId") ?: throw NullPointerException("iotId is null")
        binding.btnNext.setProgress(100).setText(getString(com.belderix.page.ota.R.string.upgrade)).postInvalidate()
        initEvent()
        // This must come after initEvent, because setOnClickListener makes a view clickable. The
        // button stays inert until getOtaUpgradeInfo succeeds.
        binding.btnNext.isClickable = false
        inject()
        getDeviceInfo()
        getOtaUpgradeInfo()
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.btnNext.setOnClickListener {
            // In the idle state a tap does nothing until both pk and mTaskId have arrived from
            // their flows.
            if (!isStarting && !isComplete && !isFailed) {
                if (pk != null && mTaskId != -1) {
                    startOta()
                }
            } else if (isComplete) {
                setResult(RESULT_OK)
                finish()
            } else if (isFailed) {
                setResult(RESULT_OK)
                finish()
            }
        }

    }

    private fun inject() {
        WebSocketMange.subscribeWebSocketMessage(webSocketListener)
    }

    private fun getDeviceInfo() {
        val device = deviceVM.getDevice(iotId)
        // On success the product image is loaded with Coil and the nickname is shown, falling back
        // to productName when empty. productKey is kept for startOta and stopOta.
        val action = loadFlow({ bean: DeviceBean? ->
            bean?.let {
                binding.productImage.let { iv ->
                    val imageLoader = Coil.imageLoader(iv.context)
                    val request = ImageRequest.Builder(iv.context).data(it.productImage).target(iv).build()
                    imageLoader.enqueue(request)
                }
                binding.productName.text = it.nickName.ifEmpty { it.productName }
                pk = it.productKey
            }
        }, { _: Int, msg: String?, _: DeviceBean? ->
            MXLog.i("cxk", msg.toString())
        })
        lifecycleScope.launch {
            // Collection runs from CREATED until the activity is destroyed, and the same pattern
            // is used for every flow here.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                device.collect { action(it) }
            }
        }
    }

    private fun getOtaUpgradeInfo() {
        val otaUpgradeInfo = deviceVM.getOtaUpgradeInfoV3(iotId)
        val action = loadFlow({ bean: DeviceOtaV3Bean? ->
            bean?.let {
                binding.btnNext.isClickable = true
                // A successful response without task_id throws here.
                mTaskId = it.task_id!!
                binding.productVersion.text = it.version
                binding.newVersionDesc.visibility = View.VISIBLE
                binding.newVersionDesc.text = it.description
            }
        }, { _: Int, msg: String?, _: DeviceOtaV3Bean? ->
            showToast(msg.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                otaUpgradeInfo.collect { action(it) }
            }
        }
    }

    /**
     * The view switches to the upgrading state before the request. isStarting is only set on
     * success, so a failed confirm leaves the screen idle and a later tap retries.
     */
    private fun startOta() {
        binding.newVersionDesc.visibility = View.GONE
        binding.tvUpgrading.visibility = View.VISIBLE
        val flow = vm.fogOtaUpgradeConfirm(pk!!, iotId, mTaskId)
        val action = loadFlow({ _: Any? ->
            isStarting = true
            binding.btnNext.setProgress(0)
                .setText(getString(com.belderix.page.ota.R.string.upgrading)).postInvalidate()
        }, { _: Int, msg: String?, _: Any? ->
            showToast(msg.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * On success all flags are cleared and the screen closes with RESULT_OK. On error only a toast
     * is shown and the upgrade state stays as it was.
     */
    private fun stopOta() {
        binding.newVersionDesc.visibility = View.VISIBLE
        binding.tvUpgrading.visibility = View.GONE
        val flow = vm.fogOtaUpgradeCancel(pk!!, iotId, mTaskId)
        val action = loadFlow({ _: Any? ->
            isStarting = false
            isComplete = false
            isFailed = false
            // The toast text is the cancel string followed by the success string.
            showToast(getString(com.belderix.page.ota.R.string.cancel) + getString(com.belderix.page.ota.R.string.success))
            setResult(RESULT_OK)
            finish()
        }, { _: Int, msg: String?, _: Any? ->
            showToast(msg.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * The failed state shows progress 0 with the failed text. The next tap closes the screen.
     */
    private fun otaError() {
        isFailed = true
        isStarting = false
        isComplete = false
        binding.btnNext.setProgress(0).setText(getString(com.belderix.page.ota.R.string.upgrade_failed))
            .postInvalidate()
    }

    override fun onBackPressed() {
        // Only a running upgrade asks for confirmation. The right button cancels through stopOta,
        // the left one just dismisses the dialog.
        if (isStarting) {
            MXDialog.Builder(this).title(
                getString(com.belderix.page.ota.R.string.tips)
            ).content("是否要取消升级").leftButton(getString(com.belderix.page.ota.R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }.rightButton(getString(com.belderix.page.ota.R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                stopOta()
            }.create().show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The same lambda instance that inject subscribed is removed, so no messages reach this
        // screen after it is destroyed.
        WebSocketMange.unSubscribeWebSocketMessage(webSocketListener)
        super.onDestroy()
    }
}
