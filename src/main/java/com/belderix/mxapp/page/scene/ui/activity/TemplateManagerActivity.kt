/*
 * Lists light scene templates and lets the user create, edit, delete or pick one. Tapping an item
 * returns it to the caller; a long press confirms and deletes it; editing or the new-template
 * button opens the property dialog from showBoard, then a name dialog that leads to createTemplate
 * or updateTemplate. Each request follows the same pattern: a flow from SceneViewModel is
 * collected in lifecycleScope and each emission is passed to the handler built by loadFlow. Every
 * successful change calls fetchList again, which redraws the list. The available light properties
 * are fetched once in onInit and kept in cachePropertyBean for every property dialog.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.lib.common.bean.PropertyBean
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.TemplateManagerAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityLigntSceneTemplateManagerBinding
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialogV2
import com.belderix.mxapp.scene.bean.LightSceneTemplateBean
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.launch

/**
 *@FileName:TemplateManagerActivity
 *@Description: 模板管理页
 */
class TemplateManagerActivity : MXBusinessActivity<ActivityLigntSceneTemplateManagerBinding>() {
    /**
     * 应用模板场景类型
     */
    private var sceneType: String? = null

    /**
     * 缓存的属性列表
     */
    private val cachePropertyBean = ArrayList<PropertyBean>()

    /**
     * The layout comes from view binding.
     */
    override fun getLayoutBinding() = ActivityLigntSceneTemplateManagerBinding.inflate(layoutInflater)

    /**
     * The view model is scoped to this activity, so all requests in this screen share one
     * SceneViewModel.
     */
    private val viewModel: SceneViewModel by viewModels()

    /**
     * 模板列表适配器
     */
    private val adapter: TemplateManagerAdapter by lazy {
        // The adapter is created lazily, on first use in initView, so its listeners can refer to
        // the view model and the activity.
        TemplateManagerAdapter().apply {
            setItemEditClickListener {
                // Passing the template's own id and name makes showBoard take its update path,
                // because the id is not -1.
                showBoard(it.propertys!!, it.id, it.name)
            }
            setItemClickListener {
                val intent = Intent()
                // The tapped template goes back to the caller as the "ligntsene.template" extra.
                // setResult runs before onBackPressed so the result is already set when the
                // activity closes.
                intent.putExtra("ligntsene.template", it)
                setResult(RESULT_OK, intent)
                onBackPressed()
            }
            setItemLongClickListener { bean ->
                MXDialog.Builder(this@TemplateManagerActivity)
                    .title(getString(R.string.confirm_delete_of_selected))
                    .leftButton(getString(R.string.cancel)) { dialog, _ ->
                        dialog.cancel()
                    }
                    .rightButton(getString(R.string.confirm)) { dialog, _ ->
                        dialog.cancel()
                        // The delete request takes a list of ids; here the list holds only the
                        // long-pressed template's id.
                        val flow = viewModel.deleteLightModeTemplate(mapOf("ids" to arrayListOf(bean.id)))
                        val action = loadFlow({ _: Any? ->
                            showToast(getString(R.string.delete_success))
                            // After a successful delete the list is loaded again, so the removed
                            // item disappears.
                            fetchList()
                        }, { code, msg, _ ->
                            showToast(msg.toString())
                        }, isShowLoading = true)
                        lifecycleScope.launch {
                            // CREATED lasts until the activity is destroyed, so this block runs
                            // once and collection is cancelled only in onDestroy.
                            repeatOnLifecycle(Lifecycle.State.CREATED) {
                                flow.collect { action(it) }
                            }
                        }
                    }
                    .create().show()
            }
        }
    }

    override fun onInit() {
        sceneType = intent.getStringExtra("scene.type")
        // A missing "type" extra leaves actionType at -1. The value is later passed to
        // ActionDialogV2.
        actionType = intent.getIntExtra("type", -1)

        initView()
        initEvent()
        // The template list and the property list are requested one after the other, and their
        // results may arrive in any order.
        fetchList()
        getLightSceneProperty()
    }

    private fun initView() {
        binding.templates.layoutManager = LinearLayoutManager(this)
        binding.templates.addItemDecoration(RVItemDecorationSpace(bottom = dp2px(10)))
        binding.templates.adapter = adapter
    }

