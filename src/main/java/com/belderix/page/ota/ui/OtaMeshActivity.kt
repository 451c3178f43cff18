/*
 * Runs a mesh firmware upgrade for the device whose id arrives in the "iotId" extra, and shows its
 * progress. onInit reads the extras and builds OtaMeshManager, then collects two view-model flows
 * that fill the screen and pass the new version, remark bean and device UUID to the manager.
 * Confirming the note dialog calls otaMeshManager.start(). The manager answers through one integer
 * callback: 0–5 advance the step list and the button's progress animation, and 10000–10003 open
 * failure dialogs, reset the screen or upload the new version. isStart and isComplete together
 * decide what a button click does.
 */
package com.belderix.page.ota.ui

import android.animation.ValueAnimator
import android.bluetooth.BluetoothDevice
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.belderix.lib_log.MXLog
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.device.bean.DeviceOtaV3Bean
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.page.ota.R
import com.belderix.page.ota.adapter.OtaUpgradeProgressAdapter
import com.belderix.page.ota.databinding.ActivityOtaMeshBinding
import com.belderix.page.ota.utils.OtaMeshManager
import com.realsil.sdk.dfu.support.IOtaListener
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * description : OTA Mesh 界面
 */
class OtaMeshActivity: MXBusinessActivity<ActivityOtaMeshBinding>(), IOtaListener {

    /**
     * Assigned in initOtaManager before any flow is collected, because the flow handlers call it;
     * released in onDestroy.
     */
    private lateinit var otaMeshManager: OtaMeshManager
    private val deviceViewModel by viewModels<DeviceViewModel>()

    private lateinit var iotId: String
    private lateinit var productName: String
    private lateinit var productImage: String

    /**
     * isStart is true while an upgrade is running, and isComplete becomes true only at step 5; the
     * button click handler branches on the pair.
     */
    private var isStart = false
    private var isComplete = false

    //新版本号
    private var newVersion: String? = null

    //Mesh OTA 升级步骤
    private val steps: List<String> by lazy {
        resources.getStringArray(R.array.mesh_ota_upgrade_steps).toList()
    }

    //mesh的步骤进度列表
    private val adapter: OtaUpgradeProgressAdapter by lazy(LazyThreadSafetyMode.NONE) {
        OtaUpgradeProgressAdapter(this).also {
            it.setData(steps)
        }
    }

