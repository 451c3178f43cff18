/*
 * Lets the user pick one existing one-click scene from a paged list and turns it into actions for
 * a new automation rule. The list is filled by collecting the view model's one-click scene pages
 * into the adapter, and the adapter's click listener stores the chosen position. The right toolbar
 * button converts the chosen scene according to the "scene.type" extra, posts the result on the
 * "chosen.actions" LiveDataBus channel, and opens the matching rule-creation screen.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.ItemsBeanV2
import com.belderix.mxapp.lib.common.bean.ParamsBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ChooseSingleOneKeyAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityChooseManualSceneBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChooseManualSceneActivity : MXBusinessActivity<ActivityChooseManualSceneBinding>() {
    /**
     * Read in onInit; only "local_auto" and "cloud_auto" are handled, so null or any other value
     * makes the confirm button do nothing.
     */
    private var sceneType: String? = null
    private val vm by viewModels<SceneViewModel>()
    val adapter = ChooseSingleOneKeyAdapter()
    /**
     * -1 means nothing chosen yet; the confirm button refuses to proceed while it stays -1.
     */
    private var selectedPosition = -1

    companion object{
        private const val TAG = "ChooseManualSceneActivity"
    }
    override fun getLayoutBinding(): ActivityChooseManualSceneBinding {
        return ActivityChooseManualSceneBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        sceneType = intent.getStringExtra("scene.type")
        initView()
        initEvent()
        initData()
    }

    /**
     *   Initialize the view.
     */
    private fun initView() {
        binding.rvOneKeyList.layoutManager = LinearLayoutManager(this)
        binding.rvOneKeyList.adapter = adapter
    }

    /**
     *   Initialize the event.
     */
    private fun initEvent() {
        adapter.addLoadStateListener {
            // Visibility changes only once a refresh finishes or fails, so a failed first load
            // with no items shows the empty view.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount > 0) {
                    binding.emptyView.visibility = View.GONE
                } else {
                    binding.emptyView.visibility = View.VISIBLE
                }

            }
        }

        adapter.setItemClickListener {
            selectedPosition = it
        }

        binding.toolbar.left {
            onBackPressed()
        }.right {
            if (selectedPosition == -1) {
                showToast(getString(R.string.not_select_scene))
                return@right
            }
            getManualSceneInfo()
        }
    }

    /**
     *   Initialize the data.
     */
    private fun initData() {
        lifecycleScope.launch {
            // collectLatest cancels a pending submitData when a newer PagingData arrives.
            vm.getSceneList("one_click").collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun getManualSceneInfo() {
        when(sceneType) {
            "local_auto" -> {
                // Example: a scene with an invalid action, a group action with two nodes, and a
                // single action yields two entries. The group's node statuses become null and the
                // single action's status becomes 0.
                val filterActions = ArrayList<ItemsBeanV2>()
                adapter.item(selectedPosition)?.actions?.forEach { action ->
                    if (action.params?.valid == false) return@forEach
                    if (action.params?.group_id != null) {
                        //找到了分组action
                        action.params?.nodes?.forEach {
                            it.status = null
                        }
                        // A group action is dropped when its node list is null or empty.
                        if (!action.params?.nodes.isNullOrEmpty()) {
                            filterActions.add(action)
                        }
                    } else {
                        // 单个childAction
                        action.params?.status = 0
                        filterActions.add(action)
                    }
                }
                // Navigation still happens when nothing passed the filter; only a warning is
                // logged.
                if (filterActions.isNotEmpty()) {
                    LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").postValue(filterActions)
                } else {
                    MXLog.w(TAG,"filter actions is empty")
                }
                MxRouter.build("/page/scene/CreateLocalRuleActivity").navigation(this)
            }

            "cloud_auto" -> {
                adapter.item(selectedPosition)?.let {
                    // The whole scene becomes one "mx/action/oneclick/do" action carrying its id,
                    // icon, colour and name. If item returns null, nothing is posted but
                    // navigation still follows.
                    LiveDataBus.with<ArrayList<ItemsBeanV2>>("chosen.actions").postValue(arrayListOf(ItemsBeanV2("mx/action/oneclick/do", ParamsBeanV2(scene_id = it.scene_id, icon_image = it.icon_image, icon_color = it.icon_color, name = it.name))))
                }
                MxRouter.build("/page/scene/CreateAutoSceneActivity").navigation(this)
            }
        }
    }
}
