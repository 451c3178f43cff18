/*
 * Lets the user build light-control actions for a scene: first a light effect (a list of
 * properties chosen in ActionDialogV2 or taken from a returned template), then the devices or
 * groups it applies to. The effect lives in selectPropertyBean, the targets in selectList, and the
 * server's property catalogue in cachePropertyBean, which is fetched once and reused. An effect
 * must exist before targets can be added, and both must exist before the toolbar confirm turns
 * each target into an ItemsBeanV2 action. The actions are then passed to the scene editor chosen
 * by sceneType. Changing the effect to a different property set clears the chosen targets.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneDeviceBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.LightSceneDeviceListDialogAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityLightSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialogV2
import com.belderix.mxapp.page.scene.ui.dialog.LightSceneDeviceListDialog
import com.belderix.mxapp.page.scene.utils.LightSceneUtil
import com.belderix.mxapp.page.scene.utils.SceneActionTools
import com.belderix.mxapp.scene.bean.LightSceneTemplateBean
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.launch

class LightSceneActivity : MXBusinessActivity<ActivityLightSceneBinding>() {

    private val viewModel by viewModels<SceneViewModel>()

    /**
     * Devices and groups chosen for the effect; the same list instance is handed to
     * LightSceneDeviceListDialog and shown again by the adapter from that dialog's next callback.
     */
    private val selectList = arrayListOf<SceneDeviceBean>()

    /**
     * 灯光设置
     */
    private val selectPropertyBean = arrayListOf<PropertyBean>()

    /**
     * 灯光设置缓存
     */
    private val cachePropertyBean = arrayListOf<PropertyBean>()

    /**
     * Rebuilt from scratch on every confirm, so repeated taps never pile up actions.
     */
    private val choseActions = arrayListOf<ItemsBeanV2>()

    private var sceneType: String? = null

    private val adapter: LightSceneDeviceListDialogAdapter by lazy {
        LightSceneDeviceListDialogAdapter(type = 1) {
        }
    }
    /**
     * Stays -1 when the launching intent has no "type" extra; any other value also makes confirm
     * post the actions on LiveDataBus.
     */
    private var actionType: Int = -1

    /**
     * False until the user names an effect or a template comes back; it decides whether completing
     * the property dialog asks for a name or just updates the description.
     */
    private var hasSetLightScene = false

    override fun getLayoutBinding(): ActivityLightSceneBinding {
        return ActivityLightSceneBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        sceneType = intent.getStringExtra("scene.type")
        actionType = intent.getIntExtra("type", -1)
        initView()
        initEvent()
    }

    private fun initView() {
        // The list stays hidden behind the empty view until the device dialog reports a selection.
        binding.devices.visibility = View.GONE
        binding.emptyView.visibility = View.VISIBLE
        binding.devices.layoutManager = LinearLayoutManager(this)
        binding.devices.adapter = adapter
        binding.llLightScene.background = generateShape(
            getColor(R.color.color_d9f8ff),
            16
        )
    }

    private fun initEvent() {
        binding.apply {
            toolbar
                .left {
                    onBackPressed()
                }
                .right {
                    // Both checks must pass before any action is built; targets are checked first,
                    // then the effect.
                    if (selectList.isEmpty()) {
                        showToast(getString(R.string.device_list_empty))
                        return@right
                    }
                    if (selectPropertyBean.isEmpty()) {
                        showToast(getString(R.string.property_list_empty))
                        return@right
                    }
                    choseActions.clear()
                    // A non-null iotid marks a single device; otherwise the entry is treated as a
                    // group and addressed by group_id and nodes. Every action receives the same
                    // selectPropertyBean instance.
                    selectList.forEach { it ->
                        if (it.iotid != null) {
                            choseActions.add(
                                ItemsBeanV2(
                                    "mx/action/device/property/set",
                                    ParamsBeanV2(
                                        iotid = it.iotid,
                                        propertys = selectPropertyBean,
                                        image = it.product_image,
                                        uuid = it.uuid,
                                        name = if (it.nick_name.isNullOrEmpty()) it.product_name else it.nick_name,
                                    )
                                ).apply {
                                    needDeleteOld = false
                                }
                            )
                        } else {
                            choseActions.add(
                                ItemsBeanV2(
                                    "mx/action/group/property/set",
                                    ParamsBeanV2(
                                        group_id = it.group_id,
                                        propertys = selectPropertyBean,
                                        image = it.category_group_image,
                                        name = it.name,
                                        nodes = it.nodes
                                    )
                                ).apply {
                                    needDeleteOld = false
                                }
                            )
                        }
                    }
                    if (actionType != -1) {
                        // Posting does not replace navigation; when actionType is set, the actions
                        // are both posted and passed to the routed screen.
                        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").postValue(choseActions)
                    }
                    // A sceneType other than these three, including null, builds the actions but
                    // opens no screen.
                    when (sceneType) {
                        "one_click" -> {
                            MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                                .withParcelableArrayList("chosen.actions", choseActions)
                                .navigation(this@LightSceneActivity)
                        }
                        "cloud_auto" -> {
                            MxRouter.build("/page/scene/CreateAutoSceneActivity")
                                .withParcelableArrayList("chosen.actions", choseActions)
                                .navigation(this@LightSceneActivity)
                        }
                        "local_auto" -> {
                            MxRouter.build("/page/scene/CreateLocalRuleActivity")
                                .withParcelableArrayList("chosen.actions", choseActions)
                                .navigation(this@LightSceneActivity)
                        }
                    }
                }

            addDevice.setOnClickListener {
                // The device dialog is given the current properties, so an effect has to be chosen
                // first.
                if (selectPropertyBean.isEmpty()) {
                    showToast(getString(R.string.not_set_light_effort))
                    return@setOnClickListener
                }
                // 选择设备或者组
                val dialog = LightSceneDeviceListDialog(
                    sceneType,
                    selectPropertyBean,
                    selectList
                )
                dialog.setNextListener {
                    devices.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    adapter.setData(selectList)
                }
                dialog.show(supportFragmentManager, "dialog")
            }

            //请选择灯光效果
            llLightScene.setOnClickListener {
                // The catalogue is only requested while the cache is empty; after the first
                // successful load the board opens straight from the cache.
                if (cachePropertyBean.isNotEmpty()) {
                    showBoard()
                } else {
                    getLightSceneProperty()
                }
            }

            addLightSceneMode.setOnClickListener {
                MxRouter.build("/page/scene/TemplateManagerActivity")
                    .withString("scene.type", sceneType!!)
                    .withInt("type", actionType)
                    .navigation(this@LightSceneActivity, launch)
            }
        }
    }

    private fun getLightSceneProperty() {
        // The success callback only fills the cache and opens the board when the response carries
        // a non-null list; failures show the error message as a toast.
        val action = loadFlow({ data: BaseListWrapperData<PropertyBean>? ->
            data?.list?.let { list ->
                cachePropertyBean.clear()
                cachePropertyBean.addAll(list)
                showBoard()
            }
        }, { _: Int, errorMsg: String?, _: BaseListWrapperData<PropertyBean>? ->
            showToast(errorMsg.toString())
        }, true)
        // Collect the flow while the activity is at least CREATED
        lifecycleScope.launch {
            // Collection is tied to the lifecycle, so it stops when the activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.getLightSceneProperty().collect { action(it) }
            }
        }
    }

    private fun showBoard() {
        // The current selection is passed in so the dialog opens with the chosen properties.
        val v = ActionDialogV2(
            null, sceneType, actionType,
            chosenProperties = selectPropertyBean
        )
        v.setCompletePropertyListener { it ->
            if (hasSetLightScene) {
                // Once an effect is set, a new choice goes through checkSelectedProperties, which
                // may clear the chosen devices.
                checkSelectedProperties(it)
                binding.lightSceneDesc.text = SceneActionTools.getDescFromProperties(selectPropertyBean)
            } else {
                // On the first choice the properties are stored before naming; if the name prompt
                // is cancelled they stay stored, but hasSetLightScene stays false, so the next
                // completion prompts for a name again.
                selectPropertyBean.clear()
                selectPropertyBean.addAll(it)
                MXDialog.Builder(this)
                    .title(getString(R.string.set_name))
                    .edittextHint(getString(R.string.name_hint))
                    .leftButton(getString(R.string.cancel), { alertDialog, _ ->
                        alertDialog.dismiss()
                    })
                    .rightButton(getString(R.string.next), { alertDialog, s ->
                        if (s.toString().isEmpty()) {
                            // The name dialog stays open until a non-empty name is entered.
                            showToast(getString(R.string.input_not_empty))
                            return@rightButton
                        }

                        alertDialog.dismiss()
                        hasSetLightScene = true
                        binding.apply {
                            lightSceneName.text = s.toString()
                            lightSceneDesc.text =
                                SceneActionTools.getDescFromProperties(selectPropertyBean)
                        }
                    })
                    .create()
                    .show()
            }
            // The property dialog closes as soon as the choice is handled, whether or not a name
            // prompt is now showing.
            v.dismiss()
        }
        v.show(supportFragmentManager, "dialog")
        // Properties are supplied after show(); the "LightMode" property is filtered out and never
        // offered.
        v.setProperty(cachePropertyBean.filter { it.identifier != "LightMode" })
    }

    private val launch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A RESULT_OK result is assumed to carry an intent; a null one would throw here.
                val data: Intent = result.data!!
                data.getParcelableExtra<LightSceneTemplateBean>("ligntsene.template")?.let {
                    // A template with no properties changes nothing on screen.
                    it.propertys?.apply {
                        hasSetLightScene = true
                        checkSelectedProperties(this)
                        binding.lightSceneName.text = it.name
                        // The template's properties decide the text colour and card background,
                        // replacing the fixed colour set in initView.
                        val setDefault = LightSceneUtil.parseColor(this)
                        binding.lightSceneName.setTextColor(setDefault.textColor)
                        binding.lightSceneDesc.text = SceneActionTools.getDescFromProperties(this)
                        binding.llLightScene.background = generateShape(
                            setDefault.bgColor,
                            16
                        )
                    }
                }
            }
        }

    /**
     * Replaces the current effect with the given properties and clears the chosen targets when the
     * identifier sets differ. Example: selected [Brightness, ColorTemp] and new [Brightness,
     * Color] have equal sizes, but only Brightness matches, so count is 1, not 2, and the target
     * list is cleared.
     */
    private fun checkSelectedProperties(property: List<PropertyBean>) {
        // A size mismatch alone is enough to clear the targets without comparing identifiers.
        if (selectPropertyBean.size != property.size) {
            selectList.clear()
            adapter.setData(selectList)
        } else {
            var count = 0
            // Each selected identifier counts at most once, because of the break after its first
            // match in the new list.
            for (sp in selectPropertyBean) {
                for (p in property) {
                    if (sp.identifier == p.identifier) {
                        count++
                        break
                    }
                }
            }
            if (selectPropertyBean.size != count) {
                selectList.clear()
                adapter.setData(selectList)
            }
        }
        // The new properties are always stored, whether or not the targets were kept.
        selectPropertyBean.clear()
        selectPropertyBean.addAll(property)
    }
}
