/*
 * Lets the user choose which of a room's devices are shown as favorites and in what order. It asks
 * the view model for the room's devices and fills two lists from the map it emits: a favorites
 * list that can be reordered by dragging, and a not-displayed list. Clicks in either list move a
 * device to the other list. The toolbar's right button uploads the favorites' order, but only
 * after a move or drag has set isSortChange. On success it signals the home screen to refresh and
 * closes.
 */
package com.belderix.page.smarthome.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.consts.HomeRefresh
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.module_base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.device.bean.DeviceBean
import com.belderix.mxapp.smarthome.viewmodel.SmartHomeViewModel
import com.belderix.page.smarthome.R
import com.belderix.page.smarthome.adapter.SmartHomeEditDeviceAdapter
import com.belderix.page.smarthome.databinding.ActivitySmarthomeEditAreaBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SmartHomeEditAreaActivity : MXBusinessActivity<ActivitySmarthomeEditAreaBinding>() {

    private val viewModel: SmartHomeViewModel by viewModels()
    private var roomId: Int? = null
    /**
     * Set to true by any move between the lists or any drag in the favorites list. While it stays
     * false, save() returns early and sends no request.
     */
    private var isSortChange = false

    private val favoriteAdapter: SmartHomeEditDeviceAdapter by lazy {
        SmartHomeEditDeviceAdapter(true)
    }

    private val noDisplayAdapter: SmartHomeEditDeviceAdapter by lazy {
        SmartHomeEditDeviceAdapter()
    }

    override fun getLayoutBinding(): ActivitySmarthomeEditAreaBinding {
        return ActivitySmarthomeEditAreaBinding.inflate(layoutInflater)
    }

    /**
     * The adapters and the collector are set up before initData shows the loading indicator and
     * starts the request.
     */
    override fun onInit() {
        initView()
        inject()
        initData()
    }

    private fun initView() {
        binding.toolbar.title(intent.getStringExtra("room_name") ?: "")
        // Only the favorites RecyclerView gets an ItemTouchHelper, so only that list can be
        // reordered by dragging.
        val callback = SimpleItemTouchHelperCallback(favoriteAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.rvFavorite)
        binding.rvFavorite.layoutManager = LinearLayoutManager(this)
        binding.rvFavorite.addItemDecoration(
            RVItemDecorationSpace(
                bottom = 10.dp2px(),
            )
        )
        binding.rvFavorite.adapter = favoriteAdapter

        binding.rvNotDisplay.layoutManager = LinearLayoutManager(this)
        binding.rvNotDisplay.addItemDecoration(
            RVItemDecorationSpace(
                bottom = 10.dp2px(),
            )
        )
        binding.rvNotDisplay.adapter = noDisplayAdapter
    }

    private fun inject() {
        binding.toolbar.left { onBackPressed() }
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
        // Null emissions are skipped. An empty map shows the empty view and hides both titles. A
        // present but empty list hides only its title. A missing key leaves that section
        // unchanged.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.areaData.collectLatest {
                    it?.let { map ->
                        dismissLoading()
                        if (map.isEmpty()) {
                            binding.emptyView.visibility = View.VISIBLE
                            binding.titleFavorite.visibility = View.GONE
                            binding.titleNotDisplay.visibility = View.GONE
                        } else {
                            if (map.containsKey("favorite")) {
                                val favoriteList = map["favorite"]!!
                                if (favoriteList.isEmpty()) {
                                    binding.titleFavorite.visibility = View.GONE
                                } else
                                    favoriteAdapter.setData(favoriteList)
                            }
                            if (map.containsKey("unFavorite")) {
                                val unFavoriteList = map["unFavorite"]!!
                                if (unFavoriteList.isEmpty()) {
                                    binding.titleNotDisplay.visibility = View.GONE
                                } else
                                    noDisplayAdapter.setData(unFavoriteList)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initData() {
        // A missing extra gives 0, so roomId is never null here and the !! cannot throw. In that
        // case the request is made for room 0.
        roomId = intent.getIntExtra("room_id", 0)
        showLoading()
        viewModel.findEditAreaDevice(roomId!!)
    }

    /**
     * When isAdd is true, pos indexes the not-displayed list; otherwise it indexes the favorites
     * list. The item is read before it is removed. For example, with favorites [A,B] and hidden
     * [C,D], edit(true,1) gives favorites [A,B,D] and hidden [C].
     */
    private fun edit(isAdd: Boolean, pos: Int) {
        if (isAdd) {
            appendAndNotify(noDisplayAdapter.data[pos], favoriteAdapter)
            removeAndNotify(pos, noDisplayAdapter)
        } else {
            appendAndNotify(favoriteAdapter.data[pos], noDisplayAdapter)
            removeAndNotify(pos, favoriteAdapter)
        }
        // Both sections' visibility is recomputed after every move. A section emptied by the move
        // hides, and one that gains its first item shows again, along with any title hidden at
        // load.
        if (favoriteAdapter.data.isNotEmpty()) {
            binding.titleFavorite.visibility = View.VISIBLE
            binding.rvFavorite.visibility = View.VISIBLE
        } else {
            binding.titleFavorite.visibility = View.GONE
            binding.rvFavorite.visibility = View.GONE
        }
        if (noDisplayAdapter.data.isNotEmpty()) {
            binding.titleNotDisplay.visibility = View.VISIBLE
            binding.rvNotDisplay.visibility = View.VISIBLE
        } else {
            binding.titleNotDisplay.visibility = View.GONE
            binding.rvNotDisplay.visibility = View.GONE
        }
    }

    private fun appendAndNotify(any: Any, editAdapter: SmartHomeEditDeviceAdapter) {
        editAdapter.data.add(any)
        // The moved item is always appended at the last index.
        editAdapter.notifyItemInserted(editAdapter.data.size - 1)
        editAdapter.notifyItemRangeChanged(
            editAdapter.data.size - 1, 1
        )
    }

    private fun removeAndNotify(removePos: Int, editAdapter: SmartHomeEditDeviceAdapter) {
        editAdapter.data.removeAt(removePos)
        editAdapter.notifyItemRemoved(removePos)
        // The items after removePos shift up one place, so they are rebound. For example, if 5
        // items remain and removePos is 2, then 3 items are refreshed.
        editAdapter.notifyItemRangeChanged(
            removePos, editAdapter.data.size - removePos
        )
    }

    // Uploads the favorite order only when the lists were changed.
    private fun save() {
        if (!isSortChange) return
        // The favorites' current display order becomes the upload order, and only DeviceBean
        // entries are included. For device_type 1 the group_id is sent under the device_id key.
        // The not-displayed list is not sent.
        val sortList = mutableListOf<Any>()
        for (any in favoriteAdapter.data) {
            if (any is DeviceBean) {
                val param = mapOf(
                    "device_type" to any.device_type,
                    "device_id" to if (1 == any.device_type) any.group_id else any.device_id
                )
                sortList.add(param)
            }
        }
        // On success, the code shows a toast, posts SMART_HOME on "home.refresh" and finishes. On
        // failure it shows the message and stays open. isSortChange remains true, so pressing the
        // button again retries.
        roomId?.let {
            val flow = viewModel.updateAreaDeviceSort(it, sortList)
            val action = loadFlow<Any>({
                ToastUtil.showToast(
                    this@SmartHomeEditAreaActivity, getString(R.string.submit_success)
                )
                LiveDataBus.with("home.refresh").postValue(HomeRefresh.SMART_HOME)
                finish()
            }, { _, msg, _ ->
                ToastUtil.showToast(
                    this@SmartHomeEditAreaActivity, msg.toString()
                )
            }, true)
            // Each tap that passes the check launches a new collector for a new flow.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect { response -> action(response) }
                }
            }
        }
    }

}
