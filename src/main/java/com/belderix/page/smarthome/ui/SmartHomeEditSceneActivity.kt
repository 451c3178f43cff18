/*
 * Shows the user's scenes in two lists, favorite and not favorite, lets the user move scenes
 * between them and drag to reorder the favorite list, then submits the favorite order. onInit
 * builds both RecyclerViews, registers the toolbar and adapter callbacks, starts collecting
 * viewModel.sceneData, and only then asks the view model to load, so the loaded map arrives
 * through that collector. Every move or drag sets isSortChange, and save sends a request only when
 * it is set. A successful save posts a home refresh and closes the screen.
 */
package com.belderix.page.smarthome.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.module_base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.smarthome.viewmodel.SmartHomeViewModel
import com.belderix.page.smarthome.R
import com.belderix.page.smarthome.adapter.SmartHomeEditSceneAdapter
import com.belderix.page.smarthome.databinding.ActivitySmarthomeEditSceneBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SmartHomeEditSceneActivity :
    MXBusinessActivity<ActivitySmarthomeEditSceneBinding>() {
    private val viewModel: SmartHomeViewModel by viewModels()
    private val favoriteAdapter by lazy {
        SmartHomeEditSceneAdapter(true)
    }
    private val noDisplayAdapter by lazy {
        SmartHomeEditSceneAdapter()
    }
    /**
     * Set by any move between lists or any drag in the favorite list; while false, the toolbar's
     * right button does nothing.
     */
    private var isSortChange = false

    override fun getLayoutBinding(): ActivitySmarthomeEditSceneBinding =
        ActivitySmarthomeEditSceneBinding.inflate(layoutInflater)

    override fun onInit() {
        // The sceneData collector is registered in inject before initData calls findFavoriteScene.
        initView()
        inject()
        initData()
    }

    private fun initView() {
        // Only the favorite adapter gets a touch helper, so only rvFavorite supports dragging; its
        // sort listener in inject marks the order as changed.
        val mCallback = SimpleItemTouchHelperCallback(
            favoriteAdapter
        )
        val mItemTouchHelper = ItemTouchHelper(mCallback)
        mItemTouchHelper.attachToRecyclerView(binding.rvFavorite)

        binding.rvFavorite.apply {
            layoutManager = LinearLayoutManager(this@SmartHomeEditSceneActivity)
            addItemDecoration(
                RVItemDecorationSpace(bottom = 10.dp2px())
            )
            adapter = favoriteAdapter
        }
        binding.rvNotFavorite.apply {
            layoutManager = LinearLayoutManager(this@SmartHomeEditSceneActivity)
            addItemDecoration(
                RVItemDecorationSpace(bottom = 10.dp2px())
            )
            adapter = noDisplayAdapter
        }
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }
        binding.toolbar.right {
            save()
        }
        favoriteAdapter.setItemRemoveClick { isAdd, pos ->
            isSortChange = true
            edit(isAdd, pos)
        }
        favoriteAdapter.setSortListener {
            isSortChange = true
        }
        noDisplayAdapter.setItemRemoveClick { isAdd, pos ->
            isSortChange = true
            edit(isAdd, pos)
        }

        lifecycleScope.launch {
            // With state CREATED, collection keeps running until the activity is destroyed, and
            // collectLatest drops the work for an older map if a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.sceneData.collectLatest {
                    // A null value is ignored, so the loading indicator stays up until a non-null
                    // map is emitted.
                    if (it != null) {
                        dismissLoading()
                        // A missing key leaves that section unchanged; an empty list hides only
                        // its title, while its RecyclerView stays visible.
                        if (it.containsKey("favorite")) {
                            val favoriteList = it["favorite"]!!
                            if (favoriteList.isNotEmpty()) {
                                favoriteAdapter.setData(favoriteList)
                            } else {
                                binding.titleFavorite.visibility = View.GONE
                            }
                        }
                        if (it.containsKey("unFavorite")) {
                            val noFavoriteList = it["unFavorite"]!!
                            if (noFavoriteList.isNotEmpty()) {
                                noDisplayAdapter.setData(noFavoriteList)
                            } else {
                                binding.titleNotFavorite.visibility = View.GONE
                            }
                        }
                        // The check reads the adapters rather than the map, so if both lists are
                        // empty, the empty view is shown and both titles are hidden.
                        if (favoriteAdapter.data.isEmpty() && noDisplayAdapter.data.isEmpty()) {
                            binding.emptyView.visibility = View.VISIBLE
                            binding.titleFavorite.visibility = View.GONE
                            binding.titleNotFavorite.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun initData() {
        showLoading()
        viewModel.findFavoriteScene()
    }

    /**
     * When isAdd is true, pos indexes the non-favorite list, otherwise the favorite list; the item
     * is read before removal because removal shifts later indices. For example, isAdd true with
     * pos 2 moves the third non-favorite scene to the end of the favorites.
     */
    private fun edit(isAdd: Boolean, pos: Int) {
        if (isAdd) {
            val device = noDisplayAdapter.data[pos]
            favoriteAdapter.appendAndNotify(device)
            noDisplayAdapter.removeAndNotify(pos)
        } else {
            val device = favoriteAdapter.data[pos]
            noDisplayAdapter.appendAndNotify(device)
            favoriteAdapter.removeAndNotify(pos)
        }
        // Visibility is recomputed after every move, which also brings back titles the collector
        // hid; the empty view is not touched here.
        if (favoriteAdapter.data.isNotEmpty()) {
            binding.titleFavorite.visibility = View.VISIBLE
            binding.rvFavorite.visibility = View.VISIBLE
        } else {
            binding.titleFavorite.visibility = View.GONE
            binding.rvFavorite.visibility = View.GONE
        }
        if (noDisplayAdapter.data.isNotEmpty()) {
            binding.titleNotFavorite.visibility = View.VISIBLE
            binding.rvNotFavorite.visibility = View.VISIBLE
        } else {
            binding.titleNotFavorite.visibility = View.GONE
            binding.rvNotFavorite.visibility = View.GONE
        }
    }

    private fun save() {
        if (isSortChange) {
            // Only favorite scene ids are sent, in their current adapter order, including any drag
            // reordering.
            val listId = favoriteAdapter.data.map { it.scene_id }
            val flow: Flow<NetStateResponse<Any>> = viewModel.updateFavoriteSceneSort(listId)
            // loadFlow turns a success callback and an error callback into one handler for each
            // response; the success path shows a toast, posts SMART_HOME on "home.refresh" and
            // finishes.
            val action: (NetStateResponse<Any>) -> Unit = loadFlow({
                ToastUtil.showToast(
                    this@SmartHomeEditSceneActivity,
                    getString(R.string.submit_success)
                )
                LiveDataBus.with("home.refresh")
                    .postValue(HomeRefresh.SMART_HOME)
                finish()
            }, { _: Int, msg: String?, _: Any? ->
                ToastUtil.showToast(
                    this@SmartHomeEditSceneActivity,
                    msg.toString()
                )
            }, true)
            // collect the result only while the activity is at least CREATED
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // Every call to save launches a new collection of its own flow.
                    flow.collect { action(it) }
                }
            }
        }
    }
}
