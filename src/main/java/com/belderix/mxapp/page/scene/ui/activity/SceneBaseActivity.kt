/*
 * Shared screen logic for creating and editing scenes. It loads an existing scene by the id in the
 * intent, shows its actions in a list adapter, and opens an edit dialog for each tapped item; any
 * change marks the screen as edited. Saving checks the scene and creates or modifies it through
 * the view model. Unless the scene type is cloud_auto, it then collects the devices affected by
 * current and deleted actions and writes rules to them one by one through WriteRuleProcessDialog,
 * then sends the iotIds list to the cloud. Subclasses supply the adapter type, the empty-item
 * action, save-and-quit and optional hooks, while edit, isExistInvalidItem, writtenDevices and
 * iotIds are state shared across these steps.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding

import com.belderix.base_device.ui.WriteRuleProcessDialog
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.dialog.BottomDialog
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.utils.deepCopy
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.device.bean.DeviceGroup
import com.belderix.mxapp.device.bean.DeviceWriteStateBean
import com.belderix.mxapp.lib.common.bean.DataType
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapter
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapterV2
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialogV2
import com.belderix.mxapp.page.scene.ui.dialog.ChooseTimeDialog
import com.belderix.mxapp.page.scene.ui.dialog.ConditionDialog
import com.belderix.mxapp.page.scene.ui.dialog.CreateNotificationDialog
import com.belderix.mxapp.page.scene.utils.SceneActionTools
import com.belderix.mxapp.page.scene.utils.SceneManager
import com.belderix.mxapp.scene.bean.CreateSceneSuccessBean
import com.belderix.mxapp.scene.bean.SceneIconBean
import com.belderix.mxapp.scene.vm.SceneViewModel

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import qk.sdk.mesh.meshsdk.MeshHelper

/**
 *  场景基类
 */
abstract class SceneBaseActivity<binding : ViewBinding> : MXBusinessActivity<binding>() {

    companion object {
        private const val TAG = "SceneBaseActivity"
    }

    /**
     * 适配器
     * */
    protected val adapter: CreateSceneItemAdapterV2 by lazy {
        // Built lazily with the subclass's adapter type. Taps go to doItemClick with the item's
        // own uri, long presses go to the delete confirmation, and the empty placeholder goes to
        // emptyClickAction. Positions index straight into items, so they must match the adapter's
        // current list.
        CreateSceneItemAdapterV2(getSceneItemAdapterType()).apply {
            setItemClick { position ->
                val itemBean = items[position] as ItemsBeanV2
                doItemClick(position, itemBean.uri, itemBean)
            }
            setItemLongClick { position ->
                doActionItemLongClick(position, items[position] as ItemsBeanV2)
            }
            setEmptyClick {
                emptyClickAction()
            }
        }
    }

    /**
     * 云端场景类型
     * */
    internal var sceneType: String = "one_click"

    /**
     * VM
     * */
    protected val viewModel: SceneViewModel by viewModels()

    /**
     * 场景id
     * */
    protected var sceneId: Int = -1

    /**
     * 是否编辑
     * */
    internal var edit: Boolean = false

    /**
     * 场景对象
     * */
    internal var mSceneBean: SceneBeanV2? = null

    /**
     * 场景名称
     * */
    protected var sceneName: String = ""

    /**
     * 是否存在无效项
     * */
    protected var isExistInvalidItem: Boolean = false

    /**
     * 场景图标地址
     * */
    protected var iconImageUrl: String? = null

    /**
     * 场景图标颜色
     * */
    protected var iconColor: String? = null

    /**
     * 需要上报云端变更的设备iotid
     * */
    internal val iotIds = arrayListOf<String>()

    /**
     * Run when the adapter's empty placeholder is tapped; each subclass decides what adding a
     * first item does.
     */
    abstract fun emptyClickAction()

