/*
 * Lets the user pick one device property and value for a scene condition or action, then passes
 * the result back or on to the next scene screen. Device context comes either from intent extras
 * or, when opened from H5, from a device-info request keyed by iotId. Both paths end in
 * fetchSceneAbility, which fills the adapter with the device's abilities. Tapping an item sets
 * abilityBean and leads to setAction, which stores a single property on paramsBean and lets result
 * route by sceneType and actionType. paramsBean and sceneType must be set before fetchSceneAbility
 * or setAction run, since both are force-unwrapped there.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.DeviceInfoBean
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.DeviceActionAdapter
import com.belderix.mxapp.page.scene.consts.SceneAbilityType
import com.belderix.mxapp.page.scene.databinding.ActivityDeviceActionBinding
import com.belderix.mxapp.page.scene.ui.dialog.ConditionDialog
import com.belderix.mxapp.page.scene.utils.formatInt
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.launch

class DeviceActionActivity : MXBusinessActivity<ActivityDeviceActionBinding>() {

    private var sceneType: String? = null

    /**
     * Caller-supplied code. Only 3, 4, 6 and 9 change behaviour below, and it stays -1 on the H5
     * path.
     */
    private var actionType: Int = -1

    /**
     * Property the user last tapped. setAction reads its identifier, name and dataType.
     */
    var abilityBean: PropertyBean? = null

    var pirImageUrl: String = ""

    private var iotId = ""

    var isFromH5 = false

    var paramsBean: ParamsBeanV2? = null

    /**
     * Actions already chosen elsewhere, handed to the adapter. It is null when the extra is
     * absent.
     */
    var chosenActionsList: ArrayList<ItemsBeanV2>? = null


    private val deviceViewModel by viewModels<DeviceViewModel>()

    private val viewModel by viewModels<SceneViewModel>()

    val adapter by lazy {
        DeviceActionAdapter(this).apply {
            setItemClickListener { bean, position ->
                abilityBean = bean
                // If dataType or specs is null, the size check below fails and the dialog is
                // shown.
                val specs = bean.dataType?.specs as Map<*, *>?
                // A property with exactly one possible value is applied directly, without a dialog
                if (specs?.size == 1) {
                    // The single spec key is parsed as an Int. For example, specs {"1": ...} gives
                    // setAction(1, compare_type), with "==" when compare_type is null.
                    setAction(specs.keys.elementAt(0).toString().toInt(), bean.compare_type ?: "==")
                } else {
                    ConditionDialog(this@DeviceActionActivity, abilityBean!!) { value, compareType ->
                        setAction(value, compareType)
                    }.show()
                }
            }
        }
    }


    override fun getLayoutBinding() = ActivityDeviceActionBinding.inflate(layoutInflater)

    /**
     * On the H5 path initData starts the device-info request, and initEvent attaches the observer
     * that continues from its result.
     */
    override fun onInit() {
        initData()
        initView()
        initEvent()
    }

    private fun initData() {
        isFromH5=intent.getBooleanExtra("from_h5",false)
        if (isFromH5){
            // A missing iotId returns at once, so nothing is requested and the list stays empty.
            iotId=intent.getStringExtra("iotId")?:return
            sceneType = intent.getStringExtra("sceneType")
            if (iotId.isNotEmpty()){
                deviceViewModel.getDeviceInfo(iotId)
            }else{
                ToastUtil.showLongToast(this,getString(R.string.loading_failed))
                return
            }
        }else{
            // Without a params bean the remaining extras are not read and no abilities are
            // fetched.
            paramsBean=intent.getParcelableExtra<ParamsBeanV2>("scene.params.bean")?:return
            sceneType = intent.getStringExtra("scene.type")
            actionType = intent.getIntExtra("type", -1)
            pirImageUrl = intent.getStringExtra("pir.image.url") ?: ""
            chosenActionsList = intent.getParcelableArrayListExtra("chosen.actions")
            binding.toolbar.title(paramsBean?.name ?: getString(R.string.select_condition))
            fetchSceneAbility()
        }
    }

    private fun initView() {
        binding.deviceActions.layoutManager = LinearLayoutManager(this)
        binding.deviceActions.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left{finish()}
        deviceViewModel.deviceInfoState.observe(this@DeviceActionActivity,loadObserver({data: DeviceInfoBean? ->
            if (data!=null){
                // nickName falls back to productName when it is empty.
                val name=data.nickName.ifEmpty { data.productName }
                binding.toolbar.title(name)
                // group_id is left unset here, so the adapter gets a null group id on the H5 path.
                paramsBean= ParamsBeanV2(iotid=iotId,
                    image = data.productImage,
                    name = name,
                    uuid = data.uuid
                )
                pirImageUrl=data.productImage
                fetchSceneAbility()
            }
        },{_,errorMsg,_->
            showToast(errorMsg.toString())
        },true))
    }

    private fun fetchSceneAbility() {
        // For example, cloud_auto with actionType 4 asks for ACTION abilities and any other type
        // asks for CONDITION. local_auto uses 6 for ACTION. An unknown sceneType maps to -1.
        val actionAbilityType=when {
            sceneType == "one_click" -> SceneAbilityType.ACTION.value
            sceneType == "cloud_auto" ->if (actionType==4) SceneAbilityType.ACTION.value else SceneAbilityType.CONDITION.value
            sceneType == "local_auto" ->if (actionType==6) SceneAbilityType.ACTION.value else SceneAbilityType.CONDITION.value
            else -> -1
        }
        val sceneAbilityList = viewModel.getSceneAbilityList(paramsBean?.iotid!!,actionAbilityType,sceneType!!)
        lifecycleScope.launch {
            // Each call launches its own collector, which stays active while the activity is at
            // least CREATED.
            repeatOnLifecycle(Lifecycle.State.CREATED){
                sceneAbilityList.collect {
                    when {
                        // A success without a list and any state other than SUCCESS or ERROR leave
                        // the adapter untouched.
                        NetState.SUCCESS == it.state -> {
                            it.data?.list?.let { list ->
                                adapter.setIotId(paramsBean?.iotid!!)
                                    .setGroupId(paramsBean?.group_id)
                                    .setChosenActions(chosenActionsList)
                                    .notifyData(list)
                            }
                        }
                        it.state.status == NetState.Status.ERROR -> {
                            ToastUtil.showLongToast(
                                this@DeviceActionActivity,
                                it.state.message ?: "error"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier properties with exactly one, built from abilityBean plus the chosen
     * value and comparison.
     */
    fun setAction(value: Any, compareType: String) {
        val bean = PropertyBean(
            abilityBean!!.identifier,
            value,
            compareType,
            abilityBean?.name,
            abilityBean?.dataType
        )
        paramsBean!!.propertys = arrayListOf(bean)
        result(paramsBean!!)
    }

    /**
     * cloud_auto with actionType 3 and local_auto with actionType 9 post the bean to their bus
     * keys and close this screen. Other cloud_auto cases open the auto-scene editor without
     * finishing. Any other sceneType, such as one_click, does nothing here.
     */
    private fun result(paramsBean: ParamsBeanV2) {
        if (sceneType == "cloud_auto") {
            if (actionType == 3) {
                LiveDataBus.with<ParamsBeanV2>("auto.condition.bean").postValue(paramsBean)
                finish()
            } else MxRouter.build("/page/scene/CreateAutoSceneActivity")
                .withParcelable("scene.params.bean", paramsBean)
                .withString("fromPage", if (isFromH5) "h5" else "")
                .navigation(this)
        } else if (sceneType == "local_auto") {
            if (actionType == 9) {
                LiveDataBus.with<ParamsBeanV2>("condition.bean").postValue(paramsBean)
                finish()
            } else {
                // Looks up a scene for the current home, device, property identifier and integer
                // value. The property value must be a Number for the cast to succeed.
                val sceneInfo = viewModel.getSceneInfo(HomeManager.CURRENT_HOME_ID,paramsBean.iotid!!,paramsBean.propertys!![0].identifier,formatInt(paramsBean.propertys!![0].value as Number))
                // Success with data opens that scene by id and type. Success with null data does
                // nothing. An error opens the rule editor with this bean as a new condition.
                val action = loadFlow(success = {data: SceneBeanV2? ->
                    if (data!=null){
                        MxRouter.build("/page/scene/CreateLocalRuleActivity")
                            .withInt("scene.id", data.scene_id)
                            .withString("type", data.scene_type)
                            .withString("fromPage", if (isFromH5) "h5" else "")
                            .navigation(this@DeviceActionActivity)
                    }
                },error = { _, _, _ ->
                    MxRouter.build("/page/scene/CreateLocalRuleActivity")
                        .withParcelable("condition.bean", paramsBean)
                        .withString("pir.image.url", pirImageUrl)
                        .withString("fromPage", if (isFromH5) "h5" else "")
                        .navigation(this@DeviceActionActivity)
                })
                // The lookup result is collected only while the activity is at least CREATED.
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED){
                        sceneInfo.collect{
                            action(it)
                        }
                    }
                }
            }
        }
    }


}
