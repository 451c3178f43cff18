/*
 * Builds or edits a cloud automation scene from a list of trigger conditions, the base activity's
 * action list, a valid time range and an optional delay before actions run. Pickers, dialogs and
 * other pages send their choices back through fragment result keys and LiveDataBus keys, and the
 * handlers append or update rows in the two adapters, marking the scene as edited when an existing
 * one is open. When the base class finishes loading an existing scene, getEditSceneBeanSuccess
 * fills the screen from it. The create button runs fullSceneBean, which checks the inputs, wraps
 * them in ConditionsBean and Attachments objects, and passes them to createScene. Under
 * "mx/logic/or" the condition list holds a separator string between each pair of conditions, and
 * adding, loading and deleting rows must all keep that pattern.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.graphics.Color
import android.icu.util.TimeZone
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.Attachments
import com.belderix.mxapp.lib.common.bean.ConditionsBean
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.CreateSceneItemAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityCreateAutoSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.ChooseConditionDialog
import com.belderix.mxapp.page.scene.ui.dialog.ChooseConditionLogicDialog
import com.belderix.mxapp.page.scene.ui.dialog.DelayExecuteDialog
import com.belderix.mxapp.page.scene.ui.dialog.ManualIconAndColorDialog
import com.belderix.mxapp.page.scene.ui.dialog.ValidTimeIntervalDialog
import com.belderix.mxapp.page.scene.utils.SceneManager
import com.belderix.mxapp.scene.bean.SceneIconBean
import kotlinx.coroutines.launch

/**
 * The inherited adapter holds the actions (its type is "action"), while conditionAdapter holds the
 * conditions; both lists can contain non-ItemsBeanV2 rows, so every loop checks the type first.
 */
class CreateAutoSceneActivity : SceneBaseActivity<ActivityCreateAutoSceneBinding>() {

    /**
     * Set to 0 when the condition picker opens and to 1 when the action picker opens; only this
     * class writes it.
     */
    private var clickAddType = 0
    /**
     * Opened when exactly one condition exists; the chosen logic URI is stored, then the condition
     * picker opens straight away so the second condition can be picked.
     */
    private val chooseConditionLogicDialog by lazy {
        ChooseConditionLogicDialog {
            logic = it
            showConditionDialog()
        }
    }
    /**
     * Either null, "mx/logic/and" or "mx/logic/or"; null is treated as AND when saving.
     */
    private var logic: String? = null
    private val chooseConditionDialog by lazy { ChooseConditionDialog() }
    private val validTimeIntervalDialog by lazy {
        ValidTimeIntervalDialog()
    }
    /**
     * Null until a valid time range is chosen or loaded; saving is refused while it is null, and
     * it becomes the "mx/attachment/time/range" attachment.
     */
    private var intervalCornParamsBean: ParamsBeanV2? = null

    /**
     * Condition rows can be ItemsBeanV2 conditions or separator strings.
     */
    private val conditionAdapter = CreateSceneItemAdapter("condition")

    override fun getLayoutBinding(): ActivityCreateAutoSceneBinding =
        ActivityCreateAutoSceneBinding.inflate(layoutInflater)

    /**
     * initResultInject registers the result listeners before initData can add rows taken from the
     * intent.
     */
    override fun onInit() {
        super.onInit()

        initView()
        initEvent()
        initResultInject()
        initData()

    }


