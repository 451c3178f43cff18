/*
 * Builds a screen that creates or edits a "local_auto" rule made of one device-property condition
 * and a list of actions. Input arrives twice under the same keys: once from intent extras in
 * initData, and again from LiveDataBus posts under "scene.params.bean", "chosen.actions" and
 * "condition.bean" when other screens return results. Each condition replaces conditionsBean and
 * redraws the condition row. When sceneId is above -1 the screen runs in edit mode: the loaded
 * mSceneBean fills the name and condition rows, and saving changes that bean in place. Otherwise
 * the next button asks for a name and builds a new SceneBeanV2, which it passes to next.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.LanguageUtil
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.module_base.widget.RVLinearItemDecorationSpace
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ConditionsBean
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ActivityCreateLocalRuleBinding
import com.belderix.mxapp.page.scene.ui.dialog.DeviceListDialog
import com.belderix.mxapp.page.scene.utils.SceneActionTools

class CreateLocalRuleActivity : SceneBaseActivity<ActivityCreateLocalRuleBinding>() {

    private val conditionDeviceListDialog: DeviceListDialog by lazy {
        DeviceListDialog("local_auto", 9)
    }

    /**
     * Holds the current condition wrapped in an "mx/logic/and" group with exactly one item. It is
     * replaced as a whole on every new condition, and only the create path copies it into the new
     * scene.
     */
    var conditionsBean: ConditionsBean? = null
    private var oldSceneName: String = ""

    override fun getLayoutBinding(): ActivityCreateLocalRuleBinding =
        ActivityCreateLocalRuleBinding.inflate(layoutInflater)

    /**
     * initData must run before initView so that parsed extras are already in place when the views
     * are set up. inject registers the LiveDataBus observers last.
     */
    override fun onInit() {
        super.onInit()
        initData()
        initView()
        inject()
    }

    private fun initView() {
        binding.deviceList.background = generateShape(getColor(R.color.global_background_third), 16)
        binding.deviceList.layoutManager = LinearLayoutManager(this)
        binding.deviceList.addItemDecoration(RVLinearItemDecorationSpace(12.dp2px()))
        binding.deviceList.adapter = adapter
        binding.deleteScene.setText(R.string.delete_local_rule)
        // A sceneId above -1 means an existing rule is being edited, so the name row, delete
        // button and "save" label are shown. Otherwise they are hidden and the button reads
        // "create".
        if (sceneId > -1) {
            binding.toolbar.title(getString(R.string.edit_local_rule))
            binding.sceneName.visibility = View.VISIBLE
            binding.sceneName.startContent(getString(R.string.name))
                .endContent(sceneName)
                .implement()
            binding.deleteScene.visibility = View.VISIBLE
            binding.next.text = getString(R.string.save)
        } else {
            binding.toolbar.title(getString(R.string.create_local_rule))
            binding.sceneName.visibility = View.GONE
            binding.deleteScene.visibility = View.GONE
            binding.next.text = getString(R.string.create)
        }
    }

    private fun inject() {
        binding.toolbar.left { onBackPressed() }
        // Only actions that are still usable are passed on. An item without an iotid is kept when
        // its nodes list is non-empty and at least one node has a status other than 3. For
        // example, nodes with statuses [3, 3] are dropped, while [3, 1] is kept. An item with an
        // iotid is kept unless valid is explicitly false, so a null valid counts as kept.
        binding.btnAddAction.setOnClickListener {
            val tempArray = ArrayList<ItemsBeanV2>()
            adapter.items.forEach { item ->
                if (item is ItemsBeanV2) {
                    if (item.params.iotid.isNullOrEmpty()) {
                        if (!item.params.nodes.isNullOrEmpty() && item.params.nodes?.firstOrNull { it.status != 3 } != null) {
                            tempArray.add(item)
                        }
                    } else {
                        if (item.params.valid != false) {
                            tempArray.add(item)
                        }
                    }
                }
            }
            val messenger = MxRouter.build("/page/scene/SelectActionActivity")
            messenger.withParcelableArrayList("chosen.actions", tempArray)
                .withString("scene.type", "local_auto")
                .withInt("type", 6)
                .navigation(this)
        }

        // These observers handle results that other screens post under the same keys as the intent
        // extras, so those results go through the same parse steps as initData.
        LiveDataBus.with<ParamsBeanV2>("scene.params.bean").observe(this) {
            parseResult(it)
        }
        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").observe(this) {
            parseListResult(it)
        }
        LiveDataBus.with<ParamsBeanV2>("condition.bean").observe(this) {
            val itemsBeanV2 = ItemsBeanV2("mx/condition/device/property", it)
            conditionsBean = ConditionsBean("mx/logic/and", arrayListOf(itemsBeanV2))
            condition(conditionsBean)
        }

        binding.condition.setOnClickListener {
        }
        binding.next.setOnClickListener {
            val actions = ArrayList<ItemsBeanV2>()
            // The adapter items are cast to ItemsBeanV2 and copied into a new list, so the scene
            // holds its own list rather than the adapter's.
            actions.addAll((adapter.items as ArrayList<ItemsBeanV2>))
            // In edit mode the loaded bean keeps its existing conditions. Only the name, icon and
            // actions are overwritten, and icon_color is cleared. The iconImageUrl!! throws if no
            // icon URL was set.
            if (sceneId > -1) {
                mSceneBean?.apply {
                    name = sceneName
                    icon_image = iconImageUrl!!
                    icon_color = ""
                    this.actions = actions
                    next(this)
                }
            } else {
                // In create mode the generated default name prefills the dialog. The input limit
                // is 15 characters for Chinese and 100 otherwise.
                generateSceneName()
                MXDialog.Builder(this)
                    .title(getString(R.string.set_name))
                    .edittextHint(getString(R.string.name_hint))
                    .edittextText(sceneName)
                    .edittextMaxLength(if (LanguageUtil.isZh()) 15 else 100)
                    .leftButton(getString(R.string.cancel), { cancelDialog, _ -> cancelDialog.cancel() })
                    .rightButton(getString(R.string.confirm), { inputDialog, input ->
                        inputDialog.cancel()
                        // The dialog is already cancelled at this point, so blank input only shows
                        // a toast and the user must tap the button again.
                        if (input.isNullOrBlank()) {
                            showToast(getString(R.string.input_not_empty))
                        } else {
                            edit = true
                            sceneName = input.toString()
                            val newScene = SceneBeanV2(
                                name = sceneName,
                                icon_image = iconImageUrl!!,
                                icon_color = "",
                                scene_type = "local_auto",
                                actions = actions,
                                conditions = conditionsBean,
                                home_id = HomeManager.CURRENT_HOME_ID
                            )
                            next(newScene)
                        }
                    })
                    .create()
                    .show()

            }
        }

        // Renaming only updates sceneName and the row's text. It reaches the scene only when the
        // next button copies sceneName into the bean.
        binding.sceneName.setOnClickListener {
            MXDialog.Builder(this)
                .title(getString(R.string.set_name))
                .edittextHint(getString(R.string.name_hint))
                .edittextText(sceneName)
                .edittextMaxLength(if (LanguageUtil.isZh()) 15 else 100)
                .leftButton(getString(R.string.cancel), { cancelDialog, _ -> cancelDialog.cancel() })
                .rightButton(getString(R.string.confirm), { inputDialog, input ->
                    inputDialog.cancel()
                    if (input.isNullOrBlank()) {
                        showToast(getString(R.string.input_not_empty))
                    } else {
                        edit = true
                        sceneName = input.toString()
                        binding.sceneName.endContent(sceneName).implement()
                    }
                })
                .create()
                .show()
        }
        binding.deleteScene.setOnClickListener {
            // The delete button is visible only in edit mode, where mSceneBean is expected to be
            // loaded. The !! throws if it is null.
            deleteScene(mSceneBean!!)
        }
    }

    private fun initData() {
        intent.getParcelableExtra<ParamsBeanV2>("scene.params.bean")?.let {
            parseResult(it)
        }
        intent.getParcelableArrayListExtra<ItemsBeanV2>("chosen.actions")?.let {
            parseListResult(it)
        }
        // The icon URL is stored here and later read with !! by both save paths.
        this.iconImageUrl = intent.getStringExtra("pir.image.url")

        intent.getParcelableExtra<ParamsBeanV2>("condition.bean")?.let {
            val itemsBeanV2 = ItemsBeanV2("mx/condition/device/property", it)
            conditionsBean = ConditionsBean("mx/logic/and", arrayListOf(itemsBeanV2))
            condition(conditionsBean)
        }
    }

    /**
     * Only the first condition item is displayed, with its image, name and a value description.
     * The arrow is hidden in edit mode and shown in create mode.
     */
    private fun condition(sceneConditions: ConditionsBean?) {
        sceneConditions?.items?.apply {
            if (isNotEmpty()) {
                val params = this[0].params
                val desc = SceneActionTools.getDescFromAction(this[0])
                binding.condition.startIcon(params.image)
                    .trimStartIconMeasure(40.dp2px())
                    .startContent(params.name)
                    .startDesc(desc)
                    .apply {
                        if (sceneId > -1) {
                            rightArrowVisibility(false)
                        } else {
                            rightArrowVisibility(true)
                        }
                    }
                    .implement()
            }
        }
    }

    // Default name: "<device>-<property>-<value description>" from the first condition
    private fun generateSceneName() {
        // If there is no condition, sceneName is left unchanged. A null propertys list throws
        // through the !! calls.
        if (conditionsBean != null && !conditionsBean!!.items.isNullOrEmpty()) {
            val item = conditionsBean!!.items[0]
            // For example, a device name "Sensor", a first property name "Motion" and a
            // description "Detected" give "Sensor-Motion-Detected". Only propertys[0] is used.
            sceneName = item.params.name + "-" + item.params.propertys!![0].name + "-" + SceneActionTools.getDescFromType(
                SceneActionTools.getType(
                    item.params.propertys!![0].dataType?.type,
                    item.params.propertys!![0].identifier!!
                ), item.params.propertys!![0]
            ).toString()
        }
    }

    /**
     * This opens the same action picker as the add-action button, but passes every adapter item
     * without filtering.
     */
    override fun emptyClickAction() {
        val messenger = MxRouter.build("/page/scene/SelectActionActivity")
        messenger.withParcelableArrayList(
            "chosen.actions",
            adapter.items as ArrayList<ItemsBeanV2>
        )
            .withString("scene.type", "local_auto")
            .withInt("type", 6)
            .navigation(this)
    }

    /**
     * Fills the screen from the loaded bean. A blank icon color falls back to "FFEDEC", and both
     * sceneName and oldSceneName start from the stored name.
     */
    override fun getEditSceneBeanSuccess() {
        mSceneBean?.apply {
            condition(conditions)
            iconImageUrl = icon_image
            iconColor = icon_color
            if (iconColor.isNullOrBlank()) {
                iconColor = "FFEDEC"
            }
            this@CreateLocalRuleActivity.sceneName = name
            oldSceneName = name
            binding.sceneName.endContent(sceneName).implement()
        }
    }

    override fun createSceneCloudSuccess() {
    }

    /**
     * Saving on quit takes the same path as tapping the next button, including the naming dialog
     * in create mode.
     */
    override fun saveAndQuit() {
        binding.next.callOnClick()
    }

    /**
     * Selects the "task" item type for the action list adapter.
     */
    override fun getSceneItemAdapterType(): String {
        return "task"
    }
}
