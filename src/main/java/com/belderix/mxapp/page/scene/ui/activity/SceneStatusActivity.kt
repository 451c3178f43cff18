/*
 * Shows two lists of scenes copied from SceneDataCenter at start: scenes not yet synced and scenes
 * that expired. Tapping a not-synced item saves it again through the view model after dropping
 * some actions, and tapping an expired item deletes it; users for whom RoleManager.isUser() is
 * true only get a dialog. Every success removes the scene from its local list, hides that list's
 * title once the list is empty, calls checkEmpty to swap between the list and the empty view, and
 * posts to "scene.refresh". A sync that still has devices or group nodes to write goes to
 * filterNeedWriteDevice, and the list is then updated in writeRuleCompleteInterceptor using the
 * currentSceneId that sync stored.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.SceneStatusAdapter
import com.belderix.mxapp.page.scene.consts.SceneDataCenter
import com.belderix.mxapp.page.scene.databinding.ActivitySceneStatusBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import kotlinx.coroutines.launch

class SceneStatusActivity : SceneBaseActivity<ActivitySceneStatusBinding>() {

    private val vm: SceneViewModel by viewModels()

    private val unSyncedAdapter by lazy {
        SceneStatusAdapter(SceneStatusAdapter.TYPE_NOT_SYNCED)
    }
    private val expiredAdapter by lazy {
        SceneStatusAdapter(SceneStatusAdapter.TYPE_EXPIRED)
    }

    /**
     * These are new lists holding the same beans, so removeIf here leaves the lists in
     * SceneDataCenter unchanged.
     */
    private val expiredList = arrayListOf<SceneBeanV2>()
    private val unSyncList = arrayListOf<SceneBeanV2>()

    /**
     * Set by sync and read by writeRuleCompleteInterceptor to know which scene to drop after rules
     * are written.
     */
    private var currentSceneId = -1

    override fun onInit() {
        expiredList.addAll(SceneDataCenter.invalidSceneList)
        unSyncList.addAll(SceneDataCenter.unSyncSceneList)
        initView()
        initEvent()
    }

    override fun getLayoutBinding(): ActivitySceneStatusBinding {
        return ActivitySceneStatusBinding.inflate(layoutInflater)
    }

    private fun initView() {

        // 待同步场景
        binding.rvNotSyncedScene.layoutManager = LinearLayoutManager(this)
        binding.rvNotSyncedScene.addItemDecoration(
            RVItemDecorationSpace(
                bottom = 10.dp2px(),
            )
        )
        binding.rvNotSyncedScene.adapter = unSyncedAdapter

        // 到期后自动失效的场景
        binding.rvExpiredScene.layoutManager = LinearLayoutManager(this)
        binding.rvExpiredScene.addItemDecoration(
            RVItemDecorationSpace(
                bottom = 10.dp2px(),
            )
        )
        binding.rvExpiredScene.adapter = expiredAdapter

        // Only the title is hidden for an empty list; the adapter is simply left without data.
        if (expiredList.isEmpty()) {
            binding.tvExpiredScene.visibility = View.GONE
        } else {
            binding.tvExpiredScene.visibility = View.VISIBLE
            expiredAdapter.setData(expiredList)
        }

        if (unSyncList.isEmpty()) {
            binding.tvNotSyncedScene.visibility = View.GONE
        } else {
            binding.tvNotSyncedScene.visibility = View.VISIBLE
            unSyncedAdapter.setData(unSyncList)
        }

    }

    private fun initEvent() {

        binding.toolbar.left {
            onBackPressed()
        }

        // Syncing and deleting are blocked for the user role, which gets a dialog instead.
        unSyncedAdapter.setItemActionListener { _, sceneBean ->
            if (RoleManager.isUser()) {
                RoleManager.showUserDialog(this)
            } else {
                sync(sceneBean)
            }
        }

        expiredAdapter.setItemActionListener { _, sceneBean ->
            if (RoleManager.isUser()) {
                RoleManager.showUserDialog(this)
            } else {
                delete(sceneBean)
            }
        }

    }

    override fun saveAndQuit() {

    }

    override fun getEditSceneBeanSuccess() {

    }

    override fun getSceneItemAdapterType(): String {
        return ""
    }

    override fun emptyClickAction() {

    }

    /**
     * Returns true in every case, and "scene.refresh" is posted even when writing failed, so other
     * screens reload either way.
     */
    override fun writeRuleCompleteInterceptor(): Boolean {
        // only drop the current scene from the list when writing the rules succeeded
        if (!hasWriteRuleFailed()) {
            // Matches by currentSceneId because the scene bean itself is not passed to this
            // method.
            unSyncList.removeIf { it.scene_id == currentSceneId }
            if (unSyncList.isNullOrEmpty()) {
                binding.tvNotSyncedScene.visibility = View.GONE
            } else {
                binding.tvNotSyncedScene.visibility = View.VISIBLE
            }
            unSyncedAdapter.setData(unSyncList)
            checkEmpty()
        }
        LiveDataBus.with<Int>("scene.refresh").postValue(0)
        return true
    }

    private fun sync(sceneBean: SceneBeanV2) {
        currentSceneId = sceneBean.scene_id
        modifyScene(sceneBean)
    }

    private fun delete(sceneBean: SceneBeanV2) {
        // The delete call takes a list of ids; a single id is wrapped in a one-item list here.
        val flow = vm.deleteScene(arrayListOf(sceneBean.scene_id))
        val action = loadFlow<Any>(
            {
                showToast(getString(R.string.delete_success))
                expiredList.removeIf { it.scene_id == sceneBean.scene_id }
                if (expiredList.isNullOrEmpty()) {
                    binding.tvExpiredScene.visibility = View.GONE
                } else {
                    binding.tvExpiredScene.visibility = View.VISIBLE
                }
                expiredAdapter.setData(expiredList)
                LiveDataBus.with<Int>("scene.refresh").postValue(0)
                checkEmpty()
            },
            { _, msg, _ ->
                showToast(msg.toString())
            })
        // Each delete launches its own collector, which runs while the activity is at least
        // CREATED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    /**
     * The list and the empty view are shown only when both lists are empty, so one remaining scene
     * in either list keeps the list visible.
     */
    private fun checkEmpty(){
        if (expiredList.isEmpty() && unSyncList.isEmpty()){
            binding.list.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }else{
            binding.list.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
        }
    }

    private fun modifyScene(sceneBean: SceneBeanV2) {
        //  不需要执行的action直接移除
        sceneBean.actions = sceneBean.actions.filter {
            // For these four action URIs an action is kept only when params.valid is exactly true;
            // false or null removes it. Any other URI is kept, so an action with a different URI
            // and valid false still stays.
            if (it.uri == "mx/action/device/property/set" ||
                it.uri == "mx/action/scene/switch" ||
                it.uri == "mx/action/oneclick/do" ||
                it.uri == "mx/action/group/property/set"
            ) {
                it.params.valid == true
            } else {
                true
            }
        }

        sceneBean.actions = sceneBean.actions.filter {
            // A second pass drops every action whose status is 3, whatever its URI.
            it.params.status!=3
        }

        // The filtered sceneBean is sent; the response bean, not sceneBean, is then checked for
        // pending writes.
        val flow = vm.modifyScene(sceneBean)
        val action = loadFlow<SceneBeanV2>(
            {
                if(it!=null){
                    // A "cloud_auto" scene skips the device checks and counts as synced as soon as
                    // the modify call succeeds.
                    if(it.scene_type!="cloud_auto") {

                        // 不能只关心iotid下面的，要把组下面的节点也带上
                        // 修改之后的场景，再次筛选还未下发的设备
                        val newSceneNeedWriteActions = it.actions.filter { action ->
                            action.params.iotid.isNullOrEmpty().not() && action.params.status !=1
                        }

                        // A group action needs writing when any of its nodes has a status that is
                        // null or not 1; for example, node statuses 1 and null give true, and
                        // statuses 1 and 1 give false.
                        val groupNeedToWrite = it.actions.any { action ->
                            action.params.group_id!=null && action.params.nodes?.any { node ->
                                node.status.run {
                                    if(this==null){
                                        true
                                    }else{
                                        this!=1
                                    }
                                }

                            }==true
                        }

                        // With nothing left to write the scene counts as synced right away and is
                        // removed by the id of the bean that was sent.
                        if (newSceneNeedWriteActions.isNullOrEmpty() && groupNeedToWrite==false) {
                            showToast(getString(R.string.synced)+getString(R.string.success))
                            LiveDataBus.with<Int>("scene.refresh").postValue(0)
                            unSyncList.removeIf { brr -> brr.scene_id == sceneBean.scene_id }
                            if (unSyncList.isNullOrEmpty()) {
                                binding.tvNotSyncedScene.visibility = View.GONE
                            } else {
                                binding.tvNotSyncedScene.visibility = View.VISIBLE
                            }
                            unSyncedAdapter.setData(unSyncList)
                            checkEmpty()
                        } else {
                            // Pending writes are handed on, and the list is updated later in
                            // writeRuleCompleteInterceptor.
                            filterNeedWriteDevice(it,it.scene_id)
                        }
                    }else{
                        showToast(getString(R.string.synced)+getString(R.string.success))
                        LiveDataBus.with<Int>("scene.refresh").postValue(0)
                        unSyncList.removeIf { brr -> brr.scene_id == sceneBean.scene_id }
                        if (unSyncList.isNullOrEmpty()) {
                            binding.tvNotSyncedScene.visibility = View.GONE
                        } else {
                            binding.tvNotSyncedScene.visibility = View.VISIBLE
                        }
                        unSyncedAdapter.setData(unSyncList)
                        checkEmpty()
                    }

                }
            },
            { _, msg, _ ->
                showToast(msg.toString())
            },
            true)
        // As in delete, each sync starts another collector bound to the CREATED state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

}
