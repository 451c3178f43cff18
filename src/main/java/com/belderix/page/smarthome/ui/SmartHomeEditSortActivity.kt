/*
 * Lets the user reorder the home page's favorite groups and areas, and lists areas that are not
 * displayed. initData collects the edit data from the view model and fills three adapters, hiding
 * each section with its title when its list is empty. Drag-reordering the favorite and area lists
 * sets a change flag through each adapter's sort listener. save sends only the orderings that
 * changed, then posts a smart-home refresh and closes. Tapping a favorite or area item routes to
 * its own edit page.
 */
package com.belderix.page.smarthome.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.module_base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.smarthome.bean.SmartHomeEditSortBean
import com.belderix.mxapp.smarthome.viewmodel.SmartHomeViewModel
import com.belderix.page.smarthome.R
import com.belderix.page.smarthome.adapter.SmartHomeEditAdapter
import com.belderix.page.smarthome.consts.SmartHomeEditContentType
import com.belderix.page.smarthome.databinding.ActivitySmarthomeEditSortBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

//编辑首页收藏与区域排序
class SmartHomeEditSortActivity : MXBusinessActivity<ActivitySmarthomeEditSortBinding>() {

    companion object {
        private const val TAG = "SmartHomeEditSortActivity"
    }

    private val viewModel: SmartHomeViewModel by viewModels()
    private val favoriteAdapter by lazy { SmartHomeEditAdapter() }
    private val areaAdapter by lazy { SmartHomeEditAdapter() }
    private val noDisplayAreaAdapter by lazy { SmartHomeEditAdapter(true) }

    //排序是否发生了修改
    private var isFavoriteSortChange = false
    /**
     * Like isFavoriteSortChange, this is only set to true by its adapter's sort listener and never
     * reset, so save sends the full area order once any drag has happened.
     */
    private var isAreaSortChange = false

    override fun getLayoutBinding(): ActivitySmarthomeEditSortBinding {
        return ActivitySmarthomeEditSortBinding.inflate(layoutInflater)
    }

    /**
     * Views get their adapters before data loading starts, so results from the collected flow go
     * into lists that are already attached.
     */
    override fun onInit() {
        initView()
        inject()
        initData()
    }

    private fun initView() {
        binding.rvFavorite.apply {
            // The drag callback is built on the same adapter, and save later reads that adapter's
            // data in its current order.
            val itemTouchHelper =  ItemTouchHelper(SimpleItemTouchHelperCallback(favoriteAdapter))
            itemTouchHelper.attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(this@SmartHomeEditSortActivity)
            addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
            adapter = favoriteAdapter
        }

        binding.rvArea.apply {
            val itemTouchHelper =  ItemTouchHelper(SimpleItemTouchHelperCallback(areaAdapter))
            itemTouchHelper.attachToRecyclerView(this)
            layoutManager = LinearLayoutManager(this@SmartHomeEditSortActivity)
            addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
            adapter = areaAdapter
        }

        // No touch helper is attached here, so this list cannot be dragged, and save never reads
        // it.
        binding.rvNotDisplay.apply {
            layoutManager = LinearLayoutManager(this@SmartHomeEditSortActivity)
            addItemDecoration(RVItemDecorationSpace(bottom = 10.dp2px()))
            adapter = noDisplayAreaAdapter
        }
    }

    private fun inject() {
        binding.toolbar.left {
            onBackPressed()
        }

        binding.toolbar.right {
            save()
        }

        // The argument is the clicked position: a favorite-scene type opens the scene editor, and
        // every other type opens the device editor.
        favoriteAdapter.setItemClick {
            MxRouter.build(if (favoriteAdapter.data[it].type == SmartHomeEditContentType.FAVORITE_SCENE.code)  "/page/smarthome/SmartHomeEditFavoriteSceneActivity" else  "/page/smarthome/SmartHomeEditFavoriteDeviceActivity" ).navigation(this)
        }

        areaAdapter.setItemClick {
            val data = areaAdapter.data[it]
            // An area without an id only logs an error, and no page opens.
            val roomId = data.id ?: run {
                MXLog.e(TAG,"roomId is null")
                return@setItemClick
            }
            val roomName = data.name
            MxRouter.build("/page/smarthome/SmartHomeEditAreaActivity").withInt("room_id", roomId)
                .withString("room_name",roomName).navigation(this)
        }

        favoriteAdapter.setSortListener {
            isFavoriteSortChange = true
        }

        areaAdapter.setSortListener {
            isAreaSortChange = true
        }
    }

    private fun initData() {
        val flow = viewModel.findHomeEditData()
        // On success with a null result, nothing changes. Each of the three sections is filled
        // only when its list is non-empty. Otherwise its title and list are set to GONE. Errors
        // only show the message as a toast.
        val action = loadFlow({ result: SmartHomeEditSortBean? ->
            if (result != null) {
                if (result.often_use.isNotEmpty()) {
                    binding.titleFavorite.visibility = View.VISIBLE
                    binding.rvFavorite.visibility = View.VISIBLE
                    favoriteAdapter.setData(result.often_use)
                } else {
                    binding.titleFavorite.visibility = View.GONE
                    binding.rvFavorite.visibility = View.GONE
                }

                if (result.area.isNotEmpty()) {
                    binding.titleArea.visibility = View.VISIBLE
                    binding.rvArea.visibility = View.VISIBLE
                    areaAdapter.setData(result.area)
                } else {
                    binding.titleArea.visibility = View.GONE
                    binding.rvArea.visibility = View.GONE
                }

                if (result.not_display.isNotEmpty()) {
                    binding.titleNotDisplay.visibility = View.VISIBLE
                    binding.rvNotDisplay.visibility = View.VISIBLE
                    noDisplayAreaAdapter.setData(result.not_display)
                } else {
                    binding.titleNotDisplay.visibility = View.GONE
                    binding.rvNotDisplay.visibility = View.GONE
                }
            }

        }, { _, msg, _ ->
            ToastUtil.showToast(this, msg.toString())
        }, true)
        // Collection runs in lifecycleScope and is cancelled when the lifecycle drops below
        // CREATED, that is, on destroy.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }

    private fun save() {
        // A null list means that ordering did not change. For example, if only areas were dragged
        // to ids 3, 1, 2, the update is sent with null and [3, 1, 2].
        var favoriteType : MutableList<String>? = null
        if (isFavoriteSortChange) {
            favoriteType = mutableListOf()
            favoriteAdapter.data.forEach {
                favoriteType.add(it.type)
            }
        }

        var areas : MutableList<Int>? = null
        if (isAreaSortChange) {
            areas = mutableListOf()
            areaAdapter.data.forEach {
                areas.add(it.id!!)
            }
        }

        // The screen closes without a request when nothing changed, or when the changed lists are
        // empty.
        if (favoriteType.isNullOrEmpty() && areas.isNullOrEmpty()) {
            finish()
            return
        }

        val flow = viewModel.updateHomeEditDataSort(favoriteType,areas)
        // On success, the screen shows a toast, posts SMART_HOME under the "home.refresh" key and
        // finishes. On failure it only shows the message, so the screen stays open and save can be
        // tried again.
        val action = loadFlow ({ _: Any? ->
            ToastUtil.showToast(this, getString(R.string.submit_success))
            LiveDataBus.with("home.refresh").postValue(HomeRefresh.SMART_HOME)
            finish()
        },{ _, msg, _ ->
            ToastUtil.showToast(this, msg.toString())
        }, true)
        // A new collector is launched on each save, in the same way as in initData.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }

    }

}