    /**
     * Reads the scene id, source page and scene type from the intent. A missing scene.type keeps
     * the one_click default, and a scene id above -1 loads that scene from the view model.
     */
    override fun onInit() {
        sceneId = intent.getIntExtra("scene.id", -1)
        fromPage = intent.getStringExtra("fromPage")
        sceneType = intent.getStringExtra("scene.type") ?: sceneType
        if (sceneId > -1) {
            val sceneInfo = viewModel.getSceneInfo(sceneId)
            // On success, stores the bean, shows its actions and lets the subclass fill in its own
            // views before the invalid-item check runs.
            val collector = loadFlow({ sceneBean: SceneBeanV2? ->
                if (sceneBean != null) {
                    // Actions whose params.valid is false are removed from the loaded list before
                    // it reaches the adapter, so such actions are never shown; conditions are left
                    // untouched for the check below.
                    mSceneBean = sceneBean
                    (mSceneBean!!.actions as ArrayList<ItemsBeanV2>).removeAll { it.params.valid == false }
                    adapter.setData(mSceneBean!!.actions)
                    getEditSceneBeanSuccess()
                    // The callback gets 0 for the first invalid condition and 1 for an invalid
                    // action. A type-0 result on a local rule (neither cloud_auto nor one_click)
                    // offers to delete the whole scene; any other result only shows a notice.
                    checkExistInvalidItem(mSceneBean) { type ->
                        // 本地规则的条件失效时提示删除，其余提示存在无效项
                        if (type == 0 && sceneType != "cloud_auto" && sceneType != "one_click") {
                            showLocalRuleInvalidCondition()
                        } else {
                            showExistInvalidItem()
                        }
                    }
                }
            }, { code: Int, msg: String?, _: SceneBeanV2? ->
                if (10404 == code) {
                    // Error code 10404 leaves the page through scenePageFinish instead of showing
                    // a message; other failures show the server message, or "error" when it is
                    // null.
                    scenePageFinish()
                } else {
                    showToast(msg ?: "error")
                }
            }, true)
            // Collection runs while the activity is at least CREATED and restarts if the lifecycle
            // drops below that state and comes back; every request in this class is collected this
            // way.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    sceneInfo.collect { collector(it) }
                }
            }
        } else {
            // A new scene counts as edited from the start, so pressing back always offers to save.
            edit = true
        }
    }

    /**
     * Called once a loaded scene is in mSceneBean and the adapter, so subclasses can fill in name,
     * icon and other views.
     */
    abstract fun getEditSceneBeanSuccess()

    /**
     * item child click
     * */
    internal fun doItemClick(position: Int, uri: String, itemBean: ItemsBeanV2, adapter: CreateSceneItemAdapter? = null) {
        // The adapter parameter shadows the activity's adapter property and defaults to null. Only
        // the condition-property branch uses it to refresh a row, so when the call comes from this
        // class's own click handler that branch refreshes nothing. The other branches either
        // notify this.adapter themselves or post their result on LiveDataBus.
        when (uri) {
            "mx/action/oneclick/do" -> showToast("如需删除请长按")
            "mx/condition/device/property" -> ConditionDialog(
                this@SceneBaseActivity, itemBean.params.propertys!![0]
            ) { newValue, newCompareType ->
                edit = true
                // Only the first property of a condition is edited; the dialog returns the new
                // value and compare type, which are written back into the same bean.
                itemBean.params.propertys!![0].value = newValue
                itemBean.params.propertys!![0].compare_type = newCompareType
                adapter?.notifyItemChanged(position)
            }.show()
            "mx/condition/timer" -> ChooseTimeDialog(10).apply {
                // Cron fields are split on spaces, with the minute first and the hour second. For
                // example, "30 8 * * *" gives hour 8 and minute 30 for the time picker.
                val time = itemBean.params.cron?.split(" ")//分钟  小时  日  月  周
                val arguments = Bundle()
                arguments.putInt("position", position)
                time?.let {
                    if (it.isNotEmpty()) {
                        arguments.putInt("hour", time[1].toInt())
                        arguments.putInt("minute", time[0].toInt())
                    }
                }
                setArguments(arguments)
            }.show(supportFragmentManager, "ChooseStartTimeDialog")
            "mx/action/device/property/set",
            "mx/action/group/property/set" -> {
                // When the dialog completes, this same params object is posted on
                // scene.params.bean for a listener outside this method.
                val params = itemBean.params
                if (itemBean.params.group_id != null) {
                    // For a group action the group is fetched first, and the dialog opens only if
                    // a non-null group comes back; a failed fetch shows the message instead.
                    val groupInfo = viewModel.getGroupInfo(itemBean.params.group_id!!)
                    val collector = loadFlow({ deviceGroup: DeviceGroup? ->
                        if (deviceGroup != null) {
                            ActionDialogV2(paramsBean = params, sceneType = sceneType, chosenProperties = params.propertys).apply {
                                setCompleteListener {
                                    this@SceneBaseActivity.edit = true
                                    LiveDataBus.with<ParamsBeanV2>("scene.params.bean").postValue(params)
                                }
                            }.show(supportFragmentManager, "dialog")
                        }
                    }, { _: Int, msg: String?, _: DeviceGroup? ->
                        showToast("$msg")
                    })
                    lifecycleScope.launch {
                        repeatOnLifecycle(Lifecycle.State.CREATED) {
                            groupInfo.collect { collector(it) }
                        }
                    }
                } else {
                    // A device action needs no lookup, so its dialog opens at once with the
                    // current properties.
                    ActionDialogV2(sceneType = sceneType, chosenProperties = params.propertys, paramsBean = params).apply {
                        setCompleteListener {
                            this@SceneBaseActivity.edit = true
                            LiveDataBus.with<ParamsBeanV2>("scene.params.bean").postValue(params)
                        }
                    }.show(supportFragmentManager, "dialog")
                }
            }
            "mx/action/scene/switch" -> {
                // The switch is shown as a single bool property named auto_scene_switch. For
                // example, switch true becomes value 1; when the dialog completes, a returned
                // value of 1 sets switch to true and any other value sets it to false.
                val switchValue = itemBean.params.switch!!
                ActionDialogV2().apply {
                    setProperty(
                        arrayListOf(
                            PropertyBean(
                                identifier = "auto_scene_switch",
                                value = if (switchValue) 1 else 0,
                                dataType = DataType(type = "bool")
                            )
                        )
                    )
                    setCompletePropertyListener {
                        itemBean.params.switch = it[0].value == 1
                        this@SceneBaseActivity.edit = true
                        this@SceneBaseActivity.adapter.notifyItemChanged(position)
                        dismiss()
                    }
                }.show(supportFragmentManager, "auto_scene")
            }
            "mx/action/message/push" -> {
                // The row position and current message are passed as arguments; the result is
                // handled outside this method.
                CreateNotificationDialog(10).apply {
                    val arguments = Bundle()
                    arguments.putInt("position", position)
                    arguments.putString("message", itemBean.params.message)
                    setArguments(arguments)
                }.show(supportFragmentManager, "CreateNotificationDialog")
            }
        }
    }

    /**
     * item long click
     * */
    internal fun doActionItemLongClick(position: Int, itemBean: ItemsBeanV2) {
        // On confirm the screen is marked edited, and itemDelete receives the bean before the row
        // at position is removed from the adapter.
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(getString(R.string.whether_delete_this_item))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                edit = true
                itemDelete(itemBean)
                dialog.dismiss()
                adapter.removeData(position)
            }
            .create()
            .show()
    }

    /**
     * Hook with an empty default, run with the bean just before its row is removed.
     */
    open fun itemDelete(itemBean: ItemsBeanV2) {

    }

    /**
     * The name length limit is 15 characters when LanguageUtil.isZh() is true and 100 otherwise. A
     * blank entry shows a toast and leaves sceneName, the edit flag and the callback untouched.
     */
    protected fun modifySceneName(name: (String) -> Unit) {
        MXDialog.Builder(this)
            .title(getString(R.string.set_name))
            .edittextHint(getString(R.string.name_hint))
            .edittextText(sceneName)
            .edittextMaxLength(if (LanguageUtil.isZh()) 15 else 100)
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.confirm)) { dialog, text ->
                dialog.cancel()
                // The dialog is already cancelled at this point, so a blank entry means the user
                // must reopen it to try again.
                if (text.isNullOrBlank()) {
                    showToast(getString(R.string.input_not_empty))
                } else {
                    edit = true
                    sceneName = text.toString()
                    name(sceneName)
                }
            }
            .create().show()
    }

    // 删除场景
    protected fun deleteScene(sceneBean: SceneBeanV2) {
        // Both the dialog title and the word put into the confirmation text depend on scene_type:
        // cloud_auto, one_click, or anything else treated as a local rule.
        val type: String
        val title: String
        when (sceneBean.scene_type) {
            "cloud_auto" -> {
                type = getString(R.string.automation)
                title = getString(R.string.delete_automation)
            }
            "one_click" -> {
                type = getString(R.string.one_key)
                title = getString(R.string.delete_one_key)
            }
            else -> {
                type = getString(R.string.local_rule)
                title = getString(R.string.delete_local_rule)
            }
        }
        MXDialog.Builder(this)
            .title(title)
            .content(String.format(getString(R.string.confirm_to_delete), type))
            .leftButton(getString(R.string.cancel)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .rightButton(getString(R.string.confirm)) { dialogInterface, param ->
                dialogInterface.cancel()
                // Deletes by a one-element id list and, on success, asks other screens to refresh
                // through scene.refresh.
                val flow = viewModel.deleteScene(arrayListOf(sceneBean.scene_id))
                val collector = loadFlow({ _: Any? ->
                    LiveDataBus.with<Int>("scene.refresh").postValue(0)
                    showToast(getString(R.string.delete_succeed))
                    // This branch reads the activity's sceneType field, not the deleted bean's
                    // scene_type.
                    if (sceneType == "cloud_auto") {
                        scenePageFinish()
                    } else if (MeshHelper.isConnected()) {
                        // A write scene id of -1 is passed when the scene has been deleted. The
                        // devices are still written so their rules match the deleted scene.
                        filterNeedWriteDevice(sceneBean, -1)
                    } else {
                        scenePageFinish()
                    }
                }, { _: Int, msg: String?, _: Any? ->
                    showToast("$msg")
                }, true)
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { collector(it) }
                    }
                }
            }.create().show()
    }

    open fun createSceneCloudSuccess() {
    }

    /**
     * checkExistInvalidItem is called without a callback here only to set isExistInvalidItem. If
     * invalid items exist, saving goes ahead only after the user agrees. That dialog does nothing
     * while mSceneBean is null.
     */
    protected fun next(sceneBean: SceneBeanV2) {
        checkExistInvalidItem(sceneBean)
        if (isExistInvalidItem) {
            showExistInvalidItemAndDelete {
                createScene(sceneBean)
            }
        } else {
            createScene(sceneBean)
        }
    }

    // 創建或編輯場景
    internal fun createScene(sceneBean: SceneBeanV2, error: (() -> Unit)? = null) {
        // The bean's scene type replaces the activity's, so the branches after a successful
        // request follow the type being saved.
        sceneType = sceneBean.scene_type
        // Every type except one_click needs a non-null conditions object with at least one item;
        // otherwise a toast is shown and nothing is sent.
        if (sceneBean.scene_type != "one_click") {
            if (sceneBean.conditions == null) {
                showToast(getString(R.string.condition_cannot_empty))
                return
            }
            sceneBean.conditions?.let {
                if (it.items.isEmpty()) {
                    showToast(getString(R.string.condition_cannot_empty))
                    return
                }
            }
        }
        // Every scene needs at least one action.
        if (sceneBean.actions.isEmpty()) {
            showToast(getString(R.string.action_cannot_empty))
            return
        }
        // A scene_id of -1 means the scene is new and is created; any other id modifies the
        // existing scene.
        if (sceneBean.scene_id == -1) {
            val flow = viewModel.createScene(sceneBean)
            val collector = loadFlow({ successBean: CreateSceneSuccessBean? ->
                if (sceneType == "cloud_auto") {
                    scenePageFinish()
                } else {
                    if (MeshHelper.isConnected()) {
                        // A newly created scene gets its id from the response, and the device
                        // rules are written under that id.
                        filterNeedWriteDevice(sceneBean, successBean!!.scene_id)
                    } else {
                        showMeshDisconnectDialog(sceneBean, successBean!!.scene_id)
                    }
                }
            }, { _: Int, msg: String?, _: CreateSceneSuccessBean? ->
                showToast("$msg")
                // The caller's error callback runs only after a failed request, after the toast.
                error?.invoke()
            }, true)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { collector(it) }
                }
            }
        } else {
            val flow = viewModel.modifyScene(sceneBean)
            val collector = loadFlow({ _: SceneBeanV2? ->
                LiveDataBus.with<Int>("scene.refresh").postValue(0)
                // A cloud_auto scene needs no device rules, so the page closes; other types write
                // rules now if connected, or ask first.
                if (sceneType == "cloud_auto") {
                    scenePageFinish()
                } else {
                    if (MeshHelper.isConnected()) {
                        filterNeedWriteDevice(sceneBean, sceneBean.scene_id)
                    } else {
                        showMeshDisconnectDialog(sceneBean, sceneBean.scene_id)
                    }
                }
            }, { _: Int, msg: String?, _: SceneBeanV2? ->
                showToast("$msg")
                error?.invoke()
            }, true)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { collector(it) }
                }
            }
        }
    }


    /**
     * Shown when the mesh is not connected after saving. Back leaves the page without writing
     * rules; confirm tries the rule write anyway.
     */
    private fun showMeshDisconnectDialog(sceneBean: SceneBeanV2, writeSceneId: Int) {
        MXDialog.Builder(this)
            .title(getString(R.string.ble_disconnect))
            .content(getString(R.string.ble_disconnect_sync_tip))
            .leftButton(getString(R.string.back)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                scenePageFinish()
            }
            .rightButton(getString(R.string.confirm)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                filterNeedWriteDevice(sceneBean, writeSceneId)
            }.create().show()
    }

    /**
     * 收集需要写规则的设备，没有则直接退出页面，否则弹出写规则对话框
     * */
    internal fun filterNeedWriteDevice(sceneBean: SceneBeanV2, writeSceneId: Int) {
        (sceneBean.actions as ArrayList<ItemsBeanV2>).removeAll { it.params.valid == false }
        // The list is rebuilt from scratch on each save, so devices from an earlier attempt are
        // not carried over.
        writtenDevices.clear()
        parseNeedSyncData(sceneBean.actions)
        // Rows the adapter keeps in deleteItems are included, so devices that lost an action get
        // their rules rewritten too.
        parseNeedSyncData(adapter.deleteItems)
        if (writtenDevices.isEmpty()) {
            scenePageFinish()
        } else {
            // dataTagId carries the scene id to writeToDevice, which reads it back for each device
            // and for the final cloud report.
            writeRuleDialog.dataTagId = writeSceneId
            writeRuleDialog.show(supportFragmentManager, "dialog")
        }
    }

    /**
     * Turns actions into per-device write entries. A group action adds one entry per node whose
     * status is not 1. A device action is added only when both iotid and uuid are present, and any
     * other item is skipped.
     */
    private fun parseNeedSyncData(itemBeans: List<ItemsBeanV2>) {
        itemBeans.forEach { itemBean ->
            if (itemBean.params.group_id != null) {
                // Each group node gets the same description, built from the group action's
                // properties.
                itemBean.params.nodes?.filter { it.status != 1 }?.forEach {
                    val descStr = SceneActionTools.getDescFromProperties(itemBean.params.propertys)
                    writtenDevices.add(DeviceWriteStateBean(it.iotid, it.uuid, product_name = it.product_name, product_image = it.product_image, nick_name = it.nick_name).apply {
                        writeDescription = descStr
                    })
                }
            } else if (itemBean.params.iotid != null && itemBean.params.uuid != null) {
                val descStr = SceneActionTools.getDescFromProperties(itemBean.params.propertys)
                writtenDevices.add(
                    DeviceWriteStateBean(
                        itemBean.params.iotid!!, itemBean.params.uuid!!, product_image = itemBean.params.image, nick_name = itemBean.params.name
                    ).apply {
                        writeDescription = descStr
                    }
                )
            }
        }
    }

    /**
     * Posts home.refresh only for one_click scenes and always posts scene.refresh, then routes by
     * the page the screen was opened from. An unknown or null fromPage goes to the main page.
     */
    internal fun scenePageFinish() {
        if (sceneType == "one_click") {
            LiveDataBus.with<HomeRefresh>("home.refresh").postValue(HomeRefresh.SCENE)
        }
        LiveDataBus.with<Int>("scene.refresh").postValue(0)
        when (this.fromPage) {
            "EventBoundSceneActivity" -> MxRouter.build("/page/event/bind/selectScene").navigation(this)
            "ChooseSceneActivity" -> MxRouter.build("/page/device/linkage/selectScene").navigation(this)
            "h5" -> MxRouter.build("/page_device/DevicePanelActivity").navigation(this)
            else -> {
                MxRouter.build("/page_start/MainActivity").navigation(this)
            }
        }
    }

    /**
     * 需要写规则的条件或动作的 全量ArrayList，包括写规则成功、失败
     * */
    private val writtenDevices: MutableList<DeviceWriteStateBean> by lazy { arrayListOf() }

    /**
     * 写规则dialog
     * */
    internal val writeRuleDialog: WriteRuleProcessDialog by lazy {
        // The first lambda starts writing and the third retries failed devices. The second runs
        // scenePageFinish unless a subclass's writeRuleCompleteInterceptor returns true.
        WriteRuleProcessDialog(
            { setDataWriting() },
            {
                if (!writeRuleCompleteInterceptor()) {
                    scenePageFinish()
                }
            },
            { retryData() }
        )
    }

    /**
     * 是否写有失败的项目
     * */
    protected fun hasWriteRuleFailed(): Boolean = writeRuleDialog.hasFailed()

    /**
     * 设置开始写规则
     * */
    internal fun setDataWriting() {
        // Hands the current list to the dialog and starts writing from index 0.
        writeRuleDialog.setDatas(writtenDevices)
        writeToDevice()
    }

    /**
     * 重试操作
     * */
    internal fun retryData() {
        // The dialog reset is launched on the main dispatcher. The list is then narrowed to the
        // devices the dialog reports as failed, and writing starts again from index 0 over that
        // shorter list.
        CoroutineScope(Dispatchers.Main).launch {
            writeRuleDialog.reStartState()
        }
        writtenDevices.clear()
        writtenDevices.addAll(writeRuleDialog.getFailedData())
        setDataWriting()
    }

    /**
     * Return true to take over what happens after rule writing completes; the default false closes
     * the page through scenePageFinish.
     */
    open fun writeRuleCompleteInterceptor(): Boolean {
        return false
    }

    /**
     * 根据参数判断是设备动作还是群组动作，更新或新增到列表
     * */
    protected fun parseResult(paramsBean: ParamsBeanV2) {
        // A null or zero group_id counts as a device action and is marked valid. Any other
        // group_id makes a group action. For example, group_id 0 gives
        // mx/action/device/property/set with valid set to true, while group_id 7 gives
        // mx/action/group/property/set.
        val uri: String

        if (paramsBean.group_id != null) {
            if (paramsBean.group_id == 0) {
                uri = "mx/action/device/property/set"
                paramsBean.valid = true
            } else {
                uri = "mx/action/group/property/set"
            }
        } else {
            uri = "mx/action/device/property/set"
            paramsBean.valid = true
        }

        if (uri == "mx/action/device/property/set") {
            if (paramsBean.propertys != null) {
                checkHas(uri, paramsBean)
            }
        } else {
            // Only the manual and auto scene screens keep a group action as a single group row.
            // Any other subclass expands it into per-device rows through getGroupInfo.
            if (this is CreateManualSceneActivity || this is CreateAutoSceneActivity) {
                if (paramsBean.propertys != null) {
                    checkHas(uri, paramsBean)
                }
            } else {
                getGroupInfo(paramsBean.group_id!!, paramsBean)
            }
        }
    }

    /**
     * 将返回的动作列表合并到当前列表：已存在的项更新参数，不存在的项追加
     * */
    protected fun parseListResult(list: ArrayList<ItemsBeanV2>) {
        // Each incoming action is matched by a key that depends on the existing row's uri:
        // one-click id, group id, scene id, any message-push row, or otherwise iotid. A match is
        // updated according to the incoming uri, and an unmatched action is appended. For example,
        // an incoming group action with group_id 5 replaces only the properties of the existing
        // group row with group_id 5.
        val items = adapter.items as ArrayList<ItemsBeanV2>
        list.forEach { reportParams ->
            val itemBean = items.find {
                when (it.uri) {
                    "mx/action/oneclick/do" -> reportParams.params.one_click_id == it.params.one_click_id
                    "mx/action/group/property/set" -> reportParams.params.group_id == it.params.group_id
                    "mx/action/scene/switch" -> reportParams.params.scene_id == it.params.scene_id
                    "mx/action/message/push" -> reportParams.uri == it.uri
                    else -> {
                        reportParams.params.iotid == it.params.iotid
                    }
                }
            }
            if (itemBean != null) {
                when (reportParams.uri) {
                    "mx/action/oneclick/do" -> itemBean.params = reportParams.params
                    "mx/action/group/property/set" -> itemBean.params.propertys = reportParams.params.propertys
                    "mx/action/scene/switch" -> itemBean.params.switch = reportParams.params.switch
                    "mx/action/message/push" -> itemBean.params.message = reportParams.params.message
                    else -> {
                        // Device rows are marked valid again when they receive fresh properties.
                        itemBean.params.valid = true
                        itemBean.params.propertys = reportParams.params.propertys
                    }
                }
            } else {
                adapter.appendData(reportParams)
            }
        }
        // One full refresh after all merges, not one per item.
        adapter.notifyDataSetChanged()
    }

    /**
     * 按iotid查找列表中的项，存在则更新属性，不存在则新增
     * */
    private fun checkHas(uri: String, paramsBean: ParamsBeanV2) {
        val items = adapter.items as ArrayList<ItemsBeanV2>
        // Group actions are matched by uri and group id, other items by iotid. An updated item
        // whose status is 1 is moved to status 2.
        val itemBean = items.find {
            if (uri == "mx/action/group/property/set") it.uri == uri && it.params.group_id == paramsBean.group_id
            else it.params.iotid == paramsBean.iotid
        }
        if (itemBean != null) {
            // 有则变更为最新的数据
            itemBean.params.propertys = paramsBean.propertys
            if (itemBean.params.status == 1) {
                itemBean.params.status = 2
            }
        } else {
            // 无则新增
            val newItemBean = ItemsBeanV2(uri, paramsBean)
            // A new row takes the uri chosen by parseResult and the params object as given.
            adapter.appendData(newItemBean)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 把群组动作拆分为群组内各设备的动作
     * */
    private fun getGroupInfo(groupId: Int, paramsBeans: ParamsBeanV2) {
        // Expands a group action into device rows. A node that already has a row by iotid gets new
        // properties, and any other node gets a new device-property row.
        val groupInfo = viewModel.getGroupInfo(groupId)
        val collector = loadFlow({ deviceGroup: DeviceGroup? ->
            if (deviceGroup != null) {
                val items = adapter.items as ArrayList<ItemsBeanV2>
                for (node in deviceGroup.nodes) {
                    // Each node gets its own deep-copied property list, so editing one device's
                    // values later does not change the others.
                    val propertyList = arrayListOf<PropertyBean>()
                    paramsBeans.propertys?.forEach { property ->
                        propertyList.add(deepCopy(property))
                    }
                    val itemBean = items.find { it.params.iotid == node.iotid }
                    if (itemBean != null) {
                        itemBean.params.propertys = propertyList
                    } else {
                        // A blank or null nick name falls back to the product name.
                        val name = if (node.nick_name.isNullOrBlank()) node.product_name else node.nick_name
                        val newParams = ParamsBeanV2(
                            iotid = node.iotid,
                            propertys = propertyList,
                            image = node.product_image,
                            name = name,
                            uuid = node.uuid
                        )
                        adapter.appendData(ItemsBeanV2("mx/action/device/property/set", newParams))
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }, { _: Int, msg: String?, _: DeviceGroup? ->
            showToast("$msg")
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                groupInfo.collect { collector(it) }
            }
        }
    }

    /**
     * The callback runs only when the icon data is non-null; no error handler is passed, so
     * failures are left to loadFlow.
     */
    protected fun fetchIconList(iconList: (BaseListWrapperData<SceneIconBean>?) -> Unit) {
        val iconListFlow = viewModel.getIconList()
        val collector = loadFlow({ icons: BaseListWrapperData<SceneIconBean>? ->
            icons?.let { data ->
                iconList(data)
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                iconListFlow.collect { collector(it) }
            }
        }
    }

    /**
     * 检测无效项，利于判断是否满足下一步操作
     * */
    protected fun checkExistInvalidItem(sceneBean: SceneBeanV2?, invalidType: ((Int) -> Unit)? = null) {
        // Resets the flag and then stops at the first invalid item. Conditions are checked before
        // actions, so an invalid condition reports 0 and the actions are not checked. A null bean
        // only logs and leaves the flag as it was.
        if (sceneBean == null) {
            MXLog.e(TAG, "checkExistInvalidItem()-> sceneBean is null")
            return
        }
        isExistInvalidItem = false
        sceneBean.conditions?.items?.forEach {
            if (it.params.valid == false) {
                isExistInvalidItem = true
                invalidType?.invoke(0)
                // forEach is inline, so this return leaves checkExistInvalidItem itself, not just
                // the lambda.
                return
            }
        }
        if (!isExistInvalidItem) {
            sceneBean.actions.forEach {
                if (it.params.valid == false) {
                    isExistInvalidItem = true
                    invalidType?.invoke(1)
                    return
                }
            }
        }
    }

    /**
     * Cancel closes the activity without deleting. Confirm deletes the scene held in mSceneBean
     * and then closes the activity whether the delete succeeds or fails.
     */
    internal fun showLocalRuleInvalidCondition() {
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(String.format(getString(R.string.local_rule_invalid_condition), getString(R.string.local_rule)))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
                finish()
            }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                val flow = viewModel.deleteScene(arrayListOf(mSceneBean!!.scene_id))
                val collector = loadFlow({ _: Any? ->
                    LiveDataBus.with<Int>("scene.refresh").postValue(0)
                    finish()
                }, { _: Int, message: String?, _: Any? ->
                    showToast("$message")
                    finish()
                }, true)
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { collector(it) }
                    }
                }
            }
            .create()
            .show()
    }

    /**
     * Notice only; the scene stays as it is. The wording follows the activity's sceneType, and
     * acknowledging clears isExistInvalidItem.
     */
    internal fun showExistInvalidItem() {
        if (mSceneBean == null) {
            MXLog.e(TAG, "showExistInvalidItem()-> sceneBean is null")
            return
        }
        val type: String
        when (sceneType) {
            "cloud_auto" -> {
                type = getString(R.string.automation)
            }
            "one_click" -> {
                type = getString(R.string.one_key)
            }
            else -> {
                type = getString(R.string.local_rule)
            }
        }
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(String.format(getString(R.string.exist_invalid_item), type))
            .leftButton(null)
            .rightButton(getString(R.string.i_know)) { dialogInterface, param ->
                dialogInterface.dismiss()
                isExistInvalidItem = false
            }
            .create()
            .show()
    }

    /**
     * agree runs only when the user picks save. While mSceneBean is null, the dialog is never
     * shown and agree is never called.
     */
    protected fun showExistInvalidItemAndDelete(agree: () -> Unit) {
        if (mSceneBean == null) {
            MXLog.e(TAG, "showExistInvalidItem()-> sceneBean is null")
            return
        }
        val typeText: String = when (sceneType) {
            "cloud_auto" -> getString(R.string.automation)
            "one_click" -> getString(R.string.one_key)
            else -> getString(R.string.local_rule)
        }
        MXDialog.Builder(this)
            .title(getString(R.string.tips))
            .content(String.format(getString(R.string.scene_invalid_item), typeText))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .rightButton(getString(R.string.save)) { dialog, _ ->
                dialog.dismiss()
                isExistInvalidItem = false
                agree()
            }
            .create()
            .show()
    }

    /**
     * Writes one device per call and moves on by calling itself with the next index. When the
     * index reaches the list size, the cloud report is sent instead. For example, with 3 entries
     * the calls go 0, 1, 2, and the call with index 3 runs syncDeviceStatus.
     */
    internal fun writeToDevice(index: Int = 0) {
        val tag = writeRuleDialog.dataTagId
        var cIndex = index
        if (cIndex >= writtenDevices.size) {
            syncDeviceStatus(tag)
            return
        }
        val bean = writtenDevices[cIndex]
        // The dialog marks this row as in progress before the rules are fetched and sent.
        writeRuleDialog.writeRule(cIndex)
        // The rules go to the device, and its write callback adds the iotid (only devices whose
        // write succeeded are reported to the cloud) and moves on to the next device.
        SceneManager.getDeviceRuleV5(bean.iotid, tag, WriteToDeviceRuleAction(bean, this, index, Ref.IntRef().apply { element = cIndex }), {
            // On failure the row is marked failed and writing goes on with the next device, so one
            // failure does not stop the rest.
            writeRuleDialog.failed(index)
            writeToDevice(++cIndex)
        })
    }

    /**
     * Sends the current home id, the iotIds collected during writing and the scene id. The dialog
     * is marked complete whether the report succeeds or fails, and a failure also shows the
     * message.
     */
    private fun syncDeviceStatus(writeSceneId: Int) {
        val flow = viewModel.writtenV5(
            mapOf(
                "home_id" to HomeManager.CURRENT_HOME_ID,
                "iotids" to iotIds,
                "scene_id" to writeSceneId
            )
        )
        val collector = loadFlow({ _: Any? ->
            writeRuleDialog.complete()
        }, { _: Int, message: String?, _: Any? ->
            showToast("$message")
            writeRuleDialog.complete()
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { collector(it) }
            }
        }
    }

    /**
     * 返回提示对话框
     * */
    private val bottomDialog: AlertDialog by lazy {
        // Shown on back when there are unsaved edits: one choice saves through the subclass and
        // the other finishes without saving.
        BottomDialog(this)
            .title(getString(R.string.has_not_save))
            .addItem(getString(R.string.save_and_quit)) { _, _ ->
                saveAndQuit()
            }
            .addItem(getString(R.string.quit)) { _, _ ->
                finish()
            }.create()
    }

    /**
     * Called from the unsaved-changes sheet; each subclass builds and saves its own scene.
     */
    abstract fun saveAndQuit()

    /**
     * Passed to the adapter when it is first created, so it must not depend on state set later.
     */
    abstract fun getSceneItemAdapterType(): String

    /**
     * Set from the intent in onInit and read by scenePageFinish to choose where to navigate.
     */
    private var fromPage: String? = null

    /**
     * While edit is true, back shows the unsaved-changes sheet instead of leaving. A back press
     * while the sheet is already showing goes to the default handling.
     */
    override fun onBackPressed() {
        if (edit && !bottomDialog.isShowing) {
            bottomDialog.show()
        } else {
            super.onBackPressed()
        }
    }

}