    private fun initEvent() {
        binding.toolbar.left { onBackPressed() }
        binding.newTemplate.setOnClickListener {
            // An empty selection and the default id of -1 mean the name field starts blank and the
            // result is created as a new template.
            showBoard(ArrayList())
        }
    }

    private fun fetchList() {
        val flow = viewModel.getLightModeTemplateList()
        val action = loadFlow({ data: BaseListWrapperData<LightSceneTemplateBean>? ->
            if (data?.list.isNullOrEmpty()) {
                // A null response or a null or empty list shows the empty view and clears the
                // adapter.
                binding.emptyView.visibility = View.VISIBLE
                binding.templates.visibility = View.GONE
                adapter.setData(ArrayList())
            } else {
                binding.emptyView.visibility = View.GONE
                binding.templates.visibility = View.VISIBLE
                adapter.setData(data!!.list!!)
            }
            // The adapter gets the same data as in the branch above: an empty list for a null or
            // empty response, otherwise the response list.
            adapter.setData(if (data?.list.isNullOrEmpty()) ArrayList() else data!!.list!!)
        }, { code, msg, _ ->
            showToast(msg.toString())
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * 属性选择界面
     */
    private fun showBoard(
        chosePropertyBean: List<PropertyBean>,
        id: Int = -1,
        name: String = ""
    ) {
        // The dialog starts with the properties already chosen; sceneType and actionType come from
        // the launching intent.
        val v = ActionDialogV2(null, sceneType, actionType, chosePropertyBean)
        v.setCompletePropertyListener { list ->
            MXDialog.Builder(this)
                .title(getString(R.string.set_name))
                .edittextHint(getString(R.string.name_hint))
                .edittextText(if (id == -1) "" else name)
                .leftButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .rightButton(getString(R.string.next)) { dialog, s ->
                    if (s.toString().isEmpty()) {
                        // An empty name keeps the name dialog open and only shows a toast.
                        showToast(getString(R.string.input_not_empty))
                    } else {
                        // An id of -1 marks a new template. For example, the new-template button
                        // leads to createTemplate, while editing the template with id 7 leads to
                        // updateTemplate(7, …).
                        if (id == -1) {
                            createTemplate(s.toString(), list)
                        } else {
                            updateTemplate(id, s.toString(), list)
                        }
                        dialog.dismiss()
                    }
                }
                .create().show()
            // The property dialog closes as soon as the name dialog appears, even if the name is
            // later cancelled.
            v.dismiss()
        }
        v.show(supportFragmentManager, "dialog")
        // This passes the cached properties, which stay empty until the getLightSceneProperty
        // request succeeds.
        v.setProperty(cachePropertyBean)
    }

    /**
     * 更新模版
     */
    private fun updateTemplate(
        id: Int,
        name: String,
        propertys: List<PropertyBean>
    ) {
        // The request map holds the template id, the new name and the chosen properties.
        val flow = viewModel.updateLightModeTemplate(
            mapOf(
                "id" to id,
                "name" to name,
                "propertys" to propertys
            )
        )
        val action = loadFlow({ _: Any? ->
            fetchList()
        }, { code, msg, _ ->
            showToast(msg.toString())
        }, isShowLoading = true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     *@Description:  获取灯的属性
     **/
    private fun getLightSceneProperty() {
        val flow = viewModel.getLightSceneProperty()
        val action = loadFlow(
            { data: BaseListWrapperData<PropertyBean>? ->
                data?.let { list ->
                    list.list?.let { property ->
                        cachePropertyBean.clear()
                        // The cache is cleared and refilled, so each successful load replaces it
                        // entirely. A null response or a null list keeps the earlier contents.
                        cachePropertyBean.addAll(property)
                    }
                }
            },
            { code, msg, _ ->
                showToast(msg.toString())
            },
            isShowLoading = true
        )
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     *@Description: 创建模版
     **/
    private fun createTemplate(
        name: String,
        propertys: List<PropertyBean>
    ) {
        // Unlike an update, a create request has no id; only the name and the properties are sent.
        val flow = viewModel.createLightModeTemplate(
            mapOf(
                "name" to name,
                "propertys" to propertys
            )
        )
        val action = loadFlow({ _: Any? ->
            fetchList()
        }, { code, msg, _ ->
            showToast(msg.toString())
        }, isShowLoading = true)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * This is initialised when the activity is constructed, so -1 is in place before onInit
     * replaces it with the intent value.
     */
    private var actionType = -1
}
