/*
 * Lists the user's scenes of one kind, lets the user reorder them by long-press drag, delete a
 * selection, and save the new order. The integer passed under SCENE_MANAGER_TYPE picks the scene
 * kind string, the titles and the empty-state text. getSceneList pages data into
 * SceneManagerAdapter through the refresh layout, with pageNo shared between the refresh,
 * load-more and error paths. The ItemTouchHelper callback swaps items inside the adapter's own
 * list, so sortScene later sends the ids in that order. Deleting sends the ids collected in
 * preDeleteList, then refreshes the list.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.content.res.ColorStateList
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib_http.response.BaseListWrapperData
import com.belderix.lib_log.MXLog
import com.belderix.module_base.base.MXBusinessActivity
import com.belderix.module_base.dialog.MXDialog
import com.belderix.module_base.utils.dp2px
import com.belderix.module_base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.utils.HomeManager
import com.belderix.mxapp.base.utils.LiveDataBus
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.lib.common.bean.SceneBeanV2
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.SceneManagerAdapter
import com.belderix.mxapp.page.scene.databinding.ActivitySceneManagerBinding
import com.belderix.mxapp.scene.vm.SceneViewModel
import java.util.Collections
import kotlinx.coroutines.launch

/**
 * The adapter, preDeleteList, pageNo and sceneType are shared by the click handlers, the refresh
 * callbacks and the drag callback, so each of them acts on the same current state.
 */
class SceneManagerActivity : MXBusinessActivity<ActivitySceneManagerBinding>() {

    companion object {
        private const val TAG = "SceneManagerActivity"
        /**
         * Intent extra read as an Int: 0 means one-click scenes, 1 automations, 2 local rules; a
         * missing extra reads as 0.
         */
        const val SCENE_MANAGER_TYPE = "scene.manager.type"
        /**
         * LiveDataBus key on which 0 is posted after a reorder is saved.
         */
        const val SCENE_EDIT_COMPLETE = "scene.edit.complete"
    }
    private val viewModel: SceneViewModel by viewModels()

    /**
     * Set to true on every drag move.
     */
    private var moved = false
    /**
     * Holds the items currently chosen for deletion; the adapter callback replaces its whole
     * content on each selection change.
     */
    val preDeleteList: ArrayList<SceneBeanV2> = arrayListOf()

    private var type = 0

    /**
     * Sent as the scene type filter for loading and ordering; any SCENE_MANAGER_TYPE other than 0,
     * 1 or 2 keeps this default.
     */
    private var sceneType = "one_click"
    /**
     * Page number for the next load; starts at 1 and goes back to 1 on every refresh.
     */
    private var pageNo = 1

    private val adapter: SceneManagerAdapter by lazy {
        // The callback receives the adapter's full selection, so clear-then-add keeps
        // preDeleteList equal to it.
        SceneManagerAdapter(this) {
            preDeleteList.clear()
            preDeleteList.addAll(it)
        }
    }
    override fun getLayoutBinding(): ActivitySceneManagerBinding {
        return ActivitySceneManagerBinding.inflate(layoutInflater)
    }
    override fun onInit() {
        // Listeners are attached before initRV starts the first load.
        inject()
        initRV()
    }

    private fun initRV() {
        binding.sceneList.layoutManager = LinearLayoutManager(this)
        binding.sceneList.addItemDecoration(RVItemDecorationSpace(bottom = 12.dp2px()))
        binding.sceneList.adapter = adapter
        getItemTouchHelper().attachToRecyclerView(binding.sceneList)
        // Read after the adapter and drag helper are attached; the when below then sets the titles
        // and sceneType.
        type = intent.getIntExtra(SCENE_MANAGER_TYPE,0)
        when (type) {
            0 -> {
                binding.editTitle.text = getString(R.string.one_key_manager)
                binding.tvDeleteType.text = getString(R.string.delete_one_key)
                sceneType = "one_click"
            }
            1 -> {
                binding.editTitle.text = getString(R.string.automation_manager)
                binding.tvDeleteType.text = getString(R.string.delete_automation)
                // Automations cover both kinds, joined in one comma-separated value.
                sceneType = "cloud_auto,local_auto"
            }
            2 -> {
                // Local rules get a view with the adapter's operation controls and the delete
                // button hidden.
                adapteLocalRule()
                binding.editTitle.text = getString(R.string.local_rule_manager)
                binding.tvDeleteType.text = getString(R.string.delete_local_rule)
                sceneType = "local_auto"
            }
        }
        // First page load; pageNo is still 1 here, so an empty result shows the empty view.
        getSceneList(sceneType)
    }

