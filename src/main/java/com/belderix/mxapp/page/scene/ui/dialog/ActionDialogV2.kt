/*
 * Shows a bottom-anchored dialog that turns a device's actionable properties into editing widgets
 * and returns the values the user set. onViewCreated styles the window, seeds actionsList from
 * chosenProperties and wires the buttons. When paramsBean is present it also loads the property
 * list through SceneViewModel; callers without paramsBean push a list through setProperty instead.
 * propertyLaunch sorts the properties, builds widgets into llAction and records them in
 * actionViewList, preferring any seeded entry with the same identifier. On complete, actionsList
 * is rebuilt from the widgets, filtered, and handed to the properties listener, or through result
 * to the complete listener, LiveDataBus or a scene-creation screen.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_base.NetStateAblilty
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.utils.ShapeRadius
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.utils.generateShape
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.consts.SceneAbilityType
import com.belderix.mxapp.page.scene.databinding.DialogActionV2Binding
import com.belderix.mxapp.page.scene.ui.activity.DeviceListActivity
import com.belderix.mxapp.page.scene.utils.SceneActionTools
import com.belderix.mxapp.page.scene.utils.formatInt
import com.belderix.mxapp.page.scene.widget.ActionColorAndColorTemperature
import com.belderix.mxapp.page.scene.widget.ActionEnumV2
import com.belderix.mxapp.page.scene.widget.ActionProgressV2
import com.belderix.mxapp.page.scene.widget.ActionSwitch
import com.belderix.mxapp.page.scene.widget.IDeviceActionViewV2
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * A null paramsBean puts the dialog in property-only mode: nothing is fetched, and complete
 * reports through completePropertiesListener without calling result.
 */
