/*
 * Restores a home's devices after the server reports a pending recovery. It checks the home's
 * recovery status, loads the device list into the adapter, and, once the user confirms while the
 * mesh link is connected, writes each device's saved rule through the mesh SDK one device at a
 * time. WriteRuleProcessDialog shows progress, and its two callbacks start the write loop and
 * re-check completion. needWriteList is shared state: startRecovery fills it, setDataWriting hands
 * it to the dialog, and getRecoveryDeviceRule walks it by index. When every row reaches the
 * success state, recoveryCompleted tells the server and closes the screen.
 */
package com.belderix.mxapp.page.device.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.base_device.adapter.WriteRuleProcessDialogAdapter
import com.belderix.base_device.ui.WriteRuleProcessDialog
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.AttrMappingUtil
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.MeshSDKManage
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.device.bean.DeviceRuleBean
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.device.bean.HomeRecoveryStateBean
import com.belderix.mxapp.device.bean.Properties
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.page.device.R
import com.belderix.mxapp.page.device.adapter.DeviceRecoveryAdapter
import com.belderix.mxapp.page.device.databinding.ActivityDeviceRecoveryListBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import qk.sdk.mesh.meshsdk.MeshHelper
import qk.sdk.mesh.meshsdk.callback.MapCallback

/**
 * 恢复设备列表
 */