    private fun inject() {
        binding.editComplete.setOnClickListener {
            sortScene()
        }
        binding.deleteScene.setOnClickListener {
            // With nothing selected only a toast is shown and no dialog opens.
            if (preDeleteList.isEmpty()){
                ToastUtil.showToast(this,"未选择任何场景")
            }else{
                MXLog.i(TAG,"deleteScene List = $preDeleteList")
                MXDialog.Builder(this)
                    .title(binding.tvDeleteType.text.toString())
                    .content(getString(R.string.confirm_delete_of_selected))
                    .leftButton(getString(R.string.cancel)){ alertDialog, _ ->
                        alertDialog.cancel()
                    }.rightButton(getString(R.string.confirm)){ alertDialog, _ ->
                        alertDialog.cancel()
                        // Runs only after the user confirms; the same preDeleteList instance is
                        // passed.
                        deleteScene(preDeleteList)
                    }.create().show()

            }
        }

        binding.refresh.setOnRefreshListener {
            // A refresh starts over: page 1, an emptied adapter, then a new load.
            pageNo = 1
            adapter.clear()
            getSceneList(sceneType)
        }
        binding.refresh.setOnLoadMoreListener {
            // Load-more asks for the next page; the error path in getSceneList undoes this step.
            pageNo++
            getSceneList(sceneType)
        }
    }