class ActionDialogV2(private var paramsBean: ParamsBeanV2? = null,
                     private val sceneType: String? = null,
                     private val actionType: Int = -1,
                     private var chosenProperties: List<PropertyBean>? = null
) : DialogFragment(), NetStateAblilty {
    /**
     * Widgets in creation order; complete reads each one's current property from here, so a widget
     * not added to this list is ignored on submit.
     */
    private val actionViewList: MutableList<IDeviceActionViewV2> = mutableListOf()
    private lateinit var binding: DialogActionV2Binding
    private var completeListener: ((ParamsBeanV2) -> Unit)? = null
    private var completePropertiesListener: ((List<PropertyBean>) -> Unit)? = null
    /**
     * Stays null unless a switch property is recognised as a light; propertyLaunch sets 100100 and
     * raises it to 100102 when color properties exist, and switch listeners branch on it.
     */
    private var lightCategoryId: Int? = null
    private val viewModel: SceneViewModel by viewModels()
    /**
     * Holds two things in turn: first the seeded selections from chosenProperties that widgets are
     * prefilled from, then, once complete is tapped, the properties collected from the widgets.
     */
    private val actionsList = ArrayList<PropertyBean>()

    /**
     * One shared instance, built on first use with requireContext, so first access must happen
     * while attached; switch listeners and the plain-light branch both drive this same view.
     */
    private val brightnessProgressView: ActionProgressV2 by lazy {
        ActionProgressV2(requireContext())
    }

    /**
     * Shared like brightnessProgressView; switch toggles and addColorAndTempView act on this one
     * instance.
     */
    private val colorAndTemperatureView: ActionColorAndColorTemperature by lazy {
        ActionColorAndColorTemperature(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogActionV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: initDialog needs the binding from onCreateView, and initView must seed
     * actionsList before fetchProperty builds widgets that look up seeded values.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
        initEvent()
        inject()
        fetchProperty()
    }

    private fun initView() {
        chosenProperties?.forEach {
            actionsList.add(it)
        }
    }

    private fun initEvent() {
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.complete.setOnClickListener {
            // Clearing drops the seeded values so only what the widgets hold now is submitted; the
            // contains checks below keep one copy of each equal property.
            actionsList.clear()
            for (actionView in actionViewList) {
                if (actionView is ActionColorAndColorTemperature) {
                    // Type 1 contributes only the color widget's own property; type 2 also
                    // contributes its brightness property, added first.
                    when (actionView.type) {
                        1 -> {
                            actionView.getProperty()?.let { property ->
                                if (!actionsList.contains(property)) {
                                    actionsList.add(property)
                                }
                            }
                        }
                        2 -> {
                            actionView.brightnessProperty?.let { property ->
                                if (!actionsList.contains(property)) {
                                    actionsList.add(property)
                                }
                            }
                            actionView.getProperty()?.let { property ->
                                if (!actionsList.contains(property)) {
                                    actionsList.add(property)
                                }
                            }
                        }
                    }
                } else {
                    actionView.getProperty()?.let { property ->
                        if (!actionsList.contains(property)) {
                            actionsList.add(property)
                        }
                    }
                }
            }
            // Struct properties always pass; others pass only with a non-null value whose
            // formatInt result is not -1. Because propertyLaunch nulls every fetched value, a
            // fetched property whose widget never set a value is dropped here.
            val result = actionsList.filter {
                return@filter if (it.dataType?.type == "struct") true else it.value != null && formatInt(it.value as Number) != -1
            }
            // With nothing left, a toast is shown and the dialog stays open.
            if (result.isEmpty()) {
                ToastUtil.showToast(requireContext(), requireContext().getString(R.string.action_cannot_empty))
                return@setOnClickListener
            }
            // Property-only mode reports the list but does not dismiss the dialog here.
            if (paramsBean == null){
                completePropertiesListener?.invoke(result)
            }
            // Otherwise the filtered list is written into paramsBean and passed on through result,
            // which dismisses first.
            paramsBean?.let {
                it.propertys = result
                this.result(it)
            }
        }
    }

    private fun initDialog() {
        // Removing the window background lets the rounded shape on rootView show as the visible
        // edge, with radius 20 on the top two corners only.
        dialog?.window?.setBackgroundDrawable(null)
        binding.rootView.background = generateShape(
                requireContext().getColor(R.color.global_background_color),
                ShapeRadius(20, 20, 0, 0)
        )

        val windowAttributes = dialog?.window?.attributes
        windowAttributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        windowAttributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowAttributes?.gravity = Gravity.BOTTOM;
        dialog?.window?.attributes = windowAttributes
    }

    /**
     * Reapplies the bottom, full-width layout after widgets are added, then gives every row in
     * llAction a 12dp bottom margin; the cast assumes llAction is a LinearLayout.
     */
    private fun trimSize() {
        val windowAttributes = dialog?.window?.attributes
        windowAttributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        windowAttributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowAttributes?.gravity = Gravity.BOTTOM;
        dialog?.window?.attributes = windowAttributes

        val childCount = binding.llAction.childCount
        for (i in 0 until  childCount) {
            val childAt = binding.llAction.getChildAt(i)
            val layoutParams = childAt.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = 12.dp2px()
        }
    }

    private fun fetchProperty(){
        // Only the paramsBean path loads properties here; property-only callers supply them
        // through setProperty.
        if (paramsBean == null) {
            return
        }

        fetchSceneAbility()
    }

    private fun fetchSceneAbility() {
        if (sceneType.isNullOrEmpty()) {
            ToastUtil.showToast(requireContext(), getString(R.string.not_support))
            return
        }

        // Only the three known scene types map to the ACTION ability; any other non-empty type
        // still queries with -1.
        val abilityType = when(sceneType) {
            "local_auto", "cloud_auto", "one_click" -> {
                SceneAbilityType.ACTION.value
            }
            else -> -1
        }

        // Falls back to the first node's iotid when paramsBean has none, which needs nodes to be
        // non-null and non-empty.
        val iotid = if (paramsBean?.iotid.isNullOrEmpty()) {
            paramsBean?.nodes!![0].iotid
        } else {
            paramsBean?.iotid!!
        }
        val sceneAbilityList = viewModel.getSceneAbilityList(iotid, abilityType, sceneType)
        // The handler given to loadFlow forwards a non-null list to propertyLaunch; a null wrapper
        // or list builds no widgets.
        val action = loadFlow<BaseListWrapperData<PropertyBean>>({
            it?.list?.let { propertyList ->
                propertyLaunch(propertyList)
            }
        })
        // Collect while the dialog itself is at least CREATED
        lifecycleScope.launch {
            // A fragment falls below CREATED only when destroyed, so this collects once for the
            // dialog's life and is cancelled on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                sceneAbilityList.collect {
                    action(it)
                }
            }
        }
    }

    private fun addSwitchView(property: PropertyBean){
        val actionSwitch = ActionSwitch(requireContext()).apply {
            // Switch toggles reach the light views: category 100100 drives the brightness slider,
            // any other set category drives the color view with no preset property, and with no
            // category the toggle affects nothing else.
            setStateChangedListener {
                if (lightCategoryId != null) {
                    if (lightCategoryId == 100100) {
                        brightnessProgressView.switchType(it)
                    } else {
                        colorAndTemperatureView.switchType(it, null)
                    }
                }
            }
        }
        binding.llAction.addView(actionSwitch)

        // A seeded entry with the same identifier wins over the fetched bean, whose value
        // propertyLaunch set to null. For example, a seeded switch with value 1 opens showing 1;
        // without one the widget starts unset.
        val practicalProperty = actionsList.firstOrNull { it.identifier == property.identifier }
        if (practicalProperty != null){
            actionSwitch.setProperty(practicalProperty)
        }else {
            actionSwitch.setProperty(property)
        }
        actionViewList.add(actionSwitch)
    }

    private fun addEnumView(property: PropertyBean){
        val progressView = ActionEnumV2(requireContext())
        binding.llAction.addView(progressView)

        // Same seeded-first rule as in addSwitchView.
        val practicalProperty = actionsList.firstOrNull { it.identifier == property.identifier }
        if (practicalProperty != null){
            progressView.setProperty(practicalProperty)
        }else {
            progressView.setProperty(property)
        }
        actionViewList.add(progressView)
    }

    private fun addProgressView(property: PropertyBean){
        val progressView = ActionProgressV2(requireContext())
        binding.llAction.addView(progressView)

        // Same seeded-first rule as in addSwitchView.
        val practicalProperty = actionsList.firstOrNull { it.identifier == property.identifier }
        if (practicalProperty != null){
            progressView.setProperty(practicalProperty)
        }else {
            progressView.setProperty(property)
        }
        actionViewList.add(progressView)
    }

    private fun addBrightnessProgressView(property: PropertyBean){
        // Android throws when adding a view that already has a parent, so propertyLaunch calls
        // this only while brightnessProgressView.parent is null.
        binding.llAction.addView(brightnessProgressView)

        val practicalProperty = actionsList.firstOrNull { it.identifier == property.identifier }
        if (practicalProperty != null){
            brightnessProgressView.setProperty(practicalProperty)
        }else {
            brightnessProgressView.setProperty(property)
        }
        actionViewList.add(brightnessProgressView)
    }

    private fun addColorAndTempView(propertyList: List<PropertyBean>){
        binding.llAction.addView(colorAndTemperatureView)
        // In the color-light branch this list also holds the progress properties merged in by
        // propertyLaunch.
        colorAndTemperatureView.setPropertyList(propertyList)

        val preColorProperty = actionsList.firstOrNull { SceneActionTools.isColorAndTemperature(it) }
        // Brightness comes from a seeded entry first, else from the list passed in.
        val preBrightnessProperty = actionsList.firstOrNull { SceneActionTools.isBrightness(it) } ?: propertyList.firstOrNull { SceneActionTools.isBrightness(it) }
        if (preBrightnessProperty != null) {
            colorAndTemperatureView.setBrightnessProperty(preBrightnessProperty)
        }
        // A seeded color property opens the view in type 1 with that value; otherwise the type
        // follows a seeded switch value, with 0 passed as formatInt's second argument for the case
        // with no seeded switch.
        if (preColorProperty != null) {
            colorAndTemperatureView.switchType(1, preColorProperty)
        } else {
            val preSwitchProperty = actionsList.firstOrNull { SceneActionTools.isSwitch(it) }
            val isOpen = formatInt(preSwitchProperty?.value as Number?, 0)
            colorAndTemperatureView.switchType(isOpen, null)
        }
        actionViewList.add(colorAndTemperatureView)
    }

    private fun result(paramsBean: ParamsBeanV2) {
        dismiss()
        // A set completeListener takes precedence and skips the bus post, navigation and activity
        // finish below.
        completeListener?.let {
            it(paramsBean)
        } ?: run {
            // The bus post needs an actionType other than the default -1.
            if (actionType != -1) {
                LiveDataBus.with<ParamsBeanV2>("scene.params.bean").postValue(paramsBean)
            }
            sceneType?.apply {
                // Each known scene type opens its matching creation screen with paramsBean under
                // the same key the bus uses; any other type navigates nowhere.
                when (sceneType) {
                    "one_click" -> {
                        MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                                .withParcelable("scene.params.bean", paramsBean)
                                .navigation(requireContext())
                    }
                    "local_auto" -> {
                        MxRouter.build("/page/scene/CreateLocalRuleActivity")
                                .withParcelable("scene.params.bean", paramsBean)
                                .navigation(requireContext())
                    }
                    "cloud_auto" -> {
                        MxRouter.build("/page/scene/CreateAutoSceneActivity")
                                .withParcelable("scene.params.bean", paramsBean)
                                .navigation(requireContext())
                    }
                }
            }
            // When hosted by DeviceListActivity, that host is finished after navigation starts.
            if(this.requireActivity() is DeviceListActivity){
                (this.requireActivity() as DeviceListActivity).finish()
            }
        }
    }

    /**
     * Widgets are added to llAction here, so this must run after onViewCreated and, for prefill,
     * after initView.
     */
    private fun propertyLaunch(it: List<PropertyBean>) {
        // 开关类型属性列表
        val switchPropertyList: MutableList<PropertyBean> = mutableListOf()
        // 颜色属性列表
        val colorPropertyList: MutableList<PropertyBean> = mutableListOf()
        // 枚举属性列表
        val enumPropertyList: MutableList<PropertyBean> = mutableListOf()
        // int型属性列表（调节类型）
        val progressPropertyList: MutableList<PropertyBean> = mutableListOf()
        // Each fetched value is reset to null so a widget shows a seeded value or nothing. The
        // when takes the first match, so a property passing several checks counts once, and one
        // matching none gets no widget.
        it.forEach { propertyBean ->
            propertyBean.value = null
            when {
                SceneActionTools.isSwitch(propertyBean) -> {
                    switchPropertyList.add(propertyBean)
                    // Only the first light switch sets the category; later ones leave it alone.
                    if (lightCategoryId == null && SceneActionTools.isLight(propertyBean)){
                        lightCategoryId = 100100
                    }
                }
                SceneActionTools.isColorAndTemperature(propertyBean) -> {
                    colorPropertyList.add(propertyBean)
                }
                SceneActionTools.isEnum(propertyBean) -> {
                    enumPropertyList.add(propertyBean)
                }
                SceneActionTools.isTargetTemperature(propertyBean)
                        || SceneActionTools.isIntType(propertyBean)
                        || SceneActionTools.isBrightness(propertyBean) -> {
                    progressPropertyList.add(propertyBean)
                }
            }
        }

        // In both light branches enum properties get no widget.
        if (lightCategoryId != null) {
            var isOpen = 0
            if (colorPropertyList.isNotEmpty()) {
                lightCategoryId = 100102
                // 彩灯
                val preColorPropertyValue = actionsList.firstOrNull { SceneActionTools.isColorAndTemperature(it) }
                // With a seeded color property, each fetched switch gets value 1 before its widget
                // is built, though a seeded entry with the same identifier still wins in
                // addSwitchView.
                switchPropertyList.forEach {
                    if (preColorPropertyValue != null) {
                        it.value = 1
                    }
                    addSwitchView(it)
                }
                // Progress properties go into the color view rather than separate sliders.
                colorPropertyList.addAll(progressPropertyList)
                addColorAndTempView(colorPropertyList)
            } else {
                // 灯
                switchPropertyList.forEach {
                    addSwitchView(it)
                    // isOpen ends as the value of the last switch that has a seeded entry, or 0 if
                    // none does.
                    actionsList.firstOrNull { action -> action.identifier == it.identifier }?.let { action ->
                        isOpen = formatInt(action.value as Number)
                    }
                }
                progressPropertyList.forEach {
                    // The first progress property, whatever its kind, takes the shared brightness
                    // view and inherits isOpen; later ones get their own ActionProgressV2. With
                    // brightness then target temperature, brightness lands in the shared view and
                    // target temperature in a new one.
                    if (brightnessProgressView.parent == null) {
                        addBrightnessProgressView(it)
                        brightnessProgressView.switchType(isOpen)
                    } else {
                        addProgressView(it)
                    }
                }
            }
        } else {
            // Without a light, rows appear as switches, then enums, then progress sliders.
            switchPropertyList.forEach {
                addSwitchView(it)
            }
            enumPropertyList.forEach {
                addEnumView(it)
            }
            progressPropertyList.forEach {
                addProgressView(it)
            }
        }
        // trimSize runs last so the margin reaches every row just added.
        trimSize()
    }

    fun setProperty(list: List<PropertyBean>) {
        // Waits until the dialog is resumed, so the binding and seeded actionsList exist; widgets
        // are appended to any already built.
        lifecycleScope.launchWhenResumed {
            propertyLaunch(list)
        }
    }

    /**
     * When set, result hands paramsBean here instead of posting to the bus or navigating.
     */
    fun setCompleteListener(listener: ((ParamsBeanV2) -> Unit)){
        completeListener = listener
    }

    /**
     * Used only when paramsBean is null; receives the filtered list.
     */
    fun setCompletePropertyListener(listener: ((List<PropertyBean>) -> Unit)){
        completePropertiesListener = listener
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    private fun inject() {

    }
}
