/*
 * Shows the user's scenes in two lists, one-click scenes in rvManualScene and automatic ones in
 * rvAutoScene, and sends each tap on a scene to its edit screen. Scene data comes from
 * viewModel.collectSceneData, which is given this fragment; empty() then switches between the list
 * and the empty view and refills the shared SceneDataCenter lists of invalid and unsynced scenes.
 * DataListFooterBean items drive paging: tapping one fetches the next page and inserts it at the
 * footer's position. Each page is also cached under "type_id", so a fold can remove exactly those
 * rows. onRefresh resets the fold toggles and the cache before fetching again.
 */
package com.belderix.mxapp.page.scene.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessFragment
import com.belderix.module_base.utils.RoleManager
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.vm.DeviceViewModel
import com.belderix.mxapp.lib.common.bean.DataListFooterBean
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.MySceneListAdapter
import com.belderix.mxapp.page.scene.callback.IRefresh
import com.belderix.mxapp.page.scene.consts.SceneDataCenter
import com.belderix.mxapp.page.scene.databinding.FragmentMySceneBinding
import com.belderix.mxapp.scene.vm.SceneViewModel

import kotlinx.coroutines.launch

class MySceneFragment : MXBusinessFragment<FragmentMySceneBinding>(), IRefresh {

    companion object {
        /**
         * Values compared with DataListFooterBean.type to tell which list a footer belongs to.
         */
        private const val typeOneClick = 0
        private const val typeAuto = 1
        /**
         * Page size requested for each load-more call, and also the most rows taken from one
         * response.
         */
        private const val firstSize = 199
    }

    internal val viewModel: SceneViewModel by viewModels()

    internal val deviceVM: DeviceViewModel by viewModels()

    //缓存加载更多展开的折叠中的数据  key 为区分是哪一个数据源，value为加载的分页数据
    private val loadMoreDataCacheMap: MutableMap<String, MutableList<Any>> by lazy { mutableMapOf() }

    override fun getLayoutBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentMySceneBinding {
        return FragmentMySceneBinding.inflate(inflater)
    }

    //手动触发列表
    internal val manualAdapter : MySceneListAdapter by lazy {
        // Taps on a whole item go to oneClickItemClick; action-button taps go to
        // ManualSceneClickHandler, which is given this fragment.
        MySceneListAdapter({ pos -> oneClickItemClick(pos) }).also {
            it.setItemActionClickListener(ManualSceneClickHandler(this))
        }
    }

    /**
     * Footer items are handled by clickFooter. Scene items open the execution editor with the
     * scene id and type "one_click", unless the role is a plain user, which gets a dialog instead.
     * Any other item type is ignored.
     */
    internal fun oneClickItemClick(position: Int) {
        val item = manualAdapter.data[position]
        if (item is DataListFooterBean) {
            clickFooter(item, position)
        } else if (item is SceneBeanV2) {
            if (RoleManager.isUser()) {
                RoleManager.showDialog(requireContext(), 1)
                return
            }
            MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                .withInt("scene.id", item.scene_id)
                .withString("scene.type", "one_click")
                .navigation(requireContext())
        }
    }

    //自动触发列表
    internal val autoAdapter: MySceneListAdapter by lazy {
        MySceneListAdapter({ pos -> autoItemClick(pos) }).also {
            // A new AutoSwitchChangeHandler is built for every switch change and gets the switch
            // view, the new checked state and the item.
            it.setItemCheckedChangeListener { view, check, data -> AutoSwitchChangeHandler(this).invoke(view, check, data) }
        }
    }

    internal fun autoItemClick(position: Int) {
        val item = autoAdapter.data[position]
        if (item is DataListFooterBean) {
            clickFooter(item, position)
        } else if (item is SceneBeanV2) {
            // local_auto and cloud_auto open different editors, and only the local branch passes 1
            // to showDialog. Any other scene_type does nothing on tap.
            if (item.scene_type == "local_auto") {
                if (RoleManager.isUser()) {
                    RoleManager.showDialog(requireContext(), 1)
                    return
                }
                MxRouter.build("/page/scene/CreateLocalRuleActivity")
                    .withInt("scene.id", item.scene_id)
                    .withString("scene.type", item.scene_type)
                    .navigation(requireContext())
            } else if (item.scene_type == "cloud_auto") {
                if (RoleManager.isUser()) {
                    RoleManager.showDialog(requireContext())
                    return
                }
                MxRouter.build("/page/scene/CreateAutoSceneActivity")
                    .withInt("scene.id", item.scene_id)
                    .withString("scene.type", item.scene_type)
                    .navigation(requireContext())
            }
        }
    }

    /**
     * Views and adapters are set up before fetchData, so the data collected later already has
     * lists to fill.
     */
    override fun onInit(view: View, savedInstanceState: Bundle?) {
        initView()
        initEvent()
        fetchData()
    }


    private fun initView() {
        binding.rvManualScene.layoutManager = LinearLayoutManager(requireContext())
        binding.rvManualScene.addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
        binding.rvManualScene.adapter = manualAdapter
        binding.rvAutoScene.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAutoScene.addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
        binding.rvAutoScene.adapter = autoAdapter

    }