    private fun getSceneList(type : String) {
        // Each call builds a new flow and starts its own collection below.
        val flow = viewModel.getSceneList(type,pageNo)
        val function = loadFlow(
            success = { data: BaseListWrapperData<SceneBeanV2>? ->
                if (binding.refresh.isRefreshing) {
                    binding.refresh.finishRefresh()
                } else if (binding.refresh.isLoading) {
                    binding.refresh.finishLoadMore()
                }

                data?.let { list ->
                    if (pageNo == 1) {
                        if (list.list.isNullOrEmpty()) {
                            empty(true)
                            // Returns from the whole success lambda, so an empty first page skips
                            // appendList and the no-more-data step below.
                            return@loadFlow
                        } else {
                            empty(false)
                        }

                    }
                    adapter.appendList(list.list)
                }
                if (data?.list.isNullOrEmpty()) {
                    binding.refresh.finishLoadMoreWithNoMoreData()
                }
            },
            error = { _,msg,_ ->
                if (binding.refresh.isRefreshing) {
                    binding.refresh.finishRefresh()
                } else if (binding.refresh.isLoading) {
                    // A failed load-more steps pageNo back, e.g. from 3 to 2, so the next pull
                    // asks for page 3 again.
                    pageNo--
                    binding.refresh.finishLoadMore()
                }
                showToast(msg.toString())
            }
        )
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection below CREATED and restarts it when CREATED
            // is reached again.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { function(it) }
            }
        }
    }

    fun deleteScene(sceneBeans : List<SceneBeanV2>) {
        val sceneIdList = arrayListOf<Int>()
        // Only scene_id values are sent to the view model.
        sceneBeans.forEach {
            sceneIdList.add(it.scene_id)
        }
        val flow = viewModel.deleteScene(sceneIdList)
        // Success and error both call autoRefresh, so the list is reloaded in either case.
        val function = loadFlow(
            success = { _: Any? ->
                showToast(getString(R.string.delete_success))
                binding.refresh.autoRefresh()
            },
            error = {
                    _, msg, _ ->
                showToast(msg.toString())
                binding.refresh.autoRefresh()
            }, isShowLoading = true
        )
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { function(it) }
            }
        }
    }

    private fun empty(isEmpty : Boolean) {
        if (isEmpty) {
            // Only type 0 gets the no-scene text; types 1 and 2 share the no-automation text.
            binding.emptyView.content(if (type == 0) getString(R.string.no_scene) else getString(R.string.no_automation))
            binding.emptyView.visibility = View.VISIBLE
            // With an empty list the delete control stops taking clicks and its icon gets the
            // ordinary text color; the else branch undoes both.
            binding.deleteScene.isClickable = false
            binding.ivDelete.backgroundTintList = ColorStateList.valueOf(this.getColor(R.color.global_ordinary_text_color))
            adapter.clear()
            adapter.notifyDataSetChanged()
        } else {
            binding.deleteScene.isClickable = true
            binding.emptyView.visibility = View.GONE
            binding.ivDelete.backgroundTintList = ColorStateList.valueOf(this.getColor(R.color.color_fe6974))
        }
    }

    private fun getItemTouchHelper(): ItemTouchHelper {
        return ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun isLongPressDragEnabled(): Boolean {
                // 控制长按是否可以拖拽，设置true代表支持拖拽
                val dataList = adapter.getList()
                // Dragging needs at least two items; with fewer, a long press starts no drag.
                return dataList.size >= 2
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // 获取拖拽的状态，以及设置其方向
                val adapterList = adapter.getList()
                val currentPosition = viewHolder.bindingAdapterPosition
                val size = adapterList.size
                // An item whose adapter position equals the list size gets no movement flags; all
                // others may be dragged in four directions and never swiped.
                return if (currentPosition != size) {
                    val swipeFlags = 0
                    val dragFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
                    // 拖拽为上下左右，但是不支持滑动类事件
                    makeMovementFlags(dragFlag, swipeFlags)
                } else {
                    makeMovementFlags(0, 0)
                }
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // iemMoved用于拖动元素
                val adapterList = adapter.getList()
                val fromPosition = viewHolder.bindingAdapterPosition
                var toPosition = target.bindingAdapterPosition
                //交换数据，并更新adapter
                if (fromPosition < toPosition) {
                    if (toPosition >= adapterList.size) {
                        // The target position is clamped to the last index, e.g. a target of 5 in
                        // a list of 5 becomes 4.
                        toPosition = adapterList.size - 1 //此时toPosition可能已经等于了size，所以减一
                    }
                    var i = fromPosition
                    // Moving down swaps neighbours one step at a time: from 1 to 3 swaps (1,2)
                    // then (2,3), so the dragged item lands at 3 and items 2 and 3 move up one.
                    while (i < toPosition) {
                        if (i + 1 < adapterList.size) {
                            Collections.swap(adapterList, i, i + 1)
                        }
                        i++
                    }
                } else {
                    var i = fromPosition
                    while (i > toPosition) {
                        // Moving up swaps toward the front: from 3 to 1 swaps (3,2) then (2,1).
                        Collections.swap(adapterList, i, i - 1)
                        i--
                    }
                }
                // Reports the same from/to pair that was used for the swaps, after any clamping.
                adapter.notifyItemMoved(fromPosition, toPosition)
                moved = true
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // 长按选中Item的时候开始调用
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // VibrationEffect exists only from API 26, so older devices get no vibration;
                    // the pulse lasts 70 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE))
                    }
                }
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // When the drag ends the whole list is rebound.
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun sortScene() {
        val list = adapter.getList()
        val idList = arrayListOf<Int>()
        list.forEach {
            // Ids are taken in the adapter's current order, which the drag callback has already
            // changed.
            idList.add(it.scene_id)
        }
        // The order is saved for the current home and the current sceneType.
        val flow = viewModel.orderScene(HomeManager.CURRENT_HOME_ID,sceneType,idList)
        // On success the page posts 0 to SCENE_EDIT_COMPLETE and then leaves; on error it stays
        // open.
        val function = loadFlow(
            success = { _: Any? ->
                showToast(getString(R.string.update_success))
                LiveDataBus.with<Int>(SCENE_EDIT_COMPLETE).postValue(0)
                onBackPressed()
            },

            error = {
                    _, message:String?, _ ->
                showToast(message.toString())
            },
            isShowLoading = true

        )
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { function(it) }
            }
        }
    }

    /**
     * 适配本地规则管理页面
     */
    private fun adapteLocalRule() {
        // Called before the titles are set; it also removes the refresh layout's bottom margin,
        // since the delete control is hidden.
        adapter.showOperation(false)
        binding.deleteScene.visibility = View.GONE
        (binding.refresh.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 0
    }
}