    //进度动画，每一步在当前进度上再推进 20
    private val animation = ValueAnimator.ofFloat(0F, 1F).apply {
        duration = 3000
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            // Moves the bar from stepValue toward stepValue + 20; e.g. at step 2 stepValue is 40,
            // so halfway through the 3000 ms run the button shows 40 + 0.5 × 20 = 50.
            val value = (stepValue + (it.animatedValue as Float) * 20).toInt()
            binding.btnNext.setProgress(value).setText(getString(R.string.upgrading)).postInvalidate()
        }
    }
    /**
     * Written by calProgress as step × 20 and read by the animation's update listener.
     */
    private var stepValue = 0

    override fun getLayoutBinding(): ActivityOtaMeshBinding =
        ActivityOtaMeshBinding.inflate(layoutInflater)

    override fun onInit() {
        // Proxy connection is switched off for the upgrade and back on in onDestroy or when step 5
        // arrives.
        MeshSDKManage.setConnectProxy(false)
        initOtaManager()
        initData()
        initView()
        initEvent()
        // Both fetches need iotId, so they must run after initData.
        fetchOtaUpgradeInfo(iotId)
        fetchDeviceDetail(iotId)
    }

    override fun onDestroy() {
        MeshSDKManage.setConnectProxy(true)
        super.onDestroy()
        otaMeshManager.release()
    }

    private fun initOtaManager() {
        otaMeshManager = OtaMeshManager(this).apply {
            init()
            setOtaStepCallback {
                // Callbacks that arrive while the activity is finishing are dropped, so no dialog
                // or view update starts on a closing screen.
                if (isFinishing)
                    return@setOtaStepCallback
                when(it) {
                    // Codes 0–5 are step indexes matching the adapter rows; codes not listed here
                    // are ignored.
                    0, 1, 2, 3, 4, 5 -> {
                        adapter.notifyPosition(it)
                        calProgress(it)
                    }
                    10000 -> createConnectFailedDialog()
                    10001 -> createUpgradeFailedDialog()
                    10002 -> reset()
                    10003 -> sendVersion()
                }
            }
        }
    }

    private fun initData() {
        // A missing iotId throws during onInit, while a missing name or image falls back to an
        // empty string.
        iotId = intent.getStringExtra("iotId") ?: throw NullPointerException("iotId is null")
        productName = intent.getStringExtra("product.name") ?: ""
        productImage = intent.getStringExtra("product.image") ?: ""
    }

    private fun initView() {
        with(binding) {
            scroll.background = generateShape(
                getColor(R.color.global_background_third),
                20
            )
            // Shows the values from the extras until fetchDeviceDetail replaces them.
            productImage.load(this@OtaMeshActivity.productImage)
            productName.text = this@OtaMeshActivity.productName
            llUpgradeProgress.visibility = View.GONE
            newVersionDesc.visibility = View.VISIBLE
            // A full bar labelled "next" is the idle look; reset restores the same state.
            btnNext.setProgress(100).setText(getString(R.string.next)).postInvalidate()
            upgradeProgressList.layoutManager = LinearLayoutManager(this@OtaMeshActivity)
            upgradeProgressList.addItemDecoration(RVItemDecorationSpace(left = 16.dp2px(), right = 16.dp2px()))
            upgradeProgressList.adapter = adapter
        }
    }

    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.btnNext.setOnClickListener {
            when {
                // While isStart is true neither branch matches, so clicks do nothing during an
                // upgrade.
                !isStart && !isComplete -> createNoteDialog()
                !isStart && isComplete -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    private fun createNoteDialog() {
        MXDialog.Builder(this).title(getString(R.string.note))
            .content(getString(R.string.ota_note_content), Gravity.START)
            .leftButton(getString(R.string.cancel), { dialog, _ ->
                dialog.cancel()
            })
            .rightButton(getString(R.string.confirm), { dialog, _ ->
                dialog.cancel()
                // isStart is set before starting, so the button ignores further clicks at once.
                isStart = true
                startOta()
            }).create().show()
    }

    private fun fetchOtaUpgradeInfo(iotId: String) {
        val flow = deviceViewModel.getOtaUpgradeInfoV3(iotId)
        val action = loadFlow({ bean: DeviceOtaV3Bean? ->
            bean?.let {
                //更新版本
                binding.productVersion.text =
                    String.format(getString(R.string.find_new_version), it.version)
                //更新差异
                binding.newVersionDesc.text =
                    String.format(getString(R.string.ota_new_version_desc), it.remark)

                // The stored version is what sendVersion uploads on code 10003; if the bean is
                // null nothing is stored and that upload is skipped.
                otaMeshManager.setDeviceOtaBean(it)
                newVersion = it.version
            }
        })
        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED and is cancelled when the
            // activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { value -> action(value) }
            }
        }
    }

    private fun fetchDeviceDetail(iotId: String) {
        val flow = deviceViewModel.getDevice(iotId)
        val action = loadFlow({ bean: DeviceBean? ->
            MXLog.i("cxk", bean.toString())
            bean?.let {
                // An empty UUID is not passed on, so the manager keeps whatever it had before.
                if (it.uuid.isNotEmpty())
                    otaMeshManager.setUUID(it.uuid)
                binding.productImage.load(it.productImage)
                // The nickname is shown when set; an empty one falls back to the product name.
                binding.productName.text = it.nickName.ifEmpty {
                    it.productName
                }
            }
        }, { _, msg, _ ->
            MXLog.i("cxk", msg.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { value -> action(value) }
            }
        }
    }

    private fun startOta() {
        with(binding) {
            newVersionDesc.visibility = View.GONE
            llUpgradeProgress.visibility = View.VISIBLE
        }
        otaMeshManager.start()
    }

    //连接失败的对话框
    private fun createConnectFailedDialog() {
        // Stopping the animation freezes the bar, and clearing isStart lets the button open the
        // note dialog again if the user cancels; retry sets isStart again and restarts.
        animation.cancel()
        isStart = false
        MXDialog.Builder(this).title(getString(R.string.connect_failed))
            .content(getString(R.string.connect_failed_content))
            .leftButton(getString(R.string.cancel), { dialog, _ ->
                dialog.cancel()
            })
            .rightButton(getString(R.string.retry), { dialog, _ ->
                dialog.cancel()
                isStart = true
                startOta()
            }).create().show()
    }

    //升级失败的对话框
    private fun createUpgradeFailedDialog() {
        // Only one button is shown, and closing the dialog through it calls reset.
        animation.cancel()
        isStart = false
        MXDialog.Builder(this).title(getString(R.string.upgrade_failed))
            .content(getString(R.string.upgrade_failed_content), Gravity.START)
            .rightButton(getString(R.string.i_know), { dialog, _ ->
                dialog.cancel()
                reset()
            })
            .leftButton(null)
            .create().show()
    }

    private fun reset() {
        isStart = false
        isComplete = false
        with(binding) {
            llUpgradeProgress.visibility = View.GONE
            newVersionDesc.visibility = View.VISIBLE
            btnNext.setProgress(100).setText(getString(R.string.next)).postInvalidate()
        }
    }

    //上传版本
    private fun sendVersion() {
        // Does nothing when no version was fetched; success and failure are only logged.
        newVersion?.let {
            val flow = deviceViewModel.updateOTAVersion(iotId, it)
            val action = loadFlow({ _: Any? ->
                MXLog.i("OtaMeshActivity", "sendOtaVersion success")
            }, { _, msg, _ ->
                MXLog.i("OtaMeshActivity", "sendOtaVersion failed, msg=$msg")
            })
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { value -> action(value) }
                }
            }
        }
    }

    private fun calProgress(step: Int) {
        // Step 5 is the last one: it marks completion, so the next click finishes with RESULT_OK.
        if (step == 5) {
            animation.cancel()
            isStart = false
            isComplete = true
            binding.btnNext.setProgress(100).setText(getString(R.string.complete)).postInvalidate()
            MeshSDKManage.setConnectProxy(true)
        } else {
            // E.g. step 3 gives stepValue 60. Cancelling first restarts the animator from 0, so
            // the bar runs from 60 to 80 even if the previous step's animation was still going.
            stepValue = step * 20
            animation.cancel()
            animation.start()
        }
    }

    override fun onBackPressed() {
        when {
            // Leaving is allowed only when the manager permits cancelling. Otherwise the user sees
            // a tip dialog and the screen stays open.
            otaMeshManager.isAllowCancelOta() -> {
                setResult(RESULT_OK)
                super.onBackPressed()
            }
            else -> {
                MXDialog.Builder(this)
                    .title(getString(R.string.tips))
                    .content("该步骤下无法取消！")
                    .leftButton(null)
                    .rightButton(getString(R.string.confirm), { alertDialog, _ ->
                        alertDialog.cancel()
                    }).create().show()
            }
        }
    }


    /**
     * The IOtaListener callbacks below only write a log entry.
     */
    override fun initialize() {
        MXLog.i("initialize")
    }

    override fun connectRemoteDevice(device: BluetoothDevice?, isDfuReconnect: Boolean) {
        MXLog.i("connectRemoteDevice")
    }

    override fun startOtaProcess() {
        MXLog.i("startOtaProcess")
    }

    override fun onPendingActiveImage() {
        MXLog.i("onPendingActiveImage")
    }

}
