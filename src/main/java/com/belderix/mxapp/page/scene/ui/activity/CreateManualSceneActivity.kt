/*
 * Drives the screen that creates or edits a one-click scene, and sceneId chooses the mode: any
 * value above -1 means editing an existing scene, and -1 means creating one. State inherited from
 * SceneBaseActivity (sceneId, sceneName, iconImageUrl, iconColor, edit, mSceneBean, adapter) is
 * filled from the intent, the icon dialog, the name dialog and getEditSceneBeanSuccess. It is read
 * back when next is tapped. Actions chosen in SelectActionActivity arrive either as intent extras
 * or through LiveDataBus keys with the same names, and both paths go through parseResult and
 * parseListResult. The finished SceneBeanV2 is handed to next.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.graphics.Color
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
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.ActivityCreateManualSceneBinding
import com.belderix.mxapp.page.scene.ui.dialog.ManualIconAndColorDialog

class CreateManualSceneActivity : SceneBaseActivity<ActivityCreateManualSceneBinding>(){
    /**
     * Quick-start flag. The switch sets it, getEditSceneBeanSuccess restores it, and it is copied
     * into the scene's favorite field on save.
     */
    private var mFavorite: Boolean = false

    override fun getLayoutBinding(): ActivityCreateManualSceneBinding {
        return ActivityCreateManualSceneBinding.inflate(layoutInflater)
    }

    /**
     * initView attaches the list adapter before initData parses any extras into it. The icon list
     * arrives in a callback, and for a new scene it supplies the dialog's default icon and color,
     * so a scene has both before the user opens the dialog.
     */
    override fun onInit() {
        super.onInit()
        initView()
        initData()
        initEvent()
        fetchIconList {
            it?.list?.let {list->
                iconStyleDialog.setIconList(list)
                // Only a new scene takes the default; in edit mode the icon comes from
                // getEditSceneBeanSuccess instead.
                if (sceneId == -1) {
                    iconStyleDialog.default().apply {
                        iconImageUrl = imageUrl
                        iconColor = color

                        // Colors are kept as hex without a leading '#', so a stored value such as
                        // FF8800 is parsed as #FF8800.
                        binding.iconStyle.endIcon(this.imageUrl,
                            Color.parseColor("#" + this.color))
                            .implement()
                    }
                }

            }

        }

    }
    /**
     * Created on first use, which may be the icon fetch callback, a click on the icon row or
     * getEditSceneBeanSuccess. Picking an icon marks the scene as edited and refreshes the row.
     */
    private val iconStyleDialog by lazy {
        ManualIconAndColorDialog(this).apply {
            setCompleteListener { imageUrl, color ->
                edit = true
                iconImageUrl = imageUrl
                iconColor = color
                binding.iconStyle.endIcon(imageUrl, Color.parseColor("#" + iconColor))
                    .implement()

            }
        }
    }

    private fun initView() {
        binding.iconStyle.startContent(getString(R.string.icon_style)).implement()
        // The switch starts off; toggling it only updates mFavorite, which is written into the
        // scene on save.
        binding.quickStart.startContent(getString(com.belderix.mxapp.page.scene.R.string.home_page_quick_start))
            .showSwitchAction(true, false) { isChecked, actionView ->
                mFavorite = isChecked
            }.implement()

        binding.deviceList.run {
            background = generateShape(getColor(R.color.global_background_third), 16)
            layoutManager = LinearLayoutManager(this@CreateManualSceneActivity)
            addItemDecoration(RVLinearItemDecorationSpace(dp2px(12)))
            adapter = this@CreateManualSceneActivity.adapter
        }
        binding.deleteScene.setText(R.string.delete_one_key)
        // Edit mode shows the name row, the delete button and a Save label; create mode hides the
        // name row and asks for the name in a dialog at save time instead.
        if (sceneId > -1) {//编辑
            binding.toolbar.title(getString(com.belderix.mxapp.page.scene.R.string.edit_execution_scene)    )
            binding.manualSceneName.visibility = View.VISIBLE
            binding.manualSceneName.startContent(getString(R.string.name)).endContent(sceneName)
                .implement()

            binding.deleteScene.visibility = View.VISIBLE
            binding.next.text = getString(R.string.save)

        } else {
            binding.toolbar.title(getString(com.belderix.mxapp.page.scene.R.string.create_execution_scene))

            binding.manualSceneName.visibility = View.GONE
            binding.deleteScene.visibility = View.GONE
            binding.next.text = getString(R.string.create)
        }
    }


    private fun initEvent() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.addTask.setOnClickListener {
            // Only actions that still point at usable devices are preselected. A group action (no
            // iotid) is kept if at least one node has a status other than 3, so a group whose
            // nodes all have status 3 is dropped. A single-device action is dropped only when
            // valid is explicitly false, so a null valid keeps it.
            val for_edits = ArrayList<ItemsBeanV2>()
            adapter.items.forEach continuing@{
                if (it !is ItemsBeanV2) {
                    return@continuing
                }
                if (it.params.iotid.isNullOrEmpty()) {
                    // 分组动作 需要校验所有子设备
                    val device = it.params.nodes?.firstOrNull { item ->
                        item.status?.toInt() != 3
                    }
                    if (device == null) {
                        return@continuing
                    }
                } else {
                    if (it.params.valid == false) {
                        return@continuing
                    }
                }
                for_edits.add(it)
            }
            // Opens the action picker with the kept actions preselected; the picked list returns
            // through the chosen.actions bus key observed below.
            MxRouter.build("/page/scene/SelectActionActivity")
                .withParcelableArrayList("chosen.actions", for_edits)
                .withString("scene.type", "one_click")
                .withInt("type", 1)
                .navigation(this)

        }
        // These observers are bound to this activity's lifecycle and route results the same way as
        // the intent extras in initData.
        LiveDataBus.with<ParamsBeanV2>("scene.params.bean").observe(this) {
            parseResult(it)
        }

        LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").observe(
            this
        ) {
            parseListResult(it)
        }
        binding.iconStyle.setOnClickListener {
            iconStyleDialog.show(supportFragmentManager, "dialog")
        }

        binding.manualSceneName.setOnClickListener {
            // The name may be 15 characters long in Chinese and 100 otherwise. The dialog closes
            // before the check, so a blank entry shows a toast and leaves the old name in place.
            MXDialog.Builder(this, false)
                .title(getString(R.string.set_name))
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .edittextHint(getString(R.string.name_hint))
                .edittextText(sceneName)
                .edittextMaxLength(if (LanguageUtil.isZh()) 15 else 100)
                .rightButton(getString(R.string.confirm)) { dialog, data ->
                    dialog.cancel()
                    if (data.isNullOrBlank()) {
                        showToast(getString(R.string.input_not_empty))
                        return@rightButton
                    }
                    edit = true
                    sceneName = data.toString()
                    binding.manualSceneName.endContent(sceneName).implement()
                }
                .create().show()
        }
        binding.deleteScene.setOnClickListener {
            deleteScene(mSceneBean!!)
        }
        binding.next.setOnClickListener {
            fullSceneData()
        }
    }

    /**
     * Copies the adapter's items into a new list for the saved actions. In edit mode it overwrites
     * the loaded mSceneBean's fields in place and saves at once; if mSceneBean is still null,
     * nothing happens. In create mode the name is asked for first, and the bean is built only
     * after a non-blank name is confirmed.
     */
    private fun fullSceneData() {
        val data = ArrayList<ItemsBeanV2>()
        data.addAll(adapter.items as ArrayList<ItemsBeanV2>)
        if (sceneId > -1) {
            mSceneBean?.let {

                it.name = sceneName
                it.icon_image = iconImageUrl!!
                it.icon_color = iconColor!!
                it.favorite = mFavorite
                it.actions = data

                next(it)
            }

        }else{
            MXDialog.Builder(this, false)
                .title(getString(R.string.set_name))
                .edittextHint(getString(R.string.name_hint))
                .edittextText(sceneName)
                .edittextMaxLength(if (LanguageUtil.isZh()) 15 else 100)
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.cancel()
                }
                .rightButton(getString(R.string.confirm)) { dialog, input ->
                    dialog.cancel()
                    if (input.isNullOrBlank()) {
                        showToast(getString(R.string.input_not_empty))
                        return@rightButton
                    }
                    edit = true
                    sceneName = input.toString()
                    val iconImageUrl = iconImageUrl
                    // New scenes get the type one_click and are bound to the current home.
                    val bean = SceneBeanV2(
                        sceneName,
                        iconImageUrl!!,
                        iconColor!!,
                        "one_click",
                        data, home_id = HomeManager.CURRENT_HOME_ID,favorite= mFavorite
                    )
                    next(bean)
                }
                .create().show()

        }

    }

    /**
     * Reads the extras this screen may be opened with; the keys match the LiveDataBus keys
     * observed in initEvent.
     */
    private fun initData() {
        intent.getParcelableExtra<ParamsBeanV2>("scene.params.bean")?.let {
            parseResult(it)
        }
        intent.getParcelableArrayListExtra<ItemsBeanV2>("chosen.actions")?.let {
            parseListResult(it)
        }
    }


    /**
     * Runs once the scene being edited is loaded. It copies the scene's icon, color, favorite flag
     * and name into the shared state, then syncs the dialog selection and the three rows so the
     * screen shows the stored values.
     */
    override fun getEditSceneBeanSuccess() {
        mSceneBean?.let {
            iconImageUrl = it.icon_image
            iconColor = it.icon_color
            mFavorite = it.favorite
            sceneName = it.name

            iconStyleDialog.setImageUrl(
                it.icon_image,
                it.icon_color
            )
            binding.iconStyle.endIcon(iconImageUrl!!, Color.parseColor("#" + iconColor)).implement()
            binding.manualSceneName.endContent(sceneName).implement()
            binding.quickStart.switch(mFavorite).implement()
        }

    }

    /**
     * Tapping the empty list opens the same picker as addTask but passes every current item
     * without the device filter.
     */
    override fun emptyClickAction() {

        MxRouter.build("/page/scene/SelectActionActivity")
            .withParcelableArrayList("chosen.actions", adapter.items as ArrayList<ItemsBeanV2>)
            .withString("scene.type", "one_click")
            .withInt("type", 1)
            .navigation(this)



    }

    /**
     * Marks this screen's list items as actions.
     */
    override fun getSceneItemAdapterType(): String {
        return "action"
    }

    /**
     * Saving on quit takes the same route as tapping next, including the name dialog for a new
     * scene.
     */
    override fun saveAndQuit() {
        binding.next.callOnClick()
    }

}