    /**
     * 初始化view
     */
    private fun initView() {
        //条件数据加载
        binding.conditionList.layoutManager = LinearLayoutManager(this)
        binding.conditionList.addItemDecoration(RVLinearItemDecorationSpace(12.dp2px()))
        binding.conditionList.adapter = conditionAdapter
        //动作数据加载
        binding.actionList.layoutManager = LinearLayoutManager(this)
        binding.actionList.addItemDecoration(RVLinearItemDecorationSpace(12.dp2px()))
        binding.actionList.adapter = adapter
        binding.iconStyle.startContent(getString(R.string.icon_style)).implement()
        binding.validTime.startContent(getString(R.string.valid_time_interval)).implement()
        binding.delayTime.startContent(getString(R.string.delay_time)).implement()
        binding.deleteScene.text = getString(R.string.delete_automation)
        // delayTime starts at -1, so the delay row stays hidden until a delay is picked or loaded.
        binding.delayTime.isVisible = delayTime != -1
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.btnCreate.setOnClickListener {
            fullSceneBean()
        }
        // Only real condition rows open their editor; clicks on separator rows are ignored.
        conditionAdapter.setItemClick {
            val item = conditionAdapter.items[it]
            if (item is ItemsBeanV2) {
                doItemClick(it, item.uri, item, conditionAdapter)
            }
        }
        // Long press offers deletion; doConditionItemLongClick also removes the neighbouring
        // separator under OR logic.
        conditionAdapter.setItemLongClick {
            val item = conditionAdapter.items[it]
            if (item is ItemsBeanV2) {
                doConditionItemLongClick(it)
            }
        }

        // Shown when the condition list has no items, so the picker opens directly with no logic
        // choice.
        conditionAdapter.setEmptyClick {
            showConditionDialog()
        }

        //条件和动作的添加按钮点击事件
        binding.addCondition.setOnClickListener {
            // With one condition already present, the AND/OR choice is made before the second is
            // added; with zero or several, the stored logic is kept.
            if (conditionAdapter.items.size == 1) {
                if (chooseConditionLogicDialog.isAdded) return@setOnClickListener
                chooseConditionLogicDialog.show(supportFragmentManager, "ChooseConditionLogicDialog")
            } else {
                showConditionDialog()
            }
        }

        // Only actions counted as still usable are passed to the picker as already chosen.
        binding.addAction.setOnClickListener {
            clickAddType = 1
            val chosenActionList = adapter.items
            // Separator or other non-ItemsBeanV2 rows are always dropped here.
            val chosenActionList2 = chosenActionList.filter {
                if (it is ItemsBeanV2) {
                    var isAdd = false
                    when {
                        // With no iotid the action counts only if it has nodes and at least one
                        // node has a status other than 3; with an empty node list it is dropped.
                        it.params.iotid.isNullOrEmpty() -> {
                            if (!it.params.nodes.isNullOrEmpty()) {
                                isAdd = it.params.nodes?.firstOrNull { node ->
                                    node.status != 3
                                } != null
                            }
                        }
                        // An action with an iotid counts unless valid is explicitly false; null
                        // counts as valid.
                        it.params.valid != false -> {
                            isAdd = true
                        }
                    }
                    isAdd
                } else {
                    false
                }
            }
            // Type 4 and "cloud_auto" are passed to the action picker; the chosen list comes back
            // on the "chosen.actions" bus key.
            MxRouter.build("/page/scene/SelectActionActivity")
                .withParcelableArrayList("chosen.actions", ArrayList(chosenActionList2.filterIsInstance<ItemsBeanV2>()))
                .withString("scene.type", "cloud_auto")
                .withInt("type",4)
                .navigation(this)
        }


        // Renames in place; a blank input shows a toast and keeps the old name, and the length
        // limit is 15 in Chinese and 100 otherwise.
        binding.sceneName.setOnClickListener {
            MXDialog.Builder(this)
                .title(getString(R.string.set_name))
                .edittextHint(getString(R.string.name_hint))
                .edittextText(sceneName)
                .edittextMaxLength(if (LanguageUtil.isZh()) 15 else 100)
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .rightButton(getString(R.string.confirm)) { dialog, inputText ->
                    dialog.cancel()
                    if (inputText.isNullOrBlank()) {
                        showToast(getString(R.string.input_not_empty))
                        return@rightButton
                    }
                    edit = true
                    sceneName = inputText.toString()
                    binding.sceneName.endContent(sceneName).implement()
                }
                .create()
                .show()
        }
        // isAdded stops a quick double tap from showing the same dialog fragment twice.
        binding.iconStyle.setOnClickListener {
            if (iconStyleDialog.isAdded) return@setOnClickListener
            iconStyleDialog.show(supportFragmentManager, "dialog")
        }
        // When a range already exists, its cron and once flag are handed to the dialog so it opens
        // at the current values.
        binding.validTime.setOnClickListener {
            if (validTimeIntervalDialog.isAdded) return@setOnClickListener
            intervalCornParamsBean?.let {
                val bundle = Bundle()
                bundle.putString("corn", it.cron)
                bundle.putBoolean("isOnce", it.once ?: false)
                validTimeIntervalDialog.arguments = bundle
            }
            validTimeIntervalDialog.show(supportFragmentManager, "ValidTimeIntervalDialog")
        }
        // Non-null is asserted because the delete row is made visible only in
        // getEditSceneBeanSuccess, after mSceneBean is loaded.
        binding.deleteScene.setOnClickListener {
            deleteScene(mSceneBean!!)
        }
        // A new dialog is made each time and given the current delay in milliseconds, which is -1
        // when none is set.
        binding.delayTime.setOnClickListener {
            val dialog = DelayExecuteDialog()
            dialog.setCurrentState(delayTime)
            dialog.show(supportFragmentManager,"delay")
        }
        // Confirming sets delayTime back to -1, so fullSceneBean leaves out the delay attachment.
        binding.delayTime.setOnLongClickListener {
            MXDialog.Builder(this)
                .title(getString(R.string.tips))
                .content(getString(R.string.delete_or_not)+ getString(R.string.delay_time))
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }.rightButton(getString(R.string.confirm)) { dialog, _ ->
                    dialog.cancel()
                    edit = true
                    delayTime  = -1
                    binding.delayTime.isVisible = false
                }.create().show()
            return@setOnLongClickListener true
        }
    }


    /**
     * 初始化页面数据
     */
    private fun initData() {
        //获取自己的图标库
        val iconListFlow = viewModel.getIconList()
        // loadFlow turns the icon list response into a handler; a null response or a null list
        // does nothing.
        val collector = loadFlow({ data: BaseListWrapperData<SceneIconBean>? ->
            data?.list?.also { iconList ->
                iconStyleDialog.setIconList(iconList)
                // Only a new scene (sceneId -1) takes the dialog's default icon; an edited scene
                // gets its own icon in getEditSceneBeanSuccess.
                if (sceneId == -1) {
                    val wrapper = iconStyleDialog.default()
                    iconImageUrl = wrapper.imageUrl
                    iconColor = wrapper.color
                    binding.iconStyle.endIcon(wrapper.imageUrl, Color.parseColor("#" + wrapper.color)).implement()
                }
            }
        })
        // Collection runs while the activity is at least CREATED and is cancelled when it falls
        // below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                iconListFlow.collect { collector(it) }
            }
        }

        // A caller can preset a timer condition; the hour must be 0 or more, but minute is not
        // checked and stays -1 if missing.
        intent.getIntExtra("hour", -1).let { hour ->
            val minute = intent.getIntExtra("minute", -1)
            if (hour > -1) {
                fullTime(hour, minute)
            }
        }

        // A caller can also preset one device property condition.
        intent.getParcelableExtra<ParamsBeanV2?>("scene.params.bean")?.let {
            addConditionDevice(it)
        }

        // sceneId above -1 means an existing scene is being edited, and this choice picks the
        // toolbar title and button text.
        if (sceneId > -1) {
            binding.toolbar.title(getString(R.string.edit_auto_scene))
            binding.btnCreate.text = getString(R.string.save)
        } else {
            binding.toolbar.title(getString(R.string.create_auto_scene))
            binding.btnCreate.text = getString(R.string.create)
        }
    }


    /**
     * 解析有效时间段
     */
    private fun parseValidTimeInterval() {
        // Turns the cron of the valid range into readable text on the validTime row; with a null
        // or empty cron the row shows an empty string.
        intervalCornParamsBean?.run {
            var end = ""
            if (!cron.isNullOrEmpty()) {
                // The cron fields are split on spaces; the first two fields are ranges shaped
                // "from-to".
                val validTata = cron!!.split(" ")
                if (validTata.isNotEmpty()) {
                    // cron 的分钟段与小时段，各自为 起-止
                    val startTime = validTata[0].split("-")
                    val endTime = validTata[1].split("-")
                    // Each SceneManager.formatTime call gets an hour value first and a minute
                    // value second; for cron "0-59 0-23 * * *" start uses (0, 0) and stop uses
                    // (23, 59).
                    val start = SceneManager.formatTime(endTime[0].toInt(), startTime[0].toInt())
                    val stop = SceneManager.formatTime(endTime[1].toInt(), startTime[1].toInt())
                    // When the two formatted ends are exactly "00:00" and "23:59", the row shows
                    // the all-day text instead of a range.
                    end = if (start == "00:00" && stop == "23:59") {
                        getString(R.string.all_day)
                    } else start + " - " + stop
                }
            }
            binding.validTime.endContent(end).implement()
        }
    }

    /**
     * The delay is in milliseconds, and -1 means none is set; it is declared here but read from
     * initView onward.
     */
    private var delayTime = -1

    /**
     * 初始化外部注入的值
     */
    private fun initResultInject() {
        //添加自动化条件时间
        supportFragmentManager.setFragmentResultListener("conditionTimeDialog", this) { _, result ->
            if (sceneId > -1) {
                edit = true
            }
            // Type 10 edits the timer row at "position" in place; any other value appends a new
            // timer condition.
            val type = result.getInt("type", -1)//当其值为10时，为编辑条件，-1或者不带值为创建条件
            val hour = result.getInt("hour")
            val minute = result.getInt("minute")
            if (10 == type) {
                val position = result.getInt("position", -1)
                fullTime(hour, minute, position)
            } else {
                // The OR separator is appended before the new timer row so conditions and
                // separators keep alternating.
                fullLogicText()
                fullTime(hour, minute)
            }

        }
        // Device conditions chosen on another page arrive here; they are marked valid and appended
        // after any OR separator.
        LiveDataBus.with<ParamsBeanV2>("auto.condition.bean").observe(this) {
            if (sceneId > -1) {
                edit = true
            }
            fullLogicText()
            // valid is forced to true so the new condition is not filtered out as invalid when
            // saving.
            it.valid = true
            addConditionDevice(it)
        }
        // Passed to parseResult, which is defined outside this class.
        LiveDataBus.with<ParamsBeanV2>("scene.params.bean").observe(this) {
            if (sceneId > -1) {
                edit = true
            }
            parseResult(it)
        }
        // The returned action list is handled by parseListResult, which is also defined outside
        // this class.
        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").observe(this) {
            if (sceneId > -1) {
                edit = true
            }
            parseListResult(it)
        }

        // The delay string has two colon-separated numbers: the first is multiplied by 60 and
        // added to the second, then converted to milliseconds.
        LiveDataBus.with<String>("delay.execute.time").observe(this){
            val status = it.split(":")
            val options = status[0].toInt()
            val second = status[1].toInt()
            // For "01:30": (1 * 60 + 30) * 1000 = 90000.
            delayTime = (options * 60 + second)*1000
            // The result is always at least 0 here, so the delay row is shown.
            binding.delayTime.isVisible = (delayTime != -1)
            binding.delayTime.endContent(it).implement()
        }

        supportFragmentManager.setFragmentResultListener("ChooseOneKeyDialog", this)
        { _, result ->
            val sceneList = result.getParcelableArrayList<SceneBeanV2>("scene.bean.list")
            sceneList?.let {
                if (sceneId > -1) {
                    edit = true
                }
                // Each chosen one-click scene becomes an action with URI "mx/action/oneclick/do"
                // that carries the scene's id, icon, color and name.
                sceneList.forEach {
                    val obj = ParamsBeanV2(
                        scene_id = it.scene_id,
                        icon_image = it.icon_image,
                        icon_color = it.icon_color,
                        scene_name = it.name,
                    )
                    val item = ItemsBeanV2(
                        uri = "mx/action/oneclick/do",
                        params = obj
                    )
                    adapter.items.add(item)
                }
                // A full refresh: an empty list was showing its one add placeholder row, so an
                // insert notice would not match the old row count.
                adapter.notifyDataSetChanged()
            }
        }

        //有效时间段
        supportFragmentManager.setFragmentResultListener("ValidTimeIntervalDialog", this)
        { _, result ->
            if (sceneId > -1) {
                edit = true
            }
            val once = result.getBoolean("once")
            val corn = result.getString("cron")
            intervalCornParamsBean?.let {
                it.once = once
                it.cron = corn
            } ?: run {
                // A first range also records the device's default time zone id; later changes
                // update only cron and once on the same object.
                intervalCornParamsBean = ParamsBeanV2(
                    cron = corn,
                    timezoneid = TimeZone.getDefault().id,
                    once = once,
                )
            }
            parseValidTimeInterval()
        }
    }

    /**
     * SceneBaseActivity 虚拟方法
     */
    override fun emptyClickAction() {
        // The raw action list is cast and sent unfiltered here, unlike the add button, which drops
        // unusable actions first.
        clickAddType = 1
        MxRouter.build("/page/scene/SelectActionActivity")
            .withParcelableArrayList("chosen.actions", adapter.items as ArrayList<ItemsBeanV2>)
            .withString("scene.type", "cloud_auto")
            .withInt("type",4)
            .navigation(this)
    }

    /**
     * 获取自动化详情成功
     */
    override fun getEditSceneBeanSuccess() {
        // Fills the screen from the scene loaded for editing: attachments first, then icon and
        // name, then conditions.
        mSceneBean?.let {
            //处理attachments数据
            it.attachments?.run {
                val attachmentItems = items
                if (attachmentItems.isNullOrEmpty()) {
                    return@run
                }
                // The time range attachment is taken with first, which throws
                // NoSuchElementException if the non-empty attachment list has no such item.
                intervalCornParamsBean =
                    attachmentItems.first { it.uri == "mx/attachment/time/range" }.params
                parseValidTimeInterval()
                // A stored delay is optional; its milliseconds are turned back into "mm:ss" for
                // the row.
                attachmentItems.firstOrNull { it.uri == "mx/attachment/sequence/delay/exec" }?.also {
                    delayTime = it.params.delay_time!!
                    binding.delayTime.isVisible = true
                    // For 90000 ms: 90000 / 1000 / 60 = 1 minute and 90000 / 1000 % 60 = 30
                    // seconds, shown as "01:30".
                    val minute = delayTime/1000/60
                    val seconds = delayTime/1000%60
                    binding.delayTime.endContent(String.format("%02d", minute) + ":" + String.format("%02d", seconds)).implement()
                }
            }

            iconImageUrl = it.icon_image
            iconColor = it.icon_color
            sceneName = it.name
            binding.iconStyle.endIcon(it.icon_image, Color.parseColor("#" + it.icon_color)).implement()
            iconStyleDialog.setImageUrl(
                it.icon_image,
                it.icon_color
            )
            // The name and delete rows appear only when editing.
            binding.sceneName.isVisible = true
            binding.sceneName.startContent(getString(R.string.name)).endContent(sceneName).implement()
            binding.deleteScene.isVisible = true

            //处理conditions数据
            val conditions = it.conditions ?: return
            // Without conditions the method returns here, leaving logic and the condition list as
            // they were.
            logic = conditions.uri
            // Under OR, a separator string goes in front of every item except the first, so [A, B,
            // C] becomes [A, or, B, or, C].
            val items = if (conditions.uri == "mx/logic/or") {
                val newItems = mutableListOf<Any>()
                conditions.items.forEachIndexed { index, item ->
                    if (index > 0) {
                        newItems.add(getString(R.string.logic_or))
                    }
                    newItems.add(item)
                }
                newItems
            } else {
                conditions.items
            }
            // setData replaces the condition list rather than appending to it.
            conditionAdapter.setData(items)
        }
    }

    /**
     * 条件弹窗
     */
    fun showConditionDialog() {
        // Opens the condition picker with the current conditions marked as chosen, and returns at
        // once if the picker is already showing.
        if (chooseConditionDialog.isAdded) return
        clickAddType = 0
        val timeSelected: ArrayList<ItemsBeanV2> = arrayListOf()
        var isMultiConditions = false
        // Only real condition rows are passed on; separator rows are skipped.
        conditionAdapter.items.forEach {
            if (it is ItemsBeanV2) {
                if (it.uri == "mx/condition/timer") {
                    isMultiConditions = true
                }
                timeSelected.add(it)
            }
        }
        // Under AND logic, once a timer condition exists, the time option in the picker is
        // disabled; under OR or no logic it stays enabled.
        if ("mx/logic/and" == logic && isMultiConditions) {
            chooseConditionDialog.setTimeItemEnable(false)
        } else {
            chooseConditionDialog.setTimeItemEnable(true)
        }
        chooseConditionDialog.setChosenAction(timeSelected)
        chooseConditionDialog.show(supportFragmentManager, "ChooseConditionDialog")
    }

    /**
     * Appends an OR separator only when the list is not empty, so a separator never comes first;
     * callers must run this before appending the new condition.
     */
    private fun fullLogicText() {
        if (conditionAdapter.items.size > 0 && "mx/logic/or" == logic) {
            conditionAdapter.appendData(getString(R.string.logic_or))
        }
    }

    /**
     * 添加自动化时间
     */
    private fun fullTime(hour: Int, minute: Int, position: Int = -1) {
        // A position of 0 or more rewrites that timer row's cron in place; the row must be an
        // ItemsBeanV2, or the cast throws.
        if (position > -1) {
            val item = conditionAdapter.items[position] as ItemsBeanV2
            // Standard five-field cron with minute first: hour 7, minute 30 gives "30 7 * * *".
            item.params.cron = "$minute $hour * * *"
            conditionAdapter.notifyItemChanged(position)
        } else {
            // New timers record the device's default time zone id at the moment they are created.
            val timerBean = ParamsBeanV2(
                cron = "$minute $hour * * *",
                timezoneid = TimeZone.getDefault().id,
            )
            val item = ItemsBeanV2(
                uri = "mx/condition/timer", params = timerBean
            )
            conditionAdapter.appendData(item)
        }
    }

    /**
     * 添加自动化设备
     */
    private fun addConditionDevice(parcelableParams: ParamsBeanV2) {
        // Wraps the params as a "mx/condition/device/property" condition and appends it; any OR
        // separator must already have been added.
        val deviceItem = ItemsBeanV2(
            uri = "mx/condition/device/property",
            params = parcelableParams
        )
        conditionAdapter.appendData(deviceItem)
    }

    /**
     * 合并自动化数据
     */
    private fun fullSceneBean() {
        // Checked in order: conditions, actions, then valid time range; the first one that is
        // missing shows its toast and stops the save.
        if (conditionAdapter.items.isEmpty()) {
            showToast(getString(R.string.condition_cannot_empty))
            return
        }
        if (adapter.items.isEmpty()) {
            showToast(getString(R.string.action_cannot_empty))
            return
        } else if (intervalCornParamsBean == null) {
            showToast(getString(R.string.valid_time_cannot_empty))
            return
        }
        // Conditions with valid explicitly false are left out of the saved list, and
        // isExistInvalidItem is set.
        val normalList= ArrayList<ItemsBeanV2>()
        conditionAdapter.items.forEach {
            if (it is ItemsBeanV2){
                if (it.params.valid == false){
                    isExistInvalidItem = true
                }else{
                    normalList.add(it)
                }
            }
        }
        // A scene with a single condition, or with no logic chosen, is saved as AND.
        if (logic == null) {
            logic = "mx/logic/and"
        }
        val conditionsBean = ConditionsBean(uri = logic!!, items = normalList)
        // The delay attachment is built only when a delay is set, that is, when delayTime is not
        // -1.
        val delayExecute = if (delayTime != -1){
            ParamsBeanV2.CREATOR.run {
                val delayExecuteBean = ParamsBeanV2(delay_time = delayTime)
                ItemsBeanV2.CREATOR.run {
                    ItemsBeanV2(
                        uri = "mx/attachment/sequence/delay/exec",
                        params =delayExecuteBean
                    )
                }
            }
        }else{
            null
        }
        // The time range attachment always comes first in the list, followed by the optional
        // delay, and both are joined with AND.
        val timeRange = ItemsBeanV2.CREATOR.run {
            ItemsBeanV2(
                uri = "mx/attachment/time/range",
                params = intervalCornParamsBean!!
            )
        }
        val attachments = Attachments.CREATOR.run {
            val mDelayExecute = delayExecute
            val normalList = if (mDelayExecute != null){
                listOf(timeRange,mDelayExecute)
            }else{
                listOf(timeRange)
            }
            Attachments(uri = "mx/logic/and",
                items = normalList
            )
        }
        // Editing: invalid actions are also split out, and the existing scene is updated rather
        // than a new one being built.
        if (sceneId > -1) {
            val originAction = ArrayList<ItemsBeanV2>()
            adapter.items.forEach {
                if (it is ItemsBeanV2){
                    if (it.params.valid == false){
                        isExistInvalidItem = true
                    }else{
                        originAction.add(it)
                    }
                }
            }

            // If anything invalid was found, the user is asked first; the callback rebuilds both
            // lists from the valid items only (adding OR separators again when needed), then calls
            // this method again to save.
            if (isExistInvalidItem) {
                // 存在不可用设备并且用户选择删除
                showExistInvalidItemAndDelete {
                    val newItems = if ("mx/logic/or" == logic) {
                        val newItems = mutableListOf<Any>()
                        normalList.forEachIndexed { index, item ->
                            if (index>0){
                                newItems.add(getString(R.string.logic_or))
                            }
                            newItems.add(item)
                        }
                        newItems
                    }else{
                        normalList
                    }
                    conditionAdapter.setData(newItems)
                    adapter.setData(originAction)
                    fullSceneBean()
                }
                return
            }
            // Icon URL and color are asserted non-null; they are set from the loaded scene or from
            // the icon dialog.
            mSceneBean?.run {
                name = sceneName
                icon_image = iconImageUrl!!
                icon_color = iconColor!!
                actions = originAction
                conditions = conditionsBean
                this.attachments = attachments
            }
            createScene(mSceneBean!!)
        } else {
            // Creating: the action list is cast as it stands, and a name is required before the
            // new scene is built.
            val action = adapter.items as List<ItemsBeanV2>
            MXDialog.Builder(this).title(getString(R.string.set_name))
                .edittextHint(getString(R.string.name_hint))
                .edittextText(sceneName)
                .edittextMaxLength(if (LanguageUtil.isZh()) 15 else 100)
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .rightButton(getString(R.string.confirm)) { dialog, inputText ->
                    dialog.cancel()
                    if (inputText.isNullOrBlank()) {
                        showToast(getString(R.string.input_not_empty))
                        return@rightButton
                    }
                    edit = true
                    sceneName = inputText.toString()
                    // The new scene is tied to HomeManager.CURRENT_HOME_ID, is enabled, and uses
                    // the "cloud_auto" type.
                    val sceneBean = SceneBeanV2(
                        name = sceneName,
                        icon_image = iconImageUrl!!,
                        icon_color = iconColor!!,
                        scene_type = "cloud_auto",
                        actions = action,
                        conditions = conditionsBean,
                        attachments = attachments,
                        home_id = HomeManager.CURRENT_HOME_ID,
                        enable = true
                    )
                    createScene(sceneBean)
                }
                .create()
                .show()
        }
    }

    /**
     * 长按条件点击事件
     */
    private fun doConditionItemLongClick(position: Int) {
        MXDialog.Builder(this).title(getString(R.string.tips))
            .content(getString(R.string.whether_delete_this_item))
            .leftButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .rightButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.cancel()
                edit = true
                // Under OR each condition has a separator next to it, so two rows are removed
                // unless only one row is left.
                if ("mx/logic/or" == logic && conditionAdapter.items.size > 1) {
                    // The first condition removes itself and the separator after it: for [A, or,
                    // B], deleting index 0 removes indices 1 then 0, leaving [B].
                    if (position == 0) {
                        conditionAdapter.items.removeAt(position + 1)
                        conditionAdapter.items.removeAt(position)
                        conditionAdapter.notifyItemRangeRemoved(position, 2)
                        conditionAdapter.notifyItemRangeChanged(
                            position, conditionAdapter.items.size
                        )
                    } else {
                        // Other conditions remove themselves and the separator before them; the
                        // higher index is removed first so the lower index stays correct. For [A,
                        // or, B], deleting index 2 leaves [A].
                        conditionAdapter.items.removeAt(position)
                        conditionAdapter.items.removeAt(position - 1)
                        conditionAdapter.notifyItemRangeRemoved(position - 1, 2)
                        conditionAdapter.notifyItemRangeChanged(
                            position - 1, conditionAdapter.items.size
                        )
                    }
                } else {
                    // Under AND, or with one row left, only the pressed row is removed, and the
                    // rows after it are refreshed.
                    conditionAdapter.items.removeAt(position)
                    conditionAdapter.notifyItemRangeRemoved(position, 1)
                    conditionAdapter.notifyItemRangeChanged(position, conditionAdapter.items.size)
                }
            }
            .create()
            .show()
    }

    // 设置图标和颜色Dialog
    private val iconStyleDialog: ManualIconAndColorDialog by lazy {
        // Choosing an icon and color marks the scene as edited and shows the icon on the row; the
        // color is parsed as hex with "#" added in front.
        ManualIconAndColorDialog(this).apply {
            setCompleteListener { imageUrl, color ->
                edit = true
                iconImageUrl = imageUrl
                iconColor = color
                binding.iconStyle.endIcon(imageUrl, Color.parseColor("#$color")).implement()
            }
        }
    }

    /**
     * Makes the inherited action adapter show action rows.
     */
    override fun getSceneItemAdapterType(): String {
        return "action"
    }

    /**
     * Runs the same path as tapping the create or save button, so saving on exit goes through
     * fullSceneBean's checks.
     */
    override fun saveAndQuit() {
        binding.btnCreate.callOnClick()
    }
}