    private fun initEvent() {
        binding.emptyView.btnAdd.setOnClickListener {
            MxRouter.build("/page/scene/CreateSceneActivity").navigation(requireContext())
        }

        // Passes the list's scrollY to the parent on every scroll change; this cast needs the
        // parent to be a SceneFragment.
        binding.llScene.viewTreeObserver.addOnScrollChangedListener {
            (parentFragment as SceneFragment).handleScroll(binding.llScene.scrollY)
        }

        binding.llHasBadScenes.setOnClickListener {
            MxRouter.build("/page/scene/SceneStatusActivity").navigation(requireContext())
        }
        //手动触发列表展开/折叠
        binding.tvManualState.setOnClickListener {
            // isSelected means the section is folded: its list is hidden, and the toggle shows
            // R.string.folding.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                (it as TextView).setText(R.string.folding)
            } else {
                (it as TextView).setText(R.string.unfold)
            }
            binding.rvManualScene.isGone = it.isSelected
        }
        //自动触发列表展开/折叠
        binding.tvAutoState.setOnClickListener {
            it.isSelected = !it.isSelected
            if (it.isSelected)(it as TextView).setText(R.string.folding) else (it as TextView).setText(R.string.unfold)
            binding.rvAutoScene.isGone = it.isSelected
        }

    }


    /**
     * Shows both sections again after a refresh, so the toggles match the newly loaded lists.
     */
    private fun resetListState () {
        binding.tvManualState.isSelected = false
        binding.tvAutoState.isSelected = false
        binding.tvAutoState.setText(R.string.unfold)
        binding.tvManualState.setText(R.string.unfold)
        binding.rvManualScene.isGone = false
        binding.rvAutoScene.isGone = false
    }

    @SuppressLint("SetTextI18n")
    fun empty(empty: Boolean) {
        if (empty) {
            binding.llScene.isGone = true
            binding.emptyView.root.isGone = false
            binding.llHasBadScenes.isGone = true
        }else {
            //列表数据不为空的时候，再去校验哪些场景是失效和未同步的
            binding.llScene.isGone = false
            binding.emptyView.root.isGone = true
            SceneDataCenter.invalidSceneList.clear()
            SceneDataCenter.unSyncSceneList.clear()
            manualAdapter.data.forEach {
                if (it is SceneBeanV2) checkSceneValid(it)
            }
            autoAdapter.data.forEach {
                if (it is SceneBeanV2) checkSceneValid(it)
            }
            if (SceneDataCenter.invalidSceneList.isEmpty() && SceneDataCenter.unSyncSceneList.isEmpty()) {
                binding.llHasBadScenes.isGone = true
            } else {
                binding.llHasBadScenes.isGone = false
                if (SceneDataCenter.unSyncSceneList.isEmpty()) {
                    binding.invalidSceneDesc.text = String.format(getString(R.string.invalid_scene_count), SceneDataCenter.invalidSceneList.size)
                } else if (SceneDataCenter.invalidSceneList.isEmpty()) {
                    binding.invalidSceneDesc.text = String.format(getString(R.string.un_sync_count), SceneDataCenter.unSyncSceneList.size)
                } else {
                    val sbL = String.format(getString(R.string.invalid_scene_count), SceneDataCenter.invalidSceneList.size)
                    val sbR = String.format(getString(R.string.un_sync_count), SceneDataCenter.unSyncSceneList.size)
                    binding.invalidSceneDesc.text = "$sbL；$sbR"
                }
            }
        }
    }

    private fun fetchData() {
        // Old cached pages belong to the footers of earlier data, so they are dropped before new
        // data arrives.
        loadMoreDataCacheMap.clear()
        lifecycleScope.launch {
            // Collection restarts each time the lifecycle reaches CREATED again, and is cancelled
            // when it drops below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.collectSceneData(this@MySceneFragment)
            }
        }
    }

    override fun onRefresh() {
        resetListState()
        fetchData()
    }

    //校验场景是否有效
    private fun checkSceneValid(item: SceneBeanV2) {
        //条件无被禁用的，就是你有条件，但是条件都被禁用了
        if (!item.conditions?.items.isNullOrEmpty() && item.conditions?.items?.any { it.params.valid != false } == false) {
            SceneDataCenter.invalidSceneList.add(item)
            return
        }
        //任务无被禁用的，就是所有的任务都被禁用了
        if (item.actions.any { it1 -> (it1.params.group_id == null && it1.params.valid != false) || it1.params.group_id != null && it1.params.nodes.isNullOrEmpty()
                .not() && it1.params.nodes?.any { it2 -> it2.status != 3 } == true }.not()) {
            SceneDataCenter.invalidSceneList.add(item)
            return
        }
        //查询是否有未同步的，条件不管，任务依次执行，
        if (item.actions.any {
                !(it.params.iotid.isNullOrEmpty() && it.params.group_id == null) &&
                        (it.params.valid == false ||
                                it.params.nodes.isNullOrEmpty()
                            .not() && it.params.nodes?.any { it1 -> item.scene_type != "cloud_auto" && it1.status != 1 } == true ||
                                it.params.nodes.isNullOrEmpty() &&
                                item.scene_type != "cloud_auto" && it.params.status != 1)
            }) {
            SceneDataCenter.unSyncSceneList.add(item)
            return
        }
    }

    //处理footerView的点击，展开/合并
    private fun clickFooter(item: DataListFooterBean, pos: Int) {
        // isLoadMoreState true expands the section and false folds it. When everything was loaded
        // before and a cache exists, the cached rows are put back without a request.
        if (item.isLoadMoreState) {
            if (item.isLoadAllState) {
                //是否已经保存加载更多的数据，如果有 就直接加载全部
                val cache = loadMoreDataCacheMap["${item.type}_${item.id}"]
                if (cache != null) {
                    item.isLoadMoreState = false
                    if (item.type == 0) manualAdapter.insertData(pos, cache)
                    else autoAdapter.insertData(pos, cache)
                }else loadMoreData(item, pos)
            }else loadMoreData(item, pos)
        } else foldingMoreData(item, pos)
    }

    private fun loadMoreData(item: DataListFooterBean, pos: Int) {
        // findOneClick and finAuto differ only in the scene types they ask for.
        if (item.type == typeOneClick) findOneClick(pos, item) else finAuto(pos, item)
    }

    //查询手动触发的列表
    private fun findOneClick(pos: Int, footerBean: DataListFooterBean) {
        // Each call starts a new collector.
        val sceneList = viewModel.getSceneList("one_click", footerBean.pageNo + 1, firstSize)
        // A null response or a null list returns early and changes nothing; errors show their
        // message in a long toast.
        val collector = loadFlow({ data: BaseListWrapperData<SceneBeanV2>? ->
            parseLoadMoreData(data?.list ?: return@loadFlow, footerBean, pos)
        }, { _, msg, _ ->
                ToastUtil.showLongToast(requireContext(), "$msg")
            })
        // Collection stops when the flow completes or the fragment's lifecycle scope is cancelled.
        lifecycleScope.launch {
            sceneList.collect { collector(it) }
        }
    }

    //查询自动触发的列表
    private fun finAuto(pos: Int, footerBean: DataListFooterBean) {
        // Both automatic kinds are requested together as one comma-separated type filter.
        val sceneList = viewModel.getSceneList("local_auto,cloud_auto", footerBean.pageNo + 1, firstSize)
        val collector = loadFlow({ data: BaseListWrapperData<SceneBeanV2>? ->
            parseLoadMoreData(data?.list ?: return@loadFlow, footerBean, pos)
        }, { _, msg, _ ->
                ToastUtil.showLongToast(requireContext(), "$msg")
            })
        lifecycleScope.launch {
            sceneList.collect { collector(it) }
        }
    }

    //解析查询到的更多数据的列表
    private fun parseLoadMoreData(data: List<Any>, footerBean: DataListFooterBean, pos: Int) {
        // With firstSize 199, a reply of 50 inserts 50 rows and marks the footer as fully loaded,
        // so its next tap folds. A reply of 199 keeps it in load-more state. A reply of 250 is
        // trimmed to 199.
        val range = if (data.size > firstSize) firstSize else data.size
        if (data.size < firstSize) {
            footerBean.isLoadMoreState = false
            footerBean.isLoadAllState = true
        }
        val cutData = data.subList(0, range)//取得有效范围内的数据
        // pageNo follows the last page loaded, so the next request asks for pageNo + 1.
        footerBean.pageNo += 1
        //做个缓存
        val cacheKey = "${footerBean.type}_${footerBean.id}"
        // New rows are appended to the cache, so one fold removes every page inserted since the
        // last fold.
        if (loadMoreDataCacheMap[cacheKey] == null) {
            val cacheData = mutableListOf<Any>()
            cacheData.addAll(cutData)
            loadMoreDataCacheMap[cacheKey] = cacheData
        } else loadMoreDataCacheMap[cacheKey]!!.addAll(cutData)//加载更多
        if (footerBean.type == typeOneClick) {
            manualAdapter.insertData(pos, cutData)
        }else autoAdapter.insertData(pos, cutData)
    }

    //折叠列表列表数据 缓存策略，点击加载更多的时候保存该部分数据，折叠的时候判断是否有缓存数据，有则去掉
    private fun foldingMoreData(footerBean: DataListFooterBean, pos: Int) {
        // The footer goes back to load-more state at page 1. The cache entry is kept after the
        // rows are removed, so a fully loaded section can be put back from it.
        footerBean.isLoadMoreState = true
        footerBean.pageNo = 1
        val cacheKey = "${footerBean.type}_${footerBean.id}"
        // With no cache, no rows were inserted for this footer, so only its flags are reset.
        val cacheData = loadMoreDataCacheMap[cacheKey] ?: return
        if (footerBean.type == typeOneClick) manualAdapter.removeData(pos, cacheData) else autoAdapter.removeData(pos, cacheData)
    }

}