class DeviceRecoveryListActivity :
    MXBusinessActivity<ActivityDeviceRecoveryListBinding>() {
    private val vm: DeviceViewModel by viewModels()
    /**
     * Set to 2 only when the status query returns recovery_status 2; it stays null for status 1.
     */
    internal var apiRecoveryStatus: Int? = null
    internal val adapter: DeviceRecoveryAdapter by lazy { DeviceRecoveryAdapter() }
    /**
     * Re-entry guard for startRecovery; it is cleared as soon as needWriteList has been rebuilt.
     */
    private var recoveryClick = false
    /**
     * The first lambda passed runs setDataWriting and the second runs checkRecoveryCompleted; the
     * dialog decides which of its events calls each one.
     */
    internal val writeRuleDialog: WriteRuleProcessDialog by lazy {
        WriteRuleProcessDialog(
            { setDataWriting() },
            { checkRecoveryCompleted() })
    }
    /**
     * Devices queued for the current write pass; positions in this list are the same indexes
     * passed to the dialog's writeRule, success and failed calls.
     */
    private val needWriteList: ArrayList<DeviceWriteStateBean> by lazy { arrayListOf<DeviceWriteStateBean>() }

    override fun getLayoutBinding() = ActivityDeviceRecoveryListBinding.inflate(layoutInflater)

    /**
     * The RecyclerView and adapter must be attached before checkHomeRecoveryStatus, because its
     * result fills the adapter.
     */
    override fun onInit() {
        initView()
        inject()
        checkHomeRecoveryStatus()
    }

    private fun initView() {
        binding.rvDevice.layoutManager = LinearLayoutManager(this)
        binding.rvDevice.adapter = adapter
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }

        // Restart always passes true, so every device is reset and written again.
        binding.tvRestart.setOnClickListener {
            if (MeshHelper.isConnected()) {
                showRecoveryTips(true)
            } else {
                ToastUtil.showLongToast(this, getString(R.string.ble_disconnect))
            }
        }

        binding.tvNext.setOnClickListener {
            if (MeshHelper.isConnected()) {
                // tvNext shows the resume_recovery text only after checkRecoveryCompleted found
                // unfinished rows; that path passes false, which retries only unfinished rows. Any
                // other label writes every device.
                if (binding.tvNext.text == getString(R.string.resume_recovery)) {
                    showRecoveryTips()
                } else {
                    showRecoveryTips(true)
                }
            } else {
                ToastUtil.showLongToast(
                    this,
                    getString(R.string.bluetooth) + getString(R.string.not_connected)
                )
            }
        }
    }

    /**
     * 检测家庭恢复状态
     */
    private fun checkHomeRecoveryStatus() {
        showLoading()
        // Collected while the activity is at least CREATED. Status 1 and 2 both load the list; any
        // other value, including a null body, only hides loading and leaves the list empty.
        vm.getRecoveryStatus(mapOf("home_id" to HomeManager.CURRENT_HOME_ID)).launchAndCollectIn(
            this,
            Lifecycle.State.CREATED,
            loadFlow<HomeRecoveryStateBean>(
                {
                    showLoading()
                    when (it?.recovery_status) {
                        1 -> {
                            queryData()
                        }
                        2 -> {
                            apiRecoveryStatus = 2
                            queryData()
                        }
                        else -> {
                            dismissLoading()
                        }
                    }
                },
                { _, msg, _ ->
                    dismissLoading()
                    showToast(msg.toString())
                }
            )
        )
    }

    /**
     * 获取恢复设备列表
     */
    internal fun queryData(pageNo: Int = 1) {
        // The page size is fixed at 199. Page 1 replaces the adapter data and later pages append,
        // so queryData(2) adds rows 200 to 398.
        lifecycleScope.launch {
            vm.findRecoveryDeviceList(
                mapOf(
                    "home_id" to HomeManager.CURRENT_HOME_ID,
                    "page_size" to 199,
                    "page_no" to pageNo
                )
            ).collectLatest { response ->
                dismissLoading()
                val list = response.data?.list.orEmpty()
                if (pageNo == 1) {
                    adapter.setData(list)
                } else {
                    adapter.appendData(list)
                }
            }
        }
    }

    /**
     * 请求主动触发恢复
     */
    private fun showRecoveryTips(resumeRecovery: Boolean = false) {
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(getString(R.string.one_key_recovery_tips))
            .leftButton(getString(R.string.cancel)) { alertDialog, _ ->
                alertDialog.dismiss()
            }
            .rightButton(getString(R.string.confirm)) { alertDialog, _ ->
                alertDialog.dismiss()
                startRecovery(resumeRecovery)
            }
            .create()
            .show()
    }

    /**
     * 判断写入完成
     */
    internal fun checkRecoveryCompleted() {
        showLoading()
        // A row counts as done only in STATE_SUCCESS; the -1 that startRecovery sets counts as not
        // done.
        val list = adapter.datas.filter { it.writeState != WriteRuleProcessDialogAdapter.STATE_SUCCESS }
        if (list.isEmpty()) {
            recoveryCompleted()
        } else {
            dismissLoading()
            // If anything is left, the restart button appears and tvNext is relabelled so that its
            // next click resumes only the unfinished rows.
            binding.tvRestart.visibility = View.VISIBLE
            binding.tvNext.setText(R.string.resume_recovery)
        }
    }

    /**
     * 确认开始恢复，全部设备需要恢复时先调用开始恢复的接口
     */
    private fun startRecovery(resumeRecovery: Boolean = false) {
        if (recoveryClick) return
        recoveryClick = true
        needWriteList.clear()
        // With resumeRecovery, every row is reset to -1 and queued. Otherwise only rows with
        // recovery_status 0 that have not yet succeeded are queued. Example: 5 rows, 2 already
        // succeeded and 1 with status 1 gives 2 queued.
        adapter.datas.forEach {
            if (resumeRecovery) {
                it.writeState = -1
                needWriteList.add(it)
            } else {
                if (it.recovery_status == 0 && it.writeState != WriteRuleProcessDialogAdapter.STATE_SUCCESS) {
                    it.writeState = -1
                    needWriteList.add(it)
                }
            }
        }
        recoveryClick = false
        // If nothing needs writing, completion is reported to the server straight away, without
        // opening the dialog.
        if (needWriteList.isEmpty()) {
            recoveryCompleted()
        } else {
            // The start-recovery API is called only when every adapter row is queued, that is, on
            // a full pass, and the dialog opens only if that call succeeds. A partial pass opens
            // the dialog directly.
            if (adapter.itemCount == needWriteList.size) {
                vm.startHomeRecovery(HomeManager.CURRENT_HOME_ID).launchAndCollectIn(
                    this,
                    Lifecycle.State.CREATED,
                    loadFlow<Any?>(
                        {
                            writeRuleDialog.show(supportFragmentManager, "writeRuleDialog")
                            HomeManager.IS_HOME_RECOVERY = true
                            // Posting HOME on the "home.refresh" bus lets observers of that
                            // channel reload the home.
                            LiveDataBus.with("home.refresh").postValue(HomeRefresh.HOME)
                        },
                        { _, msg, _ ->
                            showToast(msg.toString())
                        },
                        true
                    )
                )
            } else {
                writeRuleDialog.show(supportFragmentManager, "writeRuleDialog")
            }
        }
    }

    /**
     * 准备开始设置数据
     */
    internal fun setDataWriting() {
        // The dialog gets the same list instance that getRecoveryDeviceRule indexes, so the row
        // positions match.
        writeRuleDialog.setDatas(needWriteList)
        getRecoveryDeviceRule()
    }

    /**
     * 开始恢复
     * @param currentWriteIndex 当前恢复索引
     */
    internal fun getRecoveryDeviceRule(currentWriteIndex: Int = 0) {
        // Stops once the index passes the end. An empty list completes at once, and the home
        // refresh is posted whether or not any write failed.
        if (needWriteList.size <= currentWriteIndex) {
            // 写入完成
            writeRuleDialog.complete()
            LiveDataBus.with("home.refresh").postValue(HomeRefresh.HOME)
            return
        }
        val model = needWriteList[currentWriteIndex]
        // The current row is marked as in progress before its rule is fetched from the server.
        writeRuleDialog.writeRule(currentWriteIndex)
        vm.getRecoveryDeviceRule(
            mapOf(
                "home_id" to HomeManager.CURRENT_HOME_ID,
                "iotid" to model.iotid
            )
        ).launchAndCollectIn(
            this,
            Lifecycle.State.CREATED,
            loadFlow<DeviceRuleBean>(
                {
                    // Every branch, success or failure, moves on to index + 1 exactly once, so one
                    // device failing does not stop the rest. Each next step starts from an async
                    // callback rather than a direct nested call.
                    if (it != null) {
                        writeRule(
                            model.uuid,
                            it
                        ) { writeSuccess ->
                            if (writeSuccess) {
                                writeRuleDialog.success(currentWriteIndex)
                                // The server is told about a device only after its mesh write
                                // succeeds; failed devices stay unconfirmed.
                                notifyCloudSuccessful(model.iotid)
                            } else {
                                writeRuleDialog.failed(currentWriteIndex)
                            }
                            getRecoveryDeviceRule(currentWriteIndex + 1)
                        }
                    } else {
                        writeRuleDialog.failed(currentWriteIndex)
                        getRecoveryDeviceRule(currentWriteIndex + 1)
                    }
                },
                { _, _, _ ->
                    writeRuleDialog.failed(currentWriteIndex)
                    getRecoveryDeviceRule(currentWriteIndex + 1)
                }
            )
        )
    }

    /**
     * 通知云端数据写入成功
     */
    internal fun notifyCloudSuccessful(iotId: String) {
        // Runs in a new IO scope that is separate from the activity, and the flow's values are
        // discarded, so the write loop does not wait for it.
        CoroutineScope(Dispatchers.IO).launch {
            vm.updateRecoveryDeviceWriteState(
                mapOf(
                    "home_id" to HomeManager.CURRENT_HOME_ID,
                    "iotid" to iotId
                )
            ).collectLatest { }
        }
    }

    /**
     * 通知恢复完成
     */
    private fun recoveryCompleted() {
        // Closes the screen only if the server accepts the completion; on an error the user stays
        // here and sees a toast.
        vm.recoveryCompleted(mapOf("home_id" to HomeManager.CURRENT_HOME_ID)).launchAndCollectIn(
            this,
            Lifecycle.State.CREATED,
            loadFlow<Any?>(
                { finish() },
                { _, msg, _ ->
                    ToastUtil.showToast(this, msg.toString())
                },
                true
            )
        )
    }

    private fun writeRule(
        deviceUUID: String,
        ruleBean: DeviceRuleBean,
        executeFinish: (writeSuccess: Boolean) -> Unit
    ) {
        // The write result reaches executeFinish through WriteRuleCallback, which is built from
        // the same uuid, rule and callback.
        setDeviceButtonFunction(
            deviceUUID,
            ruleBean.config_propertys,
            WriteRuleCallback(deviceUUID, ruleBean, executeFinish)
        )
    }

    private fun setDeviceButtonFunction(
        uuid: String,
        configPropertys: List<Properties>?,
        writeResult: (writeSuccess: Boolean) -> Unit
    ) {
        // A rule with no config properties counts as a successful write, because there is nothing
        // to send.
        if (configPropertys.isNullOrEmpty()) {
            writeResult(true)
            return
        }
        // Properties with a null value are dropped. For example, [a=1, b=null] gives the map
        // {a=1}; if every value is null, the write counts as failed.
        val map = mutableMapOf<String, Any>()
        configPropertys.forEach { properties ->
            properties.value?.let {
                map[properties.identifier] = it
            }
        }
        if (map.isEmpty()) {
            writeResult(false)
            return
        }
        // AttrMappingUtil converts the identifier map into the list the mesh SDK sends; an empty
        // list counts as failed.
        val list = AttrMappingUtil.transcodingMapping(map)
        if (list.isEmpty()) {
            writeResult(false)
            return
        }
        MeshSDKManage.setMsg(
            uuid,
            list,
            object : MapCallback() {
                override fun onResult(result: Map<String, Any>) {
                    // The write succeeds only if the SDK returns a non-empty result map; an empty
                    // map counts as failed.
                    writeResult(result.isNotEmpty())
                }
            },
            true,
            true,
            2000L
        )
    }
}
